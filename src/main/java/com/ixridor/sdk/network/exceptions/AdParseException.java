/*
 * Checked exception carrying a caller-supplied message, with no cause or extra fields.
 */
package com.ixridor.sdk.network.exceptions;

public class AdParseException extends Exception {
    public AdParseException(String message) {
        super(message);
    }
}
