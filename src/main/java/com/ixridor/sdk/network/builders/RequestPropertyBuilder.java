/*
 * Collects MRAID request properties into a list and renders them as one string through
 * MraidBaseProperty helpers. The builder Type chooses the output: a JSON-style body or a query
 * string. Builders come only from the static start methods, and every add method returns the
 * builder for chaining. addCustomParamsAndPublisherId reads NetworkSettings, and hasCustomData
 * reports whether custom data was added. The builder never calls setCustomDataAsSent itself.
 */
package com.ixridor.sdk.network.builders;

import com.ixridor.sdk.network.NetworkSettings;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.exceptions.AdParameterException;
import com.ixridor.sdk.network.mraid.properties.MraidBaseProperty;
import com.ixridor.sdk.network.mraid.properties.MraidCreativeDimensionsProperty;
import com.ixridor.sdk.network.mraid.properties.MraidCustomProperty;
import com.ixridor.sdk.network.mraid.properties.MraidMasterTagProperty;
import com.ixridor.sdk.network.mraid.properties.MraidPublisherIdProperty;
import com.ixridor.sdk.network.mraid.properties.SimpleMraidProperty2;
import com.ixridor.sdk.utils.AdSize;

import java.util.ArrayList;

@Deprecated
public class RequestPropertyBuilder {

    /**
     * Set these flags before adding, since each add call checks them only at the moment it runs.
     */
    private boolean ignoreNull = false;
    private boolean throwOnNull = false;
    private boolean hasCustomData = false;
    private Type mType = Type.UNSPECIFIED;
    /**
     * Null only when startPropertyBuilder is given null; add, getPropertyList and build calls then
     * throw AdParameterException, though addNullessProperty still returns quietly for a null
     * value.
     */
    private ArrayList<MraidBaseProperty> properties;

    public static final String ERROR_UNIINITIALIZED = "To start using builder invoke start[Json|Get]Builder() method. ";

    public static RequestPropertyBuilder startJsonBuilder() {
        return new RequestPropertyBuilder(Type.JSON);
    }

    public static RequestPropertyBuilder startGetBuilder() {
        return new RequestPropertyBuilder(Type.GET);
    }

    public static RequestPropertyBuilder startPropertyBuilder(ArrayList<MraidBaseProperty> properties) {
        // Keeps the caller's list itself rather than a copy, so later adds also change that list;
        // the type is always JSON.
        return new RequestPropertyBuilder(Type.JSON, properties);
    }

    private RequestPropertyBuilder(Type type) {
        mType = type;
        properties = new ArrayList<>();
    }

    private RequestPropertyBuilder(Type type, ArrayList<MraidBaseProperty> properties) {
        mType = type;
        this.properties = properties;
    }

    public RequestPropertyBuilder setIgnoreNull(boolean ignore) throws AdParameterException {
        ignoreNull = ignore;
        return this;
    }

    public RequestPropertyBuilder setThrowOnNull(boolean throwOnNull) throws AdParameterException {
        this.throwOnNull = throwOnNull;
        return this;
    }

    public RequestPropertyBuilder addProperty(String key, String value) throws AdParameterException {
        if (properties == null) {
            throw new AdParameterException(ERROR_UNIINITIALIZED);
        }
        // A null value is rejected by SimpleMraidProperty2 (IllegalArgumentException) unless
        // ignoreNull was set before this call.
        if (value == null && ignoreNull) {
            return this;
        }

        properties.add(SimpleMraidProperty2.createWithKeyAndValue(key, value));
        return this;
    }

    public RequestPropertyBuilder addNullessProperty(String key, String value) throws AdParameterException {
        // Null values are dropped before the list check, so a null value never throws here.
        if (value == null) {
            return this;
        }

        if (properties == null) {
            throw new AdParameterException(ERROR_UNIINITIALIZED);
        }

        properties.add(SimpleMraidProperty2.createWithKeyAndValue(key, value));
        return this;
    }

    public RequestPropertyBuilder addProperty(MraidBaseProperty mraidProperty) throws AdParameterException, IllegalArgumentException {
        if (properties == null) {
            throw new AdParameterException(ERROR_UNIINITIALIZED);
        }
        // throwOnNull wins over ignoreNull when both are set; with neither set, a null entry is
        // added to the list.
        if (mraidProperty == null && throwOnNull) {
            throw new IllegalArgumentException("Trying to add null property");
        }
        if (mraidProperty == null && ignoreNull) {
            return this;
        }

        properties.add(mraidProperty);
        return this;
    }

    public RequestPropertyBuilder addMasterTag(int tag) throws AdParameterException {
        if (properties == null) {
            throw new AdParameterException(ERROR_UNIINITIALIZED);
        }

        MraidMasterTagProperty masterTagProperty = MraidMasterTagProperty.createWithMasterTag(tag);
        // A tag rejected by isValid aborts with an exception instead of being skipped.
        if (!masterTagProperty.isValid()) {
            throw new AdParameterException("No master tag id is set. Skipping parameter generation.");
        }
        properties.add(masterTagProperty);
        return this;
    }

    public RequestPropertyBuilder addSize(AdformEnum.PlacementType placementType, AdSize adSize) throws AdParameterException {
        if (properties == null) {
            throw new AdParameterException(ERROR_UNIINITIALIZED);
        }

        // Interstitials always send a 1 by 1 creative size regardless of adSize; other placements
        // add adSize only when it is non-null and otherwise add nothing.
        if (placementType == AdformEnum.PlacementType.INTERSTITIAL) {
            properties.add(MraidCreativeDimensionsProperty.createWithSize(1, 1));
        } else if (adSize != null) {
            properties.add(MraidCreativeDimensionsProperty.createWithDimension(new AdSize[]{adSize}));
        }
        return this;
    }

    public RequestPropertyBuilder addCustomParamsAndPublisherId() throws AdParameterException {
        if (properties == null) {
            throw new AdParameterException(ERROR_UNIINITIALIZED);
        }

        MraidPublisherIdProperty publisherIdProperty = MraidPublisherIdProperty.createWithPublisherId(NetworkSettings.getPublisherId());
        // When isValid rejects the stored publisher id, custom data is skipped too, even if it is
        // ready for sending.
        if (publisherIdProperty.isValid()) {
            properties.add(publisherIdProperty);

            if (NetworkSettings.isCustomDataReadyForSending()) {
                properties.add(MraidCustomProperty.createWithCustomParams(NetworkSettings.getCustomData()));

                hasCustomData = true;
            }
        }
        return this;
    }

    public ArrayList<MraidBaseProperty> getPropertyList() throws AdParameterException {
        if (properties == null) {
            throw new AdParameterException(ERROR_UNIINITIALIZED);
        }

        // Returns the live list, so changes made through it affect a later build.
        return properties;
    }

    public String build() throws AdParameterException {

        if (properties == null) {
            throw new AdParameterException(ERROR_UNIINITIALIZED);
        }

        // JSON and GET hand the same list to different MraidBaseProperty serializers.
        if (mType == Type.JSON) {
            return MraidBaseProperty.getRequestPropertiesToString(properties);
        }

        if (mType == Type.GET) {
            return MraidBaseProperty.getUrlPropertiesToString(properties);
        }

        return null;
    }

    public enum Type {
        UNSPECIFIED,
        JSON,
        GET
    }

    public boolean hasCustomData() {
        return hasCustomData;
    }
}
