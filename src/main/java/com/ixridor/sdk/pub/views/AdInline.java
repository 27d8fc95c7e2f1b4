/*
 * Implements an inline ad view that loads content through a RefreshController, wraps each result
 * in an inner container and displays it through a BannerAnimator child. Loaded data reaches
 * onContractLoaded through refreshListener, which builds a video or web container. That
 * container's loader listener calls prepare to park it invisibly inside this view, then show hands
 * it to the animator, and RetainController keeps whichever container is shown. Lifecycle calls fan
 * out to the position, visibility, refresh and flicker controllers, and onResume reattaches a
 * retained container. MRAID expand and resize requests move the shown container out of this view
 * and back, and saved state carries the serializable controllers across recreation.
 */
package com.ixridor.sdk.pub.views;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixridor.adform_advertising_sdk.R;
import com.ixridor.sdk.animators.AnimationUtils;
import com.ixridor.sdk.animators.BannerAnimator;
import com.ixridor.sdk.animators.BaseAnimator;
import com.ixridor.sdk.collections.MultiValueMap;
import com.ixridor.sdk.containers.AdWebView;
import com.ixridor.sdk.containers.BaseCoreContainer;
import com.ixridor.sdk.containers.BaseInnerContainer;
import com.ixridor.sdk.containers.PlaceholderInnerContainer;
import com.ixridor.sdk.containers.SingleInnerContainer;
import com.ixridor.sdk.containers.VideoInnerContainer;
import com.ixridor.sdk.controllers.AbsLoaderController;
import com.ixridor.sdk.controllers.AbsOrientationController;
import com.ixridor.sdk.controllers.AdvertisingParameterController;
import com.ixridor.sdk.controllers.DelayUpdateController;
import com.ixridor.sdk.controllers.FullscreenController;
import com.ixridor.sdk.controllers.MraidController;
import com.ixridor.sdk.controllers.PlaceholderController;
import com.ixridor.sdk.controllers.PositionController;
import com.ixridor.sdk.controllers.RefreshController;
import com.ixridor.sdk.controllers.ResizeController;
import com.ixridor.sdk.controllers.RetainController;
import com.ixridor.sdk.controllers.StatefullOrientationController;
import com.ixridor.sdk.controllers.SurfaceController;
import com.ixridor.sdk.controllers.SurfaceFlickerController;
import com.ixridor.sdk.controllers.VideoSettings;
import com.ixridor.sdk.controllers.VisibilityStateController;
import com.ixridor.sdk.entities.ClosePositionRules;
import com.ixridor.sdk.entities.Point;
import com.ixridor.sdk.entities.ResizeProperties;
import com.ixridor.sdk.entities.ViewCoords;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.helpers.MraidBridge2;
import com.ixridor.sdk.interfaces.Ad;
import com.ixridor.sdk.interfaces.AdClickListener;
import com.ixridor.sdk.interfaces.AdListener;
import com.ixridor.sdk.interfaces.AdStateListener;
import com.ixridor.sdk.interfaces.InnerLoaderListener;
import com.ixridor.sdk.network.controllers.LocationController;
import com.ixridor.sdk.network.entities.AdServingEntity;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.BannerSizeEntity;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.receivers.ExpandBCReceiver;
import com.ixridor.sdk.utils.AdApplicationService;
import com.ixridor.sdk.utils.AdSize;
import com.ixridor.sdk.utils.SmartAdSize;
import com.ixridor.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

/**
 * Acts as its own position and delay-update listener. Every controller except the orientation and
 * fullscreen ones is created in init after the edit-mode check, so in the layout editor those
 * fields stay null and the lifecycle overrides return early before touching them.
 */
public class AdInline extends BaseCoreContainer implements PositionController.Listener, DelayUpdateController.Listener, SurfaceController.MandatoryViewEvents, Ad {
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view.
	 * onContractLoaded uses it to delay container creation.
	 */
	private Handler handler = new Handler();
	private ExpandBCReceiver expandBCReceiver;

	/**
	 * Not used for banner transitions; mraidExpandListener.getAnimationType returns its value as
	 * the animation for an expanded ad.
	 */
	protected AdformEnum.AnimationType modalPresentationStyle = AdformEnum.AnimationType.SLIDE;
	protected AdformEnum.VideoPlayerSkinType videoPlayerSkinType = AdformEnum.VideoPlayerSkinType.DEFAULT;
	private FullscreenController fullscreenController;
	/**
	 * Passed on to the expand flow through mraidExpandListener.getExpandDimBackground.
	 */
	protected boolean dimOverlayEnabled = true;
    /**
     * When false, setLayoutParams skips size rewriting and passes the params straight to the
     * parent class. onMeasure and restoreLayout set it to true before reapplying the current
     * params.
     */
    protected boolean forceModifyLayoutParams = true;
	/**
	 * When true, this view sets itself VISIBLE in prepare and at show start, and GONE when a hide
	 * animation ends. When false, host visibility is left to the caller.
	 */
	protected boolean automateVisibilityChange = true;
	/**
	 * Restored from saved state, where writeToParcel always stores 1. onResume restarts loading
	 * when this is true and no container was retained, then clears it.
	 */
	protected boolean afterDestroy = false;
	/**
	 * Together with contractBannerSize and the ad size kind, decides isContractSizeRulesApplied.
	 */
	protected boolean useContractSize = true;
	/**
	 * Becomes true on the first fallback attempt, so onLoadFail restarts at most once before
	 * reporting failure. refreshParamListener also reports it to the loader.
	 */
	protected boolean isThisFallback;
	/**
	 * Set to VIDEO or BANNER by the kind of data onContractLoaded receives, and saved with the
	 * instance state.
	 */
	AdformEnum.BannerType bannerType = AdformEnum.BannerType.BANNER;
	VideoSettings videoSettings;
	protected BannerAnimator viewAnimator;

	/**
	 * Size of the last served banner in density-independent units. Each use multiplies it by
	 * deviceDensity to get pixels. It stays null until a banner response carries a size.
	 */
	protected BannerSizeEntity contractBannerSize;

	protected AdClickListener adClickListener;

	protected MraidController mraidController;
    protected DelayUpdateController delayUpdateController;
    protected RetainController retainController;
    protected AdListener listener;
    protected AdStateListener stateListener;
    protected RefreshController refreshController;

    protected VisibilityStateController visibilityStateController;

    private PlaceholderController placeholderController;
	SurfaceFlickerController surfaceFlickerController;

	/**
	 * Cache for the container found under the resized_container tag in the root view.
	 * getSingleInnerContainer fills it, and onResizeEnd and onExpandFinish clear it.
	 */
	private SingleInnerContainer resizeContainer;
    private ResizeController resizeController;
    PositionController positionController;
    /**
     * Off-screen parent that holds a new SingleInnerContainer while its content loads. prepare
     * empties it before the container is added to this view.
     */
    private RelativeLayout tempLayout;
	/**
	 * When set, addCloseButton puts a top-right close control on each loaded web container. The
	 * value is saved and restored with the instance state.
	 */
	private boolean showCloseButton;

	/**
	 * Gives the fullscreen controller this view as the view to move when a video goes fullscreen.
	 */
	FullscreenController.Listener fullscreenControllerListener = new FullscreenController.Listener() {
		@Override
		public View getView() {
			return AdInline.this;
		}
	};

	public AdInline(Context context) {
		super(context);
		init(null);
	}

	/**
	 * The inflation constructors read ad parameters from the XML attributes and pass that map to
	 * init.
	 */
	public AdInline(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(AdvertisingParameterController.parseXmlLayoutParameters(attrs));
	}

	public AdInline(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(AdvertisingParameterController.parseXmlLayoutParameters(attrs));
	}

	public AdInline(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(AdvertisingParameterController.parseXmlLayoutParameters(attrs));
	}

