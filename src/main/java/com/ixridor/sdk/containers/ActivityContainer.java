/*
 * Hosts an inner ad container of type T inside a full-screen activity layout and drives it from
 * loading to display. The constructor builds the orientation, delay, MRAID and visibility
 * controllers, then asks the subclass for the inner container. Loader callbacks in loaderListener
 * send validation results either to updateParamInit or to the owner's onFinish, and send ready or
 * parameter-update signals to showBanner. prepare places the child almost entirely out of view,
 * show moves it to the origin, and hide marks the container as closing so later showBanner runs do
 * nothing.
 */
package com.ixridor.sdk.containers;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixridor.sdk.animators.BaseAnimator;
import com.ixridor.sdk.controllers.AbsOrientationController;
import com.ixridor.sdk.controllers.DelayUpdateController;
import com.ixridor.sdk.controllers.DelayVisibilityController;
import com.ixridor.sdk.controllers.MraidController;
import com.ixridor.sdk.controllers.StatelessOrientationController;
import com.ixridor.sdk.controllers.SurfaceController;
import com.ixridor.sdk.controllers.SurfaceFlickerController;
import com.ixridor.sdk.controllers.VisibilityStateController;
import com.ixridor.sdk.interfaces.ActivityControllerListener;
import com.ixridor.sdk.interfaces.InnerLoaderListener;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.utils.Log;

public abstract class ActivityContainer<T extends BaseInnerContainer> extends BaseCoreContainer implements DelayUpdateController.Listener, SurfaceController.MandatoryViewEvents {
    protected final ActivityControllerListener listener;
    protected final T innerContainer;
    protected final MraidController mraidController;
    protected DelayUpdateController delayUpdateController;
    protected DelayVisibilityController delayVisibilityController;
    protected SurfaceFlickerController mSurfaceFlickerController;
    protected BaseAnimator viewAnimator;

    protected VisibilityStateController visibilityStateController;

    /**
     * Forwards orientation changes to the subclass's updateParamRotate for the inner container,
     * and supplies the context and cached screen size that the orientation controller reads.
     */
    private AbsOrientationController.Listener orientationListener = new AbsOrientationController.Listener() {
        @Override
        public void onOrientationChange() {
            updateParamRotate(innerContainer);
        }
        @Override
        public Context getContext() {
            return ActivityContainer.this.getContext();
        }
        @Override
        public Dimen getScreenSize() {
            return ActivityContainer.this.getScreenSize();
        }
    };

    protected final RelativeLayout.LayoutParams centerRelativeParams;

    /**
     * Only hide sets this flag, and nothing here clears it; once it is true, pending showBanner
     * tasks return without showing.
     */
    private boolean isClosing = false;
    public boolean isClosing(){
        return isClosing;
    }

    protected final RelativeLayout middleContainer;

    /**
     * Pushes visibility into the inner container: a plain visible flag maps to 100 or 0 percent,
     * and a fractional percentage is rounded, so 49.6 becomes 50. The null checks guard against
     * innerContainer, which stays null until the constructor's last line assigns it.
     */
    private VisibilityStateController.Listener visibilityStateListener = new VisibilityStateController.Listener() {
        @Override
        public void onVisibilityChange(boolean visible) {
            if(innerContainer != null){
                innerContainer.setVisibleState(visible);
                innerContainer.setViewablePercentage(visible ? 100 : 0);
            }
        }

        @Override
        public void onVisibilityPercentageChange(float percentage) {
            if(innerContainer != null){
                innerContainer.setViewablePercentage(Math.round(percentage));
            }
        }
    };

    /**
     * Callbacks from the inner container's loading. A ready signal and a parameter update both
     * lead to showBanner, while the JavaScript validation result decides between initialising
     * parameters and finishing with an error.
     */
    protected InnerLoaderListener loaderListener = new InnerLoaderListener() {
        @Override
        public void onParamUpdate(BaseInnerContainer child) {
            showBanner(child);
        }

        @Override
        public void onReady(BaseInnerContainer child) {
            showBanner(child);
        }

        @Override
        public void onBannerNotMraid(BaseInnerContainer child) {
            Log.debugError("Banner reported as not mraid!");
        }

        @Override
        public void onJSContentValidation(BaseInnerContainer child, boolean isConentValid){
            if(isConentValid){
                updateParamInit(child);
            } else {
                // Invalid content ends the ad through the owner's listener with a fixed message
                // instead of being shown.
                listener.onFinish(child, "Error loading javascript.");
            }
        }

        @Override
        public void onLoadComplete(BaseInnerContainer child) {

        }
    };

