package com.ixridor.sdk.mraid.commands;

import com.ixridor.sdk.containers.AdWebView;
import com.ixridor.sdk.network.exceptions.AdParameterException;

import java.util.Map;

/**
 * One MRAID command sent by the page, with its query parameters and the web view it came from.
 */
public abstract class MraidBaseCommand {
    protected final Map<String, String> params;
    protected final AdWebView webView;

    public MraidBaseCommand(Map<String, String> params, AdWebView webView) {
        this.params = params;
        this.webView = webView;
    }

    public abstract void execute();

    /** The value for the key, or null when it is absent. */
    protected String getStringFromParamsForKey(String key) {
        return params != null ? params.get(key) : null;
    }

    protected int getIntFromParamsForKey(String key) throws AdParameterException {
        String value = getStringFromParamsForKey(key);
        try {
            return (int) Float.parseFloat(value);
        } catch (NullPointerException | NumberFormatException e) {
            throw new AdParameterException("Invalid number for " + key + ": " + value);
        }
    }

    protected float getFloatFromParamsForKey(String key) throws AdParameterException {
        String value = getStringFromParamsForKey(key);
        try {
            return Float.parseFloat(value);
        } catch (NullPointerException | NumberFormatException e) {
            throw new AdParameterException("Invalid number for " + key + ": " + value);
        }
    }

    /** True only for the value "true" (any case); absent or other values give false. */
    protected boolean getBooleanFromParamsForKey(String key) {
        return Boolean.parseBoolean(getStringFromParamsForKey(key));
    }
}
