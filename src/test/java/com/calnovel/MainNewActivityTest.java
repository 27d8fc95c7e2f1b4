/*
 * Drives the launcher activity against the web service replacement: the buttons on its panel, and
 * the sign-in it repeats when a login is stored in the app's database. Each test seeds the stored
 * state with a real log-in (logIn). It then edits rows directly through Orm_SQLManager to stand
 * for an expired token, another customer's credentials, a missing password or no network. launch
 * builds a fresh launcher activity. nextScreen pumps the main looper until the asynchronous
 * sign-in starts its next screen, which the test checks together with what the app saved.
 */
package com.calnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.home.GuestScreenActivity;
import com.calnovel.home.HomeActivity;
import com.calnovel.register_login.LoginScreenActivity;
import com.calnovel.register_login.RegisterScreenNewActivity;
import com.utility.orm_utility.Orm_SQLManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The launch screen: its panel, and signing in again with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {

    /**
     * An account that the web service replacement knows and that has a child; logIn uses it to
     * seed the stored login.
     */
    private static final String KARI = "kari.testdal@example.com";
    private static final String KARI_PASSWORD = "sommer24";

    /**
     * The Robolectric application, used for reading and editing the database tables and for
     * getting system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startWebService() {
        TestWebService.start();
    }

    @Test
    public void thePanelOpensLogInRegisterGuestAndTheHelpPage() throws Exception {
        MainNewActivity activity = launch();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        // Each click must start one activity; getNextStartedActivity removes it from the queue, so
        // the next assertion sees only the following click's intent.
        activity.findViewById(R.id.actv_login).performClick();
        assertEquals(LoginScreenActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals(RegisterScreenNewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_guest).performClick();
        assertEquals(GuestScreenActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_app_use_help).performClick();
        // Help starts a VIEW intent on the help_url string rather than one of the app's own
        // activities.
        Intent help = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(activity.getString(R.string.help_url), help.getDataString());
        // Asks the replacement for the help link's path, which status resolves against the service
        // URL, to show that the page is served there.
        assertEquals(200, TestWebService.status(help.getDataString()));
    }

    @Test
    public void aSavedLoginSignsInAgainAndKeepsTheNewToken() {
        logIn(KARI, KARI_PASSWORD);
        UserAppStatus status = savedStatus();
        // the token saved at the last sign-in has expired since
        Orm_SQLManager.updateIntoTable(UserAppStatus.class, "id", status.getId(), "accessToken", "expired-token", context, MyApplication.databaseManager);
        // Both stored copies of the token are overwritten, in the status row and in the customer
        // row, so the test passes only if the launch obtains a fresh token from the service.
        Orm_SQLManager.updateIntoTable(CustomerObject.class, "cuno", savedCustomer().getCustNumber(), "customerAccessToken", "expired-token", context, MyApplication.databaseManager);

        // nextScreen waits for the launch's asynchronous sign-in to start home.
        Intent home = nextScreen(launch());

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        List<?> children = (List<?>) home.getSerializableExtra("child");
        assertEquals("Ola Testdal", ((ChildObject) children.get(0)).getChildName());
        // The expired value must be gone from the status row, and the customer row must carry the
        // same new token.
        assertNotEquals("expired-token", savedStatus().getAccessToken());
        assertEquals(savedStatus().getAccessToken(), savedCustomer().getCustomerAccessToken());
    }

    @Test
    public void aSavedLoginStoresAChildAddedElsewhere() throws Exception {
        // A brand-new account from SignedIn, so the child added below is the only one it has.
        SignedIn account = SignedIn.newAccount();
        logIn(account.email, account.password);
        // Adds the child through the service API directly, after the log-in has already stored the
        // account, so only the launch's repeated sign-in can bring it into the app.
        account.call("CustService.addChild", account.cuno, "Nora", "", 20250101, "");

        assertEquals(HomeActivity.class.getName(), nextScreen(launch()).getComponent().getClassName());

        // Reads the children table rather than the intent, to prove that the launch wrote the
        // added child to the database.
        List<?> children = (List<?>) Orm_SQLManager.getAllTableObjects(ChildObject.class, context, MyApplication.databaseManager);
        assertEquals(1, children.size());
        assertEquals("Nora", ((ChildObject) children.get(0)).getChildName());
    }

    @Test
    public void aSavedLoginOfAnotherCustomerReplacesTheStoredCustomerAndChildren() {
        logIn(KARI, KARI_PASSWORD);
        UserAppStatus status = savedStatus();
        // Replacing the stored user name and password with those of another account known to the
        // replacement makes the launch sign in as a different customer.
        Orm_SQLManager.updateIntoTable(UserAppStatus.class, "id", status.getId(), "userName", "aino.kokeilu@example.com", context, MyApplication.databaseManager);
        Orm_SQLManager.updateIntoTable(UserAppStatus.class, "id", status.getId(), "password", "kevät25", context, MyApplication.databaseManager);

        assertEquals(HomeActivity.class.getName(), nextScreen(launch()).getComponent().getClassName());

        // The stored customer becomes the new account, the earlier customer's children are removed
        // rather than merged, and the saved trying record is taken from the new customer.
        assertEquals("aino.kokeilu@example.com", savedCustomer().getCustomerEmail());
        assertTrue(((List<?>) Orm_SQLManager.getAllTableObjects(ChildObject.class, context, MyApplication.databaseManager)).isEmpty());
        assertEquals("20250301", Orm_SQLManager.getSavedTrying(context, MyApplication.databaseManager).getTryingDate());
    }

    @Test
    public void offlineASavedLoginOpensHomeWithTheStoredChildren() {
        logIn(KARI, KARI_PASSWORD);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the launch must skip the service and open home from what is
        // stored.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);

        // Read straight after setup with no waiting, so on this route home is started during setup
        // itself.
        Intent home = Shadows.shadowOf(launch()).getNextStartedActivity();

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        List<?> children = (List<?>) home.getSerializableExtra("child");
        assertEquals("Ola Testdal", ((ChildObject) children.get(0)).getChildName());
    }

    @Test
    public void aRefusedImageListTakesTheLoaderDownAndFallsBackToLogIn() {
        logIn(KARI, KARI_PASSWORD);
        // a saved login without a password (as after sign-up) signs in with the stored token
        Orm_SQLManager.updateIntoTable(UserAppStatus.class, "id", savedStatus().getId(), "password", (String) null, context, MyApplication.databaseManager);
        // The customer's stored token is also expired, so the service refuses the requests made
        // with it, and the launch has to fall back to the log-in screen.
        Orm_SQLManager.updateIntoTable(CustomerObject.class, "cuno", savedCustomer().getCustNumber(), "customerAccessToken", "expired-token", context, MyApplication.databaseManager);
        MainNewActivity activity = launch();

        assertEquals(LoginScreenActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        // The fragment tagged loader must also be gone once the fallback has started.
        assertNull(activity.getFragmentManager().findFragmentByTag("loader"));
    }

    /**
     * Runs create, start and resume on a fresh launcher activity without draining the looper,
     * leaving asynchronous replies to nextScreen.
     */
    private static MainNewActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainNewActivity.class, launcher).setup().get();
    }

    /**
     * Peeks first so that the intent stays queued while waiting, then removes and returns it;
     * idleUntil throws an AssertionError after 10 s if no screen starts.
     */
    private static Intent nextScreen(android.app.Activity activity) {
        TestWebService.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in through the log-in screen, which saves the customer, the children and the login. */
    private static void logIn(String email, String password) {
        // Built without a launcher intent, going straight to the log-in screen rather than through
        // the launch panel.
        LoginScreenActivity login = Robolectric.buildActivity(LoginScreenActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login_to_actv).performClick();
        // Returns only after the log-in screen has started its next screen, so the test then reads
        // and edits the rows it saved.
        nextScreen(login);
    }

    /**
     * The stored login status row that the launch reads to decide whether to sign in again.
     */
    private UserAppStatus savedStatus() {
        return Orm_SQLManager.getSavedUserAppStatus(context, MyApplication.databaseManager);
    }

    private CustomerObject savedCustomer() {
        return Orm_SQLManager.getSavedUser(context, MyApplication.databaseManager);
    }
}
