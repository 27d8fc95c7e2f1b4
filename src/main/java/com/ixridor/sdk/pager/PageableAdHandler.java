package com.ixridor.sdk.pager;

/**
 * A pager that passes its touches to the ad container holding it.
 */
public interface PageableAdHandler {
    void initAdContainer(TouchHandler touchHandler);
}
