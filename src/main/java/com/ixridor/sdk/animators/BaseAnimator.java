package com.ixridor.sdk.animators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.utils.Log;

/**
 * Base class for all animators.
 */
public abstract class BaseAnimator extends ViewAnimator {
    /**
     * Used as the duration of every view animation built by the subclasses.
     */
    public static final int ANIM_DURATION = 500;
    /**
     * Start offset for the show animations, so the incoming view appears after this delay.
     */
    public static final int SHOW_DELAY = 500;

    protected Animation showInAnimation;
    protected Animation showOutAnimation;
    protected Animation hideInAnimation;
    protected Animation hideOutAnimation;

    protected View scrapView;

    /**
     * Set only by the animation listeners, so it stays false throughout unanimated show and hide.
     */
    private boolean animating = false;

    /**
     * CallBacks on showing or hiding.
     */
    public interface Listener {
        void onShowStart(View viewShown, View lastScrap);

        void onShowEnd(View viewShown, View lastScrap);

        void onHideStart(View viewShown, View lastScrap);

        void onHideEnd(View viewShown, View lastScrap);

        void alreadyHasParent(View view);
    }

    protected Listener listener;
    protected AdformEnum.AnimationType animationType = AdformEnum.AnimationType.SLIDE;


    public BaseAnimator(Context context, AdformEnum.AnimationType animationType) {
        super(context);
        if (animationType != null) {
            this.animationType = animationType;
        }
        // Stops the first added child from running the in animation on its own; FadeAnimator turns
        // this back on.
        setAnimateFirstView(false);
        initAnimations();
    }


    /**
     * Gets called in constructor and when the animation type changes. Here implementors will init their animations.
     */
    protected abstract void initAnimations();

    /**
     * Shows the given view.
     *
     * @param view   - view to show.
     * @param params - layout parameters.
     * @param animate - should the animation be smooth or popup.
     */
    public void show(View view, ViewGroup.LayoutParams params, boolean animate) {
        // NO_ANIMATION overrides the caller's flag, so showing is then always instant.
        if (animationType == AdformEnum.AnimationType.NO_ANIMATION) {
            animate = false;
        }
        if (view == null || params == null) {
            Log.debugError("Tried to show an empty view or with empty layout parameters.");
            return;
        }
        // A view cannot be added to two parents, so the call is refused and the listener is told
        // instead of the add failing.
        if (view.getParent() != null) {
            Log.debugError("View that was scheduled for animation already has a parent.");
            if (listener != null) {
                listener.alreadyHasParent(view);
            }
            return;
        }
        if (animate) {
            showAnimated(view, params);
        } else {
            showUnanimated(view, params);
        }
    }

    /**
     * Forces show(...) without animation, detaching the view from its parent first. Should be carefully used.
     */
    public void forceShow(View view, ViewGroup.LayoutParams params) {
        if (view == null) return;
        if (params == null) return;
        // Detaches the view first so that addView does not fail on a view that already has a
        // parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        showUnanimated(view, params);
    }

    /**
     * Hides current view.
     *
     * @param animate - should the animation be smooth or popup.
     */
    public void hide(boolean animate) {
        if (animationType == AdformEnum.AnimationType.NO_ANIMATION) {
            animate = false;
        }
        // An empty animator has nothing to animate or clean up, so neither listener callback
        // fires.
        if (getChildCount() == 0) { //Nothing to hide
            return;
        }
        if (animate) {
            hideAnimated();
        } else {
            hideUnanimated();
        }
    }

    /**
     * Makes show with animation
     *
     * @param view   - view to animate.
     * @param params - layout parameters.
     */
    protected void showAnimated(View view, ViewGroup.LayoutParams params) {
        // The previously current view becomes the scrap view that the listeners and cleanup
        // receive.
        scrapView = getCurrentView();
        if (listener != null) {
            listener.onShowStart(view, scrapView);
        }
        // Added at index 0, so getShown, which reads child 0, returns the newest view.
        addView(view, 0, params);
        setInAnimation(showInAnimation);
        setOutAnimation(showOutAnimation);
        // Switches the displayed child, which runs the in and out animations; the show end
        // callbacks come from showAnimationListener.
        showNext();
    }

