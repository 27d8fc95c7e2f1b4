/*
 * Dims the screen with a full-size black view faded between transparent and 0.44 opacity.
 * show(boolean) adds that one view and hide removes it, while the view-taking show only logs.
 * isShown reports its own flag, set after each show(boolean) and cleared after each hide, rather
 * than the child count.
 */
package com.ixridor.sdk.animators;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.utils.Utils;

public class FadeAnimator extends BaseAnimator {

    public static final float FROM_ALPHA = 0f;
    public static final float TO_ALPHA = 0.44f;
    private boolean isShown = false;

    protected View dimmingView;
    private final FrameLayout.LayoutParams dimmLayoutParams;

    public FadeAnimator(Context context) {
        super(context, AdformEnum.AnimationType.FADE);
        // Unlike the base default, the first child added is animated, so the dimming view fades in
        // even when the animator is empty.
        setAnimateFirstView(true);
        dimmingView = new View(context);
        dimmingView.setBackgroundColor(Color.BLACK);
        dimmingView.setVisibility(VISIBLE);
        dimmLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean isShown() {
        return isShown;
    }

    /**
     * After rotation the animator is resized to the new screen size with RelativeLayout
     * parameters, so it expects a RelativeLayout parent; the alpha is reapplied while shown.
     */
    public void onRotate() {
        if (isShown()) {
            dimmingView.setAlpha(TO_ALPHA);
        }
        Dimen dimen = Utils.pullScreenSize(getContext());
        setLayoutParams(new RelativeLayout.LayoutParams(dimen.width, dimen.height));
        requestLayout();
    }

    @Override
    protected void initAnimations() {
        showInAnimation = new AlphaAnimation(FROM_ALPHA, TO_ALPHA);
        showInAnimation.setDuration(ANIM_DURATION);
        // The 500 ms offset with fill-before holds alpha 0 during the delay, and fill-after keeps
        // 0.44 afterwards, so the dim starts at 500 ms and is full at 1000 ms.
        showInAnimation.setStartOffset(SHOW_DELAY);
        showInAnimation.setFillBefore(true);
        showInAnimation.setFillAfter(true);
        showInAnimation.setAnimationListener(showAnimationListener);

        showOutAnimation = new AlphaAnimation(FROM_ALPHA, TO_ALPHA);
        showOutAnimation.setStartOffset(SHOW_DELAY);
        showOutAnimation.setFillBefore(true);
        showOutAnimation.setFillAfter(true);
        showOutAnimation.setDuration(ANIM_DURATION);

        hideInAnimation = new AlphaAnimation(TO_ALPHA, FROM_ALPHA);
        hideInAnimation.setDuration(ANIM_DURATION);
        hideInAnimation.setAnimationListener(hideAnimationListener);

        hideOutAnimation = new AlphaAnimation(TO_ALPHA, FROM_ALPHA);
        hideOutAnimation.setDuration(ANIM_DURATION);
    }

    @Override
    protected void cleanUpAfterShow(View currentView, View scrapView) {
        destroyAllExcept(currentView);
    }

    @Override
    protected void cleanUpAfterHide(View currentView, View scrapView) {
        removeAllViews();
    }


    public void show(boolean animate) {
        if (animate) {
            showAnimated(dimmingView, dimmLayoutParams);
        } else {
            showUnanimated(dimmingView, dimmLayoutParams);
        }
        isShown = true;
    }

    @Override
    public void show(View view, ViewGroup.LayoutParams params, boolean animate) {
        Log.e("Method not avaibale. Use show(boolean) instead!");
    }

    @Override
    public void hide(boolean animate) {
        super.hide(animate);
        isShown = false;
    }

    @Override
    protected void hideAnimated() {
        // The alpha animation is combined with the view's own alpha, so resetting it to 1 makes
        // the fade run from 0.44 down to 0.
        dimmingView.setAlpha(1);
        super.hideAnimated();
    }

    @Override
    protected void showUnanimated(View view, ViewGroup.LayoutParams params) {
        // No animation will apply the 0.44 level on this path, so it is set on the view itself.
        dimmingView.setAlpha(TO_ALPHA);
        super.showUnanimated(view, params);
    }

}
