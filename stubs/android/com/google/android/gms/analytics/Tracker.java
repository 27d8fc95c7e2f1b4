/*
 * Stand-in for Google Analytics' Tracker (an analytics service, not served here): only the members
 * the app calls. It keeps the screen name and sends no hit.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
    }
}
