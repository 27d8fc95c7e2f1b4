/*
 * Load result callbacks for an inline ad; a failure also carries a message string.
 */
package com.ixridor.sdk.interfaces;

import com.ixridor.sdk.pub.views.AdInline;

public interface AdListener
{
    void onAdLoadSuccess(final AdInline view);

    void onAdLoadFail(final AdInline view, final String message);
}
