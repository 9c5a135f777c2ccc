/*
 * Notifies that item left the named set; toString reads "name Removed: item".
 */
package com.telvilix.mhsdk.watch;

public class WatchEventSetRemoved<T> extends WatchEventCollection {

    public final T item;

    public WatchEventSetRemoved(String setName, T item, Cause cause) {
        super(setName, cause);
        this.item = item;
    }

    @Override
    public String toString() {
        return name + " Removed: " + item;
    }
}
