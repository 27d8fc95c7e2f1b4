/*
 * Tests the signed-in HomeActivity as the app reaches it. signIn builds the launch activity, logs
 * in through SignedIn, checks that the resulting intent targets HomeActivity, builds it, and runs
 * the main looper for one second. The tests check the five tabs and the child header list, open a
 * menu page and leave it either by back press or by the menu entry of the current tab, and sign
 * out. After sign out they check the stored UserAppStatus and that the launch panel is shown.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovel.MainNewActivity;
import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.SignedIn;
import com.calnovel.TestWebService;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.UserAppStatus;
import com.rahimlis.badgedtablayout.BadgedTabLayout;
import com.utility.orm_utility.Orm_SQLManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The signed-in home: tabs, header list, slide menu, audio bar and sign out, from a log-in as the app does it. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void startWebService() {
        TestWebService.start();
        // APP_SITE is a static that outlives a single test, so each test sets the BVF site again
        // before it runs.
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVF;
    }

    /** Launch panel, "Log in", e-mail and password, then the HomeActivity that the log-in starts. */
    static HomeActivity signIn(String email, String password) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, launcher).setup().get();
        // SignedIn.logIn returns the intent that the log-in would start. The home screen is built
        // from it here.
        Intent home = SignedIn.logIn(main, email, password);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // One second of main-looper time lets the home screen's delayed setup run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void homeShowsTabsHeaderListAndMenuAndMovesBetweenPages() {
        HomeActivity home = signIn("kari.testdal@example.com", "sommer24");
        BadgedTabLayout tabs = home.findViewById(R.id.gust_sliding_tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_viewpager_gust).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.audio_player_ll).getVisibility());
        RecyclerView children = home.findViewById(R.id.child_recycler_view);
        // The header list has one item for each child in the application's childObjectArrayList.
        assertEquals(((MyApplication) home.getApplication()).childObjectArrayList.size(), children.getAdapter().getItemCount());

        home.findViewById(R.id.btn_menu).performClick();
        // The menu entry opens its page as a fragment tagged with its class name. The page is
        // shown in the container with a back button, and the header title copies the entry's text.
        home.findViewById(R.id.tv_rieteller).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(RietellerFragment.class.getName()).isVisible());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_container_guest).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_back).getVisibility());
        assertEquals(((TextView) home.findViewById(R.id.tv_rieteller)).getText(),
                ((TextView) home.findViewById(R.id.header_title_txt)).getText());

        // Back removes the menu page, shows the tab pager and the menu button again, and resets
        // menuPageCallCode to 0.
        home.onBackPressed();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(home.getSupportFragmentManager().findFragmentByTag(RietellerFragment.class.getName()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_viewpager_gust).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_menu).getVisibility());
        assertEquals(0, home.menuPageCallCode);
    }

    @Test
    public void menuEntryOfTheCurrentTabClosesTheOpenMenuPage() {
        HomeActivity home = signIn("kari.testdal@example.com", "sommer24");
        home.findViewById(R.id.btn_menu).performClick();
        home.findViewById(R.id.tv_rieteller).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        home.findViewById(R.id.btn_menu).performClick();
        // With a menu page open, choosing the entry of the tab already shown closes that page and
        // returns to the pager.
        home.findViewById(R.id.tv_baby_grow).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(home.getSupportFragmentManager().findFragmentByTag(RietellerFragment.class.getName()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_viewpager_gust).getVisibility());
        assertEquals(0, home.menuPageCallCode);
    }

    @Test
    public void signOutFromTheMenuReturnsToTheLaunchPanelAndClearsTheLogin() {
        HomeActivity home = signIn("kari.testdal@example.com", "sommer24");
        home.findViewById(R.id.btn_menu).performClick();
        // Sign out starts the launch activity and finishes home. It also stores the logged-in flag
        // as false.
        home.findViewById(R.id.tv_signOut).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        UserAppStatus status = Orm_SQLManager.getSavedUserAppStatus(home, MyApplication.databaseManager);
        assertFalse(status.isLoggedInStatus());
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, next).setup().get();
        // The launch panel built from that intent shows ll_root_2.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_root_2).getVisibility());
    }
}
