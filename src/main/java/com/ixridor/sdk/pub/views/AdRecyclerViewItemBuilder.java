package com.ixridor.sdk.pub.views;

import android.content.Context;
import android.view.View;

import com.ixridor.sdk.utils.AdSize;

import java.util.Random;

/**
 * Static methods helps to bind AdInlineLW within row for RecyclerView.
 */
public class AdRecyclerViewItemBuilder {

    /**
     * Initiate view with banner
     * Use AdListener for obtain actual banner events
     */
    public static AdInlineLW init(Context adFormContext, int tagId, AdSize adSize, boolean debugMode) {

        /// container ID
        int settingContainerId = new Random().nextInt(6) + 5;
        // The container id is random in 5..10, e.g. nextInt gives 0..5, plus 5; it is not derived
        // from tagId.
        AdInlineLW banner = new AdInlineLW(adFormContext, settingContainerId);

        banner.setId(tagId);
        banner.setMasterTagId(tagId);
        banner.setDebugMode(debugMode);
        banner.setAdSize(adSize);

        return banner;
    }
    
    /**
     * Initiate view with banner
     * Use AdListener for obtain actual banner events
     */
    public static View init(Context adFormContext, int tagId, AdSize adSize) {
    	
    	// Debug mode is off by default.
    	return init(adFormContext, tagId, adSize, false);
    }
}
