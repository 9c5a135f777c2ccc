/*
 * Broadcasts loading progress to listeners kept in a static copy-on-write set. notifyProgress
 * calls each listener on the caller's thread, iterating a snapshot, so listeners added or removed
 * during a callback don't disturb the loop.
 */
package com.telvilix.mhsdk.util;

import java.util.concurrent.CopyOnWriteArraySet;

public class LoaderUtil {

    public interface IProgressive {

    }

    public interface ProgressListener {
        void onProgress(IProgressive progressive, int progress, int totalCount);
    }

    private static final CopyOnWriteArraySet<ProgressListener> listeners = new CopyOnWriteArraySet<>();

    public static void notifyProgress(IProgressive progressive, int progress, int totalCount) {
        for (ProgressListener listener : listeners) {
            listener.onProgress(progressive, progress, totalCount);
        }
    }
}
