/*
 * Base watcher that resolves, once at construction, the class a subclass binds to its type
 * parameter and tracks the MHWatchedInfos it is registered with. MHWatchedInfo calls
 * addWatchedInfo and removeWatchedInfo to keep that set in step, watches uses the set and the
 * class to filter events, and removeAll detaches the watcher from every info.
 */
package com.telvilix.mhsdk.watch;

import com.telvilix.mhsdk.util.GenericRawTypeResolver;

import java.lang.reflect.TypeVariable;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"WeakerAccess"})
public abstract class MHWatcher implements IMHWatcher {

    // Guarded by its own monitor, separate from MHWatcherManager.lock.
    private final Set<MHWatchedInfo> watchedInfos = new HashSet<>();
    private final Class watchedClass;

    @SuppressWarnings({"rawtypes"})
    MHWatcher(TypeVariable typeVariable) {
        this.watchedClass = GenericRawTypeResolver.resolveRawType(this, typeVariable);
    }

    // Returns false until the watcher is registered somewhere and when no class was resolved;
    // otherwise it is an instance check on the watchable.
    @SuppressWarnings("RedundantIfStatement")
    boolean watches(Object o) {
        if (this.watchedInfos.isEmpty()) {
            return false;
        }
        if (this.watchedClass == null) {
            return false;
        }

        if (!this.watchedClass.isInstance(o)) {
            return false;
        }

        return true;
    }

    void addWatchedInfo(MHWatchedInfo info) {
        if (info == null) {
            return;
        }
        synchronized (this.watchedInfos) {
            this.watchedInfos.add(info);
        }
    }

    void removeWatchedInfo(MHWatchedInfo info) {
        if (info == null) {
            return;
        }
        synchronized (this.watchedInfos) {
            watchedInfos.remove(info);
        }
    }

    // Iterates a copy because each removeWatcher calls back into removeWatchedInfo and shrinks the
    // live set; the copy also keeps this set's monitor from being held while removeWatcher takes
    // the global lock.
    public void removeAll() {
        HashSet<MHWatchedInfo> infos;
        synchronized (this.watchedInfos) {
            infos = new HashSet<>(this.watchedInfos);
        }
        for (MHWatchedInfo watchedInfo : infos) {
            if (watchedInfo == null) {
                continue;
            }
            watchedInfo.removeWatcher(this);
        }
    }
}
