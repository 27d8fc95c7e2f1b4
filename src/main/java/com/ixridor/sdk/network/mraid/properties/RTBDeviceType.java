/*
 * Writes "devicetype" as an unquoted number fixed at construction: 5 when CoreUtils reports a
 * tablet, otherwise 4.
 */
package com.ixridor.sdk.network.mraid.properties;

import android.content.Context;

import com.ixridor.sdk.network.utils.CoreUtils;

public class RTBDeviceType extends SimpleMraidProperty2 {

    private RTBDeviceType(final Context context) {
        super("devicetype", String.valueOf(CoreUtils.isTablet(context) ? 5 : 4), true, true);
    }

    public static RTBDeviceType createWithContext(Context context) {
        return new RTBDeviceType(context);
    }

}
