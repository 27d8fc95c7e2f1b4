package com.ixridor.sdk.unity;

import com.ixridor.sdk.interfaces.AdListener;
import com.ixridor.sdk.interfaces.AdStateListener;
import com.ixridor.sdk.utils.AdSize;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Calls Unity makes on a native ad plugin. Setters may apply asynchronously on the main thread,
 * while getters read the current state at once.
 */
public interface UnityAd {

    /**
     * Activity on resume event
     */
    void onResume();

    /**
     * Activity on pause event
     */
    void onPause();

    /**
     * Activity on destroy event
     */
    void onDestroy();

    /**
     * Registration callback for receiving banner events
     *
     * @param adListener
     */
    void setListener(AdListener adListener);

    /**
     * Registration callback for receiving Ad state events from user interaction
     *
     * @param adStateListener
     */
    void setStateListener(AdStateListener adStateListener);

    /**
     * When isSmart is true, the size adapts and width and height are ignored; otherwise they give
     * a fixed size.
     */
    void setAdSize(int width, int height, boolean isSmart);

    /**
     * The method sets whether additional dimensions should be used with ad request
     *
     * @param enabled true, if additional dimensions yet should be used
     */
    void setAdditionalDimensionsEnabled(boolean enabled);

    /**
     * @return True, if additional dimensions yet enabled to use with ad request, false otherwise
     */
    boolean isAdditionalDimensionsEnabled();

    /**
     * @return the list of supported dimensions in this ad object
     */
    ArrayList<AdSize> getSupportedDimensions();

    /**
     * The method allows to manually set the list of supported dimensions
     *
     * @param supportedDimensions list of manually supported supportedDimensions
     */
    void setSupportedDimensions(ArrayList<AdSize> supportedDimensions);

    /**
     * The method allows to enable/disable banner debugging mode
     *
     * @param debugMode true to enable debugging mode or false to disable
     */
    void setDebug(boolean debugMode);

    /**
     * Sets ad request tag information.
     *
     * @param adTag an arbitrary String value
     */
    void setAdTag(String adTag);

    /**
     * Sets ad default transition style, which used during banner switches.
     *
     * @param style animation type
     */
    void setAdTransitionStyle(int style);

    /**
     * Sets default animation style during modal showing
     *
     * @param style animation type
     */
    void setModalPresentationStyle(int style);

    /**
     * Setting targeting parameters to the banner via key/value pairs
     *
     * @param keyValues "key-value" pairs of targeting information
     */
    void setKeyValues(HashMap<String, String> keyValues);

    /**
     * Setting targeting parameters to the banner via keywords
     *
     * @param keywords array list of keywords
     */
    void setKeywords(ArrayList<String> keywords);

    /**
     * Sets a second MasterTag which is considered as fallback banner tag.
     *
     * @param fallBackMasterTagId int value of a MasterTag
     */
    @SuppressWarnings("unused")
    void setFallbackMasterTag(int fallBackMasterTagId);

    /**
     * Gets the ID of the fallback banner tag
     *
     * @return int value of a MasterTag
     */
    int getFallbackMasterTag();

    /**
     * Sets whether video should be closed after reaching complete state.
     *
     * @param closeOnComplete flag indicates whether video should be closed
     */
    void setVideoCloseOnComplete(boolean closeOnComplete);

    /**
     * Sets whether video rendering should be performed with volume on or off.
     *
     * @param muteOnInit flag indicates whether video should be initialized without volume
     */
    void setVideoMuteOnInit(boolean muteOnInit);

    /**
     * Sets behavior of showing close button of video controls.
     *
     * @param behavior a behavior indicator constant value
     */
    void setVideoCloseButtonShowBehavior(int behavior);

    /**
     * Sets a video player skin version.
     *
     * @param skinType a skin type
     */
    void setVideoPlayerSkinType(int skinType);

    /**
     * Gets whether video should be closed after reaching complete state.
     *
     * @return 'true' if the video should be closed, otherwise return 'false'
     */
    boolean getVideoCloseOnComplete();

    /**
     * Gets whether video rendering should be performed with volume on or off.
     *
     * @return 'true' if volume should be put off when initialize the video player, otherwise return 'false'
     */
    boolean getVideoMuteOnInit();

    /**
     * Gets behavior of showing close button of video controls.
     *
     * @return a behavior indicator constant value
     */
    int getVideoCloseButtonShowBehavior();

    /**
     * Gets a video player skin version.
     *
     * @return a skin type
     */
    int getVideoPlayerSkinType();

    /**
     * Sets whether dim overlay should be shown when ad enters the fullscreen mode.
     *
     * @param dimOverlayEnabled flag indicates whether dim overlay should be shown
     */
    void setDimOverlayEnabled(boolean dimOverlayEnabled);
}
