/*
 * Surface lifecycle states with an integer code for storage.
 */
package com.ixridor.sdk.entities;

public enum SurfaceState {
    UNDEFINED(1), CREATED(1), DESTROYED(0);

    private int value;

    SurfaceState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Code 1 always yields CREATED, 0 yields DESTROYED, and any other code returns the caller's
     * fallback.
     */
    public static SurfaceState parseType(int type, SurfaceState fallback) {
        switch (type) {
            case 0:
                return DESTROYED;
            case 1:
                return CREATED;
            default:
                return fallback;
        }
    }

}
