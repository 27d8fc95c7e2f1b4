/*
 * Hosts a ViewPager child and an ad view, and switches between them with a simulated page swipe.
 * Two gesture detectors turn raw touches into swipe callbacks. Pager swipes slide the ad in when
 * DisplayController reports it ready, and ad swipes slide it back out while in the BANNER state.
 * SwipeAnimationController reports the start and end of each slide, which move DisplayController
 * between ANIMATING, BANNER and NORMAL. DisplayController calls back through displayListener to
 * route touches, report load results to AdListener and report show and hide events to the state
 * listener. The pager is found and the ad loaded when the view is attached to a window.
 */
package com.ixridor.sdk.pager;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixridor.sdk.controllers.VideoSettings;
import com.ixridor.sdk.interfaces.AdListener;
import com.ixridor.sdk.pub.views.AdInline;
import com.ixridor.sdk.pub.views.AdInlinePager;

import java.util.HashMap;

/**
 *  Provides an interface for embedding Adform ad unit into ViewPager.
 *  The ad unit appears as the simulated page swipe on a ViewPager.
 */
public class AdInterstitial extends RelativeLayout implements TouchHandler {

    /**
     * Holds the pager, the ad view, the display state and the page counters; every listener below
     * reads or changes it.
     */
    DisplayController displayController;
    SwipeAnimationController swipeAnimationController;
    /**
     * Each detector wraps its own SwipeGestureController, so pager touches and ad touches reach
     * different listeners.
     */
    GestureDetectorCompat pagerGestureDetector;
    GestureDetectorCompat adGestureDetector;

    /**
     * Null-checked before each callback, so leaving either listener unset just drops those events.
     */
    transient AdListener adListener;
    transient AdInterstitialStateListener adStateListener;

    /**
     * While a slide runs the state is ANIMATING, so the ad gesture listener, which needs BANNER,
     * ignores swipes made mid-slide.
     */
    SwipeAnimationController.Listener animationListener = new SwipeAnimationController.Listener() {

        @Override
        public void onSwipeAnimStart(View viewFrom, View viewTo) {
            displayController.setState(DisplayController.State.ANIMATING);
        }

        @Override
        public void onSwipeAnimEnd(View viewFrom, View viewTo) {
            // The end state depends on the slide's target: a slide from the pager to an
            // AdInlinePager ends in BANNER, and a slide back to the pager ends in NORMAL.
            displayController.setState(viewTo instanceof AdInlinePager ? DisplayController.State.BANNER : DisplayController.State.NORMAL);
        }
    };

    /**
     * Only horizontal swipes act on the pager side; vertical swipes and taps are ignored.
     */
    SwipeGestureController.Listener pagerGestureListener = new SwipeGestureController.Listener() {

        @Override
        public void onSwipeUp() {

        }

        @Override
        public void onSwipeDown() {

        }

        @Override
        public void onSwipeLeft() {
            // The ad slides in only when DisplayController says it is ready; the direction is
            // recorded before the slide begins.
            if (displayController.isAdReady()) {
                displayController.setLastSwipeDirection(SwipeAnimationController.Direction.LEFT);
                swipeAnimationController.slideView(displayController.getPagerView(), displayController.getAdView(), getWidth(), SwipeAnimationController.Direction.LEFT);
            }
        }

        @Override
        public void onSwipeRight() {
            if (displayController.isAdReady()) {
                displayController.setLastSwipeDirection(SwipeAnimationController.Direction.RIGHT);
                swipeAnimationController.slideView(displayController.getPagerView(), displayController.getAdView(), getWidth(), SwipeAnimationController.Direction.RIGHT);
            }
        }

        @Override
        public void onTap(MotionEvent motionEvent) {

        }

    };

    /**
     * Swipes on the ad act only in BANNER, so they do nothing during a slide or while the pager is
     * showing.
     */
    SwipeGestureController.Listener adGestureListener = new SwipeGestureController.Listener() {

        @Override
        public void onSwipeUp() {

        }

        @Override
        public void onSwipeDown() {

        }

        @Override
        public void onSwipeLeft() {
            if (displayController.getState() == DisplayController.State.BANNER) {
                // The pager index is updated for the swipe direction before the ad slides back out
                // to the pager.
                displayController.updatePagerIndex(SwipeAnimationController.Direction.LEFT);
                swipeAnimationController.slideView(displayController.getAdView(), displayController.getPagerView(), getWidth(), SwipeAnimationController.Direction.LEFT);
            }
        }

        @Override
        public void onSwipeRight() {
            if (displayController.getState() == DisplayController.State.BANNER) {
                displayController.updatePagerIndex(SwipeAnimationController.Direction.RIGHT);
                swipeAnimationController.slideView(displayController.getAdView(), displayController.getPagerView(), getWidth(), SwipeAnimationController.Direction.RIGHT);
            }
        }

        @Override
        public void onTap(MotionEvent motionEvent) {
            // Taps on the ad are passed to the ad view through forceTap; nothing happens if there
            // is no ad view.
            if (displayController.getAdView() != null) {
                displayController.getAdView().forceTap(motionEvent);
            }
        }

    };

