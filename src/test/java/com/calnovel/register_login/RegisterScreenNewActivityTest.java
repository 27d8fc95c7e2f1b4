/*
 * Robolectric tests of the registration screen. Most tests pick a status (born child, trying or
 * pregnant) by clicking its choice, fill the form fragment that the click opens and save it. They
 * then register with a name, email, phone number and accepted terms, and check the started
 * activity and what the ORM database holds. The @Before method switches AppConstant.APP_SITE to
 * the Norwegian site and the @After method restores it. Other tests check the validation messages
 * and the terms link. Each registration takes a fresh email from the clock.
 */
package com.calnovel.register_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.TestWebService;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.home.AddAdsFragment;
import com.calnovel.home.ChildAddEditFragment;
import com.calnovel.home.PregChildAddUpdateFragment;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.DateUtility;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterScreenNewActivityTest {

    private RegisterScreenNewActivity activity;
    private String site;

    /**
     * On the Norwegian site: the status forms open XmlRead, which reads the week texts once for the
     * whole run, and reads all of them only for this site.
     */
    @Before
    public void openTheRegisterScreen() {
        TestWebService.start();
        site = AppConstant.APP_SITE;
        // Set before the activity is built, so the screen and the status forms it opens run for
        // this site.
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVN;
        activity = Robolectric.buildActivity(RegisterScreenNewActivity.class).setup().get();
    }

    @After
    public void restoreTheSite() {
        AppConstant.APP_SITE = site;
    }

    @Test
    public void registeringWithABornChildStoresTheAccountAndOpensTheAddressAndAdsScreen() {
        // openStatus returns the form looked up by its class name as tag; it is null if the click
        // added no such fragment.
        Fragment child = openStatus(R.id.child_actv, ChildAddEditFragment.class);
        ((EditText) child.getView().findViewById(R.id.child_name_actxt)).setText("Liv Testdal");
        ((TextView) child.getView().findViewById(R.id.child_dob_actxt)).setText(DateUtility.convertDataToServerDateFormatNew("15-03-2024"));
        // Saving the child form first means the child exists before the account is registered.
        child.getView().findViewById(R.id.user_save_actxt).performClick();
        // A new address for each registration, so no two registrations in the run share an email.
        String email = newEmail();

        Intent next = register("Liv Mor", email);

        assertEquals(AddAdressAdsWebViewActivity.class.getName(), next.getComponent().getClassName());
        CustomerObject customer = Orm_SQLManager.getSavedUser(activity, MyApplication.databaseManager);
        assertEquals(email, customer.getCustomerEmail());
        assertEquals("Liv Mor", customer.getCustomerName());
        // getAllTableObjects returns an untyped result, cast here; its first row is the child
        // saved by the form.
        List<?> children = (List<?>) Orm_SQLManager.getAllTableObjects(ChildObject.class, activity, MyApplication.databaseManager);
        assertEquals("Liv Testdal", ((ChildObject) children.get(0)).getChildName());
        assertEquals("20240315", ((ChildObject) children.get(0)).getChildDob());
        UserAppStatus status = Orm_SQLManager.getSavedUserAppStatus(activity, MyApplication.databaseManager);
        assertTrue(status.isLoggedInStatus());
        assertEquals(customer.getCustomerAccessToken(), status.getAccessToken());
        // Builds the next screen from the same intent to check that it adds the ads fragment under
        // its class name tag.
        AddAdressAdsWebViewActivity ads = Robolectric.buildActivity(AddAdressAdsWebViewActivity.class, next).setup().get();
        assertNotNull(ads.getSupportFragmentManager().findFragmentByTag(AddAdsFragment.class.getName()));
    }

    @Test
    public void registeringWhileTryingStoresTheTryingData() {
        Fragment trying = openStatus(R.id.trying_actv, PregChildAddUpdateFragment.class);
        ((TextView) trying.getView().findViewById(R.id.trying_cycle_length_actxt)).setText("30");
        ((TextView) trying.getView().findViewById(R.id.try_termin_date_actxt)).setText(DateUtility.convertDataToServerDateFormatNew("02-06-2025"));
        trying.getView().findViewById(R.id.user_save_actxt).performClick();
        // Runs 300 ms of main-looper time, so work posted by the save is done before registering.
        idleFor(300);

        assertEquals(AddAdressAdsWebViewActivity.class.getName(), register("Tuuli Kokeilu", newEmail()).getComponent().getClassName());
        // The date given as 02-06-2025 is stored as "20250602", and the cycle length as the string
        // "30".
        assertEquals("20250602", Orm_SQLManager.getSavedTrying(activity, MyApplication.databaseManager).getTryingDate());
        assertEquals("30", Orm_SQLManager.getSavedTrying(activity, MyApplication.databaseManager).getCycleLength());
    }

    @Test
    public void registeringWhilePregnantStoresTheUnbornChild() {
        Fragment pregnancy = openStatus(R.id.preg_n_actv, PregChildAddUpdateFragment.class);
        // Due date 100 days after today, so it lies in the future whenever the test runs; the
        // unborn child's stored date of birth must equal it in yyyyMMdd form.
        LocalDate due = LocalDate.now().plusDays(100);
        ((TextView) pregnancy.getView().findViewById(R.id.preg_termin_date_actxt)).setText(
                DateUtility.convertDataToServerDateFormatNew(due.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
        pregnancy.getView().findViewById(R.id.user_save_actxt).performClick();
        idleFor(300);

        assertEquals(AddAdressAdsWebViewActivity.class.getName(), register("Gro Venter", newEmail()).getComponent().getClassName());
        ChildObject unborn = Orm_SQLManager.getSavedChild(activity, MyApplication.databaseManager);
        assertEquals(due.format(DateTimeFormatter.BASIC_ISO_DATE), unborn.getChildDob());
        assertEquals("2", unborn.getChildStatus());
    }

    @Test
    public void anEmptyNameAndABadEmailAreRefusedWithTheScreensMessage() {
        ((EditText) activity.findViewById(R.id.et_email)).setText("liv.mor@");
        ((Switch) activity.findViewById(R.id.term_switch1)).setChecked(true);
        // The name is left empty and the email lacks a domain, while the terms are accepted, so
        // only the field checks can refuse.
        activity.findViewById(R.id.reg_yourself_actv).performClick();
        idleFor(100);

        String message = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The name message comes first and the email message second, each ending in a newline;
        // startsWith allows further lines after them, and the whole message is shown if the check
        // fails.
        assertTrue(message, message.startsWith(activity.getString(R.string.name_cannot_empty_txt) + "\n"
                + activity.getString(R.string.emailvalidcheck) + "\n"));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theTermsLinkOpensTheTermsPage() throws Exception {
        TextView terms = activity.findViewById(R.id.term_info_actv);
        Spanned text = (Spanned) terms.getText();
        // Calls the first ClickableSpan in the terms text directly, as a tap on the link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);

        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(R.string.term_condition), page.getDataString());
        // The linked page must answer 200 from TestWebService.
        assertEquals(200, TestWebService.status(page.getDataString()));
    }

    /**
     * Clicks a status choice, lets 100 ms of main-looper time pass so the form can be added, and
     * returns it by its class name tag.
     */
    private Fragment openStatus(int choice, Class<? extends Fragment> form) {
        activity.findViewById(choice).performClick();
        idleFor(100);
        return activity.getSupportFragmentManager().findFragmentByTag(form.getName());
    }

    /**
     * Fills the account fields, accepts the terms and clicks register, then waits until an
     * activity is started and returns that intent, taking it off the queue.
     */
    private Intent register(String name, String email) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("+47 400 00 123");
        ((Switch) activity.findViewById(R.id.term_switch1)).setChecked(true);
        activity.findViewById(R.id.reg_yourself_actv).performClick();
        idleFor(100);
        TestWebService.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static void idleFor(long milliseconds) {
        // Advances Robolectric's main-looper clock by the given time and runs the tasks that come
        // due in it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    private static String newEmail() {
        // nanoTime makes each address differ from those made earlier in the run.
        return "register." + System.nanoTime() + "@example.com";
    }
}
