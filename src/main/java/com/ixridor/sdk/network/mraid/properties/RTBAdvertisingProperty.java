/*
 * Copies the advertising id from a device-id property into an "ifa" entry with both key and value
 * quoted.
 */
package com.ixridor.sdk.network.mraid.properties;

public class RTBAdvertisingProperty extends SimpleMraidProperty2 {

    RTBAdvertisingProperty(String advertisingId) {
        super("ifa", advertisingId, false, true);
    }

    /**
     * Returns null when the device-id property or its advertising id is null.
     */
    public static RTBAdvertisingProperty createWithAdvertisingId(MraidDeviceIdProperty deviceId) {

        if (deviceId == null) {
            return null;
        }

        if (deviceId.getAdvertisingId() == null) {
            return null;
        }

        return new RTBAdvertisingProperty(deviceId.getAdvertisingId());

    }

}