    /**
     * Bridge that lets DisplayController reach this view, the gesture detectors and the public
     * listeners.
     */
    DisplayController.Listener displayListener = new DisplayController.Listener() {
        @Override
        public View getView() {
            return AdInterstitial.this;
        }

        @Override
        public void onAdClose(SwipeAnimationController.Direction direction) {
            // A close slides back to the pager in the requested direction only from BANNER; a
            // close that arrives mid-slide or in NORMAL is ignored.
            if (displayController.getState() == DisplayController.State.BANNER) {
                swipeAnimationController.slideView(displayController.getAdView(), displayController.getPagerView(), getWidth(), direction);
            }
        }

        @Override
        public void onPagerTouchEvent(MotionEvent motionEvent) {
            pagerGestureDetector.onTouchEvent(motionEvent);
        }

        @Override
        public void onAdTouchEvent(MotionEvent motionEvent) {
            adGestureDetector.onTouchEvent(motionEvent);
        }

        @Override
        public void onLoadSuccess(AdInline adInline) {
            if (adListener != null) {
                adListener.onAdLoadSuccess(adInline);
            }
        }

        @Override
        public void onLoadFail(AdInline adInline, String message) {
            if (adListener != null) {
                adListener.onAdLoadFail(adInline, message);
            }
        }

        @Override
        public void onAdShow(AdInline adInline) {
            if (adStateListener != null) {
                adStateListener.onAdShown();
            }
        }

        @Override
        public void onAdHide(AdInline adInline) {
            if (adStateListener != null) {
                adStateListener.onAdClose();
            }
        }

    };

    public AdInterstitial(Context context) {
        super(context);
        init();
    }

