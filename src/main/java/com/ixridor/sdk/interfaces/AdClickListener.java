/*
 * Click and leave-application callbacks, each given the AdInline view concerned.
 */
package com.ixridor.sdk.interfaces;

import com.ixridor.sdk.pub.views.AdInline;

public interface AdClickListener
{
    void onAdClick(final AdInline view);

    void onAdLeftApplication(final AdInline view);
}
