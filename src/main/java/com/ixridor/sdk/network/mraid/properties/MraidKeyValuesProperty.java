/*
 * Turns a string map into a JSON array of {"key":...,"value":...} objects under keyvalues. The
 * factory first drops any entry whose key or value is null, empty or contains a double quote. It
 * returns null when nothing is left, so it never builds an empty instance. Keys and values are
 * written without escaping, and filtering out the quote keeps them inside their quotes.
 */
package com.ixridor.sdk.network.mraid.properties;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MraidKeyValuesProperty extends MraidBaseProperty {

    public static final String KEY = "keyvalues";
    public static final String SEPERATOR = ",";

    /**
     * Both the key check and the value check use this list, so adding a character here rejects it
     * in both places.
     */
    public static final String[] INVALID_CHARS = {"\""};

    private final HashMap<String, String> keyValues;

    protected MraidKeyValuesProperty(HashMap<String, String> keyValues) {
        this.keyValues = keyValues;
    }

    public static MraidKeyValuesProperty createWithKeyValues(HashMap<String, String> keyValues) {

        if (keyValues == null)
            return null;

        HashMap<String, String> validatedKeywords = validateKeyValues(keyValues);
        if (validatedKeywords.size() == 0)
            return null;

        return new MraidKeyValuesProperty(validatedKeywords);
    }

    /**
     * Copies the accepted entries into a LinkedHashMap so they keep the input map's iteration
     * order. For example, {a=1, b=x"y, c=} gives {a=1}.
     */
    static HashMap<String, String> validateKeyValues(HashMap<String, String> keyValues) {

        HashMap<String, String> result = new LinkedHashMap<>();

        if (keyValues == null) {
            return result;
        }

        if (keyValues.size() == 0) {
            return result;
        }

        for (String key : keyValues.keySet()) {

            if (!isKeyValid(key) || !isValueValid(keyValues.get(key)))
                continue;

            result.put(key, keyValues.get(key));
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

    /**
     * For example, {a=1, b=2} gives "keyvalues":[{"key":"a","value":"1"},{"key":"b","value":"2"}].
     * The key comes from getKey, so subclasses reuse this format under their own key.
     */
    @Override
    public String toJson() {

        StringBuilder json = new StringBuilder();

        json.append("\"").append(getKey()).append("\"").append(":");
        json.append("[");

        for (String key : keyValues.keySet()) {

            json.append("{");
            json.append("\"key\":").append("\"").append(key).append("\"").append(",");
            json.append("\"value\":").append("\"").
                    append(keyValues.get(key)).append("\"");
            json.append("}");

            // Every entry is followed by a comma. With an empty map the last character is [, so
            // nothing is removed and the output ends in [].
            json.append(SEPERATOR);
        }

        // drop the trailing separator only
        if (json.length() > 0 && json.charAt(json.length() - 1) == ',') {
            json.delete(json.length() - 1, json.length());
        }

        json.append("]");

        return json.toString();
    }
}
