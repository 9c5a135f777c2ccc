/*
 * Notifies that the named map was emptied; it carries no entries.
 */
package com.telvilix.mhsdk.watch;

public class WatchEventMapCleared extends WatchEventCollection {

    public WatchEventMapCleared(String name, Cause cause) {
        super(name, cause);
    }
}
