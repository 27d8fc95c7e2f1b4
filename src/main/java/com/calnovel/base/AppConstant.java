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
	 * by week (0 to 43) and by month (month 1 at index 0). These are the ids the web service
	 * replacement serves (3000 + week, 4000 + month); null would request no article.
	 */
	public static int[] pregnancyWeekWordPressIDs = {
			3000, 3001, 3002, 3003, 3004, 3005, 3006, 3007, 3008, 3009, 3010, 3011,
			3012, 3013, 3014, 3015, 3016, 3017, 3018, 3019, 3020, 3021, 3022, 3023,
			3024, 3025, 3026, 3027, 3028, 3029, 3030, 3031, 3032, 3033, 3034, 3035,
			3036, 3037, 3038, 3039, 3040, 3041, 3042, 3043};
	public static int[] childMonthWordPressIDs = {
			4001, 4002, 4003, 4004, 4005, 4006, 4007, 4008, 4009, 4010, 4011, 4012,
			4013, 4014, 4015, 4016, 4017, 4018, 4019, 4020, 4021, 4022, 4023, 4024,
			4025, 4026, 4027, 4028, 4029, 4030, 4031, 4032, 4033, 4034, 4035, 4036,
			4037, 4038, 4039, 4040, 4041, 4042, 4043, 4044, 4045, 4046, 4047, 4048,
			4049, 4050, 4051, 4052, 4053, 4054, 4055, 4056, 4057, 4058, 4059, 4060,
			4061, 4062, 4063, 4064, 4065, 4066, 4067, 4068, 4069, 4070, 4071, 4072};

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
