/*
 * Mediation bridge on untyped Objects: class lookup, loading, and binding a web view to a response
 * or an id.
 */
package com.ixridor.sdk.interfaces;

public interface AdformMediationCreation
{
    Class getMediationClass();

    void load(final Object mediationObj);

    void prepareMediationNetwork(final Object webView, MediationResponse r);

    void prepareMediationId(final Object webView, final String mediationId);
}
