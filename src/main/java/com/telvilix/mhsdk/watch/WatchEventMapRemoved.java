/*
 * Notifies that key and its last value left the named map; toString reads "name Removed:
 * key=value", and cause may be null.
 */
package com.telvilix.mhsdk.watch;

public class WatchEventMapRemoved<K, V> extends WatchEventCollection {

    public final K key;

    public final V value;

    public WatchEventMapRemoved(String mapName, K key, V value, Cause cause) {
        super(mapName, cause);
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + " Removed: " + key + "=" + value;
    }
}
