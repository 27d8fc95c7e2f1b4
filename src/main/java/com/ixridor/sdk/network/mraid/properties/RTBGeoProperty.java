/*
 * Builds the "geo" JSON object from a point whose x is latitude and y is longitude, adding lat,
 * lon and a constant type of 1. A null point yields the object with no children, and the Location
 * overload converts to a point first.
 */
package com.ixridor.sdk.network.mraid.properties;

import android.location.Location;

import com.ixridor.sdk.network.entities.PointF;

public class RTBGeoProperty extends CombinedMraidProperty {

    public static final String KEY = "geo";

    private RTBGeoProperty(final PointF point) {
        super(KEY, null);

        useQuotesByDefault = true;
        useQuotesByDefaultOnChildren = true;

        if (point != null) {
            addProperty("lat", point.x);
            addProperty("lon", point.y);
            addProperty("type", 1);
        }

    }

    public static RTBGeoProperty createWithLocation(PointF point) {
        return new RTBGeoProperty(point);
    }

    @Deprecated
    public static RTBGeoProperty createWithLocation(Location location) {

        if (location != null) {
            // Latitude and longitude are narrowed from double to float, so precision beyond float
            // is lost.
            return RTBGeoProperty.createWithLocation(new PointF((float) location.getLatitude(), (float) location.getLongitude()));
        }

        return RTBGeoProperty.createWithLocation((PointF) null);
    }

    @Override
    public String getKey() {
        return KEY;
    }

}
