/*
 * Drives guest mode end to end in Robolectric. Each test starts from the launcher activity, clicks
 * Guest, builds GuestScreenActivity from the intent that click would start, and runs the main
 * looper for two seconds after each action. Guest records are read and written directly through
 * Orm_SQLManager's local tables, both to seed the settings list and to check what the forms saved.
 * An @After check takes the web service calls made during the test, using the count recorded in
 * @Before, and fails if any of them starts with CustService. or EbookService. The tests cover the
 * tab shell with its slide menu and audio bar, adding trying, pregnancy and child records and
 * opening their cards, editing and deleting in settings, and signing out.
 */
package com.calnovel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnovel.MainNewActivity;
import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.TestWebService;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.GuestChildObject;
import com.calnovel.dto.GuestTryingObject;
import com.calnovel.dto.PregChildStoreDto;
import com.calnovel.home.adapter.TabViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.DateUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.webservice.WebServiceStub;

/** Guest mode as the app joins it: the launch panel's Guest opens GuestScreenActivity, and everything stays on the phone. */
@RunWith(RobolectricTestRunner.class)
public class GuestModeTest {

    /**
     * A receiver for this action must be registered while the guest shell is alive and gone once
     * it is destroyed.
     */
    private static final String ACTION_PLAY = "com.calnovel.mediaservice.audioplayer.ACTION_PLAY";
    /** A 1x1 PNG, as a guest photo is kept: Base64 text in the local table. */
    private static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    private WebServiceStub stub;
    /**
     * The number of calls already recorded when the test started. Only calls after this index
     * count against guest mode.
     */
    private int callsBefore;
    /**
     * The launch panel is kept so that the sign-out test can check it is still open and visible.
     */
    private MainNewActivity launch;
    /**
     * The controller is kept so that a test can take the shell through pause, stop and destroy.
     */
    private ActivityController<GuestScreenActivity> controller;

    @Before
    public void startWebService() {
        stub = TestWebService.start();
        // Calls recorded before this point are left out of the @After check.
        callsBefore = stub.apiCalls().size();
    }

    /** A guest has no account: the profile may read content, but no customer or account method is called. */
    @After
    public void nothingOfTheGuestReachedTheWebService() {
        List<String> calls = stub.apiCalls();
        // Only the calls made since the test started: from index callsBefore to the end.
        calls = calls.subList(callsBefore, calls.size());
        assertTrue("sent in guest mode: " + calls,
                calls.stream().noneMatch(method -> method.startsWith("CustService.") || method.startsWith("EbookService.")));
    }

