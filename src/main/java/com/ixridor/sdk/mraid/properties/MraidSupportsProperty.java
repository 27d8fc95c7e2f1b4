/*
 * Reports whether one device capability is available, as an MRAID supports entry. Each static
 * factory probes one capability through the given Context and pairs the result with a Type. The
 * probe is an intent resolution, storage state plus a permission, calendar support, the OS API
 * level, or a constant. All three output methods use printType of that Type as the key, writing
 * key=value for query strings and key:value for JSON fragments.
 */
package com.ixridor.sdk.mraid.properties;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.ixridor.sdk.network.mraid.properties.MraidBaseProperty;
import com.ixridor.sdk.utils.Utils;

import java.io.Serializable;

public class MraidSupportsProperty extends MraidBaseProperty implements Serializable {

    public final static String ANDROID_CALENDAR_CONTENT_TYPE = "vnd.android.cursor.item/event";
    private final Type mType;
    private final boolean mValue;

    private MraidSupportsProperty(Type type, boolean available) {
        mType = type;
        mValue = available;
    }

    @Override
    public String toGet() {
        return Type.printType(mType) + "=" + mValue;
    }

    @Override
    public String getKey() {
        return Type.printType(mType);
    }

    @Override
    public String toJson() {
        return Type.printType(mType) + ":" + mValue;
    }

    /**
     * The numeric value is only exposed through getValue; the output key comes from printType, not
     * from the number.
     */
    public enum Type {

        TEL(0),
        SMS(1),
        STORE_PICTURE(2),
        CALENDAR(3),
        VIDEO(4),
        VIEWABLE_PERCENTAGE(5);

        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps each constant to its MRAID feature name, so VIDEO becomes inlineVideo. A null
         * argument throws NullPointerException at the switch.
         */
        public static String printType(Type type) {
            String ret = null;
            switch (type) {
                case TEL:
                    ret = "tel";
                    break;
                case SMS:
                    ret = "sms";
                    break;
                case STORE_PICTURE:
                    ret = "storePicture";
                    break;
                case CALENDAR:
                    ret = "calendar";
                    break;
                case VIDEO:
                    ret = "inlineVideo";
                    break;
                case VIEWABLE_PERCENTAGE:
                    ret = "viewablePercentage";
                    break;
            }
            return ret;
        }
    }

    public static MraidSupportsProperty createWithTelephoneAvailability(Context context) {
        // The capability counts as present when Utils.isIntentAvailable accepts a dial intent for
        // a bare tel: URI.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        phoneIntent.setData(Uri.parse("tel:"));

        return new MraidSupportsProperty(Type.TEL
                , Utils.isIntentAvailable(context, phoneIntent));
    }

    public static MraidSupportsProperty createWithSmsAvailability(Context context) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:"));

        return new MraidSupportsProperty(Type.SMS
                , Utils.isIntentAvailable(context, smsIntent));
    }

    public static MraidSupportsProperty createWithExternalStorageAvailability(Context context) {
        // True only when external storage is mounted and WRITE_EXTERNAL_STORAGE is granted to the
        // caller or this app; failing either check gives false.
        boolean externalStorageStatus = Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState())
                && context.checkCallingOrSelfPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;

        return new MraidSupportsProperty(Type.STORE_PICTURE
                , externalStorageStatus
        );
    }

    public static MraidSupportsProperty createWithCalendarAvailability(Context context) {
        return new MraidSupportsProperty(Type.CALENDAR
                , Utils.isCalendarSupported(context));
    }

    public static MraidSupportsProperty createWithVideoAvailability(Context context) {
        // Decided purely by API level, so levels 15 and up report true; the context is not
        // consulted.
        return new MraidSupportsProperty(Type.VIDEO, Build.VERSION.SDK_INT > 14);
    }

    public static MraidSupportsProperty createWithViewablePercentageAvailability(Context context) {
        // Reported as supported on every device.
        return new MraidSupportsProperty(Type.VIEWABLE_PERCENTAGE,
                true);
    }
}
