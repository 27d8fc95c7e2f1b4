/*
 * Coordinates an inline ad page with a ViewPager so the ad becomes available only after the user
 * has turned enough pages. The constructor places an invisible AdInlinePager over the host view
 * and forwards its load, touch and close events to the Listener, and setPager counts page
 * selections and routes pager touches. isAdReady combines the load flag, the NORMAL state, a
 * present pager and the page count, while setState drives the show and hide callbacks and resets
 * the count when the ad is shown. saveInstance and loadInstance carry the count and settings
 * across recreation.
 */
package com.ixridor.sdk.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixridor.sdk.interfaces.AdListener;
import com.ixridor.sdk.pub.views.AdInline;
import com.ixridor.sdk.pub.views.AdInlinePager;

/**
 * Holds the pager and the ad page of an AdInterstitial: counts the pages the user has turned,
 * tells when the ad may be shown, and passes the ad's and the pager's events to the listener.
 */
public class DisplayController {
    /**
     * Bundle keys for saveInstance and loadInstance; the load flag, state and shown flag are not
     * saved.
     */
    private static final String KEY_PAGE_CHANGE_COUNT = "pageChangeCount";
    private static final String KEY_MAX_PAGE_CHANGE = "maxPageChange";
    private static final String KEY_OVERRIDE_PAGE_CHANGE = "overridePageChange";
    /**
     * Page selections needed before the ad may show.
     */
    private static final int DEFAULT_MAX_PAGE_CHANGE = 3;

    private Listener listener;
    private final AdInlinePager adView;
    private ViewPager pager;
    private State state = State.NORMAL;
    /**
     * Reported to onAdClose when the close button is pressed; LEFT until setLastSwipeDirection is
     * called.
     */
    private SwipeAnimationController.Direction lastSwipeDirection = SwipeAnimationController.Direction.LEFT;
    /**
     * Set by the ad's load callbacks and cleared by loadAd, so after a reload the ad is not ready
     * until the new load succeeds.
     */
    private boolean adLoaded = false;
    /**
     * Limits onAdShow and onAdHide to one call each per showing, however often setState repeats a
     * state.
     */
    private boolean adShown = false;
    private int pageChangeCount = 0;
    private int maxPageChange = DEFAULT_MAX_PAGE_CHANGE;
    private boolean overridePagerPageChangeListener = true;

    public enum State {
        NORMAL, ANIMATING, BANNER
    }

    public interface Listener {
        View getView();

        void onAdClose(SwipeAnimationController.Direction direction);

        void onPagerTouchEvent(MotionEvent motionEvent);

        void onAdTouchEvent(MotionEvent motionEvent);

        void onLoadSuccess(AdInline adInline);

        void onLoadFail(AdInline adInline, String message);

        void onAdShow(AdInline adInline);

