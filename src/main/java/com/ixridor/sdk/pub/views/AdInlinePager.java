package com.ixridor.sdk.pub.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixridor.sdk.containers.BaseInnerContainer;
import com.ixridor.sdk.containers.SingleInnerContainer;
import com.ixridor.sdk.containers.VideoInnerContainer;
import com.ixridor.sdk.controllers.CloseController;
import com.ixridor.sdk.controllers.EmptyRefreshController;
import com.ixridor.sdk.controllers.InterstitialContractLoaderController;
import com.ixridor.sdk.controllers.MraidController;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.network.entities.AdServingEntity;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.utils.AdSize;
import com.ixridor.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View for rendering banners.
 */
public class AdInlinePager extends AdInline
        implements CloseController.Listener {

    /**
     * Interface definition for a callback to be invoked when a touch event is
     * dispatched to this view. The callback will be invoked before the touch
     * event is given to the view.
     */
    public interface TouchListener{
        /**
         * Method invoked once touch event is dispatched
         *
         * @param event MotionEvent
         */
        void onTouchListener(MotionEvent event);
    }

    /**
     * TouchListener is an interface definition for a callback to be invoked when a touch event is
     * dispatched to this view. The callback will be invoked before the touch
     * event is given to the view.
     */
    private TouchListener touchListener;

    /**
     * Interface definition for a callback to be invoked when a View close button is clicked
     */
    public interface CloseListener{
        /**
         * Method invoked once close button is clicked
         */
        void onCloseClick(AdInlinePager pager);
    }

    /**
     * Close click callback
     */
    private CloseListener closeListener;

    /**
     * Shown above the ad content; enabled for every banner at init, then enabled only for video
     * once a contract loads.
     */
    private CloseController closeController;

    /**
     * scrollView, swipe gesture consumption.
     */
    private boolean consumeWebViewTouch = true;

    /**
     * Owns every ad request setting of this view: targeting, master tag id, ad tag and debug flag
     * are all forwarded here.
     */
    private InterstitialContractLoaderController interstitialContractLoaderController;

    public AdInlinePager(Context context) {
        super(context);
        init();
    }

    public AdInlinePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdInlinePager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AdInlinePager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs after the superclass constructor, so the fields it sets override whatever AdInline set
     * up.
     */
    private void init() {
        useContractSize = false;

        automateVisibilityChange = false;

        setVisibility(VISIBLE);

        // In the layout editor only the placeholder display is shown; no loader, close button or
        // listeners are created.
        if (isInEditMode()) {
            coreParameterController.addIBDisplayWithErrors(this);
            setVisibility(VISIBLE);
            return;
        }

        interstitialContractLoaderController = new InterstitialContractLoaderController(getContext());
        interstitialContractLoaderController.setListener(loaderContractListener);

        refreshController = new EmptyRefreshController(getContext());

        setBannerAnimationType(AdformEnum.AnimationType.NO_ANIMATION);
        forceModifyLayoutParams = false;

        // Close view is added after the content views, so it is drawn above them.
        closeController = new CloseController(this);
        addView(closeController.getCloseView(), closeController.getStandardLayoutParams());
        closeController.setEnabled(true);
        closeController.setUseCustomClose(true);

        // MRAID content decides whether the built-in close view is replaced by its own.
        mraidController.setUseCustomCloseListener(new MraidController.UseCustomCloseListener() {
            @Override
            public void onUseCustomClose(boolean isCustomClose) {
                closeController.setUseCustomClose(isCustomClose);
            }
        });

        mraidController.setCloseListener(new MraidController.CloseListener() {
            @Override
            public void onClose() {
                if (closeListener != null) {
                    closeListener.onCloseClick(AdInlinePager.this);
                }
            }
        });

        // Returning true swallows the touch. forceTap clears the flag so exactly one event passes
        // through, then the flag resets to true.
        viewAnimator.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!consumeWebViewTouch) {
                    consumeWebViewTouch = true;
                    return false;
                }
                return consumeWebViewTouch;
            }
        });

        initVideoListener();
    }

    /**
     * Update banner display without applying layout.
     * Update is carried out using last valid layout data.
     */
    public void updateParams() {
        // Uses the last valid layout data, without triggering a new layout pass.
        positionController.positionUpdate();
    }

    /**
     * CloseController callback; forwarded to the same listener used by MRAID close and video
     * completion.
     */
    @Override
    public void onCloseClick() {
        if (closeListener != null) {
            closeListener.onCloseClick(AdInlinePager.this);
        }
    }

    /**
     * Add extra key value targeting parameters for ad request.
     * @param key key
     * @param value value
     */
    @Override
    public void addKeyValue(String key, String value) {
        interstitialContractLoaderController.addKeyValue(key, value);
    }

    /**
     * Add extra key value targeting parameters for ad request.
     * @param keyword keyword
     */
    @Override
    public void addKeyword(String keyword) {
        interstitialContractLoaderController.addKeyword(keyword);
    }

    /**
     * Removes all content from the map and then adds all elements from given {@code HashMap} object into key-value targeting parameters list.
     * @param keyValues key-Values map object
     */
    @Override
    public void setKeyValues(HashMap<String, String> keyValues) {
        interstitialContractLoaderController.setKeyValues(keyValues);
    }

    /**
     * Removes all content from the keywords list and then adds all elements from given {@code ArrayList} object into targeting parameters list.
     * @param keywords keywords list
     */
    @Override
    public void setKeywords(ArrayList<String> keywords) {
        interstitialContractLoaderController.setKeywords(keywords);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Ad size is kept in density independent units, e.g. 720 px at density 2.0 gives 360.
        setAdSize(new AdSize((int)(w / deviceDensity), (int)(h / deviceDensity)));

        if (isInEditMode()) {
            return;
        }

        // While expanded, the container keeps its expanded layout, so resizing is skipped.
        if (!Utils.isExpandState(getContext())) {
            positionController.positionUpdate();

            if (viewAnimator.getShown() != null) {
                if (viewAnimator.getShown() instanceof SingleInnerContainer) {
                    SingleInnerContainer container = (SingleInnerContainer)viewAnimator.getShown();
                    container.setCurrentPosition(positionController.getCurrentPosition());
                    container.setSize(new Dimen(w, h));
                    container.renewDefaultByCurrentPosition();
                    // The ints are passed through unchanged; their meaning belongs to
                    // SingleInnerContainer.
                    container.updateParams(2, 3, 0, 1, 7);
                }
            }
        }
    }

    /**
     * Listen to touch
     * @param ev MotionEvent
     * @return true if child views should not receive events
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Listener sees every touch before children do and cannot block it; interception is still
        // decided by the superclass.
        if (touchListener != null) touchListener.onTouchListener(ev);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Force tap on banner.
     *
     * @param event original tap event
     */
    public void forceTap(MotionEvent event) {
        // Lets this tap reach the content instead of being consumed by the touch listener on
        // the view animator.
        consumeWebViewTouch = false;
        viewAnimator.dispatchTouchEvent(event);
        consumeWebViewTouch = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInEditMode()) {
            return;
        }
        interstitialContractLoaderController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInEditMode()) {
            return;
        }
        interstitialContractLoaderController.onPause();
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    protected void restoreLayout() {
    }

    /**
     * Sets the master tag id used for ad requests.
     *
     * @param masterTagId master tag id
     */
    @Override
    public void setMasterTagId(int masterTagId) {
        interstitialContractLoaderController.setMasterTagId(masterTagId);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        interstitialContractLoaderController.setDebug(debugMode);
    }

    @Override
    public void setAdTag(String adTag) {
        interstitialContractLoaderController.setAdTag(adTag);
    }

    /**
     * Applies layout parameters. Parameters other than FrameLayout.LayoutParams are
     * replaced with parameters maxed out to the screen size.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {

        // Only FrameLayout params are kept; any other type is replaced by params sized to the
        // screen.
        if (params instanceof FrameLayout.LayoutParams) {
            super.setLayoutParams(params);
        } else {
            super.setLayoutParams(coreParameterController.maxOutLayoutParams(getScreenSize()));
        }
    }

    @Override
    public AdformEnum.PlacementType getPlacementType() {

        // Video ads report INLINE; everything else, including an unknown banner type, reports
        // INTERSTITIAL.
        if (bannerType != null && bannerType == AdformEnum.BannerType.VIDEO) {
            return AdformEnum.PlacementType.INLINE;
        }

        return AdformEnum.PlacementType.INTERSTITIAL;
    }

    private void initVideoListener() {

        videoInnerListener = new VideoInnerContainer.InnerListener() {

            @Override
            public void onLoadComplete(BaseInnerContainer container) {

                // Callbacks can arrive after the view is destroyed; each one then does nothing.
                if (isDestroyed()) {
                    return;
                }

                if (listener != null) {
                    listener.onAdLoadSuccess(AdInlinePager.this);
                }

                prepare(container);
            }

            @Override
            public void onLoadFail(BaseInnerContainer container, String description) {

                Log.debugError("onLoadFail:" + description);

                if (isDestroyed()) {
                    return;
                }

                if (listener != null) {
                    listener.onAdLoadFail(AdInlinePager.this, description);
                }
            }

            @Override
            public void onReady(BaseInnerContainer container) {

                if (isDestroyed()) {
                    return;
                }

                show(container, true);
                // Once a video is shown, refreshing stops so it is not replaced mid play.
                refreshController.freezeService();
            }

            @Override
            public void onPlaybackStart() {
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onPlaying() {
            }

            @Override
            public void onPlaybackComplete(boolean completed) {

                if (isDestroyed()) {
                    return;
                }

                // Only a full playback hides the view and reports a close; an interrupted one
                // leaves it shown.
                if (completed) {
                    hide(true);
                    if (closeListener != null) {
                        closeListener.onCloseClick(AdInlinePager.this);
                    }
                }
            }

            @Override
            public void onCloseClick(BaseInnerContainer container) {
            }
        };
    }

    /**
     * Hides a banner view. If the banner view is not visible nothing happens.
     */
    public void hide() {

        // Hides without animation.
        super.hide(false);
    }

    public void startVideo() {

        // The cast below relies on this check: the shown container is treated as video only when
        // the banner type is VIDEO.
        if (viewAnimator.getShown() == null || bannerType != AdformEnum.BannerType.VIDEO) {
            return;
        }

        ((VideoInnerContainer) viewAnimator.getShown()).startPlaying();
    }

    @Override
    void onContractLoaded(Object contract) {
        // The superclass sets bannerType from the contract, so the close button choice has to come
        // after this call.
        super.onContractLoaded(contract);

        if (bannerType == AdformEnum.BannerType.VIDEO) {
            closeController.setEnabled(true);
        } else {
            closeController.setEnabled(false);
        }
    }

    ////////////////////////////////
    // CALLBACK FROM CONTRACT LOADER
    ///////////////////////////////
    InterstitialContractLoaderController.LoadListener loaderContractListener = new InterstitialContractLoaderController.LoadListener() {
        // Both ordinary and VAST contracts take the same loaded path.
        @Override
        public void onLoadSuccess(AdServingEntity contract) {
            onContractLoaded(contract);
        }

        @Override
        public void onVASTLoadSuccess(VASTRoot vastRoot) {
            onContractLoaded(vastRoot);
        }

        @Override
        public void onLoadFail(String msg) {
            Log.debugError("Load failed:" + msg);
            if (listener != null) {
                listener.onAdLoadFail(AdInlinePager.this, msg);
            }
        }
    };
}
