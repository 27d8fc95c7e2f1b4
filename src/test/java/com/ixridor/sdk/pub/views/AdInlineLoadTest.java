/*
 * Runs an AdInline end to end under Robolectric against a local ad server. The SDK's ad exchange
 * domain is pointed at that server over plain HTTP. Each test calls loadAd and then onResume, then
 * pumps the main looper until the listener writes into the shared results list. On success the
 * view must stay visible and hold a web view loaded with the served markup. A no-ad answer or an
 * HTTP 500 must report its exact failure message and hide the view. tearDown destroys the view,
 * stops the server and restores the global domain and HTTPS settings so later tests see their
 * defaults.
 */
package com.ixridor.sdk.pub.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixridor.sdk.AdformSDK;
import com.ixridor.sdk.containers.AdWebView;
import com.ixridor.sdk.containers.SingleInnerContainer;
import com.ixridor.sdk.interfaces.AdListener;
import com.ixridor.sdk.network.NetworkSettings;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.utils.AdSize;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.adserver.AdServerStub;

/** An AdInline set up as HomeFragment sets it (then loadAd, then onResume), loading from the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdInlineLoadTest {

    private AdServerStub adServer;
    private AdInline adInline;
    /**
     * Filled by the listener and read by awaitResult, which returns only the first entry.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // The server is started with port 0 and then asked for its port, so the domain set below
        // names whichever port it is on.
        adServer = AdServerStub.start(0);
        AdformSDK.setAdxDomain("127.0.0.1:" + adServer.port());
        AdformSDK.setHttpsEnabled(false);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // as a layout inflates it (HomeFragment finds it at R.id.custom_ad_view)
        adInline = new AdInline(activity, Robolectric.buildAttributeSet().build());
        // The view is attached to the activity's content before loading, as a view inflated from a
        // layout would be.
        container.addView(adInline);
        adInline.setListener(new AdListener() {
            @Override
            public void onAdLoadSuccess(AdInline view) {
                results.add("success");
            }

            @Override
            public void onAdLoadFail(AdInline view, String message) {
                results.add("fail: " + message);
            }
        });
        // This size is checked later both as the request's creative_dimensions entry "300x300" and
        // inside the served markup.
        adInline.setAdSize(new AdSize(300, 300));
        adInline.setMasterTagId(404702);
        adInline.setBannerAnimationType(AdformEnum.AnimationType.SLIDE);
        adInline.setModalPresentationStyle(AdformEnum.AnimationType.SLIDE);
        adInline.setDimOverlayEnabled(true);
    }

    @After
    public void tearDown() {
        adInline.destroy();
        adServer.stop();
        // Restores the global SDK settings changed in setUp. Values come from system properties
        // when set, otherwise the default domain with HTTPS on, so later tests are not pointed at
        // a stopped server.
        AdformSDK.setAdxDomain(System.getProperty("adx.domain", NetworkSettings.ADX_SERVER_DOMAIN_DEFAULT));
        AdformSDK.setHttpsEnabled(Boolean.parseBoolean(System.getProperty("adx.https", "true")));
    }

    /** Runs the main looper, a few milliseconds of its clock at a time, until a listener call (10 s at most). */
    private String awaitResult() throws InterruptedException {
        // The deadline is wall-clock time. Each round advances the looper clock by 10 ms, then
        // sleeps 10 ms of real time so work off the main thread can progress, giving at most about
        // a thousand rounds.
        long end = System.currentTimeMillis() + 10_000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Fails with this message if no listener call arrived before the deadline.
        assertTrue("no listener call within 10 s", !results.isEmpty());
        return results.get(0);
    }

    /**
     * Depth-first search for the first AdWebView in the view tree, returning null when there is
     * none; the no-ad test relies on that null.
     */
    private static AdWebView findWebView(View view) {
        if (view instanceof AdWebView) return (AdWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdWebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void loadsTheAdFromTheAdServer() throws Exception {
        adInline.loadAd();
        adInline.onResume();

        assertEquals("success", awaitResult());
        // The server keeps the last request body, parsed here as JSON to check which tag id and
        // size were sent.
        JSONObject request = new JSONObject(adServer.lastRequestBody());
        assertEquals(404702, request.getInt("master_tag_id"));
        assertEquals("300x300", request.getJSONArray("creative_dimensions").getString(0));
        AdWebView webView = findWebView(adInline);
        assertNotNull(webView);
        // The HTML handed to the web view is expected to contain the text naming the size and tag
        // id, which shows the served markup reached it.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Ad 300x300 for master tag 404702"));
        assertEquals(View.VISIBLE, adInline.getVisibility());
    }

    @Test
    public void noAdFailsAndStaysHidden() throws Exception {
        adServer.setAnswer(AdServerStub.Answer.NO_AD);
        adInline.loadAd();
        adInline.onResume();

        // The message is the failure category followed by the parse error text that
        // ContractResponseTest checks.
        assertEquals("fail: SERVER error. Error parsing entity. (Ad entity is empty)", awaitResult());
        assertEquals(View.GONE, adInline.getVisibility());
        assertEquals(null, findWebView(adInline));
    }

    @Test
    public void aDestroyedAdViewStaysDestroyedWhenResumed() {
        // This test has no assertion. It passes when updateParams runs without throwing after
        // destroy and then onResume, in that order.
        SingleInnerContainer inner = new SingleInnerContainer(adInline.getContext(), null, null);
        inner.destroy();
        inner.onResume();
        // a live view would now read its released web view
        inner.updateParams(0);
    }

    @Test
    public void serverErrorFailsAndStaysHidden() throws Exception {
        adServer.setAnswer(AdServerStub.Answer.ERROR);
        adInline.loadAd();
        adInline.onResume();

        // An HTTP 500 is expected to be reported as an empty response with its status code, not as
        // a parse error.
        assertEquals("fail: SERVER error. Empty response (HTTP 500)", awaitResult());
        assertEquals(View.GONE, adInline.getVisibility());
    }
}
