/*
 * Shared constant values: SDK and API version strings, two colour hex strings, a minimum banner
 * size, and fixed tablet and phone banner sizes, plus a refresh interval.
 */
package com.ixridor.sdk.utils;

public class CoreConstants {

	public final static String SDK_VERSION = "2.5.0";
	public final static String API_VERSION = "1.0";

	public final static String HOLO_LIGHT_COLOR = "#D5D5D5";
	public final static String ADFORM_COLOR = "#26ACF3";
	
	public final static int MIN_BANNER_WIDTH = 150;
	public final static int MIN_BANNER_HEIGHT = 30;

	public final static int TABLET_WIDTH = 728;
	public final static int TABLET_HEIGHT = 90;

	public final static int PHONE_WIDTH = 320;
	public final static int PHONE_HEIGHT = 50;
	
	public final static int REFRESH_SECONDS = 30;

}
