/*
 * Builds the video entry of a combined MRAID property, with a fixed protocols child, only for
 * video banners with a size.
 */
package com.ixridor.sdk.mraid.properties;

import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.mraid.properties.CombinedMraidProperty;
import com.ixridor.sdk.utils.AdSize;

/**
 * Parameter initializer class for video properties.
 */

public class VideoProperty extends CombinedMraidProperty {

    public static final String KEY = "video";

    /**
     * Instance construction is possible through static factory method only.
     */
    private VideoProperty() {
        super(KEY, null, false);
        useQuotesByDefault = false;
        useQuotesByDefaultOnChildren = false;

        // protocols is the only child this class adds, with the fixed value asdc.
        addProperty("protocols", "asdc");
    }

    public static VideoProperty create(AdformEnum.BannerType bannerType, AdSize adSize) {
        // Returns null instead of throwing for a missing or non-VIDEO banner type or a null size,
        // so callers must null-check.
        if (bannerType == null) {
            return null;
        }

        if (bannerType != AdformEnum.BannerType.VIDEO) {
            return null;
        }

        if (adSize == null) {
            return null;
        }

        return new VideoProperty();
    }

    @Override
    public String getKey() {
        return KEY;
    }
}
