/*
 * Shows a full-screen interstitial ad. The constructor builds an InterstitialAnimator, with FADE
 * passed as the parseType fallback. It connects orientation, close, use-custom-close, screenshot
 * and click/leave-application callbacks from the MRAID controller, adds a close button that starts
 * visible, marks the container fully visible, and starts impression loading before prepare. The
 * inner ad is always placed at (0,0) with the full screen size, and this is recomputed on
 * rotation. Teardown tells the ad it is hidden and not viewable before removing it from
 * middleContainer.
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
import com.ixridor.sdk.controllers.MraidController;
import com.ixridor.sdk.entities.Point;
import com.ixridor.sdk.interfaces.ActivityControllerListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.utils.AdApplicationService;
import com.ixridor.sdk.utils.Utils;

/**
 * The InterstitialContainer class represents full screen interstitial ad container.
 * It attaches {@link SingleInnerContainer} provided by the application ad service.
 */
public class InterstitialContainer extends ActivityContainer<SingleInnerContainer>
		implements DelayUpdateController.Listener, CloseController.Listener {

	protected CloseController closeController;

	/**
	 * Public constructor. Attaches an input inner container.
	 */
	public InterstitialContainer(Context context,
								 ActivityControllerListener listener,
								 Bundle input) {
		super(context, listener);

		// The animator is added to the center of this view and later animates middleContainer in
		// and out.
		viewAnimator = new InterstitialAnimator(
				getContext(),
				AdformEnum.AnimationType.parseType(input.getInt("OUTPUT_ANIMATION_TYPE"), AdformEnum.AnimationType.FADE),
				getMaxSize(),
				animatorListener);
		// add animator to the center view
		addView(viewAnimator, centerRelativeParams);

		mraidController.setOrientationListener(mraidOrientationListener);
		mraidController.setCloseListener(mraidCloseListener);
		// The ad can switch the close button's custom-close mode at runtime through
		// mraidUseCustomCloseListener.
		mraidController.setUseCustomCloseListener(mraidUseCustomCloseListener);
		mraidController.setScreenshotListener(mraidScreenshotListener);
		mraidController.setEventListener(mraidEventListener);

		closeController = new CloseController(this);
		middleContainer.addView(
				closeController.getCloseView(),
				closeController.getStandardLayoutParams());

		closeController.setEnabled(true);
		// close button should be invisible when tag call mraid.useCustomClose(true)
		closeController.setUseCustomClose(false);

		visibilityStateController.setContainerVisibility(true);
		visibilityStateController.setContainerVisibilityPercent(100.0F);

		// Impression loading is started before prepare.
		loadImpression(innerContainer);
		prepare(innerContainer);
	}

	@Override
	protected SingleInnerContainer attachInnerContainer(Context context) {
		// Same service lookup as other containers: the application context must implement
		// AdApplicationService.ServiceListener and supply a SingleInnerContainer.
		SingleInnerContainer result = (SingleInnerContainer)
				((AdApplicationService.ServiceListener) context.getApplicationContext()).getAdService().getInnerContainer();
		// set event listeners to new ad
		result.setMraidListener(mraidController);
		result.setLoaderListener(loaderListener);
		result.setParamListener(this);
		return result;
	}

	@Override
	public void detachAndCleanUp() {
		// The ad is told it is HIDDEN, pushed the update for parameter 6, and given 0 percent
		// viewability and a false visible state, all while it is still attached. Only then is it
		// removed.
		innerContainer.setForcedState(AdformEnum.State.HIDDEN);
		innerContainer.updateParams(6);
		innerContainer.setViewablePercentage(0);
		innerContainer.setVisibleState(false);
		middleContainer.removeView(innerContainer);
	}

	@Override
	public void updateParamInit(BaseInnerContainer innerContainer) {
		// The ad fills the screen from the origin; for example, a 1080x1920 screen gives a
		// 1080x1920 ad at (0,0).
		innerContainer.setCurrentPosition(new Point(0, 0));
		innerContainer.setSize(new Dimen(getScreenSize()));
		innerContainer.updateParams();
	}

	@Override
	public void updateParamRotate(SingleInnerContainer innerContainer) {
		// Screen dimensions are reset first, so getScreenSize returns the rotated size;
		// renewDefaultByCurrentPosition then makes the default position follow the new current
		// position.
		resetScreenDimens();
		innerContainer.setLayoutParams(getInnerViewLayoutParams());
		innerContainer.setCurrentPosition(new Point(0, 0));
		innerContainer.setSize(new Dimen(getScreenSize()));
		innerContainer.renewDefaultByCurrentPosition();
		innerContainer.updateParams(2, 3, 0, 1, 7);
		((InterstitialAnimator) viewAnimator).setExpandHeight(getMaxSize());
	}

	@Override
	protected void show(final BaseInnerContainer preloadedContainer, boolean animate) {
		super.show(preloadedContainer, animate);

		middleContainer.addView(preloadedContainer, getInnerViewLayoutParams());
		middleContainer.bringChildToFront(closeController.getCloseView());

		// The software layer is applied to the ad view itself on every API level.
		Utils.setLayerType(preloadedContainer, View.LAYER_TYPE_SOFTWARE);

		// Unlike the layout steps above, the animate flag is passed straight to the animator.
		viewAnimator.show(
				middleContainer,
				centerRelativeParams,
				animate);
	}

	/**
	 * Adds nothing beyond the superclass hide.
	 */
	@Override
	protected void hide(boolean animate) {
		super.hide(animate);
	}

	@Override
	protected ViewGroup.LayoutParams getInnerViewLayoutParams() {
		// The ad view always fills middleContainer.
		return new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onResume() {
		super.onResume();
		delayVisibilityController.execOnResume(visibilityStateController);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!isClosing()) {
			delayVisibilityController.execOnPause(visibilityStateController);
		}
	}

	@Override
	public AdformEnum.State getState() {
		// Reported through InnerParamListener: the state is DEFAULT and the placement is
		// INTERSTITIAL.
		return AdformEnum.State.DEFAULT;
	}

	@Override
	public AdformEnum.PlacementType getPlacementType() {
		return AdformEnum.PlacementType.INTERSTITIAL;
	}

	@Override
	public void onCloseClick() {
		// The isClosing guard keeps repeated close clicks from starting more than one hide.
		if (!isClosing()) {
			hide(true);
		}
	}

	private MraidController.OrientationListener mraidOrientationListener = new MraidController.OrientationListener() {

		@Override
		public void setOrientation(int requestedOrientation) {
			InterstitialContainer.this.setOrientation(requestedOrientation);
		}

		@Override
		public AdformEnum.OrientationType getLastOrientation() {
			return orientationController.getLastOrientation();
		}
	};

	private MraidController.CloseListener mraidCloseListener = new MraidController.CloseListener() {
		@Override
		public void onClose() {
			// same as click on the close button
			closeController.getCloseView().performClick();
		}
	};

	private MraidController.UseCustomCloseListener mraidUseCustomCloseListener =
			new MraidController.UseCustomCloseListener() {
		@Override
		public void onUseCustomClose(boolean shouldUseCustomClose) {
			closeController.setUseCustomClose(shouldUseCustomClose);
		}
	};

	/**
	 * Forwards ad click and leave-application events from the MRAID controller to the activity
	 * listener.
	 */
	private final MraidController.EventListener mraidEventListener = new MraidController.EventListener() {
		@Override
		public void onClickEvent() {
			listener.onAdClick();
		}

		@Override
		public void onAdLeftApplicationEvent() {
			listener.onAdLeftApplicationEvent();
		}
	};

	private MraidController.ScreenshotListener mraidScreenshotListener = new MraidController.ScreenshotListener() {
		@Override
		public View getView() {
			return InterstitialContainer.this;
		}
	};

	private BaseAnimator.Listener animatorListener = new BaseAnimator.Listener() {
		@Override
		public void onShowStart(View animatable, View targetView) {
			// The container is made VISIBLE as the show animation starts, before the listener is
			// told.
			setVisibility(VISIBLE);
			if (listener != null) {
				listener.onStartAnim();
			}
		}

		@Override
		public void onShowEnd(View animatable, View targetView) {
		}

		@Override
		public void onHideStart(View animatable, View targetView) {
			if (listener != null) {
				listener.onEndAnim();
			}
		}

		@Override
		public void alreadyHasParent(View animatable) {
		}

		@Override
		public void onHideEnd(View animatable, View targetView) {
			// When the hide animation ends, the listener receives the inner container to finish
			// with.
			if (listener != null) {
				listener.onFinish(innerContainer, null);
			}
		}
	};

	@Override
	public View getView() {
		return this;
	}

	/**
	 * Visibility reports from the inner container are ignored here.
	 */
	@Override
	public void onVisibilityReport(boolean isVisible) {
		// do nothing
	}
}