    public AdInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdInterstitial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AdInterstitial(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Called by every constructor. The listener fields are initialised before the constructor body
     * runs, so they are non-null when passed here.
     */
    private void init() {
        pagerGestureDetector = new GestureDetectorCompat(getContext(), new SwipeGestureController(getContext(), pagerGestureListener));
        adGestureDetector = new GestureDetectorCompat(getContext(), new SwipeGestureController(getContext(), adGestureListener));
        swipeAnimationController = new SwipeAnimationController(animationListener);
        displayController = new DisplayController(displayListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Runs on each attach. It hands the pager to DisplayController, registers this view as the
     * pager's TouchHandler when the pager supports it, and then starts loading the ad.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewPager pager = findPagerView();
        displayController.setPager(pager);
        // When no pager is found, findPagerView returns null, this check is false, and the
        // controller receives a null pager.
        if (pager instanceof PageableAdHandler) {
            ((PageableAdHandler) pager).initAdContainer(this);
        }
        displayController.loadAd();
    }

    /**
     * Searches only direct children and returns the first ViewPager it finds; a pager nested
     * deeper is not found.
     */
    private ViewPager findPagerView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager) {
                return (ViewPager) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Notify ad inline that the application is back in foreground. Typically called inside
     * {@link android.app.Activity#onResume()}.
     * @see AdInline#onResume()
     */
    public void onResume() {
        displayController.onResume();
    }

    /**
     * Notify ad inline that the application went to the background. Typically called inside
     * {@link android.app.Activity#onPause()}.
     * @see AdInline#onPause()
     */
    public void onPause() {
        displayController.onPause();
    }

    /**
     * Cleans up ad inline resources.
     * @see AdInline#destroy()
     */
    public void destroy() {
        displayController.destroy();
    }

    /**
     * Explicitly display ad by mimicking as if user performed maximum allowed swipes.
     */
    public void showAd() {
        // Readiness is checked while ignoring the page-change count. Setting the count to the
        // maximum then lets the isAdReady check in onSwipeLeft pass, so the simulated left swipe
        // slides the ad in.
        if (displayController.isAdReadyIgnoreChange()) {
            displayController.setPageChangeCount(displayController.getMaxPageChange());
            pagerGestureListener.onSwipeLeft();
        }
    }

    @Override
    public boolean isAdReady() {
        return displayController.isAdReady();
    }

    @Override
    public boolean handleTouch(MotionEvent motionEvent) {
        pagerGestureDetector.onTouchEvent(motionEvent);
        return !isAdReady();
    }

    /**
     * Set the pager override flag.
     */
    public void setOverridePagerPageChangeListener(boolean overridePagerPageChangeListener) {
        displayController.setOverridePagerPageChangeListener(overridePagerPageChangeListener);
    }

    /**
     * @see AdInline#setMasterTagId(int)
     */
    public void setMasterTagId(int masterTagId) {
        // This setter and the other ad-setting setters below write straight to the ad view held by
        // DisplayController.
        displayController.getAdView().setMasterTagId(masterTagId);
    }

    /**
     * @see AdInline#setDebugMode(boolean)
     */
    public void setDebugMode(boolean debugMode) {
        displayController.getAdView().setDebugMode(debugMode);
    }

    /**
     * @see AdInline#setAdTag(String)
     */
    public void setAdTag(String adTag) {
        displayController.getAdView().setAdTag(adTag);
    }

    /**
     * @see AdInline#setPrice(Double)
     */
    public void setPrice(Double price) {
        displayController.getAdView().setPrice(price);
    }

    /**
     * @see AdInline#setCustomData(HashMap)
     */
    public void setCustomData(HashMap<String, String> customData) {
        displayController.getAdView().setCustomData(customData);
    }

    /**
     * Specify a callback listener that will be triggered when the ad successfully loads or fails to load.
     * @param adListener The listener.
     * @see AdListener
     */
    public void setListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Specify a callback when AdInterstitial is being shown/closed.
     * @param stateListener The listener.
     * @see AdInterstitialStateListener
     */
    public void setStateListener(AdInterstitialStateListener stateListener) {
        this.adStateListener = stateListener;
    }

    public void setVideoCloseOnComplete(boolean closeOnComplete) {
        displayController.getAdView().setVideoCloseOnComplete(closeOnComplete);
    }

    public void setVideoMuteOnInit(boolean muteOnInit) {
        displayController.getAdView().setVideoMuteOnInit(muteOnInit);
    }

    public void setVideoCloseButtonShowBehavior(VideoSettings.CloseButtonShowBehavior behavior) {
        displayController.getAdView().setVideoCloseButtonShowBehavior(behavior);
    }

    /**
     * The shown-page counters are kept in DisplayController; this view only forwards the calls.
     */
    public void resetShownPageCount() {
        displayController.resetShownPageCount();
    }

    public void increaseShownPageCount() {
        displayController.increaseShownPageCount();
    }

    /**
     * Set the max allowed page swipes until ad is shown.
     * @param maxPageChange max allowed page swipes.
     */
    public void setMaxPageChange(int maxPageChange) {
        // Raising the maximum means more page swipes are needed before the ad shows; showAd uses
        // this value to skip the count.
        displayController.setMaxPageChange(maxPageChange);
    }

    /**
     * @see AdInline#addKeyword(String)
     */
    public void addKeyword(String keyword) {
        displayController.addKeyword(keyword);
    }

    /**
     * @see AdInline#addKeyValue(String, String)
     */
    public void addKeyValue(String key, String value) {
        displayController.addKeyValue(key, value);
    }

    /**
     * @see AdInline#addSearchWord(String, String)
     */
    public void addSearchWord(String key, String value) {
        displayController.addSearchWord(key, value);
    }

    /**
     *  Provides an interface for listening to ad interstitial shown/close events.
     */
    public interface AdInterstitialStateListener {
        void onAdShown();
        void onAdClose();
    }

    /**
     * Only the DisplayController bundle is stored alongside the superclass state; the listeners
     * are not saved.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.displaySaveBundle = displayController.saveInstance();
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that this class did not produce is passed to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // displayListener is passed in so the restored controller calls back into this view.
        displayController.loadInstance(savedState.displaySaveBundle, displayListener);
    }

    /**
     * Parcelable wrapper that carries the DisplayController bundle next to the View superclass
     * state.
     */
    private static class SavedState extends BaseSavedState {

        public Bundle displaySaveBundle;

        public SavedState(Parcel in) {
            super(in);
            // Reads an int flag first and the bundle only if the flag is 1; this order must match
            // writeToParcel.
            displaySaveBundle = in.readInt() == 1 ? in.readParcelable(Bundle.class.getClassLoader()) : null;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The flag lets a null bundle come back as null: 0 is written with no bundle after it,
            // and 1 is written before the bundle.
            out.writeInt(displaySaveBundle != null ? 1 : 0);
            if(displaySaveBundle != null) {
                out.writeParcelable(displaySaveBundle, flags);
            }
        }

        /**
         * Android uses this creator to rebuild SavedState from a Parcel during restore.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

}
