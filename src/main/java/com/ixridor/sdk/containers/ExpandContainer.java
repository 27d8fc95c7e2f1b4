/*
 * Runs an expanded ad inside an activity container. The constructor reads the serialized expand
 * properties, default position, status bar height and visibility, and animation type from the
 * input Bundle. It turns the requested width and height into an expanded size and position through
 * calculateExpandParameters, builds an ExpandAnimator, connects the MRAID callbacks and a close
 * button, and then calls prepare. The computed size and position are shared by updateParamInit,
 * updateParamRotate and getInnerViewLayoutParams. On rotation they are recomputed against the new
 * screen size. Close requests run through onCloseClick to an animated hide, and the animator
 * listener reports the start and end of the animations back to the activity listener.
 */
package com.ixridor.sdk.containers;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixridor.sdk.animators.BaseAnimator;
import com.ixridor.sdk.animators.ExpandAnimator;
import com.ixridor.sdk.builders.ExpandCalculator;
import com.ixridor.sdk.controllers.CloseController;
import com.ixridor.sdk.controllers.DelayUpdateController;
import com.ixridor.sdk.controllers.MraidController;
import com.ixridor.sdk.entities.ExpandProperties;
import com.ixridor.sdk.entities.Point;
import com.ixridor.sdk.entities.ViewCoords;
import com.ixridor.sdk.helpers.MraidBridge2;
import com.ixridor.sdk.interfaces.ActivityControllerListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.exceptions.AdParameterException;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.utils.AdApplicationService;

/**
 * The ExpandContainer class represents expandable ad container.
 * It attaches {@link SingleInnerContainer} provided by the application ad service.
 */
