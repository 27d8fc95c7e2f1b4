/*
 * Takes gestures from a GestureDetector and reduces them to listener calls. A single tap is passed
 * on with its event. A fling becomes one swipe along whichever axis has the larger speed, but only
 * if that speed reaches the device's minimum fling velocity.
 */
package com.ixridor.sdk.pager;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns flings into swipes in four directions and single taps into taps.
 */
public class SwipeGestureController extends GestureDetector.SimpleOnGestureListener {
    private final Listener listener;
    private final int minimumVelocity;

    public SwipeGestureController(Context context, Listener listener) {
        this.listener = listener;
        this.minimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public interface Listener {
        void onSwipeUp();

        void onSwipeDown();

        void onSwipeLeft();

        void onSwipeRight();

        void onTap(MotionEvent motionEvent);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event keeps the gesture's later events coming, which fling and tap
        // detection both need.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        listener.onTap(e);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // Ties go to the horizontal axis; velocityX -800 with velocityY 300 gives a left swipe.
        if (Math.abs(velocityX) >= Math.abs(velocityY)) {
            if (Math.abs(velocityX) < minimumVelocity) return false;
            if (velocityX < 0) listener.onSwipeLeft(); else listener.onSwipeRight();
        } else {
            if (Math.abs(velocityY) < minimumVelocity) return false;
            if (velocityY < 0) listener.onSwipeUp(); else listener.onSwipeDown();
        }
        return true;
    }
}
