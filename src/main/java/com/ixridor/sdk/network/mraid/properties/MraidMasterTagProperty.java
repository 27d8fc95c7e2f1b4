/*
 * Carries a placement's master tag id as a request parameter, written as master_tag_id=42 in a
 * query or "master_tag_id":42 in JSON.
 */
package com.ixridor.sdk.network.mraid.properties;

/**
 * The placement's master tag id, sent as "master_tag_id"; ids below 1 are not valid.
 */
public class MraidMasterTagProperty extends MraidBaseProperty {

    private final int masterTagId;

    MraidMasterTagProperty(int masterTagId) {
        this.masterTagId = masterTagId;
    }

    public static MraidMasterTagProperty createWithMasterTag(int masterTagId) {
        return new MraidMasterTagProperty(masterTagId);
    }

    /**
     * toGet and toJson do not check this and write any id, including 0 or a negative one.
     */
    public boolean isValid() {
        return masterTagId > 0;
    }

    @Override
    public String toGet() {
        return getKey() + "=" + masterTagId;
    }

    @Override
    public String toJson() {
        return "\"" + getKey() + "\":" + masterTagId;
    }

    @Override
    public String getKey() {
        return "master_tag_id";
    }
}
