package com.ixridor.sdk.animators;

import android.animation.Animator;
import android.view.View;

/**
 * Class to abstract from animation API.
 */
public class AnimationUtils {

    /**
     * Animates a view size with given properties.
     * @param width view width.
     * @param height view height.
     * @param view - view to animate.
     * @param withDelay - should the animation have a delay.
     * @param animate - should the animation be smooth or popup.
     */
    public static  void resizeView(final int width, final int height, View view, boolean withDelay, boolean animate) {
        // Skips the animation only when both width and height already match the layout params; a
        // change in either dimension starts a new one.
        if ((view.getLayoutParams().height != height) ||
                (view.getLayoutParams().width != width)) {
            // The delay and duration are each either 500 ms or 0, so passing false for both
            // applies the new size at once.
            ViewObjectAnimator.animate(view)
                    .width(width)
                    .height(height)
                    .setStartDelay(withDelay ? 500 : 0)
                    .setDuration(animate ? 500 : 0)
                    .start();
        }
    }

    /**
     * Animates a view size with given properties. The width never goes below the current one.
     * @param width view width.
     * @param height view height.
     * @param view - view to animate.
     * @param withDelay - should the animation have a delay.
     * @param animate - should the animation be smooth or popup.
     */
    public static  void resizeViewWithWidthLimit(final int width, final int height, View view, boolean withDelay, boolean animate) {
        // The comparison uses the requested width, so a smaller width with an unchanged height
        // still passes here and then animates only the height.
        if ((view.getLayoutParams().height != height) ||
                (view.getLayoutParams().width != width)) {
            // Keeps the larger of the requested and current width, e.g. current 320 and requested
            // 300 gives 320, while requested 480 gives 480.
            int finalWidth = width <= view.getLayoutParams().width ? view.getLayoutParams().width : width;
            ViewObjectAnimator.animate(view)
                    .width(finalWidth)
                    .height(height)
                    .setStartDelay(withDelay ? 500 : 0)
                    .setDuration(animate ? 500 : 0)
                    .start();
        }
    }

    /**
     * Animates a view size with given properties.
     * @param width view width.
     * @param height view height.
     * @param leftMargin left margin of the view.
     * @param topMargin top margin of the view.
     * @param view - view to animate.
     * @param withDelay - should the animation have a delay.
     * @param animate - should the animation be smooth or popup.
     * @param listener - callback that is called on animation ending.
     */
    public static  void resizeViewWithMargins(final int width, final int height, final int leftMargin, final int topMargin,
                                              final View view, boolean withDelay, boolean animate, Animator.AnimatorListener listener) {
        // Margins are animated only when the size differs; a call with the same size but new
        // margins does nothing.
        if ((view.getLayoutParams().height != height) ||
                (view.getLayoutParams().width != width)) {
            ViewObjectAnimator.animate( view )
                    .width(width)
                    .height(height)
                    .leftMargin(leftMargin)
                    .topMargin(topMargin)
                    .setStartDelay(withDelay ? 500 : 0)
                    .setDuration(animate ? 500 : 0)
                    .addListener(listener)
                    .start();
        }
    }

    /**
     * Animates a view to given properties.
     * @param leftMargin left margin of the view.
     * @param topMargin top margin of the view.
     * @param view - view to animate.
     * @param withDelay - should the animation have a delay.
     * @param animate - should the animation be smooth or popup.
     * @param listener - callback that is called on animation ending.
     */
    public static void animateMargins(final int leftMargin, final int topMargin,final View view, boolean withDelay, boolean animate, Animator.AnimatorListener listener) {
        // A null view is ignored here, unlike the resize methods, which read its layout params
        // directly.
        if (view != null) {
            ViewObjectAnimator.animate(view)
                    .leftMargin(leftMargin)
                    .topMargin(topMargin)
                    .setStartDelay(withDelay ? 500 : 0)
                    .setDuration(animate ? 500 : 0)
                    .addListener(listener)
                    .start();
        }
    }

}
