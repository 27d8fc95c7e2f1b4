/*
 * Exercises a signed-in user's offers, feedback and rating flows against the test web service. The
 * before hook starts the service and fixes the site to BVF. Tests create accounts through SignedIn
 * and drive HomeActivity or the offers web view activity directly. Results that arrive
 * asynchronously are awaited with TestWebService.idleUntil. Started activities are read from
 * Robolectric shadows, and each read consumes one intent. The fragment helper finds the first
 * fragment of a given class in the home activity's fragment manager.
 */
package com.calnovel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnovel.R;
import com.calnovel.SignedIn;
import com.calnovel.TestWebService;
import com.calnovel.base.AppConstant;
import com.calnovel.home.dialog.RatingDialogActivity;
import com.calnovel.receiver.MyReceiver;
import com.calnovel.register_login.AddAdressAdsWebViewActivity;
import com.rahimlis.badgedtablayout.BadgedTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Offers (web view and list), feedback and the rating prompt of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class OffersFeedbackAndRatingTest {

    @Before
    public void setUp() {
        TestWebService.start();
        // Several expectations depend on this site, such as the site=BVF parameter of the offers
        // URL and the badge query.
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVF;
    }

    @Test
    public void afterSignUpTheOffersPageLoadsWithTheTokenAndSkipOpensHome() throws Exception {
        SignedIn user = SignedIn.newAccount();
        user.logIn();
        Bundle extras = new Bundle();
        // The customer id and the caller mark this as the after-registration page, and in that
        // case the button reads Skip.
        extras.putInt("cid", user.cuno);
        extras.putString("callFrom", "regi");
        AddAdressAdsWebViewActivity offers = Robolectric.buildActivity(AddAdressAdsWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAdressAdsWebViewActivity.class).putExtras(extras)).setup().get();

        // The page URL carries the site and the logged-in user's token as query parameters.
        assertEquals(AppConstant.SERVICE_URL + "bvreg/?site=BVF&token=" + user.token,
                Shadows.shadowOf((android.webkit.WebView) offers.findViewById(R.id.vinnp_offer_webview)).getLastLoadedUrl());
        TextView skip = offers.findViewById(R.id.hopp_over_txt);
        assertEquals("Skip", skip.getText().toString());
        skip.performClick();
        Intent home = Shadows.shadowOf(offers).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Skip passes HomeActivity an empty "child" list extra.
        assertTrue(((ArrayList<?>) home.getSerializableExtra("child")).isEmpty());
    }

    @Test
    public void theOffersTabHidesCancelAndAnOffersPageOverTheTabsIsCancelled() throws Exception {
        HomeActivity home = SignedIn.newAccount().home();
        ((ViewPager) home.findViewById(R.id.tab_viewpager_gust)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        // The tab's page is found by class among the manager's fragments; get() fails the test if
        // none is attached.
        View tab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddAdsFragment).findFirst().get().getView();
        TextView tabCancel = tab.findViewById(R.id.hopp_over_txt);
        assertEquals("Cancel", tabCancel.getText().toString());
        assertEquals(View.GONE, tabCancel.getVisibility());

        Bundle bundle = new Bundle();
        bundle.putString("callFrom", "loginUser");
        home.switchViewPagerORContainer(false);
        home.addFragment(AddAdsFragment.newInstance(bundle), true, false, "offers");
        ShadowLooper.idleMainLooper();
        TextView cancel = home.getSupportFragmentManager().findFragmentByTag("offers").getView().findViewById(R.id.hopp_over_txt);
        // With callFrom loginUser the button is visible, unlike on the tab, and clicking it leaves
        // the back stack empty.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());

        // without a callFrom the page reads as skip
        home.addFragment(AddAdsFragment.newInstance(new Bundle()), true, false, "noCaller");
        ShadowLooper.idleMainLooper();
        assertEquals("Skip", ((TextView) home.getSupportFragmentManager().findFragmentByTag("noCaller").getView()
                .findViewById(R.id.hopp_over_txt)).getText().toString());
    }

    @Test
    public void theOffersTabsBadgeCountsTheSitesOffers() throws Exception {
        // Reads the expected count from the same service call, with the site code plus "2" as its
        // only argument, so the number is not hard-coded.
        int offers = SignedIn.call("ElementService.selectAdvertiserElements", null,
                new JSONArray().put(AppConstant.APP_SITE + "2")).getJSONArray("result").length();
        HomeActivity home = SignedIn.newAccount().home();
        View offersTab = ((BadgedTabLayout) home.findViewById(R.id.gust_sliding_tabs)).getTabAt(3).getCustomView();
        ArrayList<View> badge = new ArrayList<>();
        // Polls until some view under the offers tab shows the count; findViewsWithText appends
        // matches to badge, so a non-empty list means a match.
        TestWebService.idleUntil(() -> {
            offersTab.findViewsWithText(badge, String.valueOf(offers), View.FIND_VIEWS_WITH_TEXT);
            return !badge.isEmpty();
        });
    }

    @Test
    public void theMenuOffersListShowsTheSitesOffersAndARowOpensItsPage() throws Exception {
        HomeActivity home = SignedIn.newAccount().home();
        // Calls the click handler directly with the menu's offers view, without opening the menu.
        home.onButtonClick(home.findViewById(R.id.tv_offer));
        ShadowLooper.idleMainLooper();
        ListView list = fragment(home, TilbudFragment.class).getView().findViewById(R.id.offor_list_view);
        // The rows can only be read after the list has an adapter, so the test waits for one.
        TestWebService.idleUntil(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        // Builds the second row outside the list to read its heading, and then clicks it; the
        // click should start a view intent for the offer's page.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Valokirja-alennus", ((TextView) row.findViewById(R.id.tilbud_heading_actv)).getText().toString());
        row.performClick();
        Intent page = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(AppConstant.SERVICE_URL + "media/page.html", page.getDataString());
    }

    @Test
    public void theMenuFeedbackRowOpensThePageAndSendFeedbackOpensAMailWithTheAppVersion() throws Exception {
        HomeActivity home = SignedIn.newAccount().home();
        home.findViewById(R.id.btn_menu).performClick();
        home.findViewById(R.id.tv_feedback).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Feedback", ((TextView) home.findViewById(R.id.header_title_txt)).getText().toString());
        fragment(home, FeedbackFragment.class).getView().findViewById(R.id.send_feedback_actv).performClick();

        Intent mail = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri uri = mail.getData();
        assertEquals("mailto", uri.getScheme());
        // The mail's query is URL-encoded; once decoded, the body should end with two newlines,
        // "Android", the version label string and the package's versionName.
        assertTrue(uri.toString().startsWith("mailto:feedback@app.example?subject=Babyverden%20feedback&body="));
        String version = home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName;
        assertTrue(Uri.decode(uri.toString()).endsWith("\n\nAndroid " + home.getString(R.string.versjon_txt) + " " + version));
    }

    @Test
    public void afterThreeOpensHomeAsksOnceForARatingAndTheReceiverOpensThePrompt() throws Exception {
        SignedIn user = SignedIn.newAccount();
        // Records three app-open events for the account on the service before the home screen
        // starts.
        for (int i = 0; i < 3; i++) {
            user.call("CustService.addEvent", user.cuno, "App opened");
        }
        HomeActivity home = user.home();
        List<Intent> broadcasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Waits for a broadcast addressed explicitly to MyReceiver; the null check skips implicit
        // broadcasts, which have no component.
        TestWebService.idleUntil(() -> broadcasts.stream().anyMatch(b -> b.getComponent() != null
                && b.getComponent().getClassName().equals(MyReceiver.class.getName())));

        Intent rating = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(rating);
        assertEquals(RatingDialogActivity.class.getName(), rating.getComponent().getClassName());
        // The prompt is started from the application, not from an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((rating.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // asked once: the web service says no from then on
        assertEquals(false, user.call("CustService.askForRating", user.cuno).getBoolean("result"));
    }

    /**
     * Returns the first attached fragment of the given class, or fails the test, naming the class,
     * when none is found.
     */
    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
