/*
 * Holds the result of a request as either a parsed entity or an error; each public constructor
 * sets one and leaves the other null, and callers tell failure apart by a non-null getError, as
 * NetworkTask.onPostExecute does.
 */
package com.ixridor.sdk.network.network;

/**
 * The outcome of a request: a parsed entity, or an error.
 */
public class NetworkResponse<T> {

    private final T entity;
    private final NetworkError error;

    public NetworkResponse(T entity) {
        this(entity, null);
    }

    public NetworkResponse(NetworkError error) {
        this(null, error);
    }

    private NetworkResponse(T entity, NetworkError error) {
        this.entity = entity;
        this.error = error;
    }

    public T getEntity() {
        return entity;
    }

    public NetworkError getError() {
        return error;
    }
}
