/*
 * Unchecked exception carrying only a message, for when a proxy cannot be created.
 */
package com.jayway.awaitility.proxy;

public class CannotCreateProxyException extends RuntimeException {
    
    private static final long serialVersionUID = -2443849094145412513L;

    public CannotCreateProxyException(String message) {
        super(message);
    }

}
