package com.telvilix.mhsdk.watch;

/**
 * A change notified to watchers; name tells what changed (a field, a set, or a plain signal).
 */
public class WatchEvent {

    /**
     * For a change that names nothing in particular: watchers only learn that the owner changed.
     */
    public static final WatchEvent ANONYMOUS = new WatchEvent("ANONYMOUS");

    /**
     * toString returns it; field and collection events put the field's or collection's name here.
     */
    public final String name;

    public WatchEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
