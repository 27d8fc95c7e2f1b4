package com.ixridor.sdk;

import android.content.Context;

import com.ixridor.sdk.network.NetworkSettings;
import com.ixridor.sdk.network.controllers.LocationController;
import com.ixridor.sdk.pub.BannerLoadingBehaviour;
import com.ixridor.sdk.utils.TranslationKey;

import java.util.HashMap;

/**
 * AdformSDK is a static class responsible for managing:
 *      - Global SDK parameters
 * It can help configure parameters that otherwise can not be configured on an individual level
 */
public class AdformSDK {
    /**
     * Shared for the whole process. A later put with the same key replaces the earlier value.
     * getTranslations hands out this same map instance.
     */
    private static HashMap<TranslationKey, String> translations = new HashMap<>();
    protected static boolean openAdInInAppBrowser = false;
    /**
     * Defaults until changed: ad links open outside the app, and banners use INSTANT loading.
     */
    protected static BannerLoadingBehaviour bannerLoadingBehaviour = BannerLoadingBehaviour.INSTANT;

    /**
     * Set whether SDK can gather user location information or not.
     *
     * @param isAllowed user location gathering permission
     * @param context   application's context
     */
    public static void allowUseOfLocation(Context context, boolean isAllowed) {
        // A null context is rejected before the location controller is looked up, because
        // getInstance is given this context.
        if (context == null) {
            throw new IllegalArgumentException("When setting location tracking, context cannot be null");
        }
        LocationController.getInstance(context).setEnabled(isAllowed);
    }

    /**
     * Check if use of location is allowed.
     *
     * @return location tracking flag
     */
    public static boolean isUseOfLocationAllowed() {
        // If getInstanceOrThrow throws IllegalAccessException, location counts as not allowed and
        // the caller gets no exception.
        try {
            return LocationController.getInstanceOrThrow().isEnabled();
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    /**
     * Returns if secure https connection is enabled
     */
    public static boolean isHttpsEnabled() {
        // Network-related settings live in NetworkSettings. These methods only forward to it and
        // add no checks of their own.
        return NetworkSettings.isHttpsEnabled();
    }

    /**
     * Set if SDK should communicate over secure https connection
     */
    public static void setHttpsEnabled(boolean httpsEnabled) {
        NetworkSettings.setHttpsEnabled(httpsEnabled);
    }

    /**
     * Set SDK wide publisher id and custom data.
     */
    public static void setPublisherIdAndCustomData(int publisherId, HashMap<String, String> customData) {
        NetworkSettings.setPublisherIdAndCustomData(publisherId, customData);
    }

    /**
     * Get SDK publisher id.
     */
    public static int getPublisherId() {
        return NetworkSettings.getPublisherId();
    }

    /**
     * Marks custom data as sent to the ADX.
     */
    public static void setCustomDataAsSent() {
        NetworkSettings.setCustomDataAsSent();
    }

    /**
     * Check if custom data has been sent to the ADX.
     */
    public static boolean isCustomDataSent() {
        return NetworkSettings.isCustomDataSent();
    }

    /**
     * Check if custom data is ready for sending.
     */
    public static boolean isCustomDataReadyForSending() {
        return NetworkSettings.isCustomDataReadyForSending();
    }

    /**
     * Add custom translation for SDK UI.
     */
    public static void addTranslation(TranslationKey key, String value) {
        // A null value is stored as given, since HashMap accepts null values.
        if (translations != null) {
            translations.put(key, value);
        }
    }

    /**
     * Get all custom translations.
     */
    public static HashMap<TranslationKey, String> getTranslations() {
        // Returns the live map, not a copy. Entries added or removed through it are seen by every
        // later caller.
        return translations;
    }

    /**
     * Set the domain used by Adform SDK.
     */
    public static void setAdxDomain(String domain) {
        NetworkSettings.setAdxDomain(domain);
    }

    /**
     * Get the domain used by Adform SDK.
     */
    public static String getAdxDomain() {
        return NetworkSettings.getAdxDomain();
    }

    /**
     * Get whether advertisement link is opened in an inner browser or external one on clicking
     *
     * @return {@code true} if advertisement link will be opened in inner browser
     */
    public static boolean isOpenAdInInAppBrowser() {
        return openAdInInAppBrowser;
    }

    /**
     * Set whether advertisement link will be opened in an inner browser or external one on clicking
     *
     * @param openAdInInAppBrowser {@code true} if we want to open in inner browser
     */
    public static void setOpenAdInInAppBrowser(boolean openAdInInAppBrowser) {
        // Static flag, so it applies to every ad opened in this process after the change.
        AdformSDK.openAdInInAppBrowser = openAdInInAppBrowser;
    }

    /**
     * Behaviour on how an ad will be loaded and attached to the publisher's ad container.
     *
     * @return the current banner loading behaviour
     */
    public static BannerLoadingBehaviour getBannerLoadingBehaviour() {
        return bannerLoadingBehaviour;
    }

    /**
     * Set the behaviour on how an ad will be loaded and attached to the publisher's ad container.
     *
     * @param bannerLoadingBehaviour {@link BannerLoadingBehaviour}s options
     */
    public static void setBannerLoadingBehaviour(BannerLoadingBehaviour bannerLoadingBehaviour) {
        // Null is rejected here, so getBannerLoadingBehaviour never returns null.
        if (bannerLoadingBehaviour == null) {
            throw new IllegalArgumentException("bannerLoadingBehaviour can not be null");
        }
        AdformSDK.bannerLoadingBehaviour = bannerLoadingBehaviour;
    }

    /**
     * Return GDPR flag indicating whether GDPR is applied to the processing of any bid request enquiry that resulted
     * from user data processing.
     */
    public static Boolean getGdpr() {
        // Boxed Boolean, so whatever NetworkSettings holds is returned unchanged, null included.
        return NetworkSettings.getGdpr();
    }

    /**
     * Set GDPR flag indicating whether GDPR is applied to the processing of any bid request enquiry that results
     * from user data processing.
     */
    public static void setGdpr(Boolean gdpr) {
        NetworkSettings.setGdpr(gdpr);
    }

    /**
     * Returns GDPR consent which publisher has obtained from the user on service specific basis.
     */
    public static String getGdprConsent() {
        return NetworkSettings.getGdprConsent();
    }

    /**
     * Sets GDPR consent which publisher has obtained from the user on service specific basis.
     */
    public static void setGdprConsent(String gdprConsent) {
        NetworkSettings.setGdprConsent(gdprConsent);
    }
}
