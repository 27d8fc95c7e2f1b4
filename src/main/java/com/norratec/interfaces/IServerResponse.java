package com.norratec.interfaces;

/**
 * Callbacks receive the raw reply; on failure, error holds user-facing text.
 */
public interface IServerResponse {
    /*
     * Success response of web API.
     * */
    public void onSuccess(String response);
    /*
     * Failure response of web API.
     * */
    public void onFailure(String response, String error, int errorCode);
}
