/*
 * Serializes one or more ad sizes as the creative_dimensions JSON array of WIDTHxHEIGHT strings.
 * The factories build from an AdSize array, a BannerSizeEntity or a width and height. Only JSON
 * output is supported.
 */
package com.ixridor.sdk.network.mraid.properties;

import com.ixridor.sdk.network.entities.BannerSizeEntity;
import com.ixridor.sdk.utils.AdSize;

public class MraidCreativeDimensionsProperty extends MraidBaseProperty {

    private final AdSize[] adSizes;

    public MraidCreativeDimensionsProperty(AdSize[] adSizes) {
        this.adSizes = adSizes;
    }

    public MraidCreativeDimensionsProperty(int width, int height) {
        this.adSizes = new AdSize[] { new AdSize(width, height) } ;
    }

    /**
     * Returns null for a null or empty array, so the caller gets no property instead of an empty
     * list. A non-empty array is kept by reference.
     */
    public static MraidCreativeDimensionsProperty createWithDimension(AdSize[] adSizes) {
        if (adSizes == null || adSizes.length == 0)
            return null;

        return new MraidCreativeDimensionsProperty(adSizes);
    }

    /**
     * Copies only the width and height from the entity into a single-element array.
     */
    public static MraidCreativeDimensionsProperty createWithDimension(BannerSizeEntity size) {
        if (size == null)
            return null;

        AdSize[] adSize = { new AdSize(size.getWidth(), size.getHeight()) };

        return new MraidCreativeDimensionsProperty(adSize);
    }

    public static MraidCreativeDimensionsProperty createWithSize(int width, int height) {
        return new MraidCreativeDimensionsProperty(width, height);
    }

    @Override
    public String toGet() {
        throw new IllegalStateException("Function not implemented");
    }

    @Override
    public String toJson() {
        return "\"creative_dimensions\":" + buildDimensions();
    }

    /**
     * Sizes 320x50 and 300x250 give ["320x50","300x250"]. Null entries are skipped, and an array
     * holding only nulls gives [].
     */
    private String buildDimensions() {

        String json = "";

        if (adSizes == null)  {
            return json;
        }

        json += "[";

        int length = adSizes.length;
        AdSize adSize = null;

        for (int i = 0; i < length; i++) {

            adSize = adSizes[i];

            if (adSize == null)
                continue;

            // The comma depends on earlier output, not on the index, so a null first entry leaves
            // no leading comma, as in ["320x50"].
            if (json.length() > 1)
                json += ",";

            json += ("\"" + adSizes[i].getWidth() + "x" + adSizes[i].getHeight() + "\"");
        }
        json += "]";

        return json;

    }

    @Override
    public String getKey() {
        return "creative_dimensions";
    }

}
