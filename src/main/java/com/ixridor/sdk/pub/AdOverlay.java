package com.ixridor.sdk.pub;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.ixridor.sdk.controllers.InterstitialBannerLoaderController;
import com.ixridor.sdk.controllers.InterstitialContractLoaderController;
import com.ixridor.sdk.controllers.InterstitialNativeLoaderController;
import com.ixridor.sdk.controllers.StatefullLoaderController;
import com.ixridor.sdk.controllers.VideoSettings;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.network.entities.AdServingEntity;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.receivers.InterstitialBCReceiver;
import com.ixridor.sdk.utils.AdApplicationService;
import com.ixridor.sdk.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <code>AdOverlay</code> is built especially for displaying full screen interstitial. To create instance
 * use {@link #createInstance(Context)} method.
 */
@SuppressWarnings("unused")
public class AdOverlay implements Serializable {

    //region Flags
    /**
     * Retain extra key for restoring the contract loader after screen rotation
     */
    public static final String LOADER_INSTANCE_STATE = "ADFORM_INTERSTITIAL_LOADER_INSTANCE_STATE";
    /**
     * Retain extra key for restoring instance data after screen rotation
     */
    public static final String RETAIN_UNIQUE_ID = "ADFORM_RETAIN_UNIQUE_ID";
    //endregion Flags

    String uniqueId;
    InterstitialContractLoaderController interstitialContractLoaderController;
    InterstitialBannerLoaderController interstitialBannerLoaderController;
    /**
     * Context is transient because Android contexts are not Serializable. Only the constructor
     * sets it.
     */
    private transient Context context;
    private VideoSettings videoSettings;
    private InterstitialBCReceiver interstitialBCReceiver;
    /**
     * Set by showAd and cleared when the interstitial finishes or fails. loadAd shows the ad only
     * while this is true.
     */
    boolean show = false;
    private OverlayLoaderListener outerListener;
    private OverlayStateListener outerStateListener;
    private AdOverlayClickListener outerAdClickListener;

    //region Listeners

    /**
     * Listener is created to get interstitial load results from contract loader controller (inside
     * SDK). On success it continues loading through {@link #loadAd()}.
     */
    InterstitialContractLoaderController.LoadListener loaderContractListener = new InterstitialContractLoaderController.LoadListener() {

        @Override
        public void onLoadSuccess(AdServingEntity adServingEntity) {
            // Re-enters loadAd, which moves on to loading the banner once the contract loader
            // holds a contract entity.
            loadAd();
        }

        @Override
        public void onVASTLoadSuccess(VASTRoot vastRoot) {
            // A VAST response takes the same path back into loadAd as a regular contract.
            loadAd();
        }

        @Override
        public void onLoadFail(String errorMsg) {
            if (outerListener != null) {
                outerListener.onLoadError(errorMsg);
            }
        }
    };

    /**
     * Listener is created to get interstitial load results from interstitial loader controller
     * (inside SDK), when interstitial finish banner initialisation.
     */
    InterstitialBannerLoaderController.LoadListener loaderBannerListener = new InterstitialBannerLoaderController.LoadListener() {

        @Override
        public void onLoadSuccess() {
            // Runs before the publisher callback, so an ad already requested through showAd is
            // shown before the publisher hears onLoadSuccess.
            loadAd();

            if(outerListener != null){
                outerListener.onLoadSuccess();
            }
        }

        @Override
        public void onLoadFail(String errorMsg) {
            if (outerListener != null) {
                outerListener.onLoadError(errorMsg);
            }
        }
    };

    /**
     * State listener receives interstitial broadcasts to update prepared ad state
     */
    InterstitialBCReceiver.Listener interstitialBCReceiverListener = new InterstitialBCReceiver.Listener() {
        // The application context must implement AdApplicationService.ServiceListener, or the cast
        // below throws ClassCastException. Clearing show keeps a later loadAd from reopening the
        // ad until showAd is called again.
        @Override
        public void onInterstitialFinish() {
            ((AdApplicationService.ServiceListener) context.getApplicationContext()).getAdService().setInnerContainer(null);
            interstitialContractLoaderController.reset();
            setShow(false);
            if(outerStateListener != null){
                outerStateListener.onAdClose();
            }
        }

        // Same cleanup as onInterstitialFinish, but reported to the load listener as a show error
        // rather than to the state listener as a close.
        @Override
        public void onInterstitialError(String message) {
            ((AdApplicationService.ServiceListener) context.getApplicationContext()).getAdService().setInnerContainer(null);
            interstitialContractLoaderController.reset();
            setShow(false);
            if (outerListener != null) {
                outerListener.onShowError(message);
            }
        }

        @Override
        public void onInterstitialStart() {
            if(outerStateListener != null){
                outerStateListener.onAdShown();
            }
        }

        // Returns the current id, which onRestoreInstanceState may replace with the id saved
        // before rotation.
        @Override
        public String getUniqueId() {
            return uniqueId;
        }

        @Override
        public void onInterstitialClick() {
            // Goes through adClickListener, which drops the event when no publisher click listener
            // is set.
            if(adClickListener != null){
                adClickListener.onAdClick(AdOverlay.this);
            }
        }

        @Override
        public void onInterstitialLeft() {
            if(adClickListener != null){
                adClickListener.onAdLeftApplication(AdOverlay.this);
            }
        }
    };

    /**
     * Internal forwarder, so the publisher click listener can be null or replaced at any time
     * without touching the broadcast listener.
     */
    AdOverlayClickListener adClickListener = new AdOverlayClickListener() {
        @Override
        public void onAdClick(AdOverlay adInterstitial) {
            if (outerAdClickListener != null) {
                outerAdClickListener.onAdClick(adInterstitial);
            }
        }

        @Override
        public void onAdLeftApplication(AdOverlay adInterstitial) {
            if (outerAdClickListener != null) {
                outerAdClickListener.onAdLeftApplication(adInterstitial);
            }
        }
    };

    /**
     * Hands the banner controller the same VideoSettings instance, so setMuteOnInit and
     * setCloseOnComplete calls made later are still seen when it reads them.
     */
    private final InterstitialNativeLoaderController.InterstitialSettingsListener interstitialSettingsListener =
            new InterstitialNativeLoaderController.InterstitialSettingsListener() {

        @Override
        public VideoSettings getVideoSettings() {
            return videoSettings;
        }
    };
    //endregion Listeners

    public static AdOverlay createInstance(Context context) {
        return new AdOverlay(context);
    }

    public AdOverlay (Context context){
        this.context = context;
        this.videoSettings = new VideoSettings();
        // The id must exist before the banner controller is created, since it is passed into that
        // constructor.
        uniqueId = String.valueOf(Utils.generateViewId());

        interstitialContractLoaderController = new InterstitialContractLoaderController(context);
        // The listener fields are set by field initializers, which run before this constructor
        // body, so they are not null here.
        interstitialContractLoaderController.setListener(loaderContractListener);

        interstitialBannerLoaderController = new InterstitialBannerLoaderController(
                context, uniqueId, loaderBannerListener, interstitialSettingsListener
        );

        //REGISTERED BROADCAST RECEIVER TO KNOW, WHEN USER FINISHED INTERACTION IN INTERSTITIAL
        interstitialBCReceiver = new InterstitialBCReceiver(interstitialBCReceiverListener);
        // Every instance registers a receiver on the given context, and destroy must be called to
        // unregister it.
        context.registerReceiver(interstitialBCReceiver, new IntentFilter("com.ixridor.app.INTERSTITIAL_RECEIVER"));
    }

    /**
     * Allows to send additional information
     * @param keywords - list of tags
     */
    public void setKeywords(ArrayList<String> keywords) {
        interstitialContractLoaderController.setKeywords(keywords);
    }

    /**
     * Allows to send additional information
     * @param keyValues - key value key value key value ...
     */
    public void setKeyValues(HashMap<String, String> keyValues) {
        interstitialContractLoaderController.setKeyValues(keyValues);
    }

    /**
     * Allows to add one more value
     * @param keyword - just simple one tag
     */
    public void addKeyword(String keyword) {
        interstitialContractLoaderController.addKeyword(keyword);
    }

    /**
     * Allows to add one more value
     * @param key - key key value value value.
     * @param value - key **key value** value value.
     */
    public void addKeyValue(String key, String value) {
        interstitialContractLoaderController.addKeyValue(key, value);
    }

    /**
     * Send info about your application
     * @param key
     * @param value
     */
    public void addSearchWord(String key, String value) {
        interstitialContractLoaderController.addSearchWords(key, value);
    }

    /**
     * Set your own map values
     * @param customData
     */
    public void setCustomData(HashMap<String, String> customData) {
        interstitialContractLoaderController.setCustomData(customData);
    }

    /**
     * Get your custom data
     * @return custom data map
     */
    public HashMap<String, String> getCustomData() {
        return interstitialContractLoaderController.getCustomData();
    }

    public void clearKeywords() {
        interstitialContractLoaderController.clearKeywords();
    }

    public void clearKeyValues() {
        interstitialContractLoaderController.clearKeyValues();
    }

    public void clearSearchWords() {
        interstitialContractLoaderController.clearSearchWords();
    }

    /**
     * Show ad overlay as soon as it is loaded
     */
    public void showAd() {
        Log.e("AdOverlay", "showAd");
        // The flag is set before loading. A fully loaded ad is then shown right away; otherwise it
        // is shown once the banner finishes loading.
        setShow(true);
        loadAd();
    }

    /**
     * Load ad. It won't show ad overlay immediately, one need
     * to call {@link #showAd()} to do that;
     */
    public void loadAd() {
        Log.e("AdOverlay", "loadAd");
        // No contract yet: drop any previous banner state and request a new contract. The contract
        // listener calls back into loadAd.
        if (interstitialContractLoaderController.getContractEntity() == null) {
            interstitialBannerLoaderController.reset();
            interstitialContractLoaderController.load();
        } else {
            // Contract present but banner not loaded: load the banner, whose listener calls back
            // into loadAd.
            if (!interstitialBannerLoaderController.isLoaded()) {
                interstitialBannerLoaderController.load(interstitialContractLoaderController.getContractEntity());
            } else if (interstitialContractLoaderController.getWorldState() != StatefullLoaderController.WorldState.RESUMED){
                return;
            } else if(!show) {
                return;
            }else {
                interstitialBannerLoaderController.show();
            }
        }
    }

    public void onResume() {
        interstitialContractLoaderController.onResume();
        interstitialBannerLoaderController.onResume();
    }

    public void onPause() {
        interstitialContractLoaderController.onPause();
        interstitialBannerLoaderController.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        // A null bundle skips both keys, but the banner controller is still asked to save its own
        // state.
        if (outState != null) {
            outState.putSerializable(LOADER_INSTANCE_STATE, interstitialContractLoaderController);
            outState.putSerializable(RETAIN_UNIQUE_ID, uniqueId);
        }

        //firstly it saves data
        interstitialBannerLoaderController.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(LOADER_INSTANCE_STATE)) {
                // Replaces the controller built in the constructor. The restored one is given the
                // current context and this instance's listener.
                interstitialContractLoaderController = (InterstitialContractLoaderController) savedInstanceState.getSerializable(LOADER_INSTANCE_STATE);
                interstitialContractLoaderController.restoreInstance(context);
                interstitialContractLoaderController.setListener(loaderContractListener);
            }

            //read saved data
            interstitialBannerLoaderController.onRestoreInstanceState(savedInstanceState);

            // The saved id replaces the one generated in the constructor, both for the broadcast
            // listener and for the banner controller.
            if (savedInstanceState.containsKey(RETAIN_UNIQUE_ID)) {
                uniqueId = savedInstanceState.getString(RETAIN_UNIQUE_ID, null);
                interstitialBannerLoaderController.setUniqueId(uniqueId);
            }
        }
    }

    public void destroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so destroy can be called more than once.
            context.unregisterReceiver(interstitialBCReceiver);
        } catch (IllegalArgumentException e) {
            //this receiver had been already unregistered
        }
    }

    /**
     *
     * @param enable - gray out background
     */
    public void setDimOverlayEnabled(boolean enable){
        interstitialBannerLoaderController.setDimOverlayEnabled(enable);
    }

    /**
     * Options to identify internal state
     * @param show
     */
    private void setShow(boolean show) {
        this.show = show;
    }


    /**
     * Set your own master tag id
     * @param masterTagId - master tag id
     */
    public void setMasterTagId(int masterTagId){
        interstitialContractLoaderController.setMasterTagId(masterTagId);
    }

    /**
     * Used to do debug load requests
     * @param isDebug - must be false for production code;
     */
    public void setDebugMode(boolean isDebug){
        interstitialContractLoaderController.setDebug(isDebug);
    }

    /**
     * Set your own cost for impressions
     * @param price - price value
     */
    public void setPrice(Double price){
        interstitialContractLoaderController.setPrice(price);
    }


    public void setAdTag(String adtag){
        interstitialContractLoaderController.setAdTag(adtag);
    }


    public interface OverlayLoaderListener {
        /**
         * Triggered when ad is fully loaded. Nothing about showing state
         */
        void onLoadSuccess();
        /**
         * Triggered when ad load procedure had been failed.
         * @param errorMsg
         */
        void onLoadError(String errorMsg);
        /**
         * Triggered when for some reason failed to show overlay ad.
         * @param errorMsg
         */
        void onShowError(String errorMsg);
    }

    public void setListener(OverlayLoaderListener listener){
        this.outerListener = listener;
    }

    public interface OverlayStateListener {
        /**
         * Triggered when ad overlay is successfully shown.
         */
        void onAdShown();
        /**
         * Triggered when ad overlay is closed.
         */
        void onAdClose();
    }

    public void setStateListener(OverlayStateListener stateListener){
        this.outerStateListener = stateListener;
    }

    public interface AdOverlayClickListener{
        void onAdClick(AdOverlay ad);
        void onAdLeftApplication(AdOverlay ad);
    }

    public void setAdClickListener(AdOverlayClickListener adClickListener){
        this.outerAdClickListener = adClickListener;
    }

    /**
     * Application may set one of the {@link AdformEnum.AnimationType} presentation styles.
     * Null values are ignored.
     * @param typeOfAnimation - type of animation
     */
    public void setPresentationStyle(AdformEnum.AnimationType typeOfAnimation){
        if(typeOfAnimation != null) {
            interstitialBannerLoaderController.setPresentationStyle(typeOfAnimation);
        }
    }

    public void setPresentationStyle(int typeOfAnimation){

        // The int is mapped through AdformEnum.AnimationType.parseUnityType before it is applied.
        interstitialBannerLoaderController.setPresentationStyle(AdformEnum.AnimationType.parseUnityType(typeOfAnimation));
    }

    /**
     * Sets whether player is muted at the initialization stage.
     *
     * @param muteOnInit if set true, player is muted at initialization stage, otherwise false.
     */
    public void setMuteOnInit(boolean muteOnInit) {
        // Changes the shared VideoSettings object, which the banner controller reads through
        // interstitialSettingsListener.
        videoSettings.setMuteOnInit(muteOnInit);
    }

    /**
     * Sets whether the container should be automatically closed when video playback has ended.
     *
     * @param closeOnComplete if set true, container would be automatically closed on video playback completion,
     *                        otherwise false.
     */
    public void setCloseOnComplete(boolean closeOnComplete) {
        videoSettings.setCloseOnComplete(closeOnComplete);
    }


}
