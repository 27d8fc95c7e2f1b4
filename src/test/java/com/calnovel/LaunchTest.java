/*
 * Checks the first screen a launcher start shows when no login is stored. The first root panel is
 * hidden and the second is shown, with its four actions carrying their English labels, and the app
 * is built for the expected site. Each test starts the web service replacement first, so any call
 * the launch makes has a server to reach.
 */
package com.calnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calnovel.base.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void startWebService() {
        TestWebService.start();
    }

    @Test
    public void withNothingSavedTheLaunchShowsTheLogInRegisterGuestAndHelpPanel() {
        // Confirms that Robolectric built the manifest's application class, so its startup ran
        // before the activity is created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class, launcher).setup().get();
        // Drains work that the launch posted to the main looper before the panels are inspected.
        ShadowLooper.idleMainLooper();

        // With nothing saved, the launch hides the first root and shows the second.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_root_1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_root_2).getVisibility());
        assertShown(activity, R.id.actv_login, "Log in");
        assertShown(activity, R.id.btn_register, "Register");
        assertShown(activity, R.id.tv_guest, "Continue as guest");
        assertShown(activity, R.id.tv_app_use_help, "Help");
        assertEquals(AppConstant.APP_PRODUCT_SITE_BVF, AppConstant.APP_SITE);
    }

    /**
     * isShown also needs every ancestor to be visible and the view to be attached, so a hidden
     * parent fails the check as well; the label must match exactly.
     */
    private static void assertShown(MainNewActivity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        assertTrue(view.isShown());
        assertEquals(text, view.getText().toString());
    }
}
