/*
 * Callbacks for an ad controller: finishing with its container and tag, animation start and end,
 * clicks, and leaving the app.
 */
package com.ixridor.sdk.interfaces;

import com.ixridor.sdk.containers.BaseInnerContainer;

public interface ActivityControllerListener
{
    void onFinish(final BaseInnerContainer adControl, String adTag);

    void onStartAnim();
    void onEndAnim();
    void onAdClick();
    void onAdLeftApplicationEvent();
}
