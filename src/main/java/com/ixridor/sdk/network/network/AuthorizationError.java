package com.ixridor.sdk.network.network;

/**
 * Thrown when a request cannot be signed.
 */
public class AuthorizationError extends Exception {
    public AuthorizationError(String message) {
        super(message);
    }
}
