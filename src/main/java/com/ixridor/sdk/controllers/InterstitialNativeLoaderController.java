/*
 * Loads one interstitial ad and then shows it full-screen. load takes a contract: an
 * AdServingEntity becomes an HTML SingleInnerContainer, and a VASTRoot becomes a
 * VideoInnerContainer. Results reach the Listener set by setListener through container callbacks,
 * not on return from load. show() then passes the loaded container to the application's ad service
 * and starts AdActivity with the unique id, animation style and dim flag as intent extras. reset
 * destroys whatever was loaded, so the next load starts from nothing.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixridor.adform_advertising_sdk.R;
import com.ixridor.sdk.activities.AdActivity;
import com.ixridor.sdk.activities.controllers.BaseActivityController;
import com.ixridor.sdk.containers.BaseInnerContainer;
import com.ixridor.sdk.containers.InnerParamListener;
import com.ixridor.sdk.containers.SingleInnerContainer;
import com.ixridor.sdk.containers.VideoInnerContainer;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.interfaces.InnerLoaderListener;
import com.ixridor.sdk.network.entities.AdServingEntity;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.ContractEntity;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.utils.CoreUtils;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.utils.AdApplicationService;
import com.ixridor.sdk.utils.Utils;

/**
 * Interstitial loader controller
 */
public class InterstitialNativeLoaderController {
    public static final String OUTPUT_ANIMATION_TYPE = "OUTPUT_ANIMATION_TYPE";
    /**
     * Sent to the activity as BUNDLE_ACTIVITY_UNIQUE_ID each time show() runs; setUniqueId changes
     * it for later shows.
     */
    private String uniqueId;
    private transient Listener listener;
    private transient Context context;
    /**
     * Created by load for HTML contracts; show() hands this one to the ad service in preference to
     * the video container.
     */
    private transient SingleInnerContainer innerContainer;
    /**
     * Set only for VAST contracts; while it is non-null, show() asks for the VIDEO activity
     * controller type.
     */
    private transient VideoInnerContainer videoInnerContainer;
    private AdformEnum.AnimationType presentationStyle;
    boolean dimOverlayEnabled;
    /**
     * Filled lazily by getScreenSize and reused afterwards.
     */
    private Dimen screenSize;
    /**
     * Supplies the base VideoSettings for VAST loads, so it must be non-null whenever a VASTRoot
     * is loaded.
     */
    private transient InterstitialSettingsListener interstitialSettingsListener;

    /**
     * Default constructor
     *
     * @param context current context
     */
    public InterstitialNativeLoaderController(Context context, String uniqueId, InterstitialSettingsListener interstitialSettingsListener) {
        // Defaults are a fade animation with the dim overlay on, until the setters change them.
        presentationStyle = AdformEnum.AnimationType.FADE;
        dimOverlayEnabled = true;
        this.context = context;
        this.uniqueId = uniqueId;
        this.interstitialSettingsListener = interstitialSettingsListener;
    }

    public void show() {
        // The application context must implement AdApplicationService.ServiceListener or this cast
        // throws ClassCastException. The container travels through the application's ad service,
        // not through the intent.
        AdApplicationService.ServiceListener adService = (AdApplicationService.ServiceListener) context.getApplicationContext();
        // If neither container is set, nothing is handed over but the activity is still started.
        if (getInnerContainer() != null) {
            adService.getAdService().setInnerContainer(getInnerContainer());
        } else if (getVideoInnerContainer() != null) {
            adService.getAdService().setInnerContainer(getVideoInnerContainer());
        }

        // The animation value is read here, so a setPresentationStyle call after show() does not
        // affect this launch.
        final Bundle extraBundle = new Bundle();
        extraBundle.putInt(OUTPUT_ANIMATION_TYPE, presentationStyle.getValue());
        AdActivity.startActivity(context, new BaseActivityController.ActivityCreationInterface() {
            @Override
            public Intent fillIntentData(Intent intent) {
                intent.putExtra("BUNDLE_ACTIVITY_UNIQUE_ID", uniqueId);
                intent.putExtra("WEB_EXTRA", extraBundle);
                // Taken from the field at the moment fillIntentData is called.
                intent.putExtra("DIM_OVERLAY_ENABLED", dimOverlayEnabled);
                return intent;
            }

            @Override
            public BaseActivityController.Type getControllerType() {
                if (getVideoInnerContainer() != null) {
                    return BaseActivityController.Type.VIDEO;
                }
                return BaseActivityController.Type.INTERSTITIAL;
            }
        });
    }

    /**
     * Load specified entity into interstitial
     *
     * @param contract settings entity
     */
    public void load(ContractEntity contract) {
        // Without a listener the load is skipped silently, so setListener must be called first.
        if (listener == null) {
            return;
        }

        // A contract of any other ContractEntity subtype matches no branch and gets no callback at
        // all.
        if (contract == null) {
            listener.onBannerLoadFail("No ad serving entity provided");
        } else if (contract instanceof AdServingEntity) {
            AdServingEntity adServingEntity = (AdServingEntity) contract;
            String content = AdServingEntity.getSource(adServingEntity);

            // The new container fills its parent. Success is reported later through onLoadComplete
            // in createInnerContainer, not when showContent returns.
            innerContainer = createInnerContainer();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            innerContainer.setLayoutParams(params);
            innerContainer.setImpressionUrl(AdServingEntity.getImpressionUrl(adServingEntity));
            innerContainer.showContent(content, true, false, false);
        } else if (contract instanceof VASTRoot) {
            // The close button is forced to ALWAYS and the banner size is set to the cached screen
            // size. Both changes are made on the object returned by clone(), not on the one the
            // settings listener returned.
            VideoSettings settings = interstitialSettingsListener.getVideoSettings().clone();
            settings.setCloseButtonShowBehavior(VideoSettings.CloseButtonShowBehavior.ALWAYS);
            settings.setBannerSize(getScreenSize());

            // Video load results reach the listener through innerListener; innerParamListener
            // supplies INLINE placement and the full-screen size.
            videoInnerContainer = new VideoInnerContainer(context, innerListener, innerParamListener,
                    AdformEnum.VideoPlayerSkinType.DEFAULT,
                    AdformEnum.VideoPlayerType.AD_PLAYER, false);
            // The fullscreen controller's view callback returns the field, so it always reads the
            // current video container.
            float containerSize = context.getResources().getDimension(R.dimen.video_container_size);

            FullscreenController fullscreenController = new FullscreenController(context, new FullscreenController.Listener() {
                @Override
                public View getView() {
                    return videoInnerContainer;
                }
            }, containerSize);
            videoInnerContainer.setFullscreenController(fullscreenController);
            videoInnerContainer.showContent(settings, (VASTRoot) contract);
        }
    }

