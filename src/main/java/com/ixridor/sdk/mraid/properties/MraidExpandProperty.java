/*
 * Wraps an ExpandProperties value as an MRAID request property. It renders the width and height in
 * dp and the custom-close flag, either as a query fragment or as a JSON-like fragment under the
 * expandProperties key. isModal is always written as true.
 */
package com.ixridor.sdk.mraid.properties;

import com.ixridor.sdk.entities.ExpandProperties;
import com.ixridor.sdk.network.mraid.properties.MraidBaseProperty;

public class MraidExpandProperty extends MraidBaseProperty {

    private final ExpandProperties mExpandProperties;

    public static MraidExpandProperty createWithExpandProperties(ExpandProperties expandProperties) {
        return new MraidExpandProperty(expandProperties);
    }

    private MraidExpandProperty(ExpandProperties expandProperties) {
        this.mExpandProperties = expandProperties;
    }

    @Override
    public String toGet() {
        // Keys stay wrapped in double quotes in this query form, and values appear exactly as Java
        // string concatenation prints them.
        return "\"width\"=" +
                mExpandProperties.getWidthDp() +
                "&\"height\"=" +
                mExpandProperties.getHeightDp() +
                "&\"useCustomClose\"=" +
                mExpandProperties.useCustomClose() +
                "&\"isModal\"=true";
    }

    @Override
    public String toJson() {
        // The leading expandProperties: label is unquoted, so the result is a fragment meant to be
        // embedded in a larger body rather than standalone JSON.
        return "expandProperties:" +
                "{\"width\":" +
                mExpandProperties.getWidthDp() +
                ",\"height\":" +
                mExpandProperties.getHeightDp() +
                ",\"useCustomClose\":" +
                mExpandProperties.useCustomClose() +
                ",\"isModal\":true" +
                "}";
    }

    @Override
    public String getKey() {
        return "expandProperties";
    }
}