	/**
	 * Programmatic constructor that takes ad parameters as a map instead of XML attributes. A null
	 * map goes through the same path as the plain Context constructor.
	 */
	public AdInline(Context context, HashMap<String, String> params) {
		super(context, null);
		init(params);
	}
	
	/**
	 * Builds the fixed set of controllers and wires their listeners back into this view. The
	 * orientation and fullscreen controllers come first because the edit-mode branch returns
	 * before the rest.
	 */
	private void init(HashMap<String, String> params) {
		tempLayout = new RelativeLayout(getContext());
		videoSettings = new VideoSettings();
		// The video fullscreen controller is sized from a dimension resource, converted to pixels
		// by getDimension.
		float size = getContext().getResources().getDimension(R.dimen.video_container_size);
		fullscreenController = new FullscreenController(getContext(), fullscreenControllerListener, size);
		orientationController = new StatefullOrientationController(orientationListener);

		// Layout parameters are defined before the edit-mode check so the editor preview can show
		// configuration errors.
		coreParameterController.defineLayoutParameters(params);
		
		if (isInEditMode()) {
			coreParameterController.addIBDisplayWithErrors(this);
			setVisibility(VISIBLE);
			return;
		}

		// The animator starts at the configured ad size, or the default size, and sits at child
		// index 0 so it stays under views added later.
		viewAnimator = new BannerAnimator(getContext(), AdformEnum.AnimationType.SLIDE,
                coreParameterController.getAdSizeOrDefaultSize(getContext()).toDimen(), animatorListener);
		addView(viewAnimator, 0, getFrameViewLayoutParams());
		
		placeholderController = new PlaceholderController(this);
		resizeController = new ResizeController(resizeListener);

		refreshController = new RefreshController(getContext(), refreshListener, refreshParamListener);
        refreshController.setDebug(coreParameterController.isDebug());

        positionController = new PositionController(this);
        positionController.setVisibilityListener(visibilityListener);
        positionController.setScrollListener(scrollListener);
        // Until prepareStatusBarSize learns that the status bar is visible, the position
        // controller gets a zero offset.
        positionController.setStatusBarDimen(new Dimen(0, isStatusBarVisible ? statusBarHeight : 0));

        delayUpdateController = new DelayUpdateController(this);

        retainController = new RetainController();

        visibilityStateController = new VisibilityStateController(visibilityStateListener);

        mraidController = new MraidController(getContext());
        mraidController.setEventListener(mraidEventListener);
        mraidController.setExpandListener(mraidExpandListener);
        mraidController.setScreenshotListener(mraidScreenshotListener);
        mraidController.setResizeListener(mraidResizeListener);
        mraidController.setCloseListener(mraidCloseListener);

		// Only created here. onAttachedToWindow and onDetachedFromWindow register and unregister
		// it, so broadcasts arrive only while the view is attached.
		expandBCReceiver = new ExpandBCReceiver(expandBDListener);

        surfaceFlickerController = new SurfaceFlickerController(this);
        surfaceFlickerController.reAttach();
	}

    @Override
    public void loadAd() {
        refreshController.load();
    }

