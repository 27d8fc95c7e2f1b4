/*
 * Receives a failed task and its error on the main thread.
 */
package com.ixridor.sdk.network.network;

public interface ErrorListener {
    void onError(NetworkTask task, NetworkError error);
}
