package com.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Device, network and text helpers used by the book and news screens.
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
     * The digits of a text in their order, e.g. "page12" gives "12"; a text without digits gives "".
     */
    public static String getdigitString(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                digits.append(text.charAt(i));
            }
        }
        return digits.toString();
    }

    /**
     * An OK box; an empty title shows none.
     */
    public static void showAlert(Activity activity, String title, String message) {
        DialogUtility.showMessageWithOk(title, message, activity);
    }
}