public class ExpandContainer extends ActivityContainer<SingleInnerContainer>
		implements DelayUpdateController.Listener, CloseController.Listener {

	/**
	 * Bundle key under which callers store the serialized ExpandProperties that the constructor
	 * reads.
	 */
	public static final String EXTRA_EXPAND_PROPERTIES = "EXTRA_EXPAND_PROPERTIES";
	protected CloseController closeController;
	/**
	 * Null when the Bundle has no entry under EXTRA_EXPAND_PROPERTIES; then no expand size is
	 * computed and custom close stays off.
	 */
	private final ExpandProperties expandProperties;
	private AdformEnum.ExpandType expandType;
	/**
	 * Stays null until a calculation succeeds; while null, getInnerViewLayoutParams falls back to
	 * MATCH_PARENT in both directions.
	 */
	private Dimen calculatedExpandSize;
	private Point calculatedExpandCurrentPos;

	/**
	 * Public constructor. Attaches an input inner container.
	 */
	public ExpandContainer(Context context,
						   AdformEnum.ExpandType expandType,
						   ActivityControllerListener listener,
						   Bundle input) {
		super(context, listener);

		// input
		expandProperties = (ExpandProperties) input.getSerializable(EXTRA_EXPAND_PROPERTIES);
		this.expandType = expandType;
		ViewCoords viewCoords = (ViewCoords) input.getSerializable("OUTPUT_DEFAULT_POS");
		// The default position is only applied when the Bundle supplies one.
		if (viewCoords != null) {
			innerContainer.setDefaultPosition(viewCoords);
		}
		// Only the height component of the stored Dimen is kept.
		statusBarHeight = ((Dimen) input.getSerializable("INPUT_STATUS_BAR_HEIGHT")).height;
		isStatusBarVisible = input.getBoolean("OUTPUT_STATUS_BAR_VISIBILITY");

		// calculated expand parameters
		resetExpandParameters(expandProperties);

		// create expand animator, which apply open/close a view with attached animation
		viewAnimator = new ExpandAnimator(
				getContext(),
				AdformEnum.AnimationType.parseType(input.getInt("OUTPUT_ANIMATION_TYPE"), AdformEnum.AnimationType.SLIDE),
				getMaxSize(),
				animatorListener);
		// add expand animator to the center view
		addView(viewAnimator, centerRelativeParams);

		// These callbacks let the MRAID controller route orientation requests, close requests and
		// screenshot requests back into this container.
		mraidController.setOrientationListener(mraidOrientationListener);
		mraidController.setCloseListener(mraidCloseListener);
		mraidController.setScreenshotListener(mraidScreenshotListener);

		// The close view is added to middleContainer before any ad view, so show later brings it
		// back to the front after the ad is added on top of it.
		closeController = new CloseController(this);
		middleContainer.addView(
				closeController.getCloseView(),
				closeController.getStandardLayoutParams());

		closeController.setEnabled(true);
		// Custom close is only used when properties are present and they ask for it.
		closeController.setUseCustomClose(expandProperties != null && expandProperties.useCustomClose());

		// The container is reported as visible at 100 percent before prepare runs.
		visibilityStateController.setContainerVisibility(true);
		visibilityStateController.setContainerVisibilityPercent(100.0F);

		prepare(innerContainer);
	}

	@Override
	protected SingleInnerContainer attachInnerContainer(Context context) {
		// The application context must implement AdApplicationService.ServiceListener, and its
		// service must hand out a SingleInnerContainer, or these casts throw ClassCastException.
		SingleInnerContainer result = (SingleInnerContainer)
				((AdApplicationService.ServiceListener) context.getApplicationContext()).getAdService().getInnerContainer();
		// set event listeners to new ad
		result.setMraidListener(mraidController);
		result.setLoaderListener(loaderListener);
		result.setParamListener(this);
		result.setWeakRefBaseContainer(this);
		return result;
	}

	@Override
	public void detachAndCleanUp() {
		// Only TWO_PART expands clear the inner container's visible state before it is removed;
		// the other types are just removed.
		if (expandType == AdformEnum.ExpandType.TWO_PART) {
			innerContainer.setVisibleState(false);
		}
		middleContainer.removeView(innerContainer);
	}

	@Override
	public void updateParamInit(BaseInnerContainer innerContainer) {
		// Pushes the position and size computed by resetExpandParameters into the inner container.
		innerContainer.setCurrentPosition(calculatedExpandCurrentPos);
		innerContainer.setSize(calculatedExpandSize);
		((SingleInnerContainer) innerContainer).getWebView().updateViewPortSize(-1, -1);

		// Expand types other than TWO_PART send the default settings with 7 appended, while
		// TWO_PART sends the argument-free update.
		if (expandType != AdformEnum.ExpandType.TWO_PART) {
			// default settings with one extra parameter appended
			innerContainer.updateParams(MraidBridge2.getDefaultSettingsWithAppend(7));
		} else {
			// just update params
			innerContainer.updateParams();
		}
	}

	@Override
	public void updateParamRotate(SingleInnerContainer innerContainer) {
		// Screen dimensions must be reset first, because resetExpandParameters reads getScreenSize
		// and the layout params below read the recomputed size.
		resetScreenDimens();
		resetExpandParameters(expandProperties);
		innerContainer.setLayoutParams(getInnerViewLayoutParams());
		innerContainer.setCurrentPosition(calculatedExpandCurrentPos);
		innerContainer.setSize(calculatedExpandSize);
		innerContainer.getWebView().updateViewPortSize(-1, -1);
		innerContainer.updateParams(2, 3, 0, 7);
		((ExpandAnimator) viewAnimator).setExpandHeight(getMaxSize());
	}

	@Override
	public Dimen getMaxSize() {
		// The screen size is cached on first use and reused for the animator's expand height.
		if (maxSize == null) {
			maxSize = getScreenSize();
		}
		return maxSize;
	}

	@Override
	protected void show(final BaseInnerContainer preloadedContainer, boolean animate) {
		super.show(preloadedContainer, animate);

		middleContainer.addView(preloadedContainer, getInnerViewLayoutParams());
		middleContainer.bringChildToFront(closeController.getCloseView());

		// software layer on API 19-20 only
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
			middleContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Runs only after the ad view and close view are placed in middleContainer, so the
		// animator shows the finished stack.
		viewAnimator.show(
				middleContainer,
				centerRelativeParams,
				true);
	}

	@Override
	protected ViewGroup.LayoutParams getInnerViewLayoutParams() {
		// For example, a calculated size of 300x250 gives 300x250 params centered in the parent.
		if (calculatedExpandSize != null) {
			RelativeLayout.LayoutParams result = new RelativeLayout.LayoutParams(
					calculatedExpandSize.width,
					calculatedExpandSize.height);
			result.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			return result;
		} else {
			return new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		delayVisibilityController.execOnResume(visibilityStateController);
	}

	@Override
	public void onPause() {
		super.onPause();
		// While closing, the pause visibility update is skipped; onResume always runs its update.
		if (!isClosing()) {
			delayVisibilityController.execOnPause(visibilityStateController);
		}
	}

	@Override
	public AdformEnum.State getState() {
		// Reported to the inner ad through InnerParamListener; this container is always EXPANDED
		// with INLINE placement.
		return AdformEnum.State.EXPANDED;
	}

	@Override
	public AdformEnum.PlacementType getPlacementType() {
		return AdformEnum.PlacementType.INLINE;
	}

	@Override
	public void onCloseClick() {
		// The isClosing guard makes repeated close clicks during a hide start only one hide.
		if (!isClosing()) {
			hide(true);
		}
	}

	/**
	 * Calculates expand container size and current ad inner container view size.
	 *
	 * @param expandProperties an object contains parameters which describes
	 * desired user depended expanded size of view
	 */
	private void resetExpandParameters(ExpandProperties expandProperties) {
		// With null properties or a failed calculation, the earlier computed size and position
		// stay unchanged, including across rotations.
		if (expandProperties == null) {
			return;
		}
		Bundle calculatedExpandParameters = calculateExpandParameters(
				getScreenSize(),
				new Dimen(expandProperties.getWidth(), expandProperties.getHeight()));
		if (calculatedExpandParameters == null) {
			return;
		}
		calculatedExpandSize = (Dimen) calculatedExpandParameters.getSerializable("OUTPUT_EXPANDED_SIZE");
		calculatedExpandCurrentPos= (Point) calculatedExpandParameters.getSerializable("OUTPUT_CUR_POS");
	}

	/**
	 * Feeds the screen size and the requested size into the ExpandCalculator chain, computing the
	 * size before the current position. It returns a Bundle holding OUTPUT_EXPANDED_SIZE and
	 * OUTPUT_CUR_POS, or null after logging when the calculator throws AdParameterException.
	 */
	public static Bundle calculateExpandParameters(Dimen screenSize, Dimen resizeDimension) {
		try {
			return ExpandCalculator.start()
					// input
					.addDimen("INPUT_SCREEN_SIZE", screenSize)
					.addDimen("INPUT_RESIZE_DIMEN", resizeDimension)
					// chain of calculations
					.calculateAndAddSize()
					.calculateAndAddCurrentPos()
					// get result
					.build();
		} catch (AdParameterException e) {
			Log.e("Error calculating expand parameters. " + e.getMessage());
			return null;
		}
	}

	private MraidController.CloseListener mraidCloseListener = new MraidController.CloseListener() {
		@Override
		public void onClose() {
			// same as click on the close button
			closeController.getCloseView().performClick();
		}
	};

	private MraidController.OrientationListener mraidOrientationListener =
			new MraidController.OrientationListener() {

				@Override
				public void setOrientation(int requestedOrientation) {
					ExpandContainer.this.setOrientation(requestedOrientation);
				}

				@Override
				public AdformEnum.OrientationType getLastOrientation() {
					return orientationController.getLastOrientation();
				}
			};

	private MraidController.ScreenshotListener mraidScreenshotListener = new MraidController.ScreenshotListener() {
		@Override
		public View getView() {
			return ExpandContainer.this;
		}
	};

	/**
	 * Each callback checks the activity listener for null: show start sends onStartAnim, hide
	 * start sends onEndAnim, and hide end sends onFinish with the inner container.
	 */
	private BaseAnimator.Listener animatorListener = new BaseAnimator.Listener() {
		@Override
		public void onShowStart(View animatable, View targetView) {
			if (listener != null) {
				listener.onStartAnim();
			}
		}

		@Override
		public void alreadyHasParent(View animatable) {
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
		public void onHideEnd(View animatable, View targetView) {
			if (listener != null) {
				listener.onFinish(innerContainer, null);
			}
		}
	};

	/**
	 * Visibility reports from the inner container are ignored here.
	 */
	@Override
	public void onVisibilityReport(boolean isVisible) {
		// do nothing
	}

	@Override
	public View getView() {
		return this;
	}
}
