/*
 * Enumerates the mid-roll scheduling modes, each with a numeric code and a text name, and converts
 * either form back to a constant.
 */
package com.ixridor.sdk.entities;

@SuppressWarnings("WeakerAccess")
public enum MidRollType {

    /**
     * Codes start at 1, so they do not match ordinal().
     */
    EVERY_X_SECONDS(1, "EveryXSeconds"),
    FIXED(2, "FixedTimeInSeconds"),
    PERCENTAGE(3, "FixedTimeInPercentage"),
    EVERY_X_CUE_POINTS(4, "EveryXCuePoints"),
    CUE_POINT(5, "FixedCuePoints");

    private final int value;
    private final String type;

    MidRollType(int i, String type) {
        this.value = i;
        this.type = type;
    }

    public int getValue() {
        return this.value;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Returns null for any code outside 1 to 5, so callers must check the result.
     */
    public static MidRollType parse(int value) {
        if (value == FIXED.value) return FIXED;
        if (value == EVERY_X_SECONDS.value) return EVERY_X_SECONDS;
        if (value == PERCENTAGE.value) return PERCENTAGE;
        if (value == CUE_POINT.value) return CUE_POINT;
        if (value == EVERY_X_CUE_POINTS.value) return EVERY_X_CUE_POINTS;
        return null;
    }

    /**
     * Matches the exact case-sensitive name; an unknown name yields null and a null argument
     * throws NullPointerException.
     */
    public static MidRollType parse(String type) {
        if (type.equals(FIXED.type)) return FIXED;
        if (type.equals(EVERY_X_SECONDS.type)) return EVERY_X_SECONDS;
        if (type.equals(PERCENTAGE.type)) return PERCENTAGE;
        if (type.equals(CUE_POINT.type)) return CUE_POINT;
        if (type.equals(EVERY_X_CUE_POINTS.type)) return EVERY_X_CUE_POINTS;
        return null;
    }

}