    /**
     * Activated in case of unanimated associated show.
     *
     * @param view   - view that need to be shown.
     * @param params - layout params for that view.
     */
    protected void showUnanimated(View view, ViewGroup.LayoutParams params) {
        scrapView = getCurrentView();
        if (listener != null) {
            listener.onShowStart(view, scrapView);
        }
        // Animations are cleared before addView so that adding the view does not play the last
        // ones set.
        setInAnimation(null);
        setOutAnimation(null);
        addView(view, 0, params);
        // Cleanup runs before onShowEnd, so by that callback the old views are already removed.
        cleanUpAfterShow(view, scrapView);
        if (listener != null) {
            listener.onShowEnd(view, scrapView);
        }
    }

    /**
     * Activated in case of animated associated hide.
     */
    protected void hideAnimated() {
        // hideInAnimation is set as both in and out animation, so its listener drives the hide end
        // callbacks.
        setInAnimation(hideInAnimation);
        setOutAnimation(hideInAnimation);
        showNext();
    }

    /**
     * Activated in case of unanimated associated hide.
     */
    protected void hideUnanimated() {
        // Listeners get the views before cleanup removes them; scrapView is cleared afterwards.
        if (listener != null) {
            listener.onHideEnd(getCurrentView(), scrapView);
        }
        cleanUpAfterHide(getCurrentView(), scrapView);
        scrapView = null;
    }

    /**
     * Called after hide is performed.
     *
     * @param currentView the view that is shown now.
     * @param scrapView   view that was there before or scrap view, since both hiding or showing may occur.
     */
    protected abstract void cleanUpAfterHide(View currentView, View scrapView);

    /**
     * Called after show is performed.
     * @param currentView the view that is shown now.
     * @param scrapView view that was there before or scrap view, since both hiding or showing may occur.
     */
    protected abstract void cleanUpAfterShow(View currentView, View scrapView);

    @Override
    public boolean isShown() {
        // Overrides the View visibility meaning: shown means at least one child is present.
        return getChildCount() > 0;
    }

    /**
     * @return shown view.
     */
    public View getShown() {
        if (getChildCount() == 0) return null;
        return getChildAt(0);
    }


    public boolean isAnimating() {
        return animating;
    }

    protected Animation.AnimationListener showAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (listener != null) {
                listener.onShowEnd(getCurrentView(), scrapView);
            }
            // The listener is told before cleanup, the reverse of the unanimated show order.
            cleanUpAfterShow(getCurrentView(), scrapView);
            animating = false;
        }
    };

    protected Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            if (listener != null) listener.onHideStart(getCurrentView(), scrapView);
            animating = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (listener != null) {
                listener.onHideEnd(getCurrentView(), scrapView);
            }
            cleanUpAfterHide(getCurrentView(), scrapView);
            // Cleared so that a later hide does not report a view that has already been discarded.
            scrapView = null;
            animating = false;
        }
    };

    public void setAnimationType(AdformEnum.AnimationType animationType) {
        this.animationType = animationType;
        // Animations are rebuilt so the new type takes effect on the next show or hide.
        initAnimations();
    }

    public AdformEnum.AnimationType getAnimationType() {
        return animationType;
    }

    /**
     * Destroys all elements inside swappers except given one.
     */
    protected void destroyAllExcept(View exception) {
        // Iterate backwards so removals do not shift the unvisited children
        for (int i = getChildCount(); --i >= 0; ) {
            // Null children are skipped; the exception view stays and every other child is
            // removed.
            if (getChildAt(i) != null) {
                if (getChildAt(i) != exception) {
                    removeViewAt(i);
                }
            }
        }
    }

}
