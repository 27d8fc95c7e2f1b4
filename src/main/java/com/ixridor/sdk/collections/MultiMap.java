package com.ixridor.sdk.collections;

import java.util.Collection;
import java.util.Map;

/**
 * Defines a map that holds a collection of values against each key.
 * <p>
 * A {@code MultiMap} is a Map with slightly different semantics.
 * Putting a value into the map will add the value to a Collection
 * at that key. Getting a value will return a Collection, holding
 * all the values put to that key.
 *
 * @see Map
 */
public interface MultiMap extends Map {

    /**
     * Removes a specific value from map.
     * <p>
     * The item is removed from the list mapped to the specified key.
     *
     * @param key the key to remove from
     * @param item the item to remove
     */
    Object removeItem(Object key, Object item);

    /**
     * Gets a collection of all the values in this map.
     *
     * @return a collection view of the values contained in this map
     */
    @Override
    Collection values();


    /**
     * Removes all values associated with the specified key.
     *
     * @param key the key to remove values from
     * @return previous collection of items, which will now not be in the map,
     *         null if no previous collection was in the map
     */
    @Override
    Object remove(Object key);

    /**
     * Gets the collection mapped to the specified key.
     *
     * @param key the key to retrieve
     * @return the mapped collection, null if no mapping
     */
    @Override
    Object get(Object key);

    /**
     * Adds the value to the collection associated with the specified key.
     *
     * @param key the key to store against
     * @param value the value to add to the collection at the key
     */
    @Override
    Object put(Object key, Object value);

    /**
     * The interface uses raw types, so get and remove hand back collections typed as Object and
     * callers cast them. put adds to a collection instead of replacing, so its result need not be
     * the previous value as in Map.
     */
    @Override
    boolean containsValue(Object obj);

    /**
     * Gets the number of key-collection mappings in this map.
     *
     * @return the size of this map
     */
    @Override
    int size();
}
