/*
 * Holds a single key and value, written as key=value for query strings or as a JSON member. The
 * factories check the key (and, for strings, the value) and record whether the value is numeric,
 * which decides whether toJson quotes it. The package-private constructor skips those checks and
 * is called directly by subclasses.
 */
package com.ixridor.sdk.network.mraid.properties;

import android.text.TextUtils;

public class SimpleMraidProperty2 extends MraidBaseProperty {

    final String key;
    final String value;
    /**
     * True for values built from int or float, so toJson writes them without quotes.
     */
    final boolean isInteger;
    final boolean useQuotesOnKey;

    SimpleMraidProperty2(final String key, final String value, final boolean isInteger,
                         final boolean useQuotesOnKey) {
        this.key = key;
        this.value = value;
        this.isInteger = isInteger;
        this.useQuotesOnKey = useQuotesOnKey;
    }

    /**
     * Keys are left unquoted by default, so ("a", "b") serializes as a:"b".
     */
    public static SimpleMraidProperty2 createWithKeyAndValue(String key, String value) {
        return createWithKeyAndValue(key, value, false);
    }

    public static SimpleMraidProperty2 createWithKeyAndValue(String key, String value,
                                                             boolean useQuotesOnKey) {

        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key is null.");
        }

        // Only the string overloads reject an empty value; the numeric overloads check just the
        // key.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Value is null.");
        }

        SimpleMraidProperty2 property = new SimpleMraidProperty2(key, value, false, useQuotesOnKey);

        return property;
    }

    public static SimpleMraidProperty2 createWithKeyAndValue(String key, int value) {
        return createWithKeyAndValue(key, value, false);
    }

    public static SimpleMraidProperty2 createWithKeyAndValue(String key, int value,
                                                             boolean useQuotesOnKey) {

        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key is null.");
        }

        SimpleMraidProperty2 property = new SimpleMraidProperty2(key, String.valueOf(value), true,
                                                                 useQuotesOnKey);

        return property;
    }

    public static SimpleMraidProperty2 createWithKeyAndValue(String key, float value) {
        return createWithKeyAndValue(key, value, false);
    }

    public static SimpleMraidProperty2 createWithKeyAndValue(String key, float value,
                                                             boolean useQuotesOnKey) {

        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key is null.");
        }

        // The float is stored as Java's float text, so 1.5f becomes "1.5" and 3f becomes "3.0".
        SimpleMraidProperty2 property = new SimpleMraidProperty2(key, String.valueOf(value), true,
                                                                 useQuotesOnKey);

        return property;
    }

    @Override
    public String toGet() {
        return key + "=" + value;
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Example: key "a", value "5", isInteger true and useQuotesOnKey true give "a":5, while
     * isInteger false gives "a":"5"; the value itself is never escaped.
     */
    @Override
    public String toJson() {
        String str = "";

        if (useQuotesOnKey) {
            str += "\"";
        }

        str += key;

        if (useQuotesOnKey) {
            str += "\"";
        }

        str += ":";

        if (!isInteger) {
            str += "\"";
        }

        str += value;

        if (!isInteger) {
            str += "\"";
        }

        return str;
    }
}
