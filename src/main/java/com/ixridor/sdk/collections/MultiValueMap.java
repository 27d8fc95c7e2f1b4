package com.ixridor.sdk.collections;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map that keeps every value put under a key, in a list per key: the Commons Collections
 * MultiValueMap under the SDK's MultiMap interface. It wraps that class rather than extending it,
 * since its remove(key, item) clashes with Map.remove(key, value) of Java 8. Serializable, since
 * the loader controllers that hold it are saved in a Bundle.
 */
public class MultiValueMap extends AbstractMap implements MultiMap, Serializable {

    private transient org.apache.commons.collections.map.MultiValueMap map;

    protected MultiValueMap(Map map) {
        this.map = org.apache.commons.collections.map.MultiValueMap.decorate(map);
    }

    public static MultiValueMap decorate(Map map) {
        return new MultiValueMap(map);
    }

    public Collection getCollection(Object key) {
        return map.getCollection(key);
    }

    @Override
    public Object removeItem(Object key, Object item) {
        return map.remove(key, item);
    }

    @Override
    public Object put(Object key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public Collection values() {
        return map.values();
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set keySet() {
        return map.keySet();
    }

    @Override
    public Set entrySet() {
        return map.entrySet();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(new HashMap(map));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        map = org.apache.commons.collections.map.MultiValueMap.decorate(new HashMap());
        for (Object entry : ((Map) in.readObject()).entrySet()) {
            map.putAll(((Map.Entry) entry).getKey(), (Collection) ((Map.Entry) entry).getValue());
        }
    }
}
