/*
 * Constructing this class always throws UnsupportedClassVersionError.
 */
package com.ixridor.sdk.controllers;

/**
 * @hide
 */
@Deprecated
public class EventLockController {

    public EventLockController() {
        throw new UnsupportedClassVersionError("Incomplete implementation");
    }
}
