/*
 * Concrete per-event watcher whose onEvent ignores every event.
 */
package com.telvilix.mhsdk.watch;

import android.support.annotation.NonNull;

public class MHSimpleWatcher<T extends IMHWatchable> extends MHWatcherSeparately<T> {
    @Override
    public void onEvent(@NonNull T watchable, WatchEvent watchEvent) {
        // do nothing
    }
}
