/*
 * Holds a fixed price and writes it as an unquoted JSON number under "dynamic_price"; it has no
 * query-string form, so toGet throws.
 */
package com.ixridor.sdk.network.mraid.properties;

public class MraidPriceProperty extends MraidBaseProperty {

    private final double price;

    public MraidPriceProperty(double price) {
        this.price = price;
    }

    @Override
    public String toGet() {
        throw new IllegalStateException("Function not implemented");
    }

    @Override
    public String toJson() {
        // Uses Java's double-to-string form, so 2.0 prints as "dynamic_price":2.0.
        return "\"dynamic_price\":" + price;
    }

    @Override
    public String getKey() {
        return "dynamic_price";
    }

}
