package com.ixridor.sdk.controllers;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixridor.sdk.network.entities.Dimen;

import java.io.Serializable;

/**
 * Object for setting different behaviour options of the video player.
 */
public class VideoSettings implements Cloneable, Serializable, Parcelable {
    /**
     * Close button behaviour; the int values are what writeToParcel writes.
     */
    public enum CloseButtonShowBehavior {
        HIDE(0), AFTER_COMPLETE(1), ALWAYS(2);

        int value;

        CloseButtonShowBehavior(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a parcelled int back to a constant. Any unknown value falls back to HIDE, the same
         * as the field default.
         */
        public static CloseButtonShowBehavior parseType(int type) {
            switch (type) {
                case 0:
                    return HIDE;
                case 1:
                    return AFTER_COMPLETE;
                case 2:
                    return ALWAYS;
                default:
                    return HIDE;
            }
        }

    }

    //Settings:
    Dimen bannerSize;
    boolean closeOnComplete = true;
    boolean muteOnInit = true;
    CloseButtonShowBehavior closeButtonShowBehavior = CloseButtonShowBehavior.HIDE;

    public VideoSettings() {
    }

    public void setBannerSize(Dimen bannerSize) {
        this.bannerSize = bannerSize;
    }

    /**
     * Set if video should close / minimize when video playback ends
     *
     * @param closeOnComplete Boolean
     *                        True = Close / minimize when finished playing.
     *                        False = Do not close / minimize when finished playing.
     *                        Default is True.
     */
    public void setCloseOnComplete(boolean closeOnComplete) {
        this.closeOnComplete = closeOnComplete;
    }

    /**
     * Set if video should start "muted" state, Muted automatically when video initializes.
     *
     * @param muteOnInit Boolean
     *                   True - mutes on init, False - plays in non-muted mode.
     *                   Default is True.
     */
    public void setMuteOnInit(boolean muteOnInit) {
        this.muteOnInit = muteOnInit;
    }

    /**
     * Define close button behavior.
     *
     * @param closeButtonShowBehavior When the close button should be shown. Default is HIDE.
     */
    public void setCloseButtonShowBehavior(CloseButtonShowBehavior closeButtonShowBehavior) {
        this.closeButtonShowBehavior = closeButtonShowBehavior;
    }

    /**
     * Returns if video should close / minimize when video playback ends
     */
    public boolean isCloseOnComplete() {
        return closeOnComplete;
    }

    /**
     * Returns if video should start "muted" state, Muted automatically when video initializes.
     */
    public boolean isMuteOnInit() {
        return muteOnInit;
    }

    /**
     * Returns the set close button behavior.
     */
    public CloseButtonShowBehavior getCloseButtonShowBehavior() {
        return closeButtonShowBehavior;
    }

    public Dimen getBannerSize() {
        return bannerSize;
    }

    /**
     * The enum and flags are shared as-is, but a new Dimen is built, so the clone's banner size is
     * a separate object.
     */
    @Override
    public VideoSettings clone() {
        VideoSettings cloned = new VideoSettings();
        cloned.closeButtonShowBehavior = this.closeButtonShowBehavior;
        cloned.closeOnComplete = this.closeOnComplete;
        cloned.muteOnInit = this.muteOnInit;

        if (this.bannerSize != null)
            cloned.setBannerSize(new Dimen(this.bannerSize));

        return cloned;
    }

    @Override
    public String toString() {
        return "VideoSettings{" +
                "closeOnComplete=" + closeOnComplete +
                ", muteOnInit=" + muteOnInit +
                ", closeButtonShowBehavior=" + closeButtonShowBehavior +
                ", bannerSize=" + bannerSize +
                '}';
    }

    /**
     * Reads in exactly the order writeToParcel writes: close flag, mute flag, close button value,
     * size presence flag, then the size. Changing one side without the other shifts every later
     * read.
     */
    public static final Creator<VideoSettings> CREATOR = new Creator<VideoSettings>() {
        @Override
        public VideoSettings createFromParcel(Parcel source) {
            VideoSettings videoSettings = new VideoSettings();
            videoSettings.closeOnComplete = source.readInt() == 1;
            videoSettings.muteOnInit = source.readInt() == 1;
            videoSettings.closeButtonShowBehavior = CloseButtonShowBehavior.parseType(source.readInt());
            // A 0 flag means no size was written, so bannerSize stays null.
            if (source.readInt() == 1) {
                videoSettings.bannerSize = (Dimen) source.readParcelable(Dimen.class.getClassLoader());
            }

            return videoSettings;
        }

        @Override
        public VideoSettings[] newArray(int size) {
            return new VideoSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as 1 or 0 ints. The presence flag lets a null bannerSize come back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.closeOnComplete ? 1 : 0);
        parcel.writeInt(this.muteOnInit ? 1 : 0);

        parcel.writeInt(this.closeButtonShowBehavior.getValue());
        parcel.writeInt(this.bannerSize != null ? 1 : 0);
        if (this.bannerSize != null) {
            parcel.writeParcelable(this.bannerSize, i);
        }
    }
}
