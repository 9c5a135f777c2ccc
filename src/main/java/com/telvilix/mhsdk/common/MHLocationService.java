package com.telvilix.mhsdk.common;

import java.util.HashMap;

/**
 * Location traces that parts of the app ask for, by name: how often to report (seconds) and for
 * how long (seconds).
 */
public class MHLocationService {
    /**
     * Guarded by this object's lock through addTrace. The value is {interval, duration} in
     * seconds.
     */
    private final HashMap<String, long[]> traces = new HashMap<>();

    public static MHLocationService getInstance() {
        return SingletonInstance.instance;
    }

    private MHLocationService() {
    }

    public synchronized void addTrace(String name, int intervalSeconds, long durationSeconds) {
        // A trace with a name already present replaces the earlier one. The interval widens to
        // long, e.g. 5 and 600 are stored as {5, 600}.
        traces.put(name, new long[]{intervalSeconds, durationSeconds});
    }

    private static class SingletonInstance {
        private static final MHLocationService instance = new MHLocationService();
    }
}
