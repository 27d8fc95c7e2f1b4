/*
 * Wraps a numeric publisher id for both query-string and JSON output, and isValid accepts only
 * positive ids.
 */
package com.ixridor.sdk.network.mraid.properties;

public class MraidPublisherIdProperty extends MraidBaseProperty {
    
    private final int publisherId;
    
    MraidPublisherIdProperty(int publisherId) {
        this.publisherId = publisherId;
    }
    
    public static MraidPublisherIdProperty createWithPublisherId(int newPublisherId) {
        return new MraidPublisherIdProperty(newPublisherId);
    }
    
    public boolean isValid() {
        return publisherId > 0;
    }

    @Override
    public String toGet() {
        return getKey() + "=" + publisherId;
    }

    @Override
    public String toJson() {
        // -1 is written as JSON null and other ids unquoted, so 42 gives "publisher_id":42 here
        // and publisher_id=42 from toGet.
        return "\"" + getKey() + "\":" + (publisherId == -1 ? "null" : publisherId);
    }

    @Override
    public String getKey() {
        return "publisher_id";
    }

}
