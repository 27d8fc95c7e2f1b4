/*
 * Builds the show and hide animations for ad views from the animation type: SLIDE moves views
 * vertically by the stored height, FADE fades between transparent and opaque. The base constructor
 * calls initAnimations before this class has stored the size, so the constructor then passes the
 * size to setExpandHeight, which rebuilds the SLIDE animations with the real height.
 */
package com.ixridor.sdk.animators;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;

public abstract class SimpleAdAnimator extends BaseAnimator {

    private Dimen viewDimen;

    public SimpleAdAnimator(Context context, AdformEnum.AnimationType animationType, Dimen size, Listener listener) {
        super(context, animationType);
        this.listener = listener;
        setExpandHeight(size);
    }

    /**
     * Makes animation instances.
     */
    @Override
    protected void initAnimations() {
        // viewDimen is still null when the base constructor calls this, and setExpandHeight(null)
        // leaves it null too, so a 0x0 size is used and SLIDE then moves by zero.
        if (viewDimen == null) viewDimen = new Dimen(0, 0);
        switch (animationType) {
            case SLIDE:
                // With height 250, the incoming view starts 250 px lower and slides up into place
                // after a 500 ms delay, while the outgoing view rises to -250 and the hide
                // animation moves the view down to +250.
                showInAnimation = new TranslateAnimation(0.0f, 0.0f, viewDimen.height, 0.0f);
                showInAnimation.setDuration(ANIM_DURATION);
                showInAnimation.setStartOffset(SHOW_DELAY);
                showInAnimation.setFillAfter(true);
                showInAnimation.setAnimationListener(showAnimationListener);

                showOutAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -viewDimen.height);
                showOutAnimation.setStartOffset(SHOW_DELAY);
                showOutAnimation.setFillAfter(true);
                showOutAnimation.setDuration(ANIM_DURATION);

                hideInAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, viewDimen.height);
                hideInAnimation.setDuration(ANIM_DURATION);
                hideInAnimation.setAnimationListener(hideAnimationListener);

                hideOutAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, viewDimen.height);
                hideOutAnimation.setDuration(ANIM_DURATION);
                break;

            case FADE:
                showInAnimation = new AlphaAnimation(0.0f, 1.0f);
                showInAnimation.setDuration(ANIM_DURATION);
                showInAnimation.setStartOffset(SHOW_DELAY);
                showInAnimation.setFillAfter(true);
                showInAnimation.setAnimationListener(showAnimationListener);

                showOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                showOutAnimation.setStartOffset(SHOW_DELAY);
                showOutAnimation.setFillAfter(true);
                showOutAnimation.setDuration(ANIM_DURATION);

                hideInAnimation = new AlphaAnimation(1.0f, 0.0f);
                hideInAnimation.setDuration(ANIM_DURATION);
                hideInAnimation.setAnimationListener(hideAnimationListener);

                hideOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                hideOutAnimation.setDuration(ANIM_DURATION);
                break;

            // NO_ANIMATION keeps whatever animations were built before, or none; the base show and
            // hide never animate for that type.
            default:
                break;
        }
    }

    /**
     * Parameter only needed for slide animation.
     *
     * @param size - that is going to be shown.
     */
    public void setExpandHeight(Dimen size) {
        this.viewDimen = size;
        // Only SLIDE reads the height, so other types need no rebuild.
        if (animationType == AdformEnum.AnimationType.SLIDE) {
            initAnimations();
        }
    }

}
