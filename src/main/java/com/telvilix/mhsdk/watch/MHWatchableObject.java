package com.telvilix.mhsdk.watch;

import android.support.annotation.NonNull;

/**
 * Base class for other objects which need to be observed.
 * Calling {@link #onEvent(WatchEvent)} will send
 * event to registered {@link MHWatcher}s.
 */
public class MHWatchableObject implements IMHWatchable {
    /**
     * Created on first use; transient so it is not serialized with the object.
     */
    private transient MHWatchedInfo watchedInfo;

    @Override
    public void removeWatcher(IMHWatcher watcher) {
        // The cast throws ClassCastException for watchers that are not MHWatcher.
        this.getWatchInfo().removeWatcher((MHWatcher) watcher);
    }
    @NonNull
    public MHWatchedInfo getWatchInfo() {
        if (this.watchedInfo == null) {
            this.watchedInfo = new MHWatchedInfo(this);
        }
        return this.watchedInfo;
    }

    /**
     * Notifies this object's watchers and its added children.
     */
    public void onEvent(@NonNull WatchEvent watchEvent) {
        this.getWatchInfo().notifyEvent(watchEvent);
    }
}
