/*
 * Supplies request and URL property builders; both calls are declared to throw
 * IllegalArgumentException.
 */
package com.ixridor.sdk.interfaces;

import com.ixridor.sdk.network.builders.RequestPropertyBuilder2;

public interface ContractParameterListener
{
    RequestPropertyBuilder2 getRequestProperties() throws IllegalArgumentException;

    RequestPropertyBuilder2 getUrlProperties() throws IllegalArgumentException;
}
