/*
 * Turns a multi-valued map of search-word keys into the "msw" JSON array, with one object for each
 * key/value pair. The factory first filters the input through validateKeyValues, which keeps only
 * pairs whose key and value are non-empty and contain no double quote. It returns null when
 * nothing survives. toJson then writes the stored pairs without escaping, and toGet is not
 * supported.
 */
package com.ixridor.sdk.network.mraid.properties;

import android.text.TextUtils;

import com.ixridor.sdk.collections.MultiValueMap;

import java.util.HashMap;

public class MraidMultiMapSearchWordsProperty extends MraidBaseProperty {

    /**
     * A key or value containing any of these strings is dropped during validation, which keeps the
     * quotes that toJson writes around each key and value balanced.
     */
    public static final String[] INVALID_CHARS = {"\""};

    public static final String KEY = "msw";
    public static final String SEPERATOR = ",";

    private final MultiValueMap searchWords;

    protected MraidMultiMapSearchWordsProperty(MultiValueMap search) {
        this.searchWords = search;
    }

    public static MraidMultiMapSearchWordsProperty createWithSearchWords(MultiValueMap search) {

        if (search == null) {
            return null;
        }

        // Filtering runs before the size check, so a map in which every pair is invalid yields
        // null rather than an empty property.
        MultiValueMap searched = validateKeyValues(search);

        if (searched.size() == 0) {
            return null;
        }

        return new MraidMultiMapSearchWordsProperty(searched);

    }

    /*package*/ static MultiValueMap validateKeyValues(MultiValueMap search) {

        MultiValueMap validMap = MultiValueMap.decorate(new HashMap());

        if (search == null) {
            return MultiValueMap.decorate(new HashMap());
        }

        if (search.size() == 0) {
            return validMap;
        }

        // Keys and values are cast to String below, so a non-String entry fails with
        // ClassCastException.
        Object[] keys = search.keySet().toArray();

        for (Object key : keys) {
            
            String stringKey = (String) key;

            Object[] values = search.getCollection(key).toArray();

            for (Object stringValue : values) {

                // The key is checked again for each of its values: for "a" with values ["x",
                // "y\"z"] only "x" is kept, and an invalid key drops all of its values.
                if (isKeyValid(stringKey) && isValueValid((String) stringValue)) {
                    validMap.put(stringKey, stringValue);
                }

            }

        }

        return validMap;

    }

    /*package*/ static boolean isValueValid(String value) {

        if (TextUtils.isEmpty(value)) {
            return false;
        }

        // Value contains invalid characters
        for (String temp : INVALID_CHARS) {
            if (value.contains(temp)) {
                return false;
            }
        }

        return true;

    }

    /*package*/ static boolean isKeyValid(String key) {

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // Key contains invalid characters
        for (String temp : INVALID_CHARS) {
            if (key.contains(temp)) {
                return false;
            }
        }

        return true;

    }

    @Override
    public String toGet() {
        throw new IllegalStateException("Function not implemented");
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public String toJson() {

        StringBuilder sb = new StringBuilder();

        sb.append("\"");
        sb.append(getKey());
        sb.append("\"");
        sb.append(":");
        sb.append("[");

        // Example: {"a": ["x"]} builds "msw":[{"key":"a","value":"x"}, and the comma after the
        // last object is then removed.
        Object[] keys = searchWords.keySet().toArray();

        for (Object stringKey : keys) {

            Object[] values = searchWords.getCollection(stringKey).toArray();

            for (Object obj : values) {

                sb.append("{");

                sb.append("\"key\":");
                sb.append("\"");
                sb.append((String) stringKey);
                sb.append("\"");

                sb.append(",");

                sb.append("\"value\":");
                sb.append("\"");
                sb.append((String) obj);
                sb.append("\"");

                sb.append("}");
                sb.append(",");

            }

        }

        // Removes the comma written after the last object so the array closes with "]".
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        sb.append("]");

        return sb.toString();

    }

}
