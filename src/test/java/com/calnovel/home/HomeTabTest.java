/*
 * Robolectric tests that drive the home screen against a local test web service. Each test signs
 * into an account already on the service, or registers a fresh one and writes the rows the app
 * keeps after registration into the local ORM database. Then the launcher activity hands over to
 * HomeActivity. Helpers open the menu's growth list, the "+" card's bottom sheet or the settings
 * page, tap views and keep the main looper running until the service's replies arrive. Assertions
 * check the fragments shown, found by their class-name tags, the local tables and, in some tests,
 * the service's own copy of the data.
 */
package com.calnovel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovel.MainNewActivity;
import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.SignedIn;
import com.calnovel.TestWebService;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.wrapper.Wrapper;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.DateUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The home tab's cards and "+" sheet, and adding trying, pregnancy and children from it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Runs before every test, so each helper and test can rely on the stub running and on APP_SITE
     * being APP_PRODUCT_SITE_BVF; APP_SITE is static, so the value stays for the rest of the
     * process.
     */
    @Before
    public void startWebService() {
        TestWebService.start();
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVF;
    }

    /**
     * A new account as a registration leaves it (the stub's addCustomer, then the saved customer,
     * its children and the logged-in status with no password), and the HomeActivity the next launch opens.
     */
    static HomeActivity registerAndLaunch() throws Exception {
        // An empty children array and no image names, so the new account has no children and
        // nothing is uploaded.
        return registerAndLaunch(new JSONArray(), new String[0]);
    }

    /** As above, with the registration form's children and images (named with "%d" for the first child's number) uploaded first. */
    static HomeActivity registerAndLaunch(JSONArray children, String[] imageNames) throws Exception {
        // A random UUID in the email gives each call a distinct account, so tests sharing the stub
        // never register the same address twice.
        JSONObject form = new JSONObject().put("name", "Test Person").put("email", UUID.randomUUID() + "@example.com")
                .put("phone", "40000000").put("children", children);
        // addCustomer is called without a token; its result carries the access_token and the cuno
        // used for the local customer row below.
        JSONObject result = SignedIn.call("EbookService.addCustomer", null, new JSONArray().put(form)).getJSONObject("result");
        String token = result.getString("access_token");
        // When imageNames is non-empty the form needs at least one child, because getJSONObject(0)
        // throws on an empty children array.
        for (String name : imageNames) {
            int child = SignedIn.call("EbookService.getCustomer", null, new JSONArray().put(token)).getJSONObject("result").getJSONArray("children").getJSONObject(0).getInt("chno");
            // String.format puts the child's chno into the name: with chno 7, "BellyImg_%d_12"
            // becomes "BellyImg_7_12".
            SignedIn.call("CustService.addImage2", token, new JSONArray().put(0).put(String.format(name, child)).put("data:image/png;base64,iVBORw0KGgo="));
        }
        android.content.Context context = RuntimeEnvironment.getApplication();
        CustomerObject customer = new CustomerObject();
        customer.setCustNumber(result.getInt("cuno"));
        customer.setCustomerEmail(form.getString("email"));
        customer.setCustomerAccessToken(result.getString("access_token"));
        // The customer row is written first, with only number, email and token set; the other
        // fields stay unset until a later save fills them.
        Orm_SQLManager.insertIntoTable(CustomerObject.class, customer, context, MyApplication.databaseManager);
        // The service result is wrapped under "result" so that Gson can read it as a Wrapper,
        // whose result.children gives the ChildObject rows stored next.
        JSONObject stored = new JSONObject().put("result", SignedIn.call("EbookService.getCustomer", null, new JSONArray().put(token)).get("result"));
        for (ChildObject child : MyApplication.gson.fromJson(stored.toString(), Wrapper.class).result.children) {
            Orm_SQLManager.insertIntoTable(ChildObject.class, child, context, MyApplication.databaseManager);
        }
        // A logged-in status with token and username but no password, which MainNewActivity reads
        // on launch.
        UserAppStatus status = new UserAppStatus();
        status.setAccessToken(result.getString("access_token"));
        status.setUsername(form.getString("email"));
        status.setLoggedInStatus(true);
        Orm_SQLManager.insertIntoTable(UserAppStatus.class, status, context, MyApplication.databaseManager);

        // A launcher intent, so MainNewActivity starts as it would from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, launcher).setup().get();
        Intent[] home = new Intent[1];
        // getNextStartedActivity hands an intent out only once, so the lambda saves it in a
        // one-element array, which a lambda may assign where a local could not be.
        TestWebService.idleUntil(() -> (home[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        // HomeActivity is built from the captured intent, so it receives whatever extras
        // MainNewActivity put on it.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
        // One second of main-looper time lets posted and delayed start-up work finish before the
        // activity is returned.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return activity;
    }

    /**
     * Opens the menu, picks the growth entry and returns the card list with its views bound.
     */
    static RecyclerView cards(HomeActivity home) {
        home.findViewById(R.id.btn_menu).performClick();
        home.findViewById(R.id.tv_baby_grow).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        RecyclerView list = home.findViewById(R.id._list_rv);
        // The list is measured and laid out by hand at 1080 wide and up to 4000 tall; without a
        // layout no view holders are bound, and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** "+" (the last card), which opens the add sheet. */
    static DialogFragment openAddSheet(HomeActivity home) {
        RecyclerView list = cards(home);
        // The last adapter position holds the "+" card: with one child card the count is 2 and
        // position 1 is tapped.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.cardview).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // get() throws NoSuchElementException if no HomeFragment is attached; the sheet lives in
        // that fragment's child manager under the tag "ActionBottomDialog".
        Fragment homeFragment = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        DialogFragment sheet = (DialogFragment) homeFragment.getChildFragmentManager().findFragmentByTag("ActionBottomDialog");
        assertTrue(sheet instanceof ActionBottomDialogFragment);
        return sheet;
    }

    /** "+" (the last card), then one entry of the sheet. */
    static void addFromSheet(HomeActivity home, int entryId) {
        openAddSheet(home).getDialog().findViewById(entryId).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Lets the app's delayed steps run while the web service's replies come in (10 s at most). */
    static void await(java.util.function.BooleanSupplier condition) {
        // idleUntil runs this check repeatedly, and each pass first advances the main looper by
        // 100 ms, so the app's delayed steps and reply handlers get to run between checks.
        TestWebService.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** A date as the forms show it (what their date pickers write). */
    static String shownDate(int daysFromToday) {
        // The yyyyMMdd string goes through the two DateUtility conversions, so the text matches
        // what a picker writes; saved dates are then compared against daysFromToday of the same
        // offset.
        return DateUtility.convertDataToServerDateFormatNew(DateUtility.convertDataToGivitDateFormatForMyAccount(daysFromToday(daysFromToday)));
    }

    static Fragment page(HomeActivity home, Class<? extends Fragment> type) {
        // Pages are added with their class name as tag; the lookup returns null once the page is
        // removed, which the await conditions rely on.
        return home.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    static void settingsTab(HomeActivity home) {
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.tab_viewpager_gust)).setCurrentItem(4);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    static String daysFromToday(int days) {
        // Calendar.add with DAY_OF_MONTH rolls over into other months and years, and Locale.ROOT
        // keeps the yyyyMMdd digits ASCII whatever the default locale is.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(calendar.getTime());
    }

    @Test
    public void homeTabShowsTheChildCardAndACardTapOpensItsProfile() {
        // Signs into an account already held by the stub, which has one child.
        HomeActivity home = HomeActivityTest.signIn("kari.testdal@example.com", "sommer24");
        RecyclerView list = cards(home);
        // Two items: the child's card and the "+" card.
        assertEquals(2, list.getAdapter().getItemCount());
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ola Testdal", ((TextView) card.findViewById(R.id.tv_child_name)).getText().toString());
        card.findViewById(R.id.cardview).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(HomePregAndChildProfileFragment.class.getName()));
        // The child list row is visible once the profile page is open.
        assertEquals(View.VISIBLE, home.findViewById(R.id.child_list_ll).getVisibility());
    }

    @Test
    public void plusThenAddChildOpensTheChildFormUnderItsOwnName() {
        HomeActivity home = HomeActivityTest.signIn("kari.testdal@example.com", "sommer24");
        addFromSheet(home, R.id.acbtn_barn);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(ChildAddEditFragment.class.getName()));
        // The back button becomes visible while the child form is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_back).getVisibility());
    }

    @Test
    public void aChoiceTappedAsTheAddSheetGoesAwayIsDroppedAndASheetRemadeByItsManagerStillAnswers() {
        HomeActivity home = HomeActivityTest.signIn("kari.testdal@example.com", "sommer24");
        DialogFragment sheet = openAddSheet(home);
        FragmentManager sheets = sheet.getParentFragmentManager();
        // The click and the dismiss both happen before the looper runs, so the choice arrives
        // while the sheet is already going away.
        sheet.getDialog().findViewById(R.id.acbtn_barn).performClick();
        sheet.dismiss();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The dropped choice opened no child form.
        assertNull(page(home, ChildAddEditFragment.class));

        // as after a rotation, the manager makes the sheet again from its arguments alone
        ActionBottomDialogFragment remade = ActionBottomDialogFragment.newInstance(false);
        // Shown on the same manager and tag that openAddSheet looks up, just as a recreated sheet
        // would be.
        remade.show(sheets, "ActionBottomDialog");
        // Running the pending tasks makes show() complete, so getDialog() is non-null.
        ShadowLooper.idleMainLooper();
        remade.getDialog().findViewById(R.id.acbtn_barn).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(page(home, ChildAddEditFragment.class));
    }

    @Test
    public void addingAPregnancyStoresItAndShowsItsCard() throws Exception {
        HomeActivity home = registerAndLaunch();
        // The fresh account has no children, so its list holds only the "+" card before this step.
        addFromSheet(home, R.id.acbtn_pregnancy);
        Fragment form = home.getSupportFragmentManager().findFragmentByTag(PregChildAddUpdateFragment.class.getName());
        View view = form.getView();
        ((TextView) view.findViewById(R.id.child_name_actxt)).setText("Baby");
        ((TextView) view.findViewById(R.id.preg_termin_date_actxt)).setText(shownDate(150));
        view.findViewById(R.id.user_save_actxt).performClick();
        // The form leaves the back stack only after the save is handled, so the local table is
        // read after that point.
        await(() -> home.getSupportFragmentManager().findFragmentByTag(PregChildAddUpdateFragment.class.getName()) == null);
        List<ChildObject> saved = (List<ChildObject>) Orm_SQLManager.getAllTableObjects(ChildObject.class, home, MyApplication.databaseManager);
        assertEquals(1, saved.size());
        // Status "2" marks a pregnancy, and its due date is stored as the child's date of birth in
        // yyyyMMdd form.
        assertEquals("2", saved.get(0).getChildStatus());
        assertEquals(daysFromToday(150), saved.get(0).getChildDob());
        // The new pregnancy card plus the "+" card.
        assertEquals(2, cards(home).getAdapter().getItemCount());
    }

    @Test
    public void addingTryingThenConvertingItToAPregnancyInSettings() throws Exception {
        HomeActivity home = registerAndLaunch();
        addFromSheet(home, R.id.acbtn_trying_preg);
        View form = page(home, PregChildAddUpdateFragment.class).getView();
        // The trying form hides the name field, so only the date is entered.
        assertFalse(form.findViewById(R.id.child_name_actxt).isShown());
        ((TextView) form.findViewById(R.id.try_termin_date_actxt)).setText(shownDate(-10));
        form.findViewById(R.id.user_save_actxt).performClick();
        await(() -> page(home, PregChildAddUpdateFragment.class) == null);
        TryObject trying = Orm_SQLManager.getSavedTrying(home, MyApplication.databaseManager);
        assertEquals(daysFromToday(-10), trying.getTryingDate());
        // The test never enters a cycle length, so "28" is what the form saves by default.
        assertEquals("28", trying.getCycleLength());
        // The trying card takes the first position in the list.
        assertNotNull(cards(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview_trying));

        settingsTab(home);
        home.findViewById(R.id.txt_convert_trying_to_gravid).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The conversion opens the pregnancy form, which is saved without any edits.
        page(home, PregChildAddUpdateFragment.class).getView().findViewById(R.id.user_save_actxt).performClick();
        await(() -> page(home, PregChildAddUpdateFragment.class) == null);
        // Converting removes the saved trying entry and leaves a single pregnancy row in its
        // place.
        assertEquals(null, Orm_SQLManager.getSavedTrying(home, MyApplication.databaseManager));
        List<ChildObject> saved = (List<ChildObject>) Orm_SQLManager.getAllTableObjects(ChildObject.class, home, MyApplication.databaseManager);
        assertEquals(1, saved.size());
        assertEquals("2", saved.get(0).getChildStatus());
    }

    @Test
    public void addingEditingAndDeletingAChild() throws Exception {
        HomeActivity home = registerAndLaunch();
        addFromSheet(home, R.id.acbtn_barn);
        View form = page(home, ChildAddEditFragment.class).getView();
        ((TextView) form.findViewById(R.id.child_name_actxt)).setText("Nora Test");
        ((TextView) form.findViewById(R.id.child_dob_actxt)).setText(shownDate(-40));
        form.findViewById(R.id.user_save_actxt).performClick();
        await(() -> page(home, ChildAddEditFragment.class) == null);
        List<ChildObject> saved = (List<ChildObject>) Orm_SQLManager.getAllTableObjects(ChildObject.class, home, MyApplication.databaseManager);
        assertEquals(1, saved.size());
        // Status "1" marks a born child, and the date of birth is stored 40 days back.
        assertEquals("1", saved.get(0).getChildStatus());
        assertEquals(daysFromToday(-40), saved.get(0).getChildDob());

        settingsTab(home);
        android.widget.ListView children = home.findViewById(R.id.lv_child);
        // The row is taken straight from the adapter at the first position after the headers, so
        // the list does not have to be laid out; tapping its born-child area opens the edit form.
        children.getAdapter().getView(children.getHeaderViewsCount(), null, children).findViewById(R.id.ll_born_child).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        form = page(home, ChildAddEditFragment.class).getView();
        assertEquals("Nora Test", ((TextView) form.findViewById(R.id.child_name_actxt)).getText().toString());
        form.findViewById(R.id.delete_actxt).performClick();
        // Deleting asks for confirmation first; the positive button confirms it.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> page(home, ChildAddEditFragment.class) == null);
        assertEquals(0, ((List<?>) Orm_SQLManager.getAllTableObjects(ChildObject.class, home, MyApplication.databaseManager)).size());
        // Only the "+" card is left.
        assertEquals(1, cards(home).getAdapter().getItemCount());
    }

    @Test
    public void settingsShowEachChildInItsOwnRowAndAddChildOnlyUnderTheLast() throws Exception {
        // Two children, born about 400 days and about 40 days ago, both with an empty sex field.
        JSONArray children = new JSONArray().put(new JSONObject().put("name", "Nora").put("bdate", daysFromToday(-400)).put("sex", ""))
                .put(new JSONObject().put("name", "Emil").put("bdate", daysFromToday(-40)).put("sex", ""));
        HomeActivity home = registerAndLaunch(children, new String[0]);
        settingsTab(home);
        android.widget.ListView list = home.findViewById(R.id.lv_child);
        // Rows are built from the adapter at the two positions after the headers.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View last = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertTrue(shownInRow(first, R.id.tv_child_name));
        // The first row is expected to show the younger child, the one born 40 days ago.
        assertEquals("Emil", ((TextView) first.findViewById(R.id.tv_child_name)).getText().toString().trim());
        assertFalse(shownInRow(first, R.id.tv_addChild) || shownInRow(first, R.id.tv_addChild_actv));
        // Only the last row shows the add-child entry next to its name.
        assertTrue(shownInRow(last, R.id.tv_child_name) && shownInRow(last, R.id.tv_addChild));
    }

    /** Whether the view and every view between it and the row are visible. */
    static boolean shownInRow(View row, int id) {
        // Walks from the view up through its parents until it reaches the row. The id must exist
        // in the row, or findViewById returns null and the loop throws. isShown cannot stand in
        // here, because it returns false for a row that has no parent, as these adapter-built rows
        // do.
        for (View view = row.findViewById(id); view != row; view = (View) view.getParent()) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void editingAPregnancysDueDateInSettingsChangesItsHomeCard() throws Exception {
        // A due date 100 days ahead; both week values fit 280 days minus the days left: 180 =
        // 25·7+5 and later 130 = 18·7+4.
        JSONArray children = new JSONArray().put(new JSONObject().put("name", "Baby Ett").put("bdate", daysFromToday(100)).put("sex", ""));
        HomeActivity home = registerAndLaunch(children, new String[0]);
        assertEquals("Week 25 + 5", ((TextView) cards(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_age)).getText().toString());
        settingsTab(home);
        android.widget.ListView rows = home.findViewById(R.id.lv_child);
        // The first row's unborn area opens the pregnancy form filled with the stored data.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.ll_unborn_child).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View form = page(home, PregChildAddUpdateFragment.class).getView();
        assertEquals("Baby Ett", ((TextView) form.findViewById(R.id.child_name_actxt)).getText().toString());
        ((TextView) form.findViewById(R.id.preg_termin_date_actxt)).setText(shownDate(150));
        form.findViewById(R.id.user_save_actxt).performClick();
        await(() -> page(home, PregChildAddUpdateFragment.class) == null);
        assertEquals("Week 18 + 4", ((TextView) cards(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_age)).getText().toString());
        // the working name the user never touched is still whole at the web service
        String token = Orm_SQLManager.getSavedUser(home, MyApplication.databaseManager).getCustomerAccessToken();
        // After the save, the service still holds the full first name in fnam.
        assertEquals("Baby Ett", SignedIn.call("EbookService.getCustomer", null, new JSONArray().put(token)).getJSONObject("result").getJSONArray("children").getJSONObject(0).getString("fnam"));
    }

    @Test
    public void theSettingsTabsAdIsAskedOfTheAdServer() throws Exception {
        // without children the home opens on the settings tab
        assertEquals(404702, TestWebService.adRequestWhile(() -> SignedIn.newAccount().home()).getInt("master_tag_id"));
    }

    @Test
    public void editProfileChangesPhoneAndAddressThroughTheService() throws Exception {
        HomeActivity home = registerAndLaunch();
        settingsTab(home);
        home.findViewById(R.id.edit_profile_cardview_2).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Zip is filled in so the form can be saved, though only phone, address and city are
        // checked afterwards.
        View form = page(home, EditProfileFragment.class).getView();
        ((TextView) form.findViewById(R.id.user_phone_acet)).setText("41234567");
        ((TextView) form.findViewById(R.id.user_address_acet)).setText("Nygata 3");
        ((TextView) form.findViewById(R.id.user_zip_acet)).setText("0123");
        ((TextView) form.findViewById(R.id.user_city_acet)).setText("Byen");
        form.findViewById(R.id.user_save_actxt).performClick();
        await(() -> page(home, EditProfileFragment.class) == null);
        CustomerObject customer = Orm_SQLManager.getSavedUser(home, MyApplication.databaseManager);
        assertEquals("41234567", customer.getCustomerPhoneNumber());
        assertEquals("Nygata 3", customer.getCustomerAddress());
        assertEquals("Byen", customer.getCustomerCity());
        // The name shown in settings stays as registered, because the edit did not touch it.
        assertEquals("Test Person", ((TextView) home.findViewById(R.id.user_name_actxt)).getText().toString());
    }

    @Test
    public void menuGalleryOpensAPregnancysOwnImagesAndATapShowsOneFullSize() throws Exception {
        JSONArray children = new JSONArray().put(new JSONObject().put("name", "Baby").put("bdate", daysFromToday(100)).put("sex", ""));
        // With chno 7 the names become "BellyImg_7_12" and "BellyImg_71_12"; the second carries a
        // different number, which is why the pregnancy's gallery below holds one image.
        HomeActivity home = registerAndLaunch(children, new String[]{"BellyImg_%d_12", "BellyImg_%d1_12"});
        home.findViewById(R.id.btn_menu).performClick();
        home.findViewById(R.id.tv_belly_album).performClick();
        RecyclerView rows = home.findViewById(R.id.gallery_recycleview);
        // Laid out by hand as in cards, so that its view holders exist.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 800, 2000);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The gallery list has two rows; tapping the one at position 1 opens the pregnancy's image
        // page.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gallery_child_ll).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Fragment gallery = page(home, ImageListFragment.class);
        RecyclerView images = gallery.getView().findViewById(R.id.rv_images);
        // Only the image carrying this pregnancy's own number is listed.
        assertEquals(1, images.getAdapter().getItemCount());
        images.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        images.layout(0, 0, 800, 2000);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feedImage1).performClick();
        Intent full = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(FullImageViewActivity.class.getName(), full.getComponent().getClassName());
        // The full-size view is started with call type "stomach" and an image URL under the
        // service's images path.
        assertEquals("stomach", full.getStringExtra("callType"));
        assertTrue(full.getStringExtra("url").startsWith(AppConstant.SERVICE_URL + "images/"));
        // Builds the viewer from that intent, so the test fails if it cannot start with those
        // extras.
        Robolectric.buildActivity(FullImageViewActivity.class, full).setup();
    }
}
