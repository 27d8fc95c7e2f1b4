package com.ixridor.sdk.collections;

import java.util.Iterator;

/**
 * Defines an iterator that can be reset back to an initial state.
 */
public interface ResettableIterator extends Iterator {
    /**
     * Resets the iterator back to its initial state.
     */
    void reset();
}
