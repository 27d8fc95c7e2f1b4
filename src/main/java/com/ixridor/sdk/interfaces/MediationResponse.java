/*
 * Mediation outcome callbacks: loaded, failed with an error string, opened, closed.
 */
package com.ixridor.sdk.interfaces;

public interface MediationResponse
{
    void onLoadComplete();
    void onLoadFailed(String error);
    void onOpen();
    void onClose();
}
