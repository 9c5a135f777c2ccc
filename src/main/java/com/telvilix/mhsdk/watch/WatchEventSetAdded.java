/*
 * Notifies that item joined the named set; toString reads "name Added: item".
 */
package com.telvilix.mhsdk.watch;

public class WatchEventSetAdded<T> extends WatchEventCollection {

    public final T item;

    public WatchEventSetAdded(String setName, T item, Cause cause) {
        super(setName, cause);
        this.item = item;
    }

    @Override
    public String toString() {
        return name + " Added: " + item;
    }
}
