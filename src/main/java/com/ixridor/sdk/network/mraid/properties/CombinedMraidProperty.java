/*
 * Groups child properties under one key and serializes them as a nested object, key:{...}, by
 * handing its map to RequestPropertyBuilder2. Children are added through the protected addProperty
 * overloads, which wrap each value as a SimpleMraidProperty2. Only JSON output is supported, and
 * toGet throws.
 */
package com.ixridor.sdk.network.mraid.properties;

import com.ixridor.sdk.network.builders.RequestPropertyBuilder2;

import java.util.LinkedHashMap;

public class CombinedMraidProperty extends MraidBaseProperty {

    final String key;
    protected boolean useQuotesByDefault = false;
    protected boolean useQuotesByDefaultOnChildren = false;
    /**
     * A LinkedHashMap keyed by child key keeps the children in insertion order. Putting a key that
     * already exists replaces its value but keeps its original position.
     */
    LinkedHashMap<String, MraidBaseProperty> properties;

    /**
     * The given map is stored by reference, not copied. A null map becomes an empty one so that
     * toJson can read its size.
     */
    protected CombinedMraidProperty(String key, LinkedHashMap<String, MraidBaseProperty> properties, boolean useQuotesByDefault) {
        this.key = key;
        this.properties = properties;
        this.useQuotesByDefault = useQuotesByDefault;

        if (properties == null) {
            this.properties = new LinkedHashMap<>();
        }
    }

    protected CombinedMraidProperty(String key, LinkedHashMap<String, MraidBaseProperty> properties) {
        this(key, properties, false);
    }

    public static CombinedMraidProperty create(String key, LinkedHashMap<String, MraidBaseProperty> properties) {
        return new CombinedMraidProperty(key, properties);
    }

    public static CombinedMraidProperty create(String key, boolean useQuotesByDefault,  LinkedHashMap<String, MraidBaseProperty> properties) {
        return new CombinedMraidProperty(key, properties, useQuotesByDefault);
    }

    /**
     * If creating the child throws, the exception is swallowed and the map is left unchanged. The
     * float and int overloads behave the same way.
     */
    protected void addProperty(String key, String value) {
        try {
            MraidBaseProperty property = SimpleMraidProperty2.createWithKeyAndValue(key, value, useQuotesByDefaultOnChildren);
            properties.put(key, property);
        } catch (Exception ex) {

        }
    }

    protected void addProperty(String key, float value) {
        try {
            MraidBaseProperty property = SimpleMraidProperty2.createWithKeyAndValue(key, value, useQuotesByDefaultOnChildren);
            properties.put(key, property);
        } catch (Exception ex) {

        }
    }

    protected void addProperty(String key, int value) {
        try {
            MraidBaseProperty property = SimpleMraidProperty2.createWithKeyAndValue(key, value, useQuotesByDefaultOnChildren);
            properties.put(key, property);
        } catch (Exception ex) {

        }
    }

    @Override
    public String toGet() {
        throw new IllegalStateException("Function not implemented");
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String toJson() {

        // An empty group gives null rather than an empty object.
        if (properties.size() == 0) {
            return null;
        }

        String json = "";

        // With useQuotesByDefault set, a key of ext is written as "ext": before the nested builder
        // output; without it, the key is written bare, as ext:.
        if (useQuotesByDefault) {
            json += "\"";
        }

        json += key;

        if (useQuotesByDefault)
            json += "\"";

        json += ":";

        RequestPropertyBuilder2 builder = RequestPropertyBuilder2.init(properties);
        json += builder.build();

        return json;
    }
}
