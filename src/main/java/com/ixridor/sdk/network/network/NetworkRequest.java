package com.ixridor.sdk.network.network;

/**
 * The method and url of one request; the url is relative to the task's server url.
 */
public class NetworkRequest {

    public enum Method {
        GET, POST
    }

    private final Method method;
    private final String url;

    public NetworkRequest(Method method, String url) {
        this.method = method;
        this.url = url;
    }

    public Method getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }
}
