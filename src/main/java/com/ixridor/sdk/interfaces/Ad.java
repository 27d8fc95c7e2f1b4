/*
 * Contract for a configurable ad: setters for tag, size, targeting data, listeners, animation and
 * video options, plus loadAd and the onResume, onPause and destroy lifecycle hooks. Key-values,
 * search words and keywords each come with their own clear method.
 */
package com.ixridor.sdk.interfaces;

import com.ixridor.sdk.controllers.VideoSettings;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.utils.AdSize;

import java.util.ArrayList;
import java.util.HashMap;

public interface Ad
{
    void setAdTag(String adTag);

    void setAdSize(AdSize size);

    void addKeyValue(String key, String value);

    /**
     * Takes a whole HashMap of pairs, whereas addKeyValue takes a single pair.
     */
    void setKeyValues(HashMap<String, String> keyValues);

    void clearKeyValues();

    void addSearchWord(String key, String value);

    void clearSearchWords();

    void setStateListener(AdStateListener stateListener);

    /**
     * Accepts any number of sizes as varargs; the matching getter is typed as an AdSize array.
     */
    void setSupportedSizes(AdSize... supportedSizes);

    AdSize[] getAdSupportedSizes();

    void setBannerAnimationType(AdformEnum.AnimationType animation);

    /**
     * Fallback master tag id is a plain int, read back through getFallbackMasterTagId.
     */
    void setFallbackMasterTagId(int id);

    int getFallbackMasterTagId();

    void setKeywords(final ArrayList<String> keywords);

    void clearKeywords();

    boolean isDimOverlayEnabled();

    void setDimOverlayEnabled(boolean enabled);

    AdformEnum.VideoPlayerSkinType getVideoPlayerSkinType();

    void setVideoPlayerSkinType(AdformEnum.VideoPlayerSkinType videoPlayerSkinType);

    void setVideoCloseButtonShowBehavior(final VideoSettings.CloseButtonShowBehavior closeButtonShowBehavior);

    VideoSettings.CloseButtonShowBehavior getCloseButtonShowBehavior();

    void setVideoCloseOnComplete(boolean closeOnComplete);

    boolean isCloseOnComplete();

    void setVideoMuteOnInit(boolean muteOnInit);

    boolean isMuteOnInit();

    void setEnabledAdditionalDimensions(boolean enabled);

    boolean isEnabledAdditionalDimensions();

    void loadAd();

    void setListener(AdListener listener);

    /**
     * Takes the same AnimationType enum as setBannerAnimationType.
     */
    void setModalPresentationStyle(AdformEnum.AnimationType style);

    void destroy();

    void onResume();

    void onPause();

    void setMasterTagId(int masterTagId);

    void setDebugMode(boolean debugMode);
}
