/*
 * Full-screen interstitial container for video. It takes a VideoInnerContainer from the
 * application's ad service, treats it as fully visible, sizes it to the screen at the origin and
 * shows it through an InterstitialAnimator. The activity listener is asked to finish when playback
 * completes, when the inner close is clicked or when the hide animation ends. Animation start and
 * end are also reported around showing and hiding. The state is always DEFAULT and the placement
 * always INTERSTITIAL.
 */
package com.ixridor.sdk.containers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixridor.sdk.animators.BaseAnimator;
import com.ixridor.sdk.animators.InterstitialAnimator;
import com.ixridor.sdk.controllers.CloseController;
import com.ixridor.sdk.controllers.DelayUpdateController;
import com.ixridor.sdk.controllers.SurfaceController;
import com.ixridor.sdk.entities.Point;
import com.ixridor.sdk.interfaces.ActivityControllerListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.utils.AdApplicationService;
import com.ixridor.sdk.utils.Utils;

public class VideoActivityContainer extends ActivityContainer<BaseInnerContainer> implements DelayUpdateController.Listener, CloseController.Listener, SurfaceController.MandatoryViewEvents {

    VideoInnerContainer.InnerListener innerListener;

    /**
     * Relays each animator phase to both the activity listener and the inner container, making
     * this container visible as the show animation starts.
     */
    private BaseAnimator.Listener animatorListener = new BaseAnimator.Listener() {
        @Override
        public void onShowStart(View fromView, View toView) {
            setVisibility(VISIBLE);
            if (listener != null) {
                listener.onStartAnim();
            }
            innerContainer.onShowAnimationStart();
        }

        @Override
        public void onShowEnd(View prevView, View view) {
            innerContainer.onShowAnimationEnd();
        }

        @Override
        public void alreadyHasParent(View view) {
        }

        @Override
        public void onHideStart(View prevView, View view) {
            if (listener != null) {
                listener.onEndAnim();
            }
            innerContainer.onHideAnimationStart();
        }

        @Override
        public void onHideEnd(View prevView, View view) {
            // Finishing is requested only after the hide animation has played out.
            if (listener != null) listener.onFinish(innerContainer, null);
            innerContainer.onHideAnimationEnd();
        }
    };

    public VideoActivityContainer(Context context, ActivityControllerListener listener, Bundle parameters) {
        super(context, listener);
        // The animation type comes from the OUTPUT_ANIMATION_TYPE bundle int, with FADE given to
        // parseType as the fallback.
        viewAnimator = new InterstitialAnimator(getContext(), AdformEnum.AnimationType.parseType(parameters.getInt("OUTPUT_ANIMATION_TYPE"),
                AdformEnum.AnimationType.FADE), getMaxSize(), animatorListener);
        addView(viewAnimator, centerRelativeParams);
        // A full-screen container is treated as fully visible from the start.
        visibilityStateController.setContainerVisibility(true);
        visibilityStateController.setContainerVisibilityPercent(100.0F);
        prepare(innerContainer);
        showBanner(innerContainer);
    }

    @Override
    protected BaseInnerContainer attachInnerContainer(Context context) {
        // Created once and reused if the inner container is attached again.
        if (innerListener == null) {
            innerListener = createInnerListener();
        }
        // The application context must implement AdApplicationService.ServiceListener and its
        // service must hold a VideoInnerContainer; otherwise the casts throw ClassCastException.
        VideoInnerContainer innerContainer = (VideoInnerContainer) ((AdApplicationService.ServiceListener) context.getApplicationContext()).getAdService().getInnerContainer();
        innerContainer.setParamListener(this);
        innerContainer.setInnerListener(innerListener);
        return innerContainer;
    }

    private VideoInnerContainer.InnerListener createInnerListener() {
        return new VideoInnerContainer.InnerListener() {
            @Override
            public void onReady(BaseInnerContainer innerContainer) {

            }

            @Override
            public void onPlaybackStart() {

            }

            @Override
            public void onPlaybackComplete(boolean completed) {
                // Only a completed playback finishes the activity; an incomplete one leaves it
                // open.
                if (completed && listener != null) listener.onFinish(innerContainer, null);
            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onCloseClick(BaseInnerContainer innerContainer) {
                if (listener != null) listener.onFinish(VideoActivityContainer.this.innerContainer, null);
            }

            @Override
            public void onLoadComplete(BaseInnerContainer innerContainer) {

            }

            @Override
            public void onLoadFail(BaseInnerContainer innerContainer, String cause) {

            }

            @Override
            public void onPrepared() {

            }
        };
    }

    @Override
    public void detachAndCleanUp() {
        // The inner container is marked not viewable and invisible before removal, so its content
        // sees itself hidden first.
        innerContainer.setViewablePercentage(0);
        innerContainer.setVisibleState(false);
        middleContainer.removeView(innerContainer);
    }

    @Override
    public void updateParamInit(BaseInnerContainer innerContainer) {
        innerContainer.setCurrentPosition(new Point(0, 0));
        innerContainer.setSize(getScreenSize());
        innerContainer.updateParams();
    }

    @Override
    public void updateParamRotate(BaseInnerContainer innerContainer) {
        // Screen dimensions are refreshed first, so the size and expand height set below use the
        // new orientation.
        resetScreenDimens();
        innerContainer.setLayoutParams(getInnerViewLayoutParams());
        innerContainer.setCurrentPosition(new Point(0, 0));
        innerContainer.setSize(new Dimen(getScreenSize()));
        ((InterstitialAnimator) viewAnimator).setExpandHeight(getMaxSize());
    }

    @Override
    protected ViewGroup.LayoutParams getInnerViewLayoutParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public AdformEnum.State getState() {
        return AdformEnum.State.DEFAULT;
    }

    @Override
    public AdformEnum.PlacementType getPlacementType() {
        return AdformEnum.PlacementType.INTERSTITIAL;
    }

    @Override
    public void onCloseClick() {
        // isClosing prevents a second hide while one is already running.
        if (!isClosing()) hide(true);
    }

    @Override
    protected void show(BaseInnerContainer currentInnerView, boolean animation) {
        super.show(currentInnerView, animation);
        middleContainer.addView(currentInnerView, getInnerViewLayoutParams());
        // The inner view is drawn in software while inside the middle container, and the animator
        // then shows that container centred.
        Utils.setLayerType(currentInnerView, View.LAYER_TYPE_SOFTWARE);
        viewAnimator.show(middleContainer, centerRelativeParams, animation);
    }

    @Override
    protected void hide(boolean animation) {
        super.hide(animation);
    }

    @Override
    public void onVisibilityReport(boolean visibility) {

    }

    @Override
    public View getView() {
        return this;
    }
}