    private SingleInnerContainer createInnerContainer() {
        return new SingleInnerContainer(context, new InnerLoaderListener() {
            @Override
            public void onJSContentValidation(BaseInnerContainer container, boolean isValid) {
            }

            @Override
            public void onLoadComplete(BaseInnerContainer container) {
                // Stores the container that reported completion, replacing the reference assigned
                // in load.
                innerContainer = (SingleInnerContainer) container;
                if (listener != null) {
                    listener.onBannerLoadFinish(container);
                }
            }

            @Override
            public void onBannerNotMraid(BaseInnerContainer container) {
                Log.debugError("Banner reported as not mraid!");
            }

            @Override
            public void onReady(BaseInnerContainer container) {
            }

            @Override
            public void onParamUpdate(BaseInnerContainer container) {

            }
        }, new InnerParamListener() {

            // The HTML container sees a default state, INTERSTITIAL placement, and the cached
            // screen size as both its maximum and full-screen size.
            @Override
            public AdformEnum.State getState() {
                return AdformEnum.State.DEFAULT;
            }

            @Override
            public Dimen getMaxSize() {
                return getScreenSize();
            }

            @Override
            public AdformEnum.PlacementType getPlacementType() {
                return AdformEnum.PlacementType.INTERSTITIAL;
            }

            @Override
            public void onVisibilityReport(boolean isSeenOnScreen) {

            }

            @Override
            public Dimen getFullScreenSize() {
                return getScreenSize();
            }
        });
    }

    /**
     * Only load failure and load completion are forwarded to the listener; the playback callbacks
     * do nothing.
     */
    VideoInnerContainer.InnerListener innerListener = new VideoInnerContainer.InnerListener() {
        @Override
        public void onLoadFail(BaseInnerContainer container, String errorCode) {
            if (listener != null) {
                listener.onBannerLoadFail(errorCode);
            }
        }

        @Override
        public void onReady(BaseInnerContainer container) {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onCloseClick(BaseInnerContainer container) {

        }

        @Override
        public void onPlaybackComplete(boolean anyError) {

        }

        @Override
        public void onLoadComplete(BaseInnerContainer container) {
            if (listener != null) {
                listener.onBannerLoadFinish(container);
            }
        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onPlaybackStart() {

        }
    };

    /**
     * Unlike the HTML listener, this one reports INLINE placement and asks CoreUtils for the
     * full-screen size on every call instead of using the cached screenSize.
     */
    InnerParamListener innerParamListener = new InnerParamListener() {
        @Override
        public AdformEnum.State getState() {
            return AdformEnum.State.DEFAULT;
        }

        @Override
        public AdformEnum.PlacementType getPlacementType() {
            return AdformEnum.PlacementType.INLINE;
        }

        @Override
        public Dimen getMaxSize() {
            return CoreUtils.pullFullScreenSize(context);
        }

        @Override
        public Dimen getFullScreenSize() {
            return CoreUtils.pullFullScreenSize(context);
        }

        @Override
        public void onVisibilityReport(boolean visible) {

        }
    };

    /**
     * Set up presentation style for interstitial
     *
     * @param presentationStyle style for interstitial
     */
    public void setPresentationStyle(AdformEnum.AnimationType presentationStyle) {
        this.presentationStyle = presentationStyle;
    }

    /**
     * Clear all loaded content and recycle interstitial data.
     */
    public void reset() {
        // Both containers are destroyed and nulled, so a later show() finds neither; with nothing
        // loaded, only the fields are cleared.
        if (innerContainer != null) {
            innerContainer.destroy();
        }
        innerContainer = null;

        if(videoInnerContainer != null) {
            videoInnerContainer.destroy();
        }
        videoInnerContainer = null;
    }

    /**
     * Method for controlling dim overlay.
     *
     * @param enabled whether the dim overlay is shown
     */
    public void setDimOverlayEnabled(boolean enabled) {
        dimOverlayEnabled = enabled;
    }

    public Dimen getScreenSize() {
        // On the first call the size comes from Utils.pullScreenSize; later calls return that same
        // Dimen.
        if (screenSize == null) {
            screenSize = Utils.pullScreenSize(context);
        }
        return screenSize;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Set listener, which is notified while controller is in action
     *
     * @param listener listener for load results
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public SingleInnerContainer getInnerContainer() {
        return innerContainer;
    }

    public VideoInnerContainer getVideoInnerContainer() {
        return videoInnerContainer;
    }

    public interface InterstitialSettingsListener {
        VideoSettings getVideoSettings();
    }

    public interface Listener {
        void onBannerLoadFail(String error);

        void onBannerLoadFinish(BaseInnerContainer container);
    }
}