    /**
     * The controllers are created before attachInnerContainer runs, so the subclass can use them.
     * Because attachInnerContainer is called from this constructor, the subclass's own field
     * initialisers have not run yet when it executes.
     */
    protected ActivityContainer(Context context, ActivityControllerListener listener) {
        super(context);
        this.listener = listener;
        this.orientationController = new StatelessOrientationController(orientationListener);
        this.delayUpdateController = new DelayUpdateController(this);
        this.delayVisibilityController = new DelayVisibilityController(this);

        centerRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, so this rule centres the full-size child in its parent.
        centerRelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        middleContainer = new RelativeLayout(getContext());

        mraidController = new MraidController(getContext());
        visibilityStateController = new VisibilityStateController(visibilityStateListener);
        innerContainer = attachInnerContainer(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only the orientation controller reacts to configuration changes; this cast relies on the
     * constructor having installed a StatelessOrientationController.
     */
    @Override
    public void onConfigurationChanged(Configuration changedConfiguration) {
        ((StatelessOrientationController)orientationController).onConfigurationChanged();
    }

    protected abstract T attachInnerContainer(Context context);

    /**
     * Makes the host visible, detaches the child from any previous parent (addView throws for a
     * view that already has one), and adds the child at full screen size.
     */
    @Override
    protected void prepare(final BaseInnerContainer innerContainer) {
        setVisibility(View.VISIBLE);
        Dimen maxSize = getScreenSize();
        if(innerContainer.getParent() != null){
            ((ViewGroup)innerContainer.getParent()).removeView(innerContainer);
        }
        addView(innerContainer, maxSize.width, maxSize.height);
        // Puts the child's top edge one pixel above the bottom of the screen-sized area, e.g.
        // y=1919 on a 1920-pixel-tall screen, so only a single row starts in view.
        innerContainer.setY(maxSize.height - 1);
        // Only a SingleInnerContainer is asked, through the delay controller, to report whether
        // its content is valid.
        if (innerContainer instanceof SingleInnerContainer) {
            delayUpdateController.startUpdate(new Runnable() {
                @Override
                public void run() {
                    ((SingleInnerContainer) innerContainer).reportIsContentValid();
                }
            });
        }
    }

    @Override
    protected void show(BaseInnerContainer innerContainer, boolean animate) {
        // Clears the offset applied in prepare, then detaches the child from this view.
        innerContainer.setX(0);
        innerContainer.setY(0);
        removeView(innerContainer);
    }

    /**
     * The animate argument is ignored, and the animator is always asked to hide with animation.
     * The closing flag is set first so that showBanner stops showing from then on.
     */
    @Override
    protected void hide(boolean animate) {
        isClosing = true;
        viewAnimator.hide(true);
    }

    /**
     * Defers display through the delay controller, with 0 as the second argument. When the task
     * runs, it skips a destroyed container, a closing container and a banner the animator already
     * reports as shown.
     */
    protected void showBanner(final BaseInnerContainer child) {
        delayUpdateController.startUpdate(new Runnable() {
            @Override
            public void run() {
                if(isDestroyed()){
                    return;
                }

                if(isClosing()){
                    return;
                }
                if (!viewAnimator.isShown()) {
                    show(child, true);
                }
            }
        }, 0);
    }

    public abstract void updateParamInit(BaseInnerContainer innerContainer);

    public abstract void updateParamRotate(T innerContainer);

    public abstract void detachAndCleanUp();

    /**
     * The base call sets the destroyed flag before the delay controllers are torn down and
     * released, so a showBanner task that still runs sees isDestroyed and returns.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (delayUpdateController != null) {
            delayUpdateController.destroy();
        }
        delayUpdateController = null;

        if (delayVisibilityController != null) {
            delayVisibilityController.destroy();
        }
        delayVisibilityController = null;
    }
}
