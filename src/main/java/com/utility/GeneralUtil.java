package com.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Device and network checks used by the book and news screens.
 */
public class GeneralUtil {

    public static boolean checkInternetConnection(Context context) {
        return CommonUtility.checkConnectivity(context);
    }

    /**
     * A tablet is a screen at least 600 dp wide on its shorter side.
     */
    public static boolean isTablet(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * An OK box; an empty title shows none.
     */
    public static void showAlert(Activity activity, String title, String message) {
        DialogUtility.showMessageWithOk(title, message, activity);
    }
}
