/*
 * Signs a fresh account in to home, then calls the application's background and foreground hooks,
 * and checks which usage events the web service replacement has recorded for that customer. Events
 * arrive asynchronously, so each check pumps the main looper with idleUntil until the expected
 * names appear. The final count confirms that returning to the foreground does not send the
 * background event again.
 */
package com.calnovel;

import static org.junit.Assert.assertEquals;

import com.calnovel.base.AppConstant;
import com.calnovel.home.HomeActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.webservice.WebServiceStub;

/** The app's usage events reach the web service under the signed-in customer. */
@RunWith(RobolectricTestRunner.class)
public class UsageEventsTest {

    @Test
    public void screenAndForegroundAndBackgroundEventsAreRecordedForTheCustomer() throws Exception {
        WebServiceStub stub = TestWebService.start();
        // Set before the account is created, because each service call made by SignedIn sends
        // APP_SITE.
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVF;
        SignedIn user = SignedIn.newAccount();
        HomeActivity home = user.home();
        // a new account has nothing in its lists, so home opens on the settings tab
        TestWebService.idleUntil(() -> stub.events(user.cuno).contains("Settings loaded"));

        MyApplication application = (MyApplication) home.getApplication();
        // Called directly to stand for the app leaving the screen.
        application.onAppBackgrounded();
        TestWebService.idleUntil(() -> stub.events(user.cuno).contains("App entered background"));
        application.onAppForegrounded();
        List<String> foreground = Arrays.asList("App opened", "App entered foreground", "App became active");
        // containsAll checks only that the three events are present, not their order.
        TestWebService.idleUntil(() -> stub.events(user.cuno).containsAll(foreground));
        // Exactly one background event: the foreground transition must not repeat it.
        assertEquals(1, stub.events(user.cuno).stream().filter("App entered background"::equals).count());
    }
}
