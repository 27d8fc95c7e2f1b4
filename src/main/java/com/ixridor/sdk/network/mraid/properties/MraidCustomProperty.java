/*
 * Wraps the publisher's custom key/value map as a request property under the fixed key
 * custom_data; toJson and toGet come from MraidKeyValuesProperty.
 */
package com.ixridor.sdk.network.mraid.properties;

import java.util.HashMap;

/**
 * The publisher's custom data, sent once per process as "custom_data":[{"key":..,"value":..}].
 */
public class MraidCustomProperty extends MraidKeyValuesProperty {

    public static final String KEY = "custom_data";

    /**
     * Private, so instances come only from createWithCustomParams.
     */
    private MraidCustomProperty(HashMap<String, String> values) {
        super(values);
    }

    public static MraidCustomProperty createWithCustomParams(HashMap<String, String> customParams) {
        return new MraidCustomProperty(customParams);
    }

    @Override
    public String getKey() {
        return KEY;
    }
}
