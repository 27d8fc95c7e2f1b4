package com.ixridor.sdk.network.mraid.properties;

import java.io.Serializable;
import java.util.List;

/**
 * One request parameter, written as a JSON member (toJson) or a URL query pair (toGet).
 */
public abstract class MraidBaseProperty implements Serializable {

    public abstract String getKey();

    public abstract String toGet();

    /**
     * A "key":value member without braces, or null to leave the property out.
     */
    public abstract String toJson();

    /**
     * The properties as one JSON object, for example {"a":1,"b":"c"}; null members are left out.
     */
    public static String getRequestPropertiesToString(List<MraidBaseProperty> properties) {
        StringBuilder json = new StringBuilder("{");
        for (MraidBaseProperty property : properties) {
            String member = property == null ? null : property.toJson();
            if (member == null) continue;
            if (json.length() > 1) json.append(",");
            json.append(member);
        }
        return json.append("}").toString();
    }

    /**
     * The properties as a query string, for example ?a=1&b=c; null pairs are left out, and it is
     * empty when there are none.
     */
    public static String getUrlPropertiesToString(List<MraidBaseProperty> properties) {
        StringBuilder query = new StringBuilder();
        for (MraidBaseProperty property : properties) {
            String pair = property == null ? null : property.toGet();
            if (pair == null) continue;
            query.append(query.length() == 0 ? "?" : "&").append(pair);
        }
        return query.toString();
    }
}
