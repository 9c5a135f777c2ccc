/*
 * Notifies that the named set was emptied; it carries no items.
 */
package com.telvilix.mhsdk.watch;

public class WatchEventSetCleared extends WatchEventCollection {

    public WatchEventSetCleared(String name, Cause cause) {
        super(name, cause);
    }
}
