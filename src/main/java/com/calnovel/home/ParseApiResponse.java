package com.calnovel.home;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Shared helper for the profile screen's web calls: tells whether a network connection is there
 * before a request is started.
 */
public class ParseApiResponse {

    private static ParseApiResponse parseApiResponse;

    public static ParseApiResponse getInstance() {
        if (parseApiResponse == null) {
            parseApiResponse = new ParseApiResponse();
        }
        return parseApiResponse;
    }

    /**
     * True when the system reports an active network, as XmlRead.isNetworkAvailable does.
     */
    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
