package com.ixridor.sdk.pub;

/**
 * Defines when a banner is considered loaded.
 */
public enum BannerLoadingBehaviour {

    /**
     * Banner is treated as loaded instantly.
     */
    INSTANT,

    /**
     * Waits for the page load event.
     */
    WAIT_FOR_LOAD_EVENT,

    /**
     * Waits for the DOM content loaded event.
     */
    WAIT_FOR_DOM_CONTENT_LOADED_EVENT,

    /**
     * Waits for the page show event.
     */
    WAIT_FOR_PAGE_SHOW_EVENT,

}