        void onAdHide(AdInline adInline);
    }

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (overridePagerPageChangeListener) increaseShownPageCount();
        }
    };

    public DisplayController(Listener listener) {
        this.listener = listener;
        // The host view must be a ViewGroup, since the ad view is added to it at the end of the
        // constructor, filling it with RelativeLayout parameters.
        adView = new AdInlinePager(listener.getView().getContext());
        adView.setVisibility(View.INVISIBLE);
        adView.setListener(new AdListener() {
            @Override
            public void onAdLoadSuccess(AdInline adInline) {
                adLoaded = true;
                // The listener is read through DisplayController.this each time, since destroy and
                // loadInstance replace it after these callbacks are attached.
                if (DisplayController.this.listener != null) DisplayController.this.listener.onLoadSuccess(adInline);
            }

            @Override
            public void onAdLoadFail(AdInline adInline, String message) {
                adLoaded = false;
                if (DisplayController.this.listener != null) DisplayController.this.listener.onLoadFail(adInline, message);
            }
        });
        adView.setTouchListener(new AdInlinePager.TouchListener() {
            @Override
            public void onTouchListener(MotionEvent event) {
                if (DisplayController.this.listener != null) DisplayController.this.listener.onAdTouchEvent(event);
            }
        });
        adView.setCloseListener(new AdInlinePager.CloseListener() {
            @Override
            public void onCloseClick(AdInlinePager pager) {
                if (DisplayController.this.listener != null) DisplayController.this.listener.onAdClose(lastSwipeDirection);
            }
        });
        ((ViewGroup) listener.getView()).addView(adView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes the pager whose pages are counted. Its touches go to the listener and are kept from
     * the pager while the ad may be shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setPager(ViewPager pager) {
        // Detaches from the old pager first, so page turns there stop counting.
        if (this.pager != null) this.pager.removeOnPageChangeListener(pageChangeListener);
        this.pager = pager;
        if (pager == null) return;
        pager.addOnPageChangeListener(pageChangeListener);
        if (!(pager instanceof PageableAdHandler)) {
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (listener != null) listener.onPagerTouchEvent(event);
                    return isAdReady();
                }
            });
        }
    }

    public View getPagerView() {
        return pager;
    }

    public AdInlinePager getAdView() {
        return adView;
    }

    public State getState() {
        return state;
    }

    /** Entering BANNER reports the ad shown; leaving it for NORMAL reports it hidden. */
    public void setState(State state) {
        this.state = state;
        // A second BANNER while the ad is shown does nothing, and ANIMATING changes neither flag,
        // so NORMAL, ANIMATING, BANNER shows the ad once and BANNER, ANIMATING, NORMAL hides it
        // once.
        if (state == State.BANNER && !adShown) {
            adShown = true;
            // The count starts over, so the next showing needs another maxPageChange page turns.
            resetShownPageCount();
            if (listener != null) listener.onAdShow(adView);
        } else if (state == State.NORMAL && adShown) {
            adShown = false;
            if (listener != null) listener.onAdHide(adView);
        }
    }

    public void setLastSwipeDirection(SwipeAnimationController.Direction direction) {
        this.lastSwipeDirection = direction;
    }

    /** Moves the pager one page on in the swipe's direction: left is the next page. */
    public void updatePagerIndex(SwipeAnimationController.Direction direction) {
        if (pager == null || pager.getAdapter() == null) return;
        // From page 4, LEFT asks for page 5 and RIGHT for page 3; a target outside 0 to count-1
        // leaves the pager where it is.
        int next = pager.getCurrentItem() + (direction == SwipeAnimationController.Direction.LEFT ? 1 : -1);
        if (next >= 0 && next < pager.getAdapter().getCount()) {
            pager.setCurrentItem(next, false);
        }
    }

    public boolean isAdReady() {
        // With the default of 3 and a loaded ad, NORMAL state and a pager present, the ad is ready
        // once the count reaches 3, and it stays ready at any higher count.
        return isAdReadyIgnoreChange() && pageChangeCount >= maxPageChange;
    }

    public boolean isAdReadyIgnoreChange() {
        return adLoaded && state == State.NORMAL && pager != null;
    }

    public void setPageChangeCount(int pageChangeCount) {
        this.pageChangeCount = pageChangeCount;
    }

    public int getMaxPageChange() {
        return maxPageChange;
    }

    public void setMaxPageChange(int maxPageChange) {
        this.maxPageChange = maxPageChange;
    }

    public void increaseShownPageCount() {
        pageChangeCount++;
    }

    public void resetShownPageCount() {
        pageChangeCount = 0;
    }

    /** When true the pager's page changes are counted here; otherwise the app counts them. */
    public void setOverridePagerPageChangeListener(boolean overridePagerPageChangeListener) {
        this.overridePagerPageChangeListener = overridePagerPageChangeListener;
    }

    public void loadAd() {
        // Cleared before loading, so isAdReady stays false until onAdLoadSuccess.
        adLoaded = false;
        adView.loadAd();
    }

    public void addKeyword(String keyword) {
        adView.addKeyword(keyword);
    }

    public void addKeyValue(String key, String value) {
        adView.addKeyValue(key, value);
    }

    public void addSearchWord(String key, String value) {
        adView.addSearchWord(key, value);
    }

    public void onResume() {
        adView.onResume();
    }

    public void onPause() {
        adView.onPause();
    }

    public void destroy() {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
            // Clears only the touch listener that setPager attached, using the same
            // PageableAdHandler test.
            if (!(pager instanceof PageableAdHandler)) pager.setOnTouchListener(null);
        }
        adView.destroy();
        // Nulling the listener keeps later ad view events from reaching the host, as every forward
        // checks for null.
        listener = null;
    }

    public Bundle saveInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PAGE_CHANGE_COUNT, pageChangeCount);
        bundle.putInt(KEY_MAX_PAGE_CHANGE, maxPageChange);
        bundle.putBoolean(KEY_OVERRIDE_PAGE_CHANGE, overridePagerPageChangeListener);
        return bundle;
    }

    public void loadInstance(Bundle bundle, Listener listener) {
        this.listener = listener;
        // The listener is replaced even without a bundle, so a recreated host is always
        // reattached.
        if (bundle == null) return;
        // Missing keys keep the current values instead of falling back to zero.
        pageChangeCount = bundle.getInt(KEY_PAGE_CHANGE_COUNT, pageChangeCount);
        maxPageChange = bundle.getInt(KEY_MAX_PAGE_CHANGE, maxPageChange);
        overridePagerPageChangeListener = bundle.getBoolean(KEY_OVERRIDE_PAGE_CHANGE, overridePagerPageChangeListener);
    }
}
