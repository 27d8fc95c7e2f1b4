/*
 * Holds a pixel width and height that can be copied, overwritten in place, tested for zero and
 * carried in a Bundle either by Java serialization or as a Parcelable. The parcel holds the two
 * ints in the order width, then height, and CREATOR reads them back in that same order, so
 * writeToParcel and createFromParcel must change together.
 */
package com.ixridor.sdk.network.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Width and height in pixels. Serializable for Bundle.getSerializable, Parcelable for
 * VideoSettings.
 */
public class Dimen implements Serializable, Parcelable {

    public int width;
    public int height;

    public Dimen() {
    }

    public Dimen(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Dimen(Dimen dimen) {
        this(dimen.width, dimen.height);
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isZero() {
        return width == 0 && height == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(width);
        parcel.writeInt(height);
    }

    public static final Creator<Dimen> CREATOR = new Creator<Dimen>() {
        @Override
        public Dimen createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readInt becomes the width.
            return new Dimen(source.readInt(), source.readInt());
        }

        @Override
        public Dimen[] newArray(int size) {
            return new Dimen[size];
        }
    };
}
