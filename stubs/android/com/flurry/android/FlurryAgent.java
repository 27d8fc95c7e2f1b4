/*
 * Stand-in for the Flurry analytics agent (an analytics service, not served here): only the
 * members the app calls. It sends nothing; it counts the open sessions and logs them when logging
 * is on.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled = false;
    private static int logLevel = Log.WARN;
    private static int openSessions = 0;

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context) {
        synchronized (FlurryAgent.class) {
            openSessions++;
        }
        log("session started: " + context.getClass().getSimpleName());
    }

    public static void onStartSession(Context context, String apiKey) {
        onStartSession(context);
    }

    public static void onEndSession(Context context) {
        synchronized (FlurryAgent.class) {
            if (openSessions > 0) {
                openSessions--;
            }
        }
        log("session ended: " + context.getClass().getSimpleName());
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogEvents(boolean logEvents) {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setVersionName(String versionName) {
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.println(logLevel, TAG, message);
        }
    }
}
