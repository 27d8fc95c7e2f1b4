/*
 * Slides two views across each other horizontally over 300 ms. slideView places the incoming view
 * one width off-screen, on the side opposite the direction, and animates both translations
 * together. It reports the start and end of the move through the listener given to the
 * constructor. At the end, the outgoing view is hidden and moved back to its rest position.
 */
package com.ixridor.sdk.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides one view out and another in sideways, like a pager's page change.
 */
public class SwipeAnimationController {
    private static final long DURATION = 300;

    private final Listener listener;

    public SwipeAnimationController(Listener listener) {
        this.listener = listener;
    }

    public enum Direction {
        LEFT, RIGHT
    }

    public interface Listener {
        void onSwipeAnimStart(View viewFrom, View viewTo);

        void onSwipeAnimEnd(View viewFrom, View viewTo);
    }

    /** A left swipe moves viewFrom out to the left and brings viewTo in from the right. */
    public void slideView(final View viewFrom, final View viewTo, int width, Direction direction) {
        if (viewFrom == null || viewTo == null) return;
        // For LEFT and width 500, sign is -1, so viewTo starts at +500 and both views move 500 px
        // to the left.
        int sign = direction == Direction.LEFT ? -1 : 1;
        viewTo.setTranslationX(-sign * width);
        viewTo.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(viewFrom, View.TRANSLATION_X, 0, sign * width),
                ObjectAnimator.ofFloat(viewTo, View.TRANSLATION_X, -sign * width, 0));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onSwipeAnimStart(viewFrom, viewTo);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is reset after it is hidden, so the outgoing view can be shown again
                // later without an offset.
                viewFrom.setVisibility(View.INVISIBLE);
                viewFrom.setTranslationX(0);
                listener.onSwipeAnimEnd(viewFrom, viewTo);
            }
        });
        set.start();
    }
}
