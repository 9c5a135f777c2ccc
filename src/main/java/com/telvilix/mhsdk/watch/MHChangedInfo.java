/*
 * Collects the WatchEvents waiting for one watcher from one watchable, stamped with its creation
 * time so MHWatchedInfo can hold delivery until the watcher's throttle has passed.
 */
package com.telvilix.mhsdk.watch;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MHChangedInfo {

    @NonNull
    private final LinkedList<WatchEvent> events = new LinkedList<>();

    /**
     * Set once at creation, so later addEvent calls do not move it and the throttle window runs
     * from the first event.
     */
    final long timestamp = SystemClock.elapsedRealtime();

    /** only created within this package */
    MHChangedInfo() {
    }

    boolean hasEvents() {
        return !events.isEmpty();
    }

    public List<WatchEvent> getEvents() {
        synchronized (MHWatcherManager.lock) {
            return Collections.unmodifiableList(events);
        }
    }

    void addEvent(WatchEvent event) {
        events.add(event);
    }
}
