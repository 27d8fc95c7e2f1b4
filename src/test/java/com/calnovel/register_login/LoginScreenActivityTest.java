/*
 * Robolectric tests drive the login screen by filling the email and password fields and clicking
 * the login label, then idling TestWebService until the screen either starts an activity or shows
 * an alert dialog. Each test gets a fresh screen, built in the @Before method after the test
 * service is started. A successful login is checked through the home intent and the customer and
 * app status saved in the ORM database; a refused one through the dialog text. A further test
 * compares the login label's text colour with the nearest solid background behind it.
 */
package com.calnovel.register_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.TestWebService;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.home.HomeActivity;
import com.utility.orm_utility.Orm_SQLManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenActivityTest {

    /**
     * The screen under test; the background test replaces it with one it builds itself, so logIn
     * and the shadow lookups act on that screen.
     */
    private LoginScreenActivity activity;

    @Before
    public void openTheLoginScreen() {
        // Started before the screen is built, so the request that logIn triggers has a service to
        // answer it.
        TestWebService.start();
        activity = Robolectric.buildActivity(LoginScreenActivity.class).setup().get();
    }

    @Test
    public void logInStoresTheCustomerAndOpensHome() {
        logIn("kari.testdal@example.com", "sommer24");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        TestWebService.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        Intent home = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        CustomerObject customer = Orm_SQLManager.getSavedUser(activity, MyApplication.databaseManager);
        assertEquals("kari.testdal@example.com", customer.getCustomerEmail());
        UserAppStatus status = Orm_SQLManager.getSavedUserAppStatus(activity, MyApplication.databaseManager);
        assertTrue(status.isLoggedInStatus());
        // The saved status must carry the same access token as the saved customer.
        assertEquals(customer.getCustomerAccessToken(), status.getAccessToken());
        // The progress fragment tagged "loader" must be removed once the answer has been handled.
        assertNull(activity.getFragmentManager().findFragmentByTag("loader"));
    }

    @Test
    public void aLogInAnsweredWhileTheScreenIsInTheBackgroundStillOpensHome() {
        // Builds its own controller rather than using the @Before screen, because the test needs
        // the controller to pause, save state and stop the screen.
        ActivityController<LoginScreenActivity> screen = Robolectric.buildActivity(LoginScreenActivity.class).setup();
        activity = screen.get();
        logIn("kari.testdal@example.com", "sommer24");
        // Home pressed before the service answers
        screen.pause().saveInstanceState(new Bundle()).stop();
        // The answer is handled only after the stop, so the home intent must still be started from
        // a stopped screen.
        TestWebService.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServiceErrorAndTakesTheLoaderDown() {
        // The test expects the service to refuse this password with the text of
        // R.string.error_102.
        logIn("kari.testdal@example.com", "vinter24");
        TestWebService.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_102), Shadows.shadowOf(error).getMessage().toString());
        assertNull(activity.getFragmentManager().findFragmentByTag("loader"));
        // A refused login must start no activity.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theLogInLabelStaysReadableEmptyAndFilled() {
        TextView label = activity.findViewById(R.id.login_to_actv);
        // Checked with both fields empty and again after both are filled, so the label must stay
        // distinct from its background in both states.
        assertNotEquals(colourBehind(label), label.getCurrentTextColor());
        ((EditText) activity.findViewById(R.id.et_email)).setText("kari.testdal@example.com");
        ((EditText) activity.findViewById(R.id.et_password)).setText("sommer24");
        assertNotEquals(colourBehind(label), label.getCurrentTextColor());
    }

    /** The colour of the nearest background behind the view, its own included. */
    static int colourBehind(View view) {
        // Starts with the view itself and climbs parent by parent. If nothing up the chain has a
        // ColorDrawable, the walk ends in an exception, not a default colour.
        while (!(view.getBackground() instanceof ColorDrawable)) {
            view = (View) view.getParent();
        }
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Does not wait for anything; callers idle through TestWebService.idleUntil or the looper.
     */
    private void logIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.login_to_actv).performClick();
    }
}
