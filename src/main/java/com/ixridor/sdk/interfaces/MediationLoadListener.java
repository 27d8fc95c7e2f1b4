/*
 * Single callback handed the loaded mediation object, typed as Object.
 */
package com.ixridor.sdk.interfaces;

public interface MediationLoadListener
{
    void onLoadComplete(final Object mediationObject);
}
