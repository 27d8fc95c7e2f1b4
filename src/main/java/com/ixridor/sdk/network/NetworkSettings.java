/*
 * Keeps static, process-wide settings that are read when requests are built. These cover HTTPS
 * use, the ad server domain, the publisher id, optional custom data with a one-shot sent flag, and
 * GDPR values. Setters simply overwrite, so a change affects every request built afterwards.
 */
package com.ixridor.sdk.network;

import java.util.HashMap;

/**
 * Global settings for request generation.
 */
public class NetworkSettings {
    /**
     * Static, process-wide state that every request shares. The system properties adx.https and
     * adx.domain (host[:port]) set the defaults, e.g. -Dadx.https=false -Dadx.domain=127.0.0.1:8090
     * for the ad server stand-in in stubs/.
     */
    private static boolean httpsEnabled = Boolean.parseBoolean(System.getProperty("adx.https", "true"));

    public static final String ADX_SERVER_DOMAIN_EUR = "adx.adform.net";
    public static final String ADX_SERVER_DOMAIN_USA = "adx2.adform.net";
    public static final String ADX_SERVER_DOMAIN_DEFAULT = ADX_SERVER_DOMAIN_EUR;
    /**
     * Public, so it can also be reassigned directly as well as through setAdxDomain.
     */
    public static String adxDomain = System.getProperty("adx.domain", ADX_SERVER_DOMAIN_DEFAULT);

    /**
     * Stays -1 until setPublisherIdAndCustomData is called.
     */
    private static int publisherId = -1;
    protected static HashMap<String, String> customData = null;

    /**
     * Set by setCustomDataAsSent and never cleared in this class, so custom data goes out at most
     * once per process even if new data is stored later.
     */
    protected static boolean isCustomDataSent;
    /**
     * Null until setGdpr is called.
     */
    private static Boolean gdpr;
    private static String gdprConsent;

    public static boolean isHttpsEnabled() {
        return httpsEnabled;
    }

    public static void setHttpsEnabled(boolean enabled) {
        httpsEnabled = enabled;
    }

    public static boolean isCustomDataReadyForSending() {
        // Ready means the map is non-empty and has not been marked sent.
        return !isCustomDataEmpty(customData) && !isCustomDataSent;
    }

    public static boolean isCustomDataSent() {
        return isCustomDataSent;
    }

    public static void setCustomDataAsSent() {
        isCustomDataSent = true;
    }

    private static boolean isCustomDataEmpty(HashMap<String, String> data) {
        // Treats a null map and a zero-size map alike as empty.
        return data != null && data.size() == 0 ||
                data == null;
    }

    /**
     * Stores the publisher id; empty custom data is stored as null.
     */
    public static void setPublisherIdAndCustomData(
            int pubId,
            HashMap<String, String> data) {
        if (!isCustomDataEmpty(data)) {
            customData = data;
        } else {
            customData = null;
        }

        publisherId = pubId;
    }

    public static HashMap<String, String> getCustomData() {
        return customData;
    }

    public static int getPublisherId() {
        return publisherId;
    }

    public static void setAdxDomain(String adxDomain) {
        NetworkSettings.adxDomain = adxDomain;
    }

    public static String getAdxDomain() {
        return adxDomain;
    }

    public static Boolean getGdpr() {
        return gdpr;
    }

    public static void setGdpr(Boolean gdpr) {
        NetworkSettings.gdpr = gdpr;
    }

    public static String getGdprConsent() {
        return gdprConsent;
    }

    public static void setGdprConsent(String gdprConsent) {
        NetworkSettings.gdprConsent = gdprConsent;
    }
}
