package com.ixridor.sdk.network.mraid.properties;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's advertising id and its limit-ad-tracking choice, read from the system's secure
 * settings ("advertising_id", "limit_ad_tracking"); the id is null where the device keeps none.
 * Sent as "device_id", and left out of the request without an id.
 */
public class MraidDeviceIdProperty extends MraidBaseProperty {

    private final String advertisingId;
    private final boolean limitAdTracking;

    MraidDeviceIdProperty(String advertisingId, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    /**
     * Reads the settings; call it off the main thread.
     */
    public static MraidDeviceIdProperty createWithDeviceId(Context context) {
        String advertisingId = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        boolean limitAdTracking = Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) != 0;
        return new MraidDeviceIdProperty(advertisingId, limitAdTracking);
    }

    /**
     * The OpenRTB "lmt" value: 1 when the user limited ad tracking, else 0.
     */
    public static int deviceLimitCheck(MraidDeviceIdProperty property) {
        return property != null && property.limitAdTracking ? 1 : 0;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    @Override
    public String toGet() {
        return advertisingId == null ? null : getKey() + "=" + advertisingId;
    }

    @Override
    public String toJson() {
        return advertisingId == null ? null : "\"" + getKey() + "\":\"" + advertisingId + "\"";
    }

    @Override
    public String getKey() {
        return "device_id";
    }
}
