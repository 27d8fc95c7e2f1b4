package com.ixridor.sdk.collections;

/**
 * A functor interface that creates a new instance of an object.
 */
public interface Factory {
    /**
     * Creates an object.
     * @return the new object
     */
    Object create();
}
