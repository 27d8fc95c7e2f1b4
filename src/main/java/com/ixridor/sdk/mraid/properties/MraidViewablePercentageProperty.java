/*
 * Carries a viewable percentage as an MRAID property keyed viewablePercentage. It can only be
 * rendered as a JSON fragment, because the query-string form throws IllegalStateException.
 */
package com.ixridor.sdk.mraid.properties;

import com.ixridor.sdk.network.mraid.properties.MraidBaseProperty;

public class MraidViewablePercentageProperty extends MraidBaseProperty {

    private final int viewablePercentage;

    MraidViewablePercentageProperty(int viewablePercentage) {
        this.viewablePercentage = viewablePercentage;
    }

    public static MraidViewablePercentageProperty createWithViewablePercentage(int viewablePercentage)  {
        return new MraidViewablePercentageProperty(viewablePercentage);
    }

    @Override
    public String toGet() {
        throw new IllegalStateException("Function not implemented");
    }

    @Override
    public String toJson() {
        // A space follows the colon, so 50 gives viewablePercentage: 50; the value is not
        // range-checked.
        return "viewablePercentage: " + viewablePercentage;
    }

    @Override
    public String getKey() {
        return "viewablePercentage";
    }
}
