/*
 * Decides which video overlay controls are visible and hides them after user inactivity. The
 * constructor inflates the behavior's layout into the container and lets the behavior find its
 * views and fill viewRuleBind, which maps view ids to ViewShowRule values. A view is shown only if
 * its rule is in showRules, and the SKIP view stays gone while a skip offset is positive until
 * updateTime reveals it with a countdown. alwaysShow starts true, and while it is true, hiding,
 * locking and the dim timer are all skipped; otherwise a touch shows the overlay and lifting the
 * finger starts a 4000 ms timer that fades it out.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ixridor.adform_advertising_sdk.R;
import com.ixridor.sdk.components.AbsOverlayBehavior;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.utils.Log;

import java.util.EnumSet;

//Show rules implementation
public abstract class AbsOverlayController {
    /**
     * Bundle keys used by saveInstance and restoreInstance.
     */
    public static final String
            INSTANCE_LOCK = "INSTANCE_LOCK",
            INSTANCE_SHOWING = "INSTANCE_SHOWING";
    public static final boolean DEBUG = true;
    private static final int DEFAULT_USER_INACTIVE_TIME = 4000;
    private final transient Context context;
    protected VideoOverlayController.Listener listener;
    protected EnumSet<ViewShowRule> showRules = ViewShowRule.ALL;
    /**
     * Keyed by view id; a view with no entry is always set to GONE by showOverlay, setShowRules
     * and hideOverlay.
     */
    protected SparseArray<ViewShowRule> viewRuleBind;
    protected AdformEnum.VideoPlayerSkinType videoPlayerSkinType = AdformEnum.VideoPlayerSkinType.DEFAULT;
    protected final AdformEnum.VideoPlayerType playerType;
    protected AbsOverlayBehavior overlayBehavior;

    protected boolean lock,
            showing = true;

    protected boolean alwaysShow = true;

    private transient Handler inactiveHandler;
    private long skipOffsetSeconds;


    public AbsOverlayController(Context context, ViewGroup overlayContainer, VideoOverlayController.Listener listener,
                                AdformEnum.VideoPlayerSkinType videoPlayerSkinType, AdformEnum.VideoPlayerType playerType,
                                Button customActionButton) {
        this.context = context;
        this.listener = listener;
        this.playerType = playerType;
        if (videoPlayerSkinType != null) {
            this.videoPlayerSkinType = videoPlayerSkinType;
        }

        inactiveHandler = new Handler();
        viewRuleBind = new SparseArray<>();

        // Runs inside this constructor, so a subclass's own field initializers have not yet run
        // when initBehavior is called.
        overlayBehavior = initBehavior();

        int layoutId = overlayBehavior.getOverlayLayout();
        inflateLayout(layoutId, overlayContainer);

        // initComponents receives the container after the layout has been added to it, and
        // initShowRules then fills viewRuleBind for those components.
        overlayBehavior.initComponents(overlayContainer, customActionButton);
        overlayBehavior.initShowRules(viewRuleBind);
        overlayBehavior.setOverlayListener(listener);
        // optionalEventListener is a field initializer, which Java runs before this constructor
        // body, so it is non-null here.
        overlayBehavior.setOptionalEventListener(optionalEventListener);
    }

    protected abstract AbsOverlayBehavior initBehavior();

    /**
     * Uses the skipOffset passed in, not skipOffsetSeconds. Example: rules ALL with skipOffset 5
     * leave SKIP GONE and every other bound view VISIBLE.
     */
    public void setShowRules(EnumSet<ViewShowRule> showRules, long skipOffset) {
        this.showRules = showRules;
        for (View v : overlayBehavior.getComponentList()) {
            if (v == null) continue;
            ViewShowRule viewId = viewRuleBind.get(v.getId());
            if (viewId == ViewShowRule.SKIP && skipOffset > 0) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(viewId != null && this.showRules.contains(viewId) ? View.VISIBLE : View.GONE);
            }
        }
    }

    final AbsOverlayBehavior.OptionalEventListener optionalEventListener = new AbsOverlayBehavior.OptionalEventListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            touchEventHandling(event);
        }
    };

    public void setLock(boolean lock) {
        // Ignored while alwaysShow is true; locking while the overlay is shown hides it without
        // animation.
        if (alwaysShow) return;
        this.lock = lock;
        if (lock && showing) {
            hideOverlay(false, overlayBehavior.getComponentList());
        }
    }

    public void show() {
        if (lock) return;
        showOverlay(skipOffsetSeconds, overlayBehavior.getComponentList());
        if (!alwaysShow) {
            startDimCounter();
        }
    }

    /**
     * Only DOWN and UP matter: DOWN shows the overlay and cancels any pending hide, and UP
     * restarts the timer, so holding a finger down keeps the overlay visible.
     */
    public void touchEventHandling(MotionEvent event) {
        if (lock) return;
        if (!alwaysShow) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (DEBUG) Log.debugError(true, "MotionEvent.ACTION_DOWN");
                showOverlay(skipOffsetSeconds, overlayBehavior.getComponentList());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (DEBUG) Log.debugError(true, "MotionEvent.ACTION_UP");
                startDimCounter();
            } else return;
        }
    }

    View inflateLayout(int layout, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the parent, so the "overlay" tag is set on the
        // container itself.
        View view = inflater.inflate(layout, parent, true);
        view.setTag("overlay");
        return view;
    }

    void startDimCounter() {
        if (alwaysShow) return;
        // Removing pending callbacks first keeps only one hide timer live; a new UP restarts the
        // full delay.
        inactiveHandler.removeCallbacksAndMessages(null);
        inactiveHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideOverlay(true, overlayBehavior.getComponentList());
            }
        }, DEFAULT_USER_INACTIVE_TIME);
    }

    void showOverlay(long skipOffsetSeconds, View... views) {
        // Cancels any pending timed hide so the overlay isn't hidden right after being shown.
        inactiveHandler.removeCallbacksAndMessages(null);
        showing = true;
        for (View v : views) {
            if (v == null) continue;
            ViewShowRule viewId = viewRuleBind.get(v.getId());
            if (viewId == ViewShowRule.SKIP && skipOffsetSeconds > 0) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(viewId != null && showRules.contains(viewId) ? View.VISIBLE : View.GONE);
            }
        }
    }

    void hideOverlay(boolean withAnimation, View... views) {
        if (alwaysShow) return;
        for (View v : views) {
            if (v == null) continue;
            ViewShowRule viewId = viewRuleBind.get(v.getId());
            // Views whose rule is allowed become INVISIBLE, keeping their layout space, with an
            // optional fade; the rest become GONE.
            if (viewId != null && showRules.contains(viewId)) {
                if (withAnimation) {
                    Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                    v.startAnimation(animation);
                }
                v.setVisibility(View.INVISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
        showing = false;
    }

    /**
     * Only lock and showing are saved; restoreInstance sets these fields without changing any
     * view's visibility.
     */
    public Bundle saveInstance() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(INSTANCE_LOCK, lock);
        bundle.putBoolean(INSTANCE_SHOWING, showing);
        return bundle;
    }

    public void restoreInstance(Bundle bundle) {
        if (bundle == null) return;
        this.lock = bundle.getBoolean(INSTANCE_LOCK);
        this.showing = bundle.getBoolean(INSTANCE_SHOWING);
    }

    public void setSkipOffsetSeconds(long skipOffsetSeconds) {
        this.skipOffsetSeconds = skipOffsetSeconds;
    }

    public long getSkipOffsetSeconds() {
        return skipOffsetSeconds;
    }

    /**
     * Position is in milliseconds, and the SKIP view is cast to TextView. Example:
     * skipOffsetSeconds 5 at position 2300 gives 2 seconds elapsed and text "3"; from 5000 on, the
     * skip string is shown.
     */
    public void updateTime(long position, long length) {
        if (skipOffsetSeconds > 0) {
            for (View v : overlayBehavior.getComponentList()) {
                if (v == null || viewRuleBind.get(v.getId()) != ViewShowRule.SKIP) continue;
                v.setVisibility(View.VISIBLE);
                long currentTimeSec = position / 1000;
                if (currentTimeSec >= skipOffsetSeconds) {
                    ((TextView) v).setText(R.string.adform_skip);
                } else {
                    ((TextView) v).setText(String.valueOf(skipOffsetSeconds - (int) position / 1000));
                }
            }
        }
    }

    /**
     * Each value tags one kind of overlay control. The preset sets are the usual choices for
     * setShowRules; UNAVAILABLE keeps only the background, and RESET keeps the background and
     * play.
     */
    public enum ViewShowRule {
        SKIP,
        BACKGROUND,
        PLAY,
        START_TIME,
        SEEK,
        END_TIME,
        AUDIO,
        FULLSCREEN;

        public static final EnumSet<ViewShowRule> ALL = EnumSet.allOf(ViewShowRule.class);
        public static final EnumSet<ViewShowRule> ALL_WO_SKIP = EnumSet.of(
                ViewShowRule.BACKGROUND, ViewShowRule.PLAY, ViewShowRule.START_TIME, ViewShowRule.SEEK, ViewShowRule.END_TIME, ViewShowRule.AUDIO, ViewShowRule.FULLSCREEN);
        public static final EnumSet<ViewShowRule> ALL_WO_FULLSCREEN = EnumSet.of(
                ViewShowRule.BACKGROUND, ViewShowRule.PLAY, ViewShowRule.START_TIME, ViewShowRule.SEEK, ViewShowRule.END_TIME, ViewShowRule.AUDIO, ViewShowRule.SKIP);
        public static final EnumSet<ViewShowRule> ALL_WO_SKIP_FULLSCREEN = EnumSet.of(
                ViewShowRule.BACKGROUND, ViewShowRule.PLAY, ViewShowRule.START_TIME, ViewShowRule.SEEK, ViewShowRule.END_TIME, ViewShowRule.AUDIO);
        public static final EnumSet<ViewShowRule> UNAVAILABLE = EnumSet.of(
                ViewShowRule.BACKGROUND);
        public static final EnumSet<ViewShowRule> RESET = EnumSet.of(
                ViewShowRule.BACKGROUND, ViewShowRule.PLAY);
    }
}
