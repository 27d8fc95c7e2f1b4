/*
 * Holds the settings of one ad request and turns them into a RequestPropertyBuilder2 for the
 * request body, plus a separate GET builder that carries a random-number property. Callers fill it
 * through the setters and then call getRequestPropertyBuilder. Unset values keep their defaults:
 * -1 for both tag ids and UNKNOWN for the placement type. The user-agent string is read once from
 * a WebView and shared by every instance through a static field.
 */
package com.ixridor.sdk.network.helpers;

import android.content.Context;
import android.webkit.WebView;

import com.ixridor.sdk.network.builders.RequestPropertyBuilder2;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.mraid.properties.MraidRandomNumberProperty;
import com.ixridor.sdk.utils.AdSize;

import java.io.Serializable;
import java.util.HashMap;

public class ContractProperties implements Serializable {

    /**
     * Null until getUserAgent is called with a non-null context; because the field is static, it
     * is not part of the serialized state.
     */
    private static String USER_AGENT;
    private static final String KEY_API_VERSION = "1.0";

    private AdformEnum.PlacementType placementType = AdformEnum.PlacementType.UNKNOWN;
    private AdSize adSize;
    private AdSize[] supportedAdSizes;
    private int masterTagId = -1;
    private int fallbackMasterTagId = -1;
    private boolean fallback;
    private double price;

    private HashMap<String, String> customData;

    private boolean enableAdditionalDimensions;

    public ContractProperties(Context context) {
        getUserAgent(context);
    }

    public void setMasterTagId(int mastertagId) {
        this.masterTagId = mastertagId;
    }

    public void setPlacementType(AdformEnum.PlacementType placementType) {
        this.placementType = placementType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCustomData(HashMap<String, String> customData) {
        this.customData = customData;
    }

    public void setAdSize(AdSize size) {
        this.adSize = size;
    }

    public void setFallbackMasterTagId(int fallbackMasterTagId) {
        this.fallbackMasterTagId = fallbackMasterTagId;
    }

    /**
     * The context is required because the accepted_languages value is read from its resource
     * locale.
     */
    public RequestPropertyBuilder2 getRequestPropertyBuilder(Context context) throws IllegalArgumentException {

        if (context == null) {
            throw new IllegalArgumentException("Error getting request params. No context is provided.");
        }

        // Underscores in the locale become hyphens, so a locale of en_US is sent as en-US.
        return RequestPropertyBuilder2.init().setUseQuotesOnKey(true)
                .addMasterTag(masterTagId, fallbackMasterTagId, fallback)
                .addSizes(placementType, adSize, supportedAdSizes, enableAdditionalDimensions)
                .addPrice(price)
                .addCustomData(customData)
                .addProperty("version", KEY_API_VERSION)
                .addProperty("accepted_languages", context.getResources().getConfiguration().locale.toString().replaceAll("_", "-"))
                .addProperty("type", AdformEnum.PlacementType.getPlacementString(placementType))
                .addCustomParamsAndPublisherId();
    }

    public RequestPropertyBuilder2 getUrlProperties() throws IllegalArgumentException {
        RequestPropertyBuilder2 builder = RequestPropertyBuilder2.init(RequestPropertyBuilder2.Type.GET);
        builder.addProperty(MraidRandomNumberProperty.createWithRandomNumber());
        return builder;
    }

    /**
     * Never creates the value, so it returns null until some caller has passed a context to the
     * overload below.
     */
    public static String getUserAgent() {
        return USER_AGENT;
    }

    /**
     * A null context gives null even when a value is already cached.
     */
    public static String getUserAgent(Context context) {

        if (context == null) {
            return null;
        }

        // The WebView is created only to read the default user-agent string and is destroyed right
        // away; later calls reuse the cached string.
        if (USER_AGENT == null) {
            WebView loader = new WebView(context);
            USER_AGENT = loader.getSettings().getUserAgentString();
            loader.destroy();
        }

        return USER_AGENT;
    }

    public void setFallback(boolean isFallback) {
        fallback = isFallback;
    }

    public void setSupportedAdSizes(AdSize[] sizes) {
        supportedAdSizes = sizes;
    }

    public AdSize[] getSupportedAdSizes() {
        return supportedAdSizes;
    }

    public void setEnableAdditionalDimensions(boolean enableAdditionalDimensions) {
        this.enableAdditionalDimensions = enableAdditionalDimensions;
    }

    public boolean getEnableAdditionalDimensions() {
        return enableAdditionalDimensions;
    }
}
