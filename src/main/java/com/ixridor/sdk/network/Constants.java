/*
 * Holds the SDK info request path and a debug flag set to false.
 */
package com.ixridor.sdk.network;

public class Constants {

    public static final String SDK_INFO_PATH = "adx/mobile/api/";

    public static final boolean DEBUG = false;
}
