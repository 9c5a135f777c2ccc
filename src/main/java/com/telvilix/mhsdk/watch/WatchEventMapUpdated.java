/*
 * Notifies that an existing key of the named map got a new value; toString reads "name Updated:
 * key=old -> new", and cause may be null.
 */
package com.telvilix.mhsdk.watch;

public class WatchEventMapUpdated<K, V> extends WatchEventCollection {

    public final K key;

    public final V oldValue;

    public final V newValue;

    public WatchEventMapUpdated(String mapName, K key, V oldValue, V newValue, Cause cause) {
        super(mapName, cause);
        this.key = key;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    public String toString() {
        return name + " Updated: " + key + "=" + oldValue + " -> " + newValue;
    }
}
