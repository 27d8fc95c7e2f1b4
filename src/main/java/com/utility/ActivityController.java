package com.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the app's screens. With clearStack the new screen becomes the only one in the task, as
 * after a log-in or sign-up, so Back then leaves the app instead of returning to the form.
 */
public class ActivityController {

    public static void startNewActivity(Activity activity, Class<?> nextActivity, boolean clearStack) {
        startNextActivity(activity, nextActivity, null, clearStack);
    }

    /**
     * The bundle, when given, becomes the new screen's extras.
     */
    public static void startNextActivity(Activity activity, Class<?> nextActivity, Bundle bundle, boolean clearStack) {
        Intent intent = new Intent(activity, nextActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (clearStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Exit transition for a screen that has just called finish().
     */
    public static void backFinish(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
