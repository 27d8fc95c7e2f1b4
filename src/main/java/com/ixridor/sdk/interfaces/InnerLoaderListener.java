/*
 * Loading callbacks from an inner container. Each passes the BaseInnerContainer it concerns, and
 * onJSContentValidation also carries whether the JavaScript content was valid.
 */
package com.ixridor.sdk.interfaces;

import com.ixridor.sdk.containers.BaseInnerContainer;

public interface InnerLoaderListener
{
    void onJSContentValidation(BaseInnerContainer baseInnerContainer, boolean isValid);
    void onReady(BaseInnerContainer baseInnerContainer);
    void onLoadComplete(BaseInnerContainer baseInnerContainer);
    void onBannerNotMraid(BaseInnerContainer baseInnerContainer);
    void onParamUpdate(BaseInnerContainer baseInnerContainer);
}
