/*
 * Collects ad request parameters as MRAID property objects, keyed by each property's key, and
 * serialises them either as a JSON body or as URL query parameters, depending on the Type chosen
 * at init. Callers get an instance from an init factory, chain add calls and finish with build.
 * Every add writes into one LinkedHashMap, so a later property with the same key replaces the
 * earlier value but keeps the position of the first insertion. The throwOnNull flag decides
 * whether rejected simple properties are skipped silently or reported, while master tag errors are
 * always thrown.
 */
package com.ixridor.sdk.network.builders;

import com.ixridor.sdk.network.NetworkSettings;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.mraid.properties.MraidBaseProperty;
import com.ixridor.sdk.network.mraid.properties.MraidCreativeDimensionsProperty;
import com.ixridor.sdk.network.mraid.properties.MraidCustomDataProperty;
import com.ixridor.sdk.network.mraid.properties.MraidCustomProperty;
import com.ixridor.sdk.network.mraid.properties.MraidMasterTagProperty;
import com.ixridor.sdk.network.mraid.properties.MraidPriceProperty;
import com.ixridor.sdk.network.mraid.properties.MraidPublisherIdProperty;
import com.ixridor.sdk.network.mraid.properties.SimpleMraidProperty2;
import com.ixridor.sdk.utils.AdSize;
import com.ixridor.sdk.utils.SmartAdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RequestPropertyBuilder2
{
    /**
     * When true, a failure to create a simple property, or a null property passed to addProperty,
     * is rethrown as IllegalArgumentException; when false, the property is left out and the chain
     * continues.
     */
    private boolean throwOnNull = false;
    /**
     * Default flag handed as the third argument by the two-argument addProperty overloads; changed
     * by setUseQuotesOnKey.
     */
    private boolean defaultUseBrackets = false;
    /**
     * Set by addCustomParamsAndPublisherId once the custom property is stored; nothing in this
     * class resets it.
     */
    private boolean hasCustomData = false;


    private Type type = Type.JSON;
    /**
     * Insertion-ordered, so build emits properties in the order they were first added.
     */
    private LinkedHashMap<String, MraidBaseProperty> properties;
    private RequestPropertyBuilder2()
    {
        properties = new LinkedHashMap<>();
    }

    private RequestPropertyBuilder2(Type type)
    {
        this.type = type;
        properties = new LinkedHashMap<>();
    }

    private RequestPropertyBuilder2(Type type, LinkedHashMap<String, MraidBaseProperty> properties)
    {
        this.type = type;
        // The caller's map is kept as is, not copied, so adds made here also change that map; a
        // null map falls back to a new empty one.
        this.properties = properties;

        if(properties == null)
            this.properties = new LinkedHashMap<String, MraidBaseProperty>();
    }

    public static RequestPropertyBuilder2 init()
    {
        return new RequestPropertyBuilder2(Type.JSON);
    }

    public static RequestPropertyBuilder2 init(Type type)
    {
        return new RequestPropertyBuilder2(type);
    }

    public static RequestPropertyBuilder2 init(LinkedHashMap<String, MraidBaseProperty> properties)
    {
        return new RequestPropertyBuilder2(Type.JSON, properties);
    }

    public RequestPropertyBuilder2 setThrowOnNull(boolean value)
        throws IllegalArgumentException
    {
        // Only stores the flag; it affects add calls made after this one.
        throwOnNull = value;
        return this;
    }

    public RequestPropertyBuilder2 setUseQuotesOnKey(boolean value)
    {
        defaultUseBrackets = value;
        return this;
    }

    public RequestPropertyBuilder2 addProperty(String key, String value)
    {
        return addProperty(key, value, defaultUseBrackets);
    }

    public RequestPropertyBuilder2 addProperty(String key, String value, boolean useBrackets)
    {
        try
        {
            // Any IllegalArgumentException from the factory is swallowed unless throwOnNull is
            // set, in which case it is rethrown with a prefixed message; the map is left unchanged
            // on failure.
            properties.put(key, SimpleMraidProperty2.createWithKeyAndValue(key, value, useBrackets));
        }
        catch (IllegalArgumentException e)
        {
            if (throwOnNull)
                throw new IllegalArgumentException("Error trying to add a property. "+e.getMessage());
        }

        return this;
    }

    public RequestPropertyBuilder2 addProperty(String key, int value)
    {
        return addProperty(key, value, defaultUseBrackets);
    }

    public RequestPropertyBuilder2 addProperty(String key, int value, boolean useBrackets)
    {
        try
        {
            // Same failure handling as the String overload.
            properties.put(key, SimpleMraidProperty2.createWithKeyAndValue(key, value, useBrackets));
        }
        catch (IllegalArgumentException e)
        {
            if(throwOnNull)
                throw new IllegalArgumentException("Error trying to add a property. "+e.getMessage());
        }

        return this;
    }

    public RequestPropertyBuilder2 addProperty(String key, float value)
    {
        return addProperty(key, value, defaultUseBrackets);
    }

    public RequestPropertyBuilder2 addProperty(String key, float value, boolean useQuotes)
    {
        try
        {
            // The flag is named useQuotes here but fills the same argument position as useBrackets
            // in the other overloads.
            properties.put(key, SimpleMraidProperty2.createWithKeyAndValue(key, value, useQuotes));
        }
        catch (IllegalArgumentException e)
        {
            if(throwOnNull)
                throw new IllegalArgumentException("Error trying to add a property. "+e.getMessage());
        }

        return this;
    }

    public RequestPropertyBuilder2 addProperty(MraidBaseProperty property)
    {
        // A null property is ignored, or rejected when throwOnNull is true; otherwise it is stored
        // under its own key, replacing any property that already has that key.
        if(property == null && throwOnNull)
            throw new IllegalArgumentException("Trying to add null property");
        else if(property == null)
            return this;

        properties.put(property.getKey(), property);
        return this;
    }

    public RequestPropertyBuilder2 addMasterTag(int id, int fallbackId, boolean useFallbackMasterTag)
        throws IllegalArgumentException
    {
        MraidMasterTagProperty masterTagProperty;

        // The fallback id is used only when useFallbackMasterTag is true, and the other id is then
        // ignored. Failures from buildMasterTag propagate whatever throwOnNull says, so a caller
        // that wants to continue must catch them.
        if(!useFallbackMasterTag)
            masterTagProperty = buildMasterTag(id);
        else
            masterTagProperty = buildMasterTag(fallbackId);

        properties.put(masterTagProperty.getKey(), masterTagProperty);
        return this;
    }

    private MraidMasterTagProperty buildMasterTag(int id)
    {
        MraidMasterTagProperty masterTagProperty = MraidMasterTagProperty.createWithMasterTag(id);
        // Throws both when the factory returns null and when it returns a property that reports
        // itself invalid, so no unusable master tag is ever stored.
        if (masterTagProperty == null)
            throw new IllegalArgumentException("No master tag id is set. Skipping further parameter generation.");
        if(!masterTagProperty.isValid())
            throw new IllegalArgumentException("No master tag id is set. Skipping further parameter generation.");

        return masterTagProperty;
    }

    public RequestPropertyBuilder2 addSizes(AdformEnum.PlacementType placementType, AdSize mainSize, AdSize[] mraidSupportedSizes, boolean abandonSizes)
    {
        MraidCreativeDimensionsProperty creativeDimensionsProperty = null;

        // Branches are checked in order: an interstitial always gets one 1x1 size, whatever the
        // other arguments are; otherwise abandonSizes or a SmartAdSize main size gives an empty
        // dimension list; otherwise the main size comes first, followed by the supported sizes.
        if(placementType == AdformEnum.PlacementType.INTERSTITIAL)
            creativeDimensionsProperty = MraidCreativeDimensionsProperty.createWithSize(1, 1);
        else if(!abandonSizes)
        {
            if(mainSize instanceof SmartAdSize)
                creativeDimensionsProperty = MraidCreativeDimensionsProperty.createWithDimension(new AdSize[]{});
            else
            {
                // Merges the two inputs into one array and skips whichever is null. For example, a
                // 320x50 main size plus supported sizes {300x250, 728x90} gives length 1 + 2 = 3
                // and the array {320x50, 300x250, 728x90}; null entries inside the supported array
                // are copied as they are.
                int length = 0;
                if (mainSize != null)
                    length++;
                if (mraidSupportedSizes != null)
                    length += mraidSupportedSizes.length;

                AdSize[] mraidSupportedSizes1 = new AdSize[length];
                int i = 0;
                if (mainSize != null)
                {
                    mraidSupportedSizes1[i] = mainSize;
                    i++;
                }

                if (mraidSupportedSizes != null)
                {
                    for (int j = 0; j < mraidSupportedSizes.length; j++)
                    {
                        mraidSupportedSizes1[i] = mraidSupportedSizes[j];
                        i++;
                    }
                }

                creativeDimensionsProperty = MraidCreativeDimensionsProperty.createWithDimension(mraidSupportedSizes1);
            }
        }
        else
            creativeDimensionsProperty = MraidCreativeDimensionsProperty.createWithDimension(new AdSize[]{});

        // If the factory returns null, nothing is stored.
        if(creativeDimensionsProperty == null)
            return this;

        properties.put(creativeDimensionsProperty.getKey(), creativeDimensionsProperty);
        return this;
    }

    public RequestPropertyBuilder2 addPrice(double price)
    {
        // Exactly zero is treated as no price and adds nothing; any other value, negative values
        // included, is stored.
        if (price == 0.0)
            return this;

        MraidPriceProperty priceProperty = new MraidPriceProperty(price);
        properties.put(priceProperty.getKey(), priceProperty);

        return this;
    }

    public RequestPropertyBuilder2 addCustomData(HashMap<String, String> customData)
    {
        // Null or empty maps add nothing, so no empty custom data property is sent.
        if(customData == null || customData.isEmpty())
            return this;

        MraidCustomDataProperty customDataProperty = MraidCustomDataProperty.createWithCustomData(customData);
        properties.put(customDataProperty.getKey(), customDataProperty);

        return this;
    }

    public RequestPropertyBuilder2 addCustomParamsAndPublisherId()
    {
        // Reads the publisher id and the custom data from the static NetworkSettings. The custom
        // property is added only when the publisher id is valid and the ready check passes, so
        // custom data never goes out without a publisher id.
        MraidPublisherIdProperty publisherIdProperty = MraidPublisherIdProperty.createWithPublisherId(NetworkSettings.getPublisherId());

        if(publisherIdProperty == null)
            return this;

        if (publisherIdProperty.isValid())
        {
            properties.put(publisherIdProperty.getKey(), publisherIdProperty);
            if(NetworkSettings.isCustomDataReadyForSending())
            {
                MraidCustomProperty customProperty = MraidCustomProperty.createWithCustomParams(NetworkSettings.getCustomData());
                properties.put(customProperty.getKey(), customProperty);
                hasCustomData = true;
            }
        }

        return this;
    }

    public String build()
    {
        // Copies the values in map order, so both serialisers receive properties in
        // first-insertion order.
        ArrayList<MraidBaseProperty> list = new ArrayList<MraidBaseProperty>(properties.values());
        if(type == Type.JSON)
            return MraidBaseProperty.getRequestPropertiesToString(list);
        else if(type == Type.GET)
            return MraidBaseProperty.getUrlPropertiesToString(list);

        // Reached only when type is null, for example after init((Type) null).
        return null;
    }

    public ArrayList<MraidBaseProperty> getPropertyAsArrayList()
    {
        return new ArrayList<MraidBaseProperty>(properties.values());
    }

    public LinkedHashMap<String, MraidBaseProperty> getProperties()
    {
        // Returns the live map, so changes made through it alter what build produces.
        return properties;
    }

    public boolean hasCustomData()
    {
        return hasCustomData;
    }

    public enum Type
    {
        JSON,
        GET
    }
}
