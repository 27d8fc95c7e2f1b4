/*
 * Checked exception that carries only a caller-supplied message string.
 */
package com.ixridor.sdk.network.exceptions;

public class AdParameterException extends Exception {
    public AdParameterException(String message) {
        super(message);
    }
}
