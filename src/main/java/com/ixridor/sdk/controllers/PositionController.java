/*
 * Measures the tracked view (the resized view when there is one, else the main view) in window
 * coordinates minus the status bar size. It reports a moved position to the scroll listener and
 * reports visibility on every measurement. onResume attaches scroll and global-layout observers to
 * the main view's tree and measures once; onPause detaches them and drops a pending delayed
 * measure. destroy pauses and clears every listener, after which measuring does nothing. The
 * observing flag keeps repeated resume or pause calls from adding or removing the observers twice.
 */
package com.ixridor.sdk.controllers;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixridor.sdk.entities.Point;
import com.ixridor.sdk.network.entities.Dimen;

/**
 * Follows where the ad view sits in its window and how much of it is visible. While resumed it
 * listens to the view tree's scroll and layout changes and reports a moved position to the
 * ScrollListener and the visibility to the VisibilityUpdater.
 */
public class PositionController {
    /**
     * Milliseconds that positionUpdateWithDelay waits before measuring.
     */
    private static final int UPDATE_DELAY = 100;

    private Listener listener;
    private VisibilityUpdater visibilityListener;
    private ScrollListener scrollListener;
    private Dimen statusBarDimen = new Dimen(0, 0);
    /**
     * The last reported position; because it starts at (0,0), a view first measured at (0,0) fires
     * no onScroll.
     */
    private Point currentPosition = new Point(0, 0);
    private float visibilityPercent = 0;
    private boolean visible = false;
    private boolean observing = false;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            positionUpdate();
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            positionUpdate();
        }
    };

    /**
     * One shared Runnable instance, so removeCallbacks can cancel the pending post.
     */
    private final Runnable delayedUpdate = new Runnable() {
        @Override
        public void run() {
            positionUpdate();
        }
    };

    public PositionController(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        View getView();

        /** The resized ad view when the ad is resized, else null. */
        View getResizedView();
    }

    public interface VisibilityUpdater {
        void onVisibilityUpdate(boolean isVisible, float visibilityPercent);
    }

    public interface ScrollListener {
        void onScroll(Point scroll);
    }

    public void setVisibilityListener(VisibilityUpdater visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /** The status bar size taken off the window position. */
    public void setStatusBarDimen(Dimen statusBarDimen) {
        if (statusBarDimen != null) this.statusBarDimen = statusBarDimen;
    }

    /** Measures the position and visibility now and reports what changed. */
    public void positionUpdate() {
        View view = getTrackedView();
        if (view == null) return;

        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Example: a window location of (0, 250) with a status bar height of 75 is reported as (0,
        // 175).
        Point position = new Point(location[0] - statusBarDimen.width, location[1] - statusBarDimen.height);
        if (position.x != currentPosition.x || position.y != currentPosition.y) {
            currentPosition = position;
            if (scrollListener != null) scrollListener.onScroll(new Point(position.x, position.y));
        }

        float area = (float) view.getWidth() * view.getHeight();
        Rect visibleRect = new Rect();
        boolean shown = view.isShown() && view.getGlobalVisibleRect(visibleRect) && area > 0;
        // Example: a 200x100 view with a visible rect of 200x50 gives 10000 * 100 / 20000 = 50
        // percent. Zero area or a hidden view gives 0, and the result is capped at 100.
        visibilityPercent = shown ? Math.min(100f, visibleRect.width() * (float) visibleRect.height() * 100f / area) : 0;
        visible = shown && visibilityPercent > 0;
        // Unlike onScroll, this callback fires on every measurement, even when the values did not
        // change.
        if (visibilityListener != null) visibilityListener.onVisibilityUpdate(visible, visibilityPercent);
    }

    public void positionUpdateWithDelay() {
        View view = getTrackedView();
        if (view == null) return;
        // Removing before posting collapses rapid calls into a single measurement 100 ms after the
        // last call.
        view.removeCallbacks(delayedUpdate);
        view.postDelayed(delayedUpdate, UPDATE_DELAY);
    }

    public Point getCurrentPosition() {
        return new Point(currentPosition.x, currentPosition.y);
    }

    public float getVisibilityPercent() {
        return visibilityPercent;
    }

    public boolean isVisible() {
        return visible;
    }

    public void onResume() {
        if (observing || listener == null || listener.getView() == null) return;
        ViewTreeObserver observer = listener.getView().getViewTreeObserver();
        observer.addOnScrollChangedListener(scrollChangedListener);
        observer.addOnGlobalLayoutListener(layoutListener);
        observing = true;
        positionUpdate();
    }

    public void onPause() {
        if (!observing || listener == null || listener.getView() == null) return;
        ViewTreeObserver observer = listener.getView().getViewTreeObserver();
        observer.removeOnScrollChangedListener(scrollChangedListener);
        observer.removeOnGlobalLayoutListener(layoutListener);
        listener.getView().removeCallbacks(delayedUpdate);
        observing = false;
    }

    public void destroy() {
        onPause();
        // With the listener null, getTrackedView returns null, so later updates do nothing and
        // onResume returns early.
        listener = null;
        visibilityListener = null;
        scrollListener = null;
    }

    private View getTrackedView() {
        if (listener == null) return null;
        View resized = listener.getResizedView();
        return resized != null ? resized : listener.getView();
    }
}
