/*
 * Callback that receives a network task together with its response, whose entity type is T.
 */
package com.ixridor.sdk.network.network;

public interface SuccessListener<T> {
    void onSuccess(NetworkTask task, NetworkResponse<T> response);
}