    private GuestScreenActivity openGuest() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The launch panel is fully set up and its main-looper work is run before Guest is
        // clicked.
        launch = Robolectric.buildActivity(MainNewActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        launch.findViewById(R.id.tv_guest).performClick();
        // The guest screen is not started by the click. The test builds it from this intent so
        // that it can drive its lifecycle.
        Intent next = Shadows.shadowOf(launch).getNextStartedActivity();
        assertEquals(GuestScreenActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(GuestScreenActivity.class, next).setup();
        settle();
        return controller.get();
    }

    /** The shell sets itself up in delayed posts (30, 13 and 200 ms) and the forms save after 300 ms. */
    private static void settle() {
        // Two seconds of main-looper time runs past every delay named above, the longest being 300
        // ms.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static Fragment top(GuestScreenActivity guest) {
        // Forms and detail pages are placed in the guest container, so the fragment in it is the
        // page on top.
        return guest.getSupportFragmentManager().findFragmentById(R.id.fl_container_guest);
    }

    private static void click(Fragment fragment, int id) {
        // After the click, the looper runs past the form's 300 ms delayed save.
        fragment.getView().findViewById(id).performClick();
        settle();
    }

    /**
     * Only the text is set, with no settle. The save click that follows does the settling.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
    }

    /** A date in the forms' own format, days from today. */
    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        // Today plus the given number of days, formatted as dd-MM-yyyy in the default locale, then
        // converted by DateUtility. For example, day(-10) is ten days ago.
        return DateUtility.convertDataToServerDateFormatNew(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime()));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Without a measure and a layout the RecyclerView has no child rows. A fixed 1000 by 8000
        // size lays them out so that getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list;
    }

    private static RecyclerView cards(GuestScreenActivity guest) {
        return laidOut(guest.findViewById(R.id._list_rv));
    }

    /** The home card that shows this name. */
    private static View card(GuestScreenActivity guest, String name) {
        // The scan collects every name it passes, or "-" for a row without a name view, so that a
        // missing card fails with the names that were shown.
        RecyclerView cards = cards(guest);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView shown = cards.getChildAt(i).findViewById(R.id.tv_child_name);
            if (shown != null && shown.getText().toString().equals(name)) {
                // The cardview inside the matching row is the part that takes the click.
                return cards.getChildAt(i).findViewById(R.id.cardview);
            }
            names.append(shown == null ? "-" : shown.getText()).append(' ');
        }
        throw new AssertionError("no card " + name + " among " + names);
    }

    private static ActionBottomDialogFragment openAddSheet(GuestScreenActivity guest) {
        RecyclerView cards = cards(guest);
        // The last card on the home list is the one that opens the add sheet.
        cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.cardview).performClick();
        settle();
        // The sheet sits in a fragment's child manager under the tag ActionBottomDialog, so the
        // child manager of each fragment in the activity is searched.
        for (Fragment fragment : guest.getSupportFragmentManager().getFragments()) {
            Fragment sheet = fragment.getChildFragmentManager().findFragmentByTag("ActionBottomDialog");
            if (sheet != null) {
                return (ActionBottomDialogFragment) sheet;
            }
        }
        throw new AssertionError("no add sheet");
    }

    private static List<GuestChildObject> guestChildren(GuestScreenActivity guest) {
        // The ORM returns a list of all stored GuestChildObject rows, which is cast to the element
        // type here.
        return (List<GuestChildObject>) Orm_SQLManager.getAllTableObjects(GuestChildObject.class, guest, MyApplication.databaseManager);
    }

    @Test
    public void theGuestShellHasFiveTabsTheSlideMenuAndTheAudioBar() {
        GuestScreenActivity guest = openGuest();
        TabLayout tabs = guest.findViewById(R.id.gust_sliding_tabs);
        ViewPager pager = guest.findViewById(R.id.tab_viewpager_gust);

        // Five tabs: home is index 0 and settings is index 4.
        assertEquals(5, tabs.getTabCount());
        assertEquals(guest.getString(R.string.home_txt), tabs.getTabAt(0).getText().toString());
        assertEquals(guest.getString(R.string.setting_txt), tabs.getTabAt(4).getText().toString());
        // Nothing stored yet: the guest starts on the settings tab.
        assertEquals(4, pager.getCurrentItem());
        // Selecting the second tab updates tabIndex, puts a GuestAlertFragment in the pager, and
        // hides the child list header.
        tabs.getTabAt(1).select();
        settle();
        assertEquals(1, guest.tabIndex);
        assertTrue(((TabViewPagerAdapter) pager.getAdapter()).getItem(1) instanceof GuestAlertFragment);
        assertEquals(View.GONE, guest.findViewById(R.id.child_list_ll).getVisibility());

        // The menu button opens the slide menu, and picking the ebooks entry closes it again.
        guest.findViewById(R.id.btn_menu).performClick();
        assertTrue(guest.slideMenu.isMenuShowing());
        guest.findViewById(R.id.tv_ebooks).performClick();
        assertFalse(guest.slideMenu.isMenuShowing());
        // With the home tab bar on, the tab layout's tag is false.
        guest.homeTabBarOn();
        assertEquals(false, tabs.getTag());

        // APP_SITE is a static shared by every test in the process. It is saved here and put back
        // in finally, so a failing assert cannot leave the BVN site set.
        String site = AppConstant.APP_SITE;
        try {
            AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVN;
            ((MyApplication) guest.getApplication()).setAudioPlayerVisible(true);
            // The audio bar shows only because the application flag was set to visible just before
            // this call.
            guest.gAudioPlayerViewControl();
            assertEquals(View.VISIBLE, guest.findViewById(R.id.audio_player_ll).getVisibility());
            // The close button both hides the bar and clears the application's visible flag.
            guest.findViewById(R.id.close_button).performClick();
            assertEquals(View.GONE, guest.findViewById(R.id.audio_player_ll).getVisibility());
            assertFalse(((MyApplication) guest.getApplication()).isAudioPlayerVisible());
        } finally {
            AppConstant.APP_SITE = site;
        }

        // The receiver is registered while the shell is alive, and destroying it through the
        // controller unregisters it.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ACTION_PLAY)));
        controller.pause().stop().destroy();
        assertFalse(Shadows.shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ACTION_PLAY)));
    }

    @Test
    public void addedTryingPregnancyAndChildBecomeHomeCardsThatOpenTheCalendarAndTheProfile() {
        GuestScreenActivity guest = openGuest();
        // With nothing stored the shell opens on settings, where the add-trying entry is.
        guest.findViewById(R.id.add_trying_actxt).performClick();
        settle();
        Fragment form = top(guest);
        // A trying date ten days in the past, written in the forms' format.
        type(form, R.id.try_termin_date_actxt, day(-10));
        click(form, R.id.user_save_actxt);

        // Saving moves the shell to the home tab.
        assertEquals(0, guest.tabIndex);
        assertTrue(Orm_SQLManager.getSavedGuestTrying(guest, MyApplication.databaseManager) != null);
        // The trying record's card is the first row, and its clickable part is cardview_trying.
        cards(guest).getChildAt(0).findViewById(R.id.cardview_trying).performClick();
        settle();
        assertTrue(top(guest) instanceof TryingNewDetailFragment);
        // The trying detail page shows the child list header that other tabs hide.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.child_list_ll).getVisibility());
        guest.findViewById(R.id.btn_back).performClick();
        settle();

        openAddSheet(guest).getView().findViewById(R.id.acbtn_pregnancy).performClick();
        settle();
        form = top(guest);
        // A pregnancy due 100 days from today.
        type(form, R.id.preg_termin_date_actxt, day(100));
        click(form, R.id.user_save_actxt);
        // card() throws if no card shows this name, so this line checks that the pregnancy card is
        // there.
        card(guest, guest.getString(R.string.pregnancy_txt));

        openAddSheet(guest).getView().findViewById(R.id.acbtn_barn).performClick();
        settle();
        form = top(guest);
        assertTrue(form instanceof ChildAddEditFragment);
        type(form, R.id.child_name_actxt, "Liv Testdal");
        type(form, R.id.child_dob_actxt, day(-400));
        click(form, R.id.user_save_actxt);
        // The card is found by the first word of the typed name only.
        card(guest, "Liv");
        // The pregnancy and the child are each a GuestChildObject row, so there are two. The
        // trying record is kept apart and is not counted here.
        assertEquals(2, guestChildren(guest).size());

        card(guest, guest.getString(R.string.pregnancy_txt)).performClick();
        settle();
        assertTrue(top(guest) instanceof HomePregAndChildProfileFragment);
        guest.findViewById(R.id.btn_back).performClick();
        settle();

        // The child's photo of this month, kept on the phone, shows in the profile's photo strip.
        GuestChildObject child = guestChildren(guest).stream().filter(c -> c.getChildStatus().equals("1")).findFirst().get();
        card(guest, "Liv").performClick();
        settle();
        // The first cell of the photo strip carries a month label. Removing the month_txt word
        // leaves the number that the photo key uses.
        RecyclerView photos = laidOut(top(guest).getView().findViewById(R.id.my_photo_rv));
        String month = ((TextView) photos.getChildAt(0).findViewById(R.id.termin_week)).getText().toString()
                .replace(guest.getString(R.string.month_txt), "").trim();
        // Before any photo is stored, the first cell's image is hidden.
        assertEquals(View.GONE, photos.getChildAt(0).findViewById(R.id.belly_imageView3).getVisibility());
        guest.findViewById(R.id.btn_back).performClick();
        settle();
        // A photo row keyed ChildImg_<cid>_<month>, with the access token "guest" and the image as
        // Base64 text, is what the profile looks up for that cell.
        PregChildStoreDto photo = new PregChildStoreDto();
        photo.setCid(child.getCid());
        photo.setCustomerAccessToken("guest");
        photo.setWeekNo("ChildImg_" + child.getCid() + "_" + month);
        photo.setChildImage(PHOTO);
        Orm_SQLManager.insertIntoTable(PregChildStoreDto.class, photo, guest, MyApplication.databaseManager);
        // Reopening the profile reloads the strip, and the stored photo now makes the first cell's
        // image visible.
        card(guest, "Liv").performClick();
        settle();
        photos = laidOut(top(guest).getView().findViewById(R.id.my_photo_rv));
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.belly_imageView3).getVisibility());
    }

    @Test
    public void guestSettingsListEditAndDeleteTheGuestRecords() {
        // A child stored before the shell opens, with status "1". Because a record exists, the
        // shell starts on the home tab rather than settings.
        GuestChildObject child = new GuestChildObject();
        child.setCid(77);
        child.setName("Aino");
        child.setChildName("Aino");
        child.setChildLastName("");
        child.setChildDob("20240105");
        child.setChildStatus("1");
        child.setGender("");
        child.setCycleLength("");
        child.setPregnantOption("");
        Orm_SQLManager.insertIntoTable(GuestChildObject.class, child, RuntimeEnvironment.getApplication(), MyApplication.databaseManager);
        GuestScreenActivity guest = openGuest();
        assertEquals(0, guest.tabIndex);
        ((TabLayout) guest.findViewById(R.id.gust_sliding_tabs)).getTabAt(4).select();
        settle();

        // The first data row of the settings list, built straight from the adapter past any
        // headers.
        View row = settingsRow(guest);
        assertEquals("Aino", ((TextView) row.findViewById(R.id.tv_child_name)).getText().toString().trim());
        row.findViewById(R.id.ll_born_child).performClick();
        settle();
        Fragment form = top(guest);
        assertTrue(form instanceof ChildAddEditFragment);
        // A two-word name is saved as a first name and a last name, as the two asserts below show.
        type(form, R.id.child_name_actxt, "Aino Maria");
        click(form, R.id.user_save_actxt);
        assertEquals("Aino", guestChildren(guest).get(0).getChildName());
        assertEquals("Maria", guestChildren(guest).get(0).getChildLastName());

        ((TabLayout) guest.findViewById(R.id.gust_sliding_tabs)).getTabAt(4).select();
        settle();
        settingsRow(guest).findViewById(R.id.ll_born_child).performClick();
        settle();
        // Deleting removes the only guest record.
        click(top(guest), R.id.delete_actxt);
        assertTrue(guestChildren(guest).isEmpty());
        // Nothing left: the shell is back on the settings tab, whose list is empty.
        assertEquals(4, guest.tabIndex);
        ListView list = settingsFragment(guest).getView().findViewById(R.id.lv_child);
        // Rows in the adapter minus headers leaves the data rows, and there are none.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    @Test
    public void guestSettingsShowEachChildInItsOwnRowAndAddChildOnlyUnderTheLast() {
        // Two children are seeded with status "1" and no cid set.
        for (String name : new String[] {"Aino", "Eino"}) {
            GuestChildObject child = new GuestChildObject();
            child.setName(name);
            child.setChildName(name);
            child.setChildLastName("");
            child.setChildDob("20240105");
            child.setChildStatus("1");
            Orm_SQLManager.insertIntoTable(GuestChildObject.class, child, RuntimeEnvironment.getApplication(), MyApplication.databaseManager);
        }
        GuestScreenActivity guest = openGuest();
        ((TabLayout) guest.findViewById(R.id.gust_sliding_tabs)).getTabAt(4).select();
        settle();

        ListView list = settingsFragment(guest).getView().findViewById(R.id.lv_child);
        // Rows are built by calling getView directly with no view to reuse, one per data position
        // after the headers.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View last = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        // Each row shows its own child's name. The add-child views appear only in the last row.
        assertTrue(HomeTabTest.shownInRow(first, R.id.tv_child_name));
        assertEquals("Aino", ((TextView) first.findViewById(R.id.tv_child_name)).getText().toString().trim());
        assertFalse(HomeTabTest.shownInRow(first, R.id.tv_addChild) || HomeTabTest.shownInRow(first, R.id.tv_addChild_actv));
        assertTrue(HomeTabTest.shownInRow(last, R.id.tv_child_name) && HomeTabTest.shownInRow(last, R.id.tv_addChild));
    }

    private static GuestSettingPageFragment settingsFragment(GuestScreenActivity guest) {
        // Pager item 4 is the settings page.
        ViewPager pager = guest.findViewById(R.id.tab_viewpager_gust);
        return (GuestSettingPageFragment) ((TabViewPagerAdapter) pager.getAdapter()).getItem(4);
    }

    private static View settingsRow(GuestScreenActivity guest) {
        ListView list = settingsFragment(guest).getView().findViewById(R.id.lv_child);
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void signingOutOfGuestModeReturnsToTheLaunchPanel() {
        GuestScreenActivity guest = openGuest();
        // Sign out is reached through the slide menu, so the menu is opened first.
        guest.findViewById(R.id.btn_menu).performClick();
        guest.findViewById(R.id.tv_signOut).performClick();
        settle();
        // Signing out finishes the guest screen and starts nothing. The launch panel under it
        // stays open with ll_root_2 visible.
        assertTrue(guest.isFinishing());
        assertFalse(launch.isFinishing());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.ll_root_2).getVisibility());
        assertNull(Shadows.shadowOf(guest).getNextStartedActivity());
    }
}
