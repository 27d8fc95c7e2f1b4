package com.ixridor.sdk.pub.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixridor.sdk.utils.AdSize;

/**
 * Static methods helps to bind AdInlineLW within row for AdapterView.
 */
public class AdListViewItemBuilder {

    /**
     * Initiate view with banner
     * Use AdListener for obtain actual banner events
     *
     * @param adFormContext Context
     * @param tagId int container ID
     * @param adSize AdSize
     * @param debugMode debug mode flag
     * @return View
     */
    public static View init(Context adFormContext, int tagId, AdSize adSize, boolean debugMode) {

        // The wrapper lets the banner use WRAP_CONTENT inside a list row.
        RelativeLayout item = new RelativeLayout(adFormContext);

        /// create ad view
        AdInlineLW banner = new AdInlineLW(adFormContext, tagId);

        // tagId is used both as the view id and as the master tag id, so rows built with the same
        // tag share an id.
        banner.setId(tagId);
        banner.setMasterTagId(tagId);
        banner.setDebugMode(debugMode);
        banner.setAdSize(adSize);

        item.addView(banner, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        return item;
    }
    
      /**
     * Initiate view with banner
     * Use AdListener for obtain actual banner events
     *
     * @param adFormContext Context
     * @param tagId int container ID
     * @param adSize AdSize
     * @return View
     */
    public static View init(Context adFormContext, int tagId, AdSize adSize) {

        // Debug mode is off by default.
        return init(adFormContext, tagId, adSize, false);
    }
}
