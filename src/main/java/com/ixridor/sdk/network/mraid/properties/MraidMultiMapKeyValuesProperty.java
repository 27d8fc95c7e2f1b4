/*
 * Produces the same keyvalues JSON array as MraidKeyValuesProperty, but from a MultiValueMap, so
 * one key can appear with several values, each as its own object. Filtering works pair by pair. An
 * empty value or one containing a double quote is dropped without touching the key's other values,
 * while a key that fails the check loses all its values. The factory returns null when no pair
 * passes.
 */
package com.ixridor.sdk.network.mraid.properties;

import android.text.TextUtils;

import com.ixridor.sdk.collections.MultiValueMap;

import java.util.HashMap;

public class MraidMultiMapKeyValuesProperty extends MraidBaseProperty {

    public static final String KEY = "keyvalues";
    public static final String SEPERATOR = ",";

    public static final String[] INVALID_CHARS = {"\""};

    private final MultiValueMap keyValues;

    protected MraidMultiMapKeyValuesProperty(MultiValueMap keyValues) {
        this.keyValues = keyValues;
    }

    public static MraidMultiMapKeyValuesProperty createWithKeyValues(MultiValueMap keyValues) {

        if (keyValues == null)
            return null;

        MultiValueMap validatedKeywords = validateKeyValues(keyValues);
        if (validatedKeywords.size() == 0)
            return null;

        return new MraidMultiMapKeyValuesProperty(validatedKeywords);
    }

    static MultiValueMap validateKeyValues(MultiValueMap keyValues) {

        // The result is backed by a HashMap, so the key order in the output need not match the
        // input. Keys and values are cast to String, so any other type throws ClassCastException.
        MultiValueMap result = MultiValueMap.decorate(new HashMap<String, String>());

        if (keyValues == null) {
            return MultiValueMap.decorate(new HashMap<String, String>());
        }

        if (keyValues.size() == 0) {
            return result;
        }

        // The key check runs once per value. For example, k mapped to 1, x"y and 2 keeps k with 1
        // and 2.
        for (Object key : keyValues.keySet()) {

            for (Object value : keyValues.getCollection(key)) {

                if (!isKeyValid((String) key) || !isValueValid((String) value))
                    continue;

                result.put((String) key, (String) value);
            }
        }

        return result;
    }

    static boolean isValueValid(String value) {

        if (TextUtils.isEmpty(value)) {
            return false;
        }

        for (String invalidChar : INVALID_CHARS) {

            if (value.contains(invalidChar)) {
                return false;
            }
        }
        return true;
    }

    static boolean isKeyValid(String key) {

        if (TextUtils.isEmpty(key))
            return false;

        for (String invalidChar : INVALID_CHARS) {

            if (key.contains(invalidChar)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public String toGet() {
        throw new IllegalStateException("Function not implemented");
    }

    @Override
    public String toJson() {

        StringBuilder json = new StringBuilder();

        json.append("\"").append(getKey()).append("\"").append(":");
        json.append("[");

        // For example, k with values 1 and 2 gives
        // "keyvalues":[{"key":"k","value":"1"},{"key":"k","value":"2"}]. The deletion below
        // removes the comma after the last object.
        for (Object key : keyValues.keySet()) {

            for (Object value : keyValues.getCollection(key)) {

                json.append("{");
                json.append("\"key\":").append("\"").append(key).append("\"").append(",");
                json.append("\"value\":").append("\"").
                        append(value).append("\"");
                json.append("}");

                json.append(SEPERATOR);
            }
        }

        if (json.length() > 0) {
            json.delete(json.length() - 1, json.length());
        }

        json.append("]");

        return json.toString();
    }
}
