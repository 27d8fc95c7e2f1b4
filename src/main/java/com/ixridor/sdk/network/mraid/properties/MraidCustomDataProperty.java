/*
 * Sends a map of custom data in the same key/value array format as MraidKeyValuesProperty, but
 * under the key macros.
 */
package com.ixridor.sdk.network.mraid.properties;

import java.util.HashMap;

public class MraidCustomDataProperty extends MraidKeyValuesProperty {

    public static final String KEY = "macros";

    private MraidCustomDataProperty(HashMap<String, String> values) {
        super(values);
    }

    /**
     * Unlike createWithKeyValues, this does not filter the entries, so empty values and quotes are
     * kept.
     */
    public static MraidCustomDataProperty createWithCustomData(HashMap<String, String> macrosDict) {
        return new MraidCustomDataProperty(macrosDict);
    }

    @Override
    public String getKey() {
        return KEY;
    }
}
