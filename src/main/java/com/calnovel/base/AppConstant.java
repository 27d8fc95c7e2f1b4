package com.calnovel.base;

import android.content.Context;

/**
 * Values shared by the whole app. APP_SITE is the product site the requests and the texts are for;
 * changeSite sets it from the chosen language.
 */
public class AppConstant {

	public static final String APP_PRODUCT_SITE_BVF = "BVF";
	public static final String APP_PRODUCT_SITE_BVN = "BVN";

	/**
	 * The app starts in Finnish, so the Finnish site is the default until changeSite runs.
	 */
	public static String APP_SITE = APP_PRODUCT_SITE_BVF;

	/**
	 * Where the app's web service, its content and podcast feeds and the e-book key service are
	 * reached: the replacement in stubs/ on this machine (see the README). Ends with "/".
	 */
	public static String SERVICE_URL = "http://127.0.0.1:8089/";

	/**
	 * Days from the first day of the last period to the due date.
	 */
	public static final int Total_Termine_Days = 280;

	/**
	 * Article ids of the week-by-week and month-by-month texts on the site's article service, indexed
	 * by week and by month. Null while the site's ids are unknown, and then no article is requested.
	 */
	public static int[] pregnancyWeekWordPressIDs = null;
	public static int[] childMonthWordPressIDs = null;

	/**
	 * Finnish selects the Finnish site; any other language selects the Norwegian one.
	 */
	public static void changeSite(Context context) {
		if (LocaleManager.getLanguage(context).equals("fi")) {
			APP_SITE = APP_PRODUCT_SITE_BVF;
		} else {
			APP_SITE = APP_PRODUCT_SITE_BVN;
		}
	}
}
