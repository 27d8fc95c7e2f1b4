package com.ixridor.sdk.network.network;

/**
 * A failed request: where it failed, the HTTP status (0 when there is none) and a message.
 */
public class NetworkError {

    public enum Type {
        SERVER, NETWORK, AUTHORIZATION
    }

    private final Type type;
    private final int status;
    private final String message;

    public NetworkError(Type type, int status, String message) {
        this.type = type;
        this.status = status;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The message with the HTTP status when that was not 200, for example "Empty response (HTTP 500)".
     */
    public String getMessageVerbal() {
        return message + (status > 0 && status != 200 ? " (HTTP " + status + ")" : "");
    }
}
