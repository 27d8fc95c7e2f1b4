/*
 * Records the connection type from NetworkUtils, read once at construction, as an unquoted number
 * under the quoted key "connectiontype".
 */
package com.ixridor.sdk.network.mraid.properties;

import android.content.Context;

import com.ixridor.sdk.network.utils.NetworkUtils;

public class RTBConnectionType extends SimpleMraidProperty2 {

    private RTBConnectionType(final Context context) {
        super("connectiontype", String.valueOf(NetworkUtils.getOpenRTBConnectionStatus(context)), true, true);
    }

    public static RTBConnectionType createWithContext(Context context) {
        return new RTBConnectionType(context);
    }

}
