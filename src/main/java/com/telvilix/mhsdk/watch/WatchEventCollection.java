package com.telvilix.mhsdk.watch;

/**
 * A change of a set or map held by a watchable; name is the collection's name, cause tells where
 * the change came from (null when not told).
 */
public class WatchEventCollection extends WatchEvent {

    public enum Cause {
        /**
         * Objects read from the database.
         */
        FROM_CURSOR,
        /**
         * Objects created in a batch, e.g. from a server reply.
         */
        FROM_BATCH,
    }

    /**
     * Null when the source of the change is not told, so watchers must check it before switching
     * on it.
     */
    public final Cause cause;

    public WatchEventCollection(String name, Cause cause) {
        super(name);
        this.cause = cause;
    }
}