    @Override
	protected ViewGroup.LayoutParams getInnerViewLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
		if (isContractSizeRulesApplied()) {
			params.width = (int) (contractBannerSize.getWidth() * deviceDensity);
			params.height = (int) (contractBannerSize.getHeight() * deviceDensity);
		}
		return params;
	}

    /**
     * Used for the animator and for every container show. It is horizontally centred, so a
     * contract width narrower than this view leaves equal margins on both sides.
     */
    protected FrameLayout.LayoutParams getFrameViewLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        if (isContractSizeRulesApplied()) {
            params.width = (int) (contractBannerSize.getWidth() * deviceDensity);
            params.height = (int) (contractBannerSize.getHeight() * deviceDensity);
        }
        return params;
    }

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (fullscreenController.isFullscreen()) {
            super.setLayoutParams(params);
            return;
        }

        if (!forceModifyLayoutParams) {
            super.setLayoutParams(params);
            return;
        }

		// A null result means no rewrite applies, and then the new params are dropped entirely,
		// not applied as given.
		ViewGroup.LayoutParams modifiedParams = coreParameterController.modifyLayoutParams(getContext(), params,
								useContractSize);

		if (!isInEditMode() && modifiedParams != null) {
			// Keeps the animator's expand height in step with the new size so that slide
			// animations use the final height.
			viewAnimator.setExpandHeight(Utils.layoutParamsToDimen(modifiedParams));
		}

		if (modifiedParams != null) {
            // The web view viewport follows the configured ad size in density-independent units
            // before the new params trigger a layout.
            updateSingleInnerContainerViewPort(getSingleInnerContainer(), getAdSize().getWidth(), getAdSize().getHeight());
			super.setLayoutParams(modifiedParams);
		}
	}

	/**
	 * True only when a served size is known, contract sizing is enabled and the ad size is not a
	 * SmartAdSize, because a smart size is computed from the parent width instead.
	 */
	protected boolean isContractSizeRulesApplied() {
		return contractBannerSize != null && useContractSize && !(getAdSize() != null && getAdSize() instanceof SmartAdSize);
	}

	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		if (isInEditMode()) return;

		viewAnimator.setExpandHeight(Utils.layoutParamsToDimen(getLayoutParams()));
		if (Utils.isExpandState(getContext())) return;

		if (positionController != null) {

			positionController.positionUpdate();
			SingleInnerContainer innerContainer = getSingleInnerContainer();
			if (innerContainer != null) {
				innerContainer.setCurrentPosition(positionController.getCurrentPosition());
				innerContainer.setSize(new Dimen(xNew, yNew));
				// The default position is renewed after both the position and the size are set, so
				// it records the new geometry.
				innerContainer.renewDefaultByCurrentPosition();
				innerContainer.updateParams(2, 3, 0, 1);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		/*
		Smart size needed, but we dont know parent size in layout processing.
		Update layout after size calculate
		 */
		if (getAdSize() != null && getAdSize() instanceof SmartAdSize && parentWidth == 0) {
			ViewParent parent = getParent();
			if (parent != null) {
				parentWidth = ((View)parent).getWidth();
				int leftPadding = 0;
				int rightPadding = 0;
				if (parent instanceof ViewGroup) {
					leftPadding = ((ViewGroup)parent).getPaddingLeft();
					rightPadding = ((ViewGroup)parent).getPaddingRight();
				}

				// Parent padding is subtracted before computing the size. For example, a parent
				// 1080 px wide with 16 px padding on each side gives 1048.
				parentWidth = Math.max(0, parentWidth - leftPadding - rightPadding);
				// A zero or negative result leaves parentWidth at 0. The smart size is
				// then not computed, and the block runs again on the next measure while
				// parentWidth is still 0.
				if (parentWidth > 0) {
					coreParameterController.calculateSmartAdSize(getContext(), parentWidth);
					forceModifyLayoutParams = true;
					// Posted rather than called directly, so that the layout params are not
					// changed in the middle of a measure pass.
					AdInline.this.post(new Runnable() {
						@Override
						public void run() {
							AdInline.this.setLayoutParams(AdInline.this.getLayoutParams());
						}
					});
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Receives the expand start and finish broadcasts for as long as this view is attached.
		getContext().registerReceiver(expandBCReceiver, new IntentFilter("com.ixridor.app.EXPAND_ONE_RECEIVER"));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(expandBCReceiver);
	}

	@Override
	public void onResume() {
		Log.debugSilent(":" + getClass() + ":" + this);
		super.onResume();
		if (isInEditMode()) return;

		LocationController.getInstance(getContext()).onResume();
		((StatefullOrientationController)orientationController).onResume();
		positionController.onResume();
		visibilityStateController.onResume();
		refreshController.onResume();

		surfaceFlickerController.onResume();

		// A retained video container gets this view's fullscreen controller and listeners again,
		// because the listeners are bound to the view instance.
		BaseInnerContainer container = retainController.retainInnerView(getContext());
		if (container != null && container instanceof VideoInnerContainer) {
			VideoInnerContainer videoContainer = (VideoInnerContainer)container;
			videoContainer.setFullscreenController(fullscreenController);
			videoContainer.setParamListener(this);
			videoContainer.setInnerListener(videoInnerListener);

			surfaceFlickerController.handle(true);
		}
		
		if (container != null) {
			if (container instanceof SingleInnerContainer) {
				SingleInnerContainer singleContainer = (SingleInnerContainer) container;
				singleContainer.setParamListener(this);
				singleContainer.setMraidListener(mraidController);
				singleContainer.setWeakRefBaseContainer(this);
				singleContainer.setLoaderListener(singleInnerLoaderListener);

				// A web container that was resized before recreation is marked for resize;
				// onLayout then moves it back into the resize position.
				if (resizeController.hasResizeProperties()) {
					resizeController.setNeedToResize(true);
				}

				addCloseButton(singleContainer);

				surfaceFlickerController.handle(true);
			}

			// forceShow skips animation, because a reattached ad should appear at once.
			forceShow(container);
		} else {
			if (afterDestroy) {
				Log.w("Ad reload");
				refreshController.restart();
			}
		}

		// The shown container is resumed and told it was retained, whether it came from
		// RetainController or was already in the animator.
		if (viewAnimator.getShown() != null) {
			viewAnimator.getShown().onResume();
			viewAnimator.getShown().onRetain();
		}
		
		afterDestroy = false;
	}


	@Override
	public void onPause() {
		Log.debugSilent(":" + getClass() + ":" + this);
		super.onPause();
        if (isInEditMode()) return;
        surfaceFlickerController.onPause();
        if (viewAnimator.getShown() != null) {
			viewAnimator.getShown().onPause();
		}
		LocationController.getInstance(getContext()).onPause();
		((StatefullOrientationController)orientationController).onPause();
		positionController.onPause();
		if (!orientationController.isOrientationChanging(getContext())) {
			visibilityStateController.onPause();
		}
		refreshController.onPause();
	}

	@Override
	public void destroy() {
		super.destroy();

		if (refreshController != null) {
			refreshController.destroy();
		}
		refreshController = null;

		if (delayUpdateController != null) {
			delayUpdateController.destroy();
		}
		delayUpdateController = null;

		if (positionController != null) {
			positionController.destroy();
		}
		positionController = null;

		if (visibilityStateController != null) {
			visibilityStateController.destroy();
		}
		visibilityStateController = null;

		if (placeholderController != null) {
			placeholderController.destroy();
		}
		placeholderController = null;

		mraidController = null;

        // The listener fields are cleared so that this view's callbacks stop being referenced
        // through them after destruction.
        animatorListener = null;
        refreshListener = null;
        singleInnerLoaderListener = null;
        visibilityListener = null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (isInEditMode()) {return;}
		if (viewAnimator.getShown() != null
				&& viewAnimator.getShown() instanceof SingleInnerContainer
				&& resizeController.hasResizeProperties()
				&& resizeController.isNeedToResize()) {

            final SingleInnerContainer singleInnerContainer = (SingleInnerContainer) viewAnimator.getShown();

			// The flag is cleared first so that the layout caused by removeView does not start the
			// same move a second time.
			resizeController.setNeedToResize(false);
			// Retention is dropped while the container is between parents, and restored only once
			// the resized view is shown.
			retainController.setInnerContainer(null);
			viewAnimator.removeView(singleInnerContainer);
			singleInnerContainer.setLoaderListener(null);

            post(new Runnable() {
                @Override
                public void run() {
                    resizeController.show(singleInnerContainer);
			        retainController.setInnerContainer(singleInnerContainer);
                }
            });
		}
	}

	@Override
	public void setVideoCloseOnComplete(boolean closeOnComplete) {
		videoSettings.setCloseOnComplete(closeOnComplete);
	}

	@Override
	public void setVideoMuteOnInit(boolean muteOnInit) {
		videoSettings.setMuteOnInit(muteOnInit);
	}

	@Override
	public void setVideoCloseButtonShowBehavior(VideoSettings.CloseButtonShowBehavior closeButtonShowBehavior) {
		videoSettings.setCloseButtonShowBehavior(closeButtonShowBehavior);
	}

	public VideoSettings getVideoSettings() {
		return videoSettings;
	}

	/**
	 *
	 * @param automateVisibilityChange if need to hide ad when not displaying content.
	 */
	public void setAutomateVisibilityChange(boolean automateVisibilityChange) {
		this.automateVisibilityChange = automateVisibilityChange;
	}

	@Override
	public void setVideoPlayerSkinType(AdformEnum.VideoPlayerSkinType videoPlayerSkinType) {
		this.videoPlayerSkinType = videoPlayerSkinType;
	}

	@Override
	public boolean isCloseOnComplete() {
		return videoSettings.isCloseOnComplete();
	}

	@Override
	public boolean isMuteOnInit() {
		return videoSettings.isMuteOnInit();
	}

	@Override
	public VideoSettings.CloseButtonShowBehavior getCloseButtonShowBehavior() {
		return videoSettings.getCloseButtonShowBehavior();
	}

	@Override
	public AdformEnum.VideoPlayerSkinType getVideoPlayerSkinType() {
		return videoPlayerSkinType;
	}

	// Setters below delegate to CoreParameterController.
	@Override
	public void setKeywords(ArrayList<String> keywords) {
		coreParameterController.setKeywords(keywords);
	}

	public void addKeyword(String keyword) {
		coreParameterController.addKeyword(keyword);
	}

	@Override
	public void clearKeywords() {
		coreParameterController.clearKeywords();
	}

	@Override
	public void setKeyValues(HashMap<String, String> keyValues) {
		coreParameterController.setKeyValues(keyValues);
	}

	@Override
	public void addKeyValue(String key, String value) {
		coreParameterController.addKeyValue(key, value);
	}

	@Override
	public void clearKeyValues() {
		coreParameterController.clearKeyValues();
	}

	@Override
	public void addSearchWord(String searchWord, String id) {
		coreParameterController.addSearchWord(searchWord, id);
	}

	@Override
	public void clearSearchWords() {
		coreParameterController.clearSearchWords();
	}

	@Override
	public void setAdSize(AdSize adSize) {
		super.setAdSize(adSize);

        if (videoSettings != null && adSize != null) {
            videoSettings.setBannerSize(new Dimen((int) (adSize.getWidth() * deviceDensity),
                    (int) (adSize.getHeight() * deviceDensity)));
        }
		setLayoutParams(getLayoutParams());
	}

	@Override
	public AdformEnum.State getState() {
		return AdformEnum.State.DEFAULT;
	}

	@Override
	public AdformEnum.PlacementType getPlacementType() {
		return AdformEnum.PlacementType.INLINE;
	}

	@Override
	public View getResizedView() {
		if (resizeContainer != null) {
			return resizeContainer;
		} else {
			return null;
		}
	}

	@Override
	public void setDebugMode(boolean enable) {
		super.setDebugMode(enable);
		refreshController.setDebug(enable);
	}

	@Override
	public void setAdTag(String adTag) {
		super.setAdTag(adTag);
		refreshController.setAdTag(adTag);
	}

	@Override
	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void setStateListener(AdStateListener stateListener) {
		this.stateListener = stateListener;
	}

	public void setAdClickListener(AdClickListener adClickListener) {
		this.adClickListener = adClickListener;
	}

	@Override
	public void setBannerAnimationType(AdformEnum.AnimationType animationType) {
		if (animationType != null) {
			viewAnimator.setAnimationType(animationType);
		}
	}

	@Override
	public void setModalPresentationStyle(AdformEnum.AnimationType animationType) {
		if (animationType != null) {
			this.modalPresentationStyle = animationType;
		}
	}

	@Override
	public void setDimOverlayEnabled(boolean dimOverlayEnabled) {
		this.dimOverlayEnabled = dimOverlayEnabled;
	}

	@Override
	public boolean isDimOverlayEnabled() {
		return dimOverlayEnabled;
	}

	@Override
	public Dimen getMaxSize() {
		return super.getMaxSize();
	}

	@Override
	public void onVisibilityReport(boolean isVisible) {
		if (stateListener != null) {
			stateListener.onAdVisibilityChange(this, isVisible);
		}
	}

	@Override
	protected void prepareStatusBarSize() {
		if (statusBarHeight == -1) {
			Utils.determineStatusBarVisibility(getContext(), new Utils.StatusBarSizeListener() {
				@Override
				public void onStatusBarVisibilityChange(boolean isVisible) {
					isStatusBarVisible = isVisible;
					if (positionController != null) {
						positionController.setStatusBarDimen(new Dimen(0, isStatusBarVisible ? statusBarHeight : 0));
					}
				}
			});
			statusBarHeight = Utils.getStatusBarHeight(getContext());
		}
	}

	/**
	 * Package-private, so only code in this package can turn the close control on.
	 */
	void setShowCloseButton(boolean showCloseButton) {
		this.showCloseButton = showCloseButton;
	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * Kept only for callers of the old API. It does nothing, because bannerType is set from the
	 * loaded data.
	 */
	@Deprecated
	public void setBannerType(AdformEnum.BannerType bannerType) {
	}

	/**
	 * On rotation the cached screen dimensions are reset so that position and size calculations
	 * use the new orientation.
	 */
	private AbsOrientationController.Listener orientationListener = new AbsOrientationController.Listener() {
		@Override
		public void onOrientationChange() {
			resetScreenDimens();
		}

		@Override
		public Context getContext() {
			return AdInline.this.getContext();
		}

		@Override
		public Dimen getScreenSize() {
			return AdInline.this.getScreenSize();
		}
	};

	/**
	 * Keeps container visibility state and this view's size in step with banner animations.
	 */
	private BaseAnimator.Listener animatorListener = new BaseAnimator.Listener() {
		@Override
		public void alreadyHasParent(View view) {}

		@Override
		public void onShowStart(View shown, View hidden) {
			// The incoming container takes the current visibility state, and the outgoing one is
			// marked not visible, so only one container reports itself visible at a time.
			if (shown != null) {
				((BaseInnerContainer) shown).setVisibleState(visibilityStateController.getVisibilityState());
			}

			if (hidden != null) {
				((BaseInnerContainer) hidden).setVisibleState(false);
			}

			if (shown instanceof  BaseInnerContainer) {
				((BaseInnerContainer) shown).onShowAnimationStart();
			}

			// With contract sizing, the host view is resized to the contract pixels, animating
			// unless the animation type is NO_ANIMATION. For example, 300x250 at density 2.0
			// becomes 600x500.
			if (isContractSizeRulesApplied()) {
				int height = (int) (deviceDensity * contractBannerSize.getHeight());
				int weigth = (int) (deviceDensity * contractBannerSize.getWidth());
				AnimationUtils.resizeViewWithWidthLimit(weigth, height, AdInline.this, true,
						viewAnimator.getAnimationType() != AdformEnum.AnimationType.NO_ANIMATION);
			}

			if (automateVisibilityChange) {
				setVisibility(VISIBLE);
			}
		}

		@Override
		public void onShowEnd(View shown, View hidden) {
			if (shown instanceof BaseInnerContainer) {
				((BaseInnerContainer) shown).onShowAnimationEnd();
			}
		}

		@Override
		public void onHideStart(View shown, View hidden) {
			if (shown != null) {
				((BaseInnerContainer)shown).setVisibleState(false);
			}

			if (hidden != null) {
				((BaseInnerContainer)hidden).setVisibleState(false);
			}

			if (shown instanceof BaseInnerContainer) {
				((BaseInnerContainer) shown).onHideAnimationStart();
			}
		}

		@Override
		public void onHideEnd(View shown, View hidden) {
			if (shown instanceof BaseInnerContainer) {
				((BaseInnerContainer)shown).onHideAnimationEnd();
			}

			// The host collapses only after the hide animation ends, so the animation stays
			// visible while it runs.
			if (automateVisibilityChange) {
				setVisibility(GONE);
			}
		}
	};

	/**
	 * Supplies the loader with request parameters read from this view and its parameter
	 * controller.
	 */
	private AbsLoaderController.ParamListener refreshParamListener = new AbsLoaderController.ParamListener() {

		@Override
		public Context getContext() {
			return AdInline.this.getContext();
		}

		@Override
		public int getMasterTagId() {
			return AdInline.this.coreParameterController.getMasterTagId();
		}

		@Override
		public int getFallbackMasterTagId() {
			return AdInline.this.coreParameterController.getFallbackMasterTagId();
		}

		@Override
		public AdformEnum.PlacementType getPlacementType() {
			return AdInline.this.getPlacementType();
		}

		@Override
		public AdSize getAdSize() {
			return coreParameterController.getAdSize();
		}

		@Override
		public Location getLocation() {
			// Uses the shared LocationController's last known location, which may be null if none
			// is known.
			return LocationController.getInstance(getContext()).getLastLocation();
		}

		@Override
		public ArrayList<String> getKeywords() {
			return coreParameterController.getKeywords();
		}

		@Override
		public MultiValueMap getKeyValues() {
			return coreParameterController.getKeyValues();
		}

		@Override
		public boolean isThisFallback() {
			return isThisFallback;
		}

		@Override
		public AdSize[] getSupportedAdSizes() {
			return coreParameterController.getAdSupportedSizes();
		}

		@Override
		public boolean isEnableAdditionalDimensions() {
			return coreParameterController.isEnableAdditionalDimensions();
		}

		@Override
		public double getPrice() {
			return coreParameterController.getPrice();
		}

		@Override
		public HashMap<String, String> getCustomData() {
			return coreParameterController.getCustomData();
		}

		@Override
		public MultiValueMap getSearchWords() {
			return coreParameterController.getSearchWords();
		}

	};

	/**
	 * Links the refresh controller to this view. A fallback notice sets isThisFallback, and each
	 * update goes to onContractLoaded.
	 */
	protected RefreshController.Listener refreshListener = new RefreshController.Listener() {
		@Override
		public void onVideoFallback() {
			isThisFallback = true;
		}

		@Override
		public boolean isDebugContentShown() {
			// Counts debug content as shown whenever RetainController holds a container.
			return retainController.getInnerContainer() != null;
		}

		@Override
		public void onUpdate(Observable observable, Object data) {
			onContractLoaded(data);
		}
	};

	/**
	 * Handles video container events by reporting the load, preparing, then showing and freezing
	 * refresh once playback is ready.
	 */
	protected VideoInnerContainer.InnerListener videoInnerListener = new VideoInnerContainer.InnerListener() {
		@Override
		public void onPrepared() {}

		@Override
		public void onLoadComplete(BaseInnerContainer innerContainer) {
            if (isDestroyed()) return;
            if (listener != null) {
				listener.onAdLoadSuccess(AdInline.this);
			}
			prepare(innerContainer);
		}

		@Override
		public void onLoadFail(BaseInnerContainer innerContainer, String error) {
			Log.debugError("onLoadFail:" + error);
            if (isDestroyed()) return;
            // The first failure with a fallback tag configured retries once as a fallback. Any
            // later failure, or a failure with no fallback tag (-1), goes to the listener.
            if (getFallbackMasterTagId() != -1 && !isThisFallback) {
				isThisFallback = true;
				refreshController.restart();
			} else {
				if (listener != null) {
					listener.onAdLoadFail(AdInline.this, error);
				}
			}
		}

		@Override
		public void onReady(BaseInnerContainer innerContainer) {
            if (isDestroyed()) return;
            show(innerContainer, true);
			// Refreshing is frozen while a video is shown, so a new load does not replace it.
			refreshController.freezeService();
		}

		@Override
		public void onPlaybackStart() {
		}

		@Override
		public void onPlaying() {
		}

		@Override
		public void onPlaybackComplete(boolean hideContainer) {
			if (isDestroyed()) return;
			// The container is hidden only when asked to, but the close event is reported after
			// every completed playback.
			if (hideContainer) {
				hide(true);
			}
			if (stateListener != null) {
				stateListener.onAdClose(AdInline.this);
			}
		}

		@Override
		public void onCloseClick(BaseInnerContainer innerContainer) {}
	};

	/**
	 * Handles web container events. Load completion fixes the viewport, prepares the container,
	 * then fires the impression and adds the close control. Readiness shows the container.
	 */
	protected InnerLoaderListener singleInnerLoaderListener = new InnerLoaderListener() {
		@Override
		public void onLoadComplete(BaseInnerContainer innerContainer) {
            if (isDestroyed()) return;
            if (listener != null) {
				listener.onAdLoadSuccess(AdInline.this);
			}

			// The contract size takes priority over the configured ad size for the viewport. When
			// neither applies, the viewport is left as it is.
			if (isContractSizeRulesApplied()) {
				updateSingleInnerContainerViewPort((SingleInnerContainer) innerContainer,
                        contractBannerSize.getWidth(), contractBannerSize.getHeight());
			} else if (getAdSize() != null) {
                updateSingleInnerContainerViewPort((SingleInnerContainer) innerContainer,
                        getAdSize().getWidth(), getAdSize().getHeight());
            }

			AdInline.this.prepare(innerContainer);

			if (innerContainer instanceof SingleInnerContainer) {
                // The impression is loaded after prepare has put the container into this view.
                loadImpression((SingleInnerContainer) innerContainer);
                addCloseButton((SingleInnerContainer)innerContainer);
			}
		}

		@Override
		public void onReady(BaseInnerContainer innerContainer) {
            if (isDestroyed()) return;
            if (innerContainer instanceof SingleInnerContainer) {
                SingleInnerContainer singleInnerContainer = (SingleInnerContainer) innerContainer;
                // The container gets the current visibility and a rounded viewable percentage
                // before it is shown, so its first report matches the real position on screen.
                singleInnerContainer.setVisibleState(
                        visibilityStateController.getVisibilityState(), true);
                singleInnerContainer.setViewablePercentage(Math.round(positionController.getVisibilityPercent()));
            }
			AdInline.this.show(innerContainer, true);
		}

		@Override
		public void onParamUpdate(BaseInnerContainer innerContainer) {
		}

		@Override
		public void onJSContentValidation(BaseInnerContainer container, boolean isValid) {}

		@Override
		public void onBannerNotMraid(BaseInnerContainer container) {
			Log.debugError("Banner reported as not mraid!");
		}
	};

	/**
	 * Passes raw visibility from the position controller to the visibility state controller, which
	 * decides when to notify visibilityStateListener.
	 */
	private PositionController.VisibilityUpdater visibilityListener = new PositionController.VisibilityUpdater() {
		@Override
		public void onVisibilityUpdate(boolean isVisible, float visibilityPercent) {
            if (isDestroyed()) return;
            visibilityStateController.setContainerVisibilityPercent(visibilityPercent);
			visibilityStateController.setContainerVisibility(isVisible);
		}
	};

	/**
	 * Passes each scroll position to the shown container, so that its MRAID position stays
	 * current.
	 */
	private PositionController.ScrollListener scrollListener = new PositionController.ScrollListener() {
		@Override
		public void onScroll(Point scroll) {
            if (isDestroyed()) return;
            View innerContainer = viewAnimator.getShown();
			if (innerContainer != null) {
				((BaseInnerContainer)innerContainer).setCurrentPositionWithUpdate(scroll);
			}
		}
	};

	/**
	 * Applies visibility changes to the current container, unless an expand is in progress and the
	 * container is not in this view.
	 */
	private VisibilityStateController.Listener visibilityStateListener = new VisibilityStateController.Listener() {
		@Override
		public void onVisibilityChange(boolean isVisible) {
            if (isDestroyed()) return;

            if (!Utils.isExpandState(getContext())) {
				BaseInnerContainer baseInnerContainer = getBaseInnerContainer();
				if (baseInnerContainer != null) {
					baseInnerContainer.setVisibleState(isVisible);
				}
			}
		}

		@Override
		public void onVisibilityPercentageChange(float percentage) {
            if (isDestroyed()) return;

            if (!Utils.isExpandState(getContext())) {
				BaseInnerContainer baseInnerContainer = getBaseInnerContainer();
				if (baseInnerContainer != null) {
					// Percentages are rounded to whole numbers, for example 66.6 becomes 67.
					baseInnerContainer.setViewablePercentage(Math.round(percentage));
				}
			}
		}
	};


	/**
	 * Receives expand broadcasts meant for this ad and turns them into open, close and click
	 * callbacks for the host listeners.
	 */
	private ExpandBCReceiver.Listener expandBDListener = new ExpandBCReceiver.Listener() {
		@Override
		public void onExpandStart(AdformEnum.ExpandType expandType) {
			if (stateListener != null) {
				stateListener.onAdOpen(AdInline.this);
			}
			// The screenshot tagged by onExpandOnePart is removed from the root view 1200 ms after
			// the expand starts.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getRootView() != null && getRootView().findViewWithTag("screenshoot") != null) {
						((ViewGroup)getRootView()).removeView(getRootView().findViewWithTag("screenshoot"));
					}
				}
			}, 1200);
		}

		@Override
		public void onExpandFinish(AdformEnum.ExpandType expandType) {
			AdInline.this.onExpandFinish(expandType);
			if (stateListener != null) {
				stateListener.onAdClose(AdInline.this);
			}
		}

		@Override
		public String getUniqueId() {
			return AdInline.this.getUniqueId();
		}


		@Override
		public void onClick() {
			if (adClickListener != null) {
				adClickListener.onAdClick(AdInline.this);
			}
		}

		@Override
		public void onLeft() {
			if (adClickListener != null) {
				adClickListener.onAdLeftApplication(AdInline.this);
			}
		}
	};

	/**
	 * Turns MRAID click and leave-application events into calls on the click listener.
	 */
	private MraidController.EventListener mraidEventListener = new MraidController.EventListener() {
		@Override
		public void onClickEvent()
		{
			if (adClickListener != null)
			{
				adClickListener.onAdClick(AdInline.this);
			}
		}

		@Override
		public void onAdLeftApplicationEvent() {
			if (adClickListener != null)
			{
				adClickListener.onAdLeftApplication(AdInline.this);
			}
		}
	};

	/**
	 * Drives MRAID expansion. isExpandReady stops refresh and pending updates, onExpandOnePart
	 * detaches the container, and onExpandTwoPart marks the shown container as expanded.
	 */
	private MraidController.ExpandListener mraidExpandListener = new MraidController.ExpandListener() {
		@Override
		public boolean isExpandReady() {
			// Refuses to expand with no web container or while an animation runs. Refresh is
			// paused only after both checks pass.
			if (getSingleInnerContainer() == null) {
				Log.e("Trying to expand not expandable container.");
				return false;
			}

			if (viewAnimator.isAnimating()) {
				return false;
			}

			refreshController.pauseService();
			delayUpdateController.endUpdate();
			Utils.destroyAllInner(AdInline.this);
			return true;
		}

		@Override
		public View getView() {
			return AdInline.this;
		}

		@Override
		public Dimen getScreenSize() {
			return AdInline.this.getScreenSize();
		}

		@Override
		public Dimen getStatusBarHeight() {
			// Only the height of the result carries the status bar size; the width is 0.
			return new Dimen(0, Utils.getStatusBarHeight(getContext()));
		}

		@Override
		public ViewCoords getDefaultCoords() {
			SingleInnerContainer container = getSingleInnerContainer();
			if (container == null) return null;
			return container.getDefaultPosition();
		}

		@Override
		public boolean getExpandDimBackground() {
			return dimOverlayEnabled;
		}

		@Override
		public String getUniqueId() {
			return AdInline.this.getUniqueId();
		}

		@Override
		public int getAnimationType() {
			return modalPresentationStyle.getValue();
		}

		@Override
		public BaseInnerContainer onExpandOnePart() {
			retainController.setInnerContainer(null);
			final SingleInnerContainer savedContainer = getSingleInnerContainer();
			if (savedContainer == null) return null;

			viewAnimator.removeView(savedContainer);
			// The container may still have a parent other than the animator, such as the resize
			// host, so it is detached from there too.
			if (savedContainer.getParent() != null) {
				((ViewGroup) savedContainer.getParent()).removeView(savedContainer);
			}

			savedContainer.setForcedState(AdformEnum.State.UNDEFINED);
			savedContainer.setLoaderListener(null);
			savedContainer.setParamListener(null);
			savedContainer.setMraidListener(null);
			savedContainer.setWeakRefBaseContainer(null);

			AdInline.this.getRootView().setOnTouchListener(null);

			int width = getWidth();
			int height = getHeight();

			// For a resized ad, the web view goes back to full size and a screenshot of the
			// container is added to the root view at its layout params. The expand start handler
			// removes it later.
			if (resizeController.hasResizeProperties()) {
				savedContainer.resizeWebView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				savedContainer.removeClose();
				savedContainer.setTag(null);

				resizeController.resetResize();
				// With a resize, the container's own size replaces this view's size for the
				// screenshot placeholder.
				width = savedContainer.getWidth();
				height = savedContainer.getHeight();
                PlaceholderInnerContainer placeholderInnerContainer = new PlaceholderInnerContainer(getContext(),
                        savedContainer, new Dimen(width, height));
				// Screenshoot container.
				ImageView screenshoot = new ImageView(getContext());
				screenshoot.setTag("screenshoot");
				screenshoot.setImageBitmap(placeholderInnerContainer.getScreenshot());

				((ViewGroup) AdInline.this.getRootView()).addView(screenshoot, savedContainer.getLayoutParams());
			} else {
				// Without a resize, a placeholder the size of this view is shown immediately in
				// place of the container.
				PlaceholderInnerContainer placeholderInnerContainer = new PlaceholderInnerContainer(getContext(),
						savedContainer, new Dimen(width, height));
				show(placeholderInnerContainer, false);
			}

			return savedContainer;
		}

		@Override
		public BaseInnerContainer onExpandTwoPart(BaseInnerContainer oldContainer) {
			final SingleInnerContainer container = (SingleInnerContainer)viewAnimator.getShown();
			container.setForcedState(AdformEnum.State.EXPANDED);
			container.updateParams(6);

			return oldContainer;
		}
	};

	private MraidController.ScreenshotListener mraidScreenshotListener = new MraidController.ScreenshotListener() {
		@Override
		public View getView() {
			return AdInline.this;
		}
	};

	/**
	 * Gives ResizeController this view's geometry and status bar state. onResizeEnd returns the
	 * container to normal display.
	 */
	private ResizeController.ResizeListener resizeListener = new ResizeController.ResizeListener() {
		@Override
		public Rect getViewRect() {
			return AdInline.this.getViewRect();
		}

		@Override
		public Rect getRootViewRectInScreen() {
			return AdInline.this.getRootViewRectInScreen();
		}

		@Override
		public int getWidth() {
			return AdInline.this.getWidth();
		}

		@Override
		public int getHeight() {
			return AdInline.this.getHeight();
		}

		@Override
		public View getRootView() {
			return AdInline.this.getRootView();
		}

		@Override
		public boolean isStatusBarVisible() {
			return isStatusBarVisible;
		}

		@Override
		public int getStatusBarHeight() {
			return statusBarHeight;
		}

		@Override
		public void onResizeEnd(SingleInnerContainer viewToShow) {
			resizeController.finishResizeClose(viewToShow, singleInnerLoaderListener);
			resizeContainer = null;
			AdInline.this.prepare(viewToShow);
			forceShow(viewToShow);
		}

	};

	private MraidController.ResizeListener mraidResizeListener = new MraidController.ResizeListener() {
		// Gives MRAID resize access to the current web view and geometry, and carries out the
		// resize.
		@Override
		public AdWebView getWebView() {
			SingleInnerContainer container = getSingleInnerContainer();
			if (container != null) {
				return container.getWebView();
			}
			return null;
		}

		@Override
		public void onResize(Rect viewRect, ResizeProperties properties) {
			final SingleInnerContainer singleInnerContainer = getSingleInnerContainer();
			if (singleInnerContainer == null) {
				Log.debugError("singleInnerContainer null");
				return;
			}
			retainController.setInnerContainer(null);
			viewAnimator.removeView(singleInnerContainer);
			singleInnerContainer.setLoaderListener(null);

			resizeController.setResizeProperties(properties);
			// Copies the arguments into final locals for use in the posted Runnable.
			final Rect tempRect = viewRect;
			final ResizeProperties tempProperties = properties;

            AdInline.this.post(new Runnable() {
                @Override
                public void run() {
                    retainController.setInnerContainer(singleInnerContainer);
                    resizeController.showResizedAd(singleInnerContainer, tempRect, tempProperties, true, false);
                }
            });
		}

		@Override
		public Rect getRootViewRect() {
			return AdInline.this.getRootViewRectInWindow();
		}

		@Override
		public Rect getAdRect() {
			return AdInline.this.getViewRect();
		}

		@Override
		public Rect getCloseBounds(ClosePositionRules closePosition, Rect newBounds) {
			SingleInnerContainer container = getSingleInnerContainer();
			if (container != null) {
				return container.getCloseBounds(closePosition, newBounds);
			} 

			return null;
		}
	};

	private MraidController.CloseListener mraidCloseListener = new MraidController.CloseListener() {
		@Override
		public void onClose() {
			// A close only ends a resize whose container is in the root view, whose properties are
			// set and which is not still animating.
			View resizedContainer = getRootView().findViewWithTag("resized_container");
			if (resizedContainer != null && resizeController.hasResizeProperties()
					&& !resizeController.isResizing()) {
				resizeController.closeResizedAd();
			}
		}
	};

	/**
	 * Receives every load result. A network error reports failure and hides the ad. A VAST root
	 * builds a video container, unless one is already shown. Ad serving data builds a web
	 * container after setting the contract size.
	 */
	void onContractLoaded(Object data) {
		if (data == null) return;
		if (data instanceof NetworkError) {
			NetworkError error = (NetworkError) data;
			// The message joins the error type name and its verbal message.
			String errorString = error.getType().name() + " error. " + error.getMessageVerbal();
			Log.debugError(errorString);
			if (listener != null) {
				listener.onAdLoadFail(this, errorString);
			}

			hide(true);
		} else if (data instanceof VASTRoot) {
			bannerType = AdformEnum.BannerType.VIDEO;
			if (viewAnimator.getShown() != null && viewAnimator.getShown() instanceof VideoInnerContainer) return;

			final VASTRoot vastRoot = (VASTRoot) data;
			// Creation is delayed by 1000 ms in debug mode and 100 ms otherwise, and skipped if
			// the view was destroyed in the meantime.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isDestroyed()) { return; }
					VideoInnerContainer innerVideoContainer = new VideoInnerContainer(getContext(), videoInnerListener, AdInline.this,
							videoPlayerSkinType, AdformEnum.VideoPlayerType.AD_PLAYER, true);
					innerVideoContainer.setFullscreenController(fullscreenController);
					// Each container gets a clone, so later changes to videoSettings do not reach
					// a playing video.
					innerVideoContainer.showContent(videoSettings.clone(), vastRoot);

					surfaceFlickerController.handle(true);
				}
			}, isDebug() ? 1000 : 100);
		} else if (data instanceof AdServingEntity) {
			bannerType = AdformEnum.BannerType.BANNER;
			final AdServingEntity adServingEntity = (AdServingEntity) data;
			final String content = AdServingEntity.getSource(adServingEntity);
			// The contract size is replaced on every banner response, including with null, which
			// turns contract size rules off.
			contractBannerSize = adServingEntity.getAdEntity().getBannerSizeEntity();
			if (contractBannerSize != null) {
                coreParameterController.setContractAdSize(new AdSize(contractBannerSize.getWidth(),
                        contractBannerSize.getHeight()));
			}

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isDestroyed()) return;

					SingleInnerContainer innerContainer = new SingleInnerContainer(
							getContext(), singleInnerLoaderListener, AdInline.this);
					// The web container loads inside tempLayout and joins this view only when its
					// loader listener calls prepare.
					tempLayout.removeAllViews();
					tempLayout.addView(innerContainer);
                    boolean isSmartSize = (getAdSize() != null && getAdSize() instanceof SmartAdSize);

                    innerContainer.setImpressionUrl(AdServingEntity.getImpressionUrl(adServingEntity));
					innerContainer.setMraidListener(mraidController);
					innerContainer.setWeakRefBaseContainer(AdInline.this);
					innerContainer.showContent(content, true, false, isSmartSize);

					surfaceFlickerController.handle(true);
				}
			}, 100);
		}
	}


	/**
	 * Parent inner width in pixels for smart sizing; 0 means it has not been measured yet.
	 */
	private int parentWidth;

	/**
	 * Returns the expanded container from the application's ad service, so the application context
	 * must implement ServiceListener. A one-part expand reattaches it, a two-part expand destroys
	 * it, and both end with a new load.
	 */
	protected void onExpandFinish(AdformEnum.ExpandType expandType) {
		AdApplicationService.ServiceListener listener = (AdApplicationService.ServiceListener) getContext().getApplicationContext();
		SingleInnerContainer container = (SingleInnerContainer) listener.getAdService().getInnerContainer();
		listener.getAdService().setInnerContainer(null);

		if (expandType == AdformEnum.ExpandType.ONE_PART) {
			visibilityStateController.setWorkState(VisibilityStateController.WorldState.ON_RESUME);
			container.setLoaderListener(singleInnerLoaderListener);
			container.setParamListener(AdInline.this);
			container.setMraidListener(mraidController);
			container.setWeakRefBaseContainer(AdInline.this);
			
			// Added just below the last child, so it does not cover views added after it.
			addView(container, getChildCount() - 1, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			positionController.positionUpdate();

			// If the ad was resized before the expand, the leftover screenshot is removed and the
			// resize is finished on the returned container.
			if (resizeController.hasResizeProperties()) {
				if (getRootView().findViewWithTag("screenshoot") != null) {
					((ViewGroup)getRootView()).removeView(getRootView().findViewWithTag("screenshoot"));
				}
				resizeController.finishResizeClose(container, singleInnerLoaderListener);
				resizeContainer = null;
			}

			container.setCurrentPosition(positionController.getCurrentPosition());
			container.setSize(new Dimen(getWidth(), getHeight()));
			container.renewDefaultByCurrentPosition();
			// Position and size are set before renewing the default, so the container's default
			// position matches where it now sits.
			container.updateParams(MraidBridge2.getDefaultSettingsWithAppend(7));
			
			show(container, false);
		} else if (expandType == AdformEnum.ExpandType.TWO_PART) {
			// A two-part expand used a separate container, so it is destroyed, and the inline
			// container only loses its forced state.
			container.destroy();

			if (viewAnimator.getShown() != null) {
				SingleInnerContainer containerBase = (SingleInnerContainer) viewAnimator.getShown();
				containerBase.setForcedState(AdformEnum.State.UNDEFINED);
				containerBase.updateParams(MraidBridge2.getDefaultSettingsWithAppend(7));
			}
		}

		loadAd();
	}

	@Override
	protected void prepare(final BaseInnerContainer baseContainer) {
		if (baseContainer.getParent() != null && baseContainer.getParent() instanceof ViewGroup) {
			((ViewGroup) baseContainer.getParent()).removeView(baseContainer);
		}

        tempLayout.removeAllViews(); // Clear single inner container from temp layout parent after prepare.
		if (automateVisibilityChange) {
			setVisibility(VISIBLE);
		}

		// Called after the new container is detached from its old parent, so that it survives the
		// call.
		Utils.destroyAllInner(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The same gravity as in getFrameViewLayoutParams.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		addView(baseContainer, 0, params);
		baseContainer.setVisibility(INVISIBLE);

		delayUpdateController.startUpdate(new Runnable() {
			@Override
			public void run() {
				// The delayed update may run after destruction, so it checks before using
				// controllers that destroy nulled.
				if (isDestroyed()) {
					return;
				}
				if (baseContainer instanceof SingleInnerContainer) {
					positionController.positionUpdate();
					((SingleInnerContainer)baseContainer).setCurrentPosition(positionController.getCurrentPosition());
					((SingleInnerContainer)baseContainer).setSize(new Dimen(getWidth(), getHeight()));
					((SingleInnerContainer)baseContainer).renewDefaultByCurrentPosition();
				}
				baseContainer.updateParams();

			}
		});
	}

	@Override
	protected void show(BaseInnerContainer baseContainer, boolean isAnimable) {
		removeView(baseContainer);
		baseContainer.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams params = getFrameViewLayoutParams();

		placeholderController.handle(baseContainer);

		if (positionController.isVisible()) {
			viewAnimator.show(baseContainer, params, isAnimable);
		} else {
            viewAnimator.show(baseContainer, params, false);
		}
		// Recorded as retained only after it has been handed to the animator.
		retainController.setInnerContainer(baseContainer);
	}

	/**
	 * Shows a container immediately, with no animation, after detaching it from any current
	 * parent. A null container does nothing.
	 */
	private void forceShow(BaseInnerContainer baseContainer) {
		if (baseContainer == null) return;
		
		if(baseContainer.getParent() != null) {
			((ViewGroup)baseContainer.getParent()).removeView(baseContainer);
		}
 		removeView(baseContainer);
 		baseContainer.setVisibility(View.VISIBLE);
		placeholderController.handle(baseContainer);

		FrameLayout.LayoutParams params = getFrameViewLayoutParams();
		viewAnimator.show(baseContainer, params, false);
		retainController.setInnerContainer(baseContainer);
	}

	@Override
	protected void hide(boolean isAnimable) {
		viewAnimator.hide(isAnimable);
		retainController.setInnerContainer(null);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		
		resizeController = savedState.resizeController;
		resizeController.setListener(this.resizeListener);

		this.orientationController = savedState.orientationController;
		orientationController.setListener(orientationListener);

		retainController = savedState.retainController;
		refreshController = savedState.refreshController;
		refreshController.setListener(this.refreshListener);
		refreshController.setParamListener(this.refreshParamListener);
		// The refresh controller gets this view's context again, as the serialized state does not
		// carry one.
		refreshController.setContext(getContext());
		
		visibilityStateController = savedState.visibilityStateController;
		visibilityStateController.setListener(this.visibilityStateListener);

		if (savedState.isFullscreen) {
			this.fullscreenController.toggle();
		}

		this.bannerType = savedState.bannerType;
		this.videoSettings = savedState.videoSettings;
		this.afterDestroy = savedState.afterDestroy;
		this.contractBannerSize = savedState.contractBannerSize;
		this.isThisFallback = savedState.isThisFallback;
		this.showCloseButton = savedState.showCloseButton;
		
		super.onRestoreInstanceState(savedState.getSuperState());
        restoreLayout();
	}

    /**
     * A smart size waits for onMeasure to read the parent width. Any other size reapplies the
     * layout params with forced rewriting.
     */
    protected void restoreLayout() {
        if (getAdSize() != null && getAdSize() instanceof SmartAdSize) {
            return;
        }

        this.forceModifyLayoutParams = true;
        setLayoutParams(getLayoutParams());
    }

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superParcelable = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superParcelable);
		savedState.resizeController = this.resizeController; 
		savedState.orientationController = this.orientationController;
		savedState.retainController = this.retainController;
		savedState.refreshController = this.refreshController;
		savedState.visibilityStateController = this.visibilityStateController;
		savedState.isFullscreen = this.fullscreenController.isFullscreen();
		savedState.bannerType = this.bannerType;
		savedState.videoSettings = this.videoSettings;
		savedState.contractBannerSize = this.contractBannerSize;
		savedState.isThisFallback = this.isThisFallback;
		savedState.showCloseButton = this.showCloseButton;

		return savedState;
	}

	private void updateSingleInnerContainerViewPort(SingleInnerContainer container, int width, int height) {
        // Applies only to inline placement and to a container that has a web view; otherwise it
        // does nothing.
        if (getPlacementType() == AdformEnum.PlacementType.INLINE
                && container != null && container.getWebView() != null) {
            container.getWebView().updateViewPortSize(width, height);
        }
    }

    private void addCloseButton(SingleInnerContainer container) {
		// The close handler freezes refresh and then hides, so the closed ad is not immediately
		// replaced.
		if (showCloseButton) {
			container.addClose(ClosePositionRules.TOP_RIGHT, false);
			container.setCloseListener(new SingleInnerContainer.CloseListener() {
				@Override
				public void onCloseClick(SingleInnerContainer container) {
					if (refreshController != null) {
						refreshController.freezeService();
					}
					retainController.setInnerContainer(null);
					hide(true);
				}
			});
		}
	}

	/**
	 * Looks first at the cached resized container, then at the root view for the resized_container
	 * tag, then at the shown animator child. It returns null when none of them is a web container.
	 */
	protected SingleInnerContainer getSingleInnerContainer() {
		if (resizeContainer != null) {
			return resizeContainer;
		} else if (getRootView().findViewWithTag("resized_container") != null) {
			resizeContainer = (SingleInnerContainer) getRootView().findViewWithTag("resized_container");
			return resizeContainer;
		} else if (viewAnimator.getShown() != null
				&& viewAnimator.getShown() instanceof SingleInnerContainer) {
			return (SingleInnerContainer) viewAnimator.getShown();
		}

		return null;
	}

	/**
	 * Falls back to whatever the animator is showing, such as a video container, when no web
	 * container is found.
	 */
	protected BaseInnerContainer getBaseInnerContainer() {
		SingleInnerContainer innerContainer = getSingleInnerContainer();
		if (innerContainer != null) {
			return innerContainer;
		}

		return viewAnimator.getShown();
	}

	/**
	 * Carries this view's controllers and flags across recreation. Optional members are written
	 * behind a 1 or 0 presence flag, and the rest are written in a fixed order that the Parcel
	 * constructor reads back in the same order.
	 */
	public static class SavedState implements Parcelable {
		Parcelable superState;
		public ResizeController resizeController;
		public AbsOrientationController orientationController;
		public String uniqueId;
		public RetainController retainController;
		public RefreshController refreshController;
		public VisibilityStateController visibilityStateController;
		public boolean isFullscreen;
		public AdformEnum.BannerType bannerType;
		public VideoSettings videoSettings;
		public boolean afterDestroy;
		public BannerSizeEntity contractBannerSize;
		public boolean isThisFallback;
		public boolean showCloseButton;

		SavedState(){
			superState = null;
		}

		SavedState(Parcelable s){
			// EMPTY_STATE stands in for a null parent state inside the parcel; this constructor
			// turns it back into null.
			superState = s != SavedState.EMPTY_STATE ? s : null;
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) { return new SavedState(in); }
			public SavedState[] newArray(int size) { return new SavedState[size]; }
		};

	    /**
	     * Anonymous subclass used as the marker for a missing parent state.
	     */
	    public static final SavedState EMPTY_STATE = new SavedState() {};

	    public Parcelable getSuperState() {
	        return superState;
	    }

		public SavedState(Parcel in) {
			Parcelable readState = in.readParcelable(BaseCoreContainer.class.getClassLoader());
			// A null parent state read from the parcel becomes EMPTY_STATE.
			superState = readState != null ? readState : EMPTY_STATE;

			if (in.readInt() == 1) {
				this.resizeController = (ResizeController) in.readSerializable();
			}
			
			if (in.readInt() == 1) {
				this.orientationController = (StatefullOrientationController) in.readSerializable();
			}

			if (in.readInt() == 1) {
				this.uniqueId = in.readString();
			}

			if (in.readInt() == 1) {
				this.retainController = (RetainController) in.readSerializable();
			}

			if (in.readInt() == 1) {
				this.refreshController = (RefreshController) in.readSerializable();
			}

			if (in.readInt() == 1) {
				this.visibilityStateController = (VisibilityStateController)in.readSerializable();
			}

			this.isFullscreen = in.readInt() == 1;

			// The banner type travels as its integer value and is turned back into the enum by
			// parseType.
			this.bannerType = AdformEnum.BannerType.parseType(in.readInt());
			this.videoSettings = in.readParcelable(VideoSettings.class.getClassLoader());
			this.afterDestroy = in.readInt() == 1;
			this.contractBannerSize = (BannerSizeEntity)in.readSerializable();
			this.isThisFallback = in.readInt() == 1;
			this.showCloseButton = in.readInt() == 1;
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel out, int flags) {
			out.writeParcelable(superState, flags);

			// Each nullable controller, and uniqueId, writes a presence int first, so the reader
			// knows whether an object follows.
			out.writeInt(resizeController != null ? 1 : 0);
			if (resizeController != null) {
				out.writeSerializable(resizeController);
			}

			out.writeInt(orientationController != null ? 1 : 0);
			if (orientationController != null) {
				out.writeSerializable(orientationController);
			}

			out.writeInt(uniqueId != null ? 1 : 0);
			if (uniqueId != null) {
				out.writeString(uniqueId);
			}

			out.writeInt(retainController != null ? 1 : 0);
			if (retainController != null) {
				out.writeSerializable(retainController);
			}

			out.writeInt(refreshController != null ? 1 : 0);
			if (refreshController != null) {
				out.writeSerializable(refreshController);
			}

			out.writeInt(visibilityStateController != null ? 1 : 0);
			if (visibilityStateController != null) {
				out.writeSerializable(visibilityStateController);
			}

			out.writeInt(isFullscreen ? 1 : 0);

			// bannerType is written without a presence flag, so it must not be null when written.
			out.writeInt(bannerType.getValue());
			out.writeParcelable(videoSettings, flags);

			// afterDestroy: a restored view always counts as recreated
			out.writeInt(1);
			out.writeSerializable(contractBannerSize);
			out.writeInt(isThisFallback ? 1 : 0);
			out.writeInt(showCloseButton ? 1 : 0);
		}
	}


}
