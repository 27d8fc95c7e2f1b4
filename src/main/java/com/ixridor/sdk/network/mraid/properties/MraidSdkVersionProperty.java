/*
 * Emits the supplied version string as a quoted JSON value under "sdk_version"; toGet throws
 * because there is no query-string form.
 */
package com.ixridor.sdk.network.mraid.properties;

public class MraidSdkVersionProperty extends MraidBaseProperty {

    private final String value;

    public static final String SDK_VERSION = "sdk_version";

    MraidSdkVersionProperty(String value) {
        this.value = value;
    }

    public static MraidSdkVersionProperty createWithMasterTag(String newSdkVersion) {
        return new MraidSdkVersionProperty(newSdkVersion);
    }

    @Override
    public String toGet() {
        throw new IllegalStateException("not supported");
    }

    @Override
    public String toJson() {
        // The value is inserted unescaped, and a null value becomes the text null inside quotes,
        // as in "sdk_version":"null".
        return "\"" + getKey() + "\":\"" + value + "\"";
    }

    @Override
    public String getKey() {
        return SDK_VERSION;
    }

}
