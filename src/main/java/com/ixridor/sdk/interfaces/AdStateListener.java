/*
 * Open, close and visibility-change callbacks for an AdInline view, the last with a visibility
 * flag.
 */
package com.ixridor.sdk.interfaces;

import com.ixridor.sdk.pub.views.AdInline;

public interface AdStateListener
{
    void onAdOpen(final AdInline view);
    void onAdClose(final AdInline view);
    void onAdVisibilityChange(final AdInline view, final boolean isVisible);
}
