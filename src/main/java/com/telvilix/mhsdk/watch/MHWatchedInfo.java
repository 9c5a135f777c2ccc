/*
 * Keeps the watchers registered on one owner, each with a thread mode and throttle, and for each
 * watcher a map from watchable to the MHChangedInfo of events not yet delivered. notifyEvent
 * records an event for every registered watcher whose watched class matches, delivers POSTING
 * watchers at once, queues this info in MHWatcherManager, and forwards the event to child infos,
 * which record it under the original watchable. MHWatcherManager later calls notifyPending for the
 * ASYNC and MAIN modes; it drains batches whose throttle has passed and calls the watchers outside
 * the lock. Changes to the registrations, pending maps and children happen while holding
 * MHWatcherManager.lock.
 */
package com.telvilix.mhsdk.watch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.util.CopyOnWriteWeakHashMap;
import com.telvilix.mhsdk.util.MxLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the watchers of one {@link IMHWatchable} and the changes pending for them,
 * which are delivered by {@link #notifyPending(MHThreadModeEnum, long)}.
 * Events are also forwarded to the infos added with {@link #addChild(MHWatchedInfo)}.
 */
public class MHWatchedInfo {

    /**
     * Mode and throttle that addWatcher uses; defaultThreadMode also replaces a null mode in
     * registerWatcher. Each registration copies them, so changing them affects later registrations
     * only.
     */
    public static MHThreadModeEnum defaultThreadMode = MHThreadModeEnum.MAIN;
    public static long defaultInterval = 200; // ms

    @NonNull
    private final IMHWatchable owner;

    /**
     * Created on first registration and dropped by pruneEmpty once no watcher remains; null means
     * there is no one to notify.
     */
    @Nullable
    private WatcherSet watcherSet;

    @Nullable
    private Set<MHWatcher> watchers;

    /**
     * Used as a set of child infos (every value is null) that get each event dispatched here,
     * including events this info itself got from a parent.
     */
    @Nullable
    private CopyOnWriteWeakHashMap<MHWatchedInfo, Object> childInfos = null;

    private boolean suspended = false;

    public MHWatchedInfo(@NonNull IMHWatchable owner) {
        this.owner = owner;
    }

    /**
     * Registration settings of one watcher plus its undelivered changes, kept per source watchable
     * so events from different children stay apart.
     */
    private static class WatcherInfo {
        final MHThreadModeEnum threadMode;
        final long throttleMs;

        /**
         * Created on the first recorded event and reset to null by notifyPending once nothing is
         * pending.
         */
        @Nullable
        private HashMap<IMHWatchable, MHChangedInfo> changedMap;

        private WatcherInfo(MHThreadModeEnum threadMode, long throttleMs) {
            this.threadMode = threadMode;
            this.throttleMs = throttleMs;
        }
    }

    /**
     * Two views of the same registrations, which add and remove keep in step: settings per
     * watcher, and watchers grouped by mode so notifyPending can select them.
     */
    private static class WatcherSet {
        final CopyOnWriteWeakHashMap<MHWatcher, WatcherInfo> watcherInfos = new CopyOnWriteWeakHashMap<>();

        final HashMap<MHThreadModeEnum, HashSet<MHWatcher>> watchersByMode = new HashMap<>();

        /**
         * The first registration of a watcher wins: a later call with a different mode or throttle
         * only logs a warning, and an identical repeat changes nothing.
         */
        private void add(@NonNull MHWatcher watcher, @NonNull MHThreadModeEnum threadMode,
                         long throttleMs) {
            WatcherInfo exists = watcherInfos.get(watcher);
            if (exists == null) {
                exists = new WatcherInfo(threadMode, throttleMs);
                watcherInfos.put(watcher, exists);

                HashSet<MHWatcher> watchers = watchersByMode.get(threadMode);
                if (watchers == null) {
                    watchers = new HashSet<>();
                    watchersByMode.put(threadMode, watchers);
                }
                watchers.add(watcher);
            } else if (threadMode != exists.threadMode || throttleMs != exists.throttleMs) {
                MxLog.warnToLogger("ignored due to exists watcher: " +
                                "(%s, %d), adding: (%s, %d)",
                        exists.threadMode, exists.throttleMs,
                        threadMode, throttleMs);
            }
        }

        /**
         * Removes the watcher from its mode group and drops the group once it is empty;
         * undelivered changes for the watcher go away with its WatcherInfo.
         */
        private void remove(MHWatcher watcher) {
            final WatcherInfo watcherInfo = watcherInfos.get(watcher);

            if (watcherInfo == null) {
                return;
            }

            final HashSet<MHWatcher> watchers = watchersByMode.get(watcherInfo.threadMode);
            if (watchers != null) {
                watchers.remove(watcher);
                if (watchers.isEmpty()) {
                    watchersByMode.remove(watcherInfo.threadMode);
                }
            }

            watcherInfos.remove(watcher);
        }
    }

    private void ensureWatcherSet() {
        if (this.watcherSet == null) {
            this.watcherSet = new WatcherSet();
        }
    }

    /**
     * Returns null for a watcher not registered here; otherwise creates its pending map on demand.
     */
    @Nullable
    private HashMap<IMHWatchable, MHChangedInfo> getChangesFor(MHWatcher watcher) {
        ensureWatcherSet();
        assert watcherSet != null;

        // 区分不同watchable对象的变更情况
        final WatcherInfo watcherInfo = watcherSet.watcherInfos.get(watcher);
        if (watcherInfo == null) {
            return null;
        }

        if (watcherInfo.changedMap == null) {
            watcherInfo.changedMap = new HashMap<>();
        }
        return watcherInfo.changedMap;
    }

    /**
     * Finds or creates the batch for one watcher and one watchable; a new batch is timestamped
     * now, which starts its throttle window.
     */
    @Nullable
    private MHChangedInfo getOrCreateChangedInfo(MHWatcher watcher, IMHWatchable watchable) {
        final HashMap<IMHWatchable, MHChangedInfo> changedMap = getChangesFor(watcher);
        if (changedMap == null) {
            return null;
        }

        MHChangedInfo changedInfo = changedMap.get(watchable);
        if (changedInfo == null) {
            changedInfo = new MHChangedInfo();
            changedMap.put(watchable, changedInfo);
        }
        return changedInfo;
    }

    /**
     * Releases empty containers so the null checks elsewhere short-circuit.
     */
    private void pruneEmpty() {
        if (this.watcherSet != null && this.watcherSet.watcherInfos.isEmpty()) {
            this.watcherSet = null;
        }
        if (watchers != null && watchers.isEmpty()) {
            watchers = null;
        }
    }

    // return true if the watcher still has undelivered events
    private boolean hasPendingChanges(MHWatcher watcher) {
        // Java monitors are reentrant, so this also works when hasAnyPendingChanges or
        // notifyPending already holds the lock.
        synchronized (MHWatcherManager.lock) {
            if (watcherSet == null) {
                return false;
            }
            WatcherInfo info = watcherSet.watcherInfos.get(watcher);
            if (info == null) {
                return false;
            }
            final HashMap<IMHWatchable, MHChangedInfo> changedMap = info.changedMap;
            if (changedMap == null) {
                return false;
            }

            for (MHChangedInfo changedInfo : changedMap.values()) {
                if (changedInfo == null) {
                    continue;
                }
                if (changedInfo.hasEvents()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * MHWatcherManager uses this to drop the info from its queue once every watcher's batches are
     * empty.
     */
    boolean hasAnyPendingChanges() {
        synchronized (MHWatcherManager.lock) {
            if (this.watcherSet == null) {
                return false;
            }
            if (this.watcherSet.watcherInfos.isEmpty()) {
                return false;
            }
            for (MHWatcher watcher : this.watcherSet.watcherInfos.keySet()) {
                if (this.hasPendingChanges(watcher)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Registers through registerWatcher, then also records the watcher in the watchers set; the
     * second addWatchedInfo call has no further effect because MHWatcher keeps its infos in a
     * HashSet.
     */
    public void addWatcherWithMode(@Nullable MHWatcher watcher,
                                   @Nullable MHThreadModeEnum threadMode,
                                   long throttleMs) {
        this.registerWatcher(watcher, threadMode, throttleMs);

        if (watcher == null) {
            return;
        }
        synchronized (MHWatcherManager.lock) {
            if (watchers == null) {
                watchers = new HashSet<>();
            }
            watchers.add(watcher);
            watcher.addWatchedInfo(this);
        }
    }

    /**
     * A null watcher is ignored and a null mode falls back to defaultThreadMode with a warning.
     * The watcher also records this info, which makes its watches method return true and lets
     * removeAll detach it later.
     */
    public void registerWatcher(@Nullable MHWatcher watcher,
                                @Nullable MHThreadModeEnum threadMode,
                                long throttleMs) {
        if (watcher == null) {
            return;
        }

        if (threadMode == null) {
            MxLog.warnObjects("threadMode is null, use " + defaultThreadMode);
            threadMode = defaultThreadMode;
        }
        synchronized (MHWatcherManager.lock) {
            ensureWatcherSet();
            assert watcherSet != null;
            watcherSet.add(watcher, threadMode, throttleMs);
            watcher.addWatchedInfo(this);
        }
    }

    public void addWatcher(@Nullable MHWatcher watcher) {
        this.registerWatcher(watcher, defaultThreadMode, defaultInterval);
    }

    /**
     * Undoes the registration and the watcher's link back to this info, then prunes; events not
     * yet delivered to this watcher are discarded.
     */
    public void removeWatcher(@Nullable MHWatcher watcher) {
        if (watcher == null) {
            return;
        }

        synchronized (MHWatcherManager.lock) {
            if (this.watcherSet != null) {
                this.watcherSet.remove(watcher);
            }
            if (this.watchers != null) {
                this.watchers.remove(watcher);
            }

            // Once the watcher holds no info at all, its watches method returns false for every
            // object.
            watcher.removeWatchedInfo(this);
            this.pruneEmpty();
        }
    }

    /**
     * Must run under the lock: notifyEvent holds it, and forwardEvent is reached only from here.
     */
    private void dispatchEvent(IMHWatchable watchable, WatchEvent event) {
        if (this.suspended) {
            return;
        }

        boolean pending = false;

        // 区分不同watchable对象的变更情况
        if (this.watcherSet != null) {
            this.ensureWatcherSet();
            if (!this.watcherSet.watcherInfos.isEmpty()) {
                for (MHWatcher watcher : this.watcherSet.watcherInfos.keySet()) {
                    // Filters by the class resolved from the watcher's type parameter, so a
                    // forwarded child event reaches only watchers typed for that child's class.
                    if (watcher.watches(watchable)) {
                        MHChangedInfo changedInfo = this.getOrCreateChangedInfo(watcher, watchable);
                        if (changedInfo == null) {
                            MxLog.errorObjects("changedInfo == null");
                            continue;
                        }
                        changedInfo.addEvent(event);
                        pending = true;
                    }
                }
            }

            // POSTING watchers get the event immediately; now is 0 because queueNotification skips
            // the throttle check for POSTING. They run on the calling thread while notifyEvent
            // still holds the lock. The info is then queued so MHWatcherManager delivers ASYNC and
            // MAIN watchers later.
            if (pending) {
                // deliver to POSTING watchers right away
                this.notifyPending(MHThreadModeEnum.POSTING, ((long) 0));
                // 将属性监察加入“队列”
                MHWatcherManager.register(this);
            }
        }

        // forward to the infos added via addChild
        if (this.childInfos != null && !this.childInfos.isEmpty()) {
            // Runs even when this info has no watchers of its own, and passes on the original
            // watchable, not this owner.
            for (MHWatchedInfo childInfo : this.childInfos.keySet()) {
                if (childInfo == null) {
                    continue;
                }
                childInfo.forwardEvent(watchable, event);
            }
        }
    }

    /**
     * Entry point for raising an event on the owner; the owner becomes the watchable recorded here
     * and in every child.
     */
    public void notifyEvent(WatchEvent event) {
        synchronized (MHWatcherManager.lock) {
            this.dispatchEvent(this.owner, event);
        }
    }

    private void forwardEvent(IMHWatchable watchable, WatchEvent event) {
        this.dispatchEvent(watchable, event);
    }

    /**
     * Hands the whole batch over in one call; the cast holds because notifyWatcher checked the
     * interface first.
     */
    private void notifyComposited(MHWatcher watcher, IMHWatchable watchable, MHChangedInfo changedInfo) {
        if (!changedInfo.hasEvents()) {
            return;
        }
        @SuppressWarnings("unchecked")
        final IMHWatcherComposited<IMHWatchable> watcherComposited =
                (IMHWatcherComposited<IMHWatchable>) watcher;

        watcherComposited.onChanged(watchable, changedInfo);
    }

    /**
     * Calls onEvent once per event, in the order the events were added.
     */
    private void notifySeparately(MHWatcher watcher, IMHWatchable watchable, MHChangedInfo changedInfo) {
        if (!changedInfo.hasEvents()) {
            return;
        }

        @SuppressWarnings("unchecked")
        final IMHWatcherSeparately<IMHWatchable> watcherSeparately =
                (IMHWatcherSeparately<IMHWatchable>) watcher;

        for (WatchEvent event : changedInfo.getEvents()) {
            watcherSeparately.onEvent(watchable, event);
        }
    }

    /**
     * One delivery, collected under the lock and run after the lock is released.
     */
    private static class NotifyParams {
        @SuppressWarnings("WeakerAccess")
        MHWatcher watcher;
        @SuppressWarnings("WeakerAccess")
        IMHWatchable watchable;
        @SuppressWarnings("WeakerAccess")
        MHChangedInfo changes;
    }

    /**
     * True means the caller can drop the batch, either because it was queued or because there is
     * nothing to deliver; false means the throttle window is still open. A batch created at 1000
     * with throttle 200 is held at now 1150 and queued at 1200.
     */
    private boolean queueNotification(@NonNull List<NotifyParams> queue,
                                      @NonNull MHWatcher watcher,
                                      @NonNull WatcherInfo info,
                                      @NonNull IMHWatchable watchable,
                                      @Nullable MHChangedInfo changedInfo, long now) {
        if (this.watcherSet == null || changedInfo == null) {
            // 已经取消此属性监察
            return true;
        }
        if (info.threadMode != MHThreadModeEnum.POSTING) {
            if (now < changedInfo.timestamp + info.throttleMs) {
                // 触发节流限制
                return false;
            }
        }

        NotifyParams np = new NotifyParams();
        np.watcher = watcher;
        np.watchable = watchable;
        np.changes = changedInfo;
        queue.add(np);
        return true;
    }

    private void notifyWatcher(MHWatcher watcher, IMHWatchable watchable, MHChangedInfo changedInfo) {
        if (watcher instanceof IMHWatcherComposited) {
            this.notifyComposited(watcher, watchable, changedInfo);
        } else if (watcher instanceof IMHWatcherSeparately) {
            this.notifySeparately(watcher, watchable, changedInfo);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Handles only watchers registered for currentThreadMode. Under the lock it moves each ready
     * batch into a local queue and removes it from the pending map; throttled batches that still
     * hold events stay. Watcher callbacks run after the synchronized block, so for ASYNC and MAIN
     * they run without the lock.
     */
    void notifyPending(MHThreadModeEnum currentThreadMode, long now) {
        final LinkedList<NotifyParams> queue = new LinkedList<>();
        synchronized (MHWatcherManager.lock) {
            if (this.watcherSet == null) {
                return;
            }
            final HashSet<MHWatcher> watchers = this.watcherSet.watchersByMode.get(currentThreadMode);
            if (watchers == null) {
                return;
            }
            for (MHWatcher watcher : watchers) {
                final WatcherInfo info = watcherSet.watcherInfos.get(watcher);
                if (info == null || info.changedMap == null) {
                    continue;
                }

                // A watcher is filed under its own mode, so a mismatch means the two WatcherSet
                // maps disagree; the watcher is logged and skipped.
                if (info.threadMode != currentThreadMode) {
                    MxLog.errorObjects("invalid thread mode:", info.threadMode, currentThreadMode);
                    continue;
                }

                for (Iterator<Map.Entry<IMHWatchable, MHChangedInfo>> it = info.changedMap.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<IMHWatchable, MHChangedInfo> watchableChangedItem = it.next();
                    IMHWatchable watchable = watchableChangedItem.getKey();
                    MHChangedInfo changedInfo = watchableChangedItem.getValue();
                    // A queued batch leaves the map, so events raised during or after its delivery
                    // start a new batch with a fresh timestamp.
                    if (this.queueNotification(queue, watcher, info, watchable, changedInfo, now)) {
                        changedInfo = null;
                    }
                    // Throttled batches that hold events stay; empty ones are removed as well.
                    if (changedInfo != null && changedInfo.hasEvents()) {
                        continue;
                    }
                    it.remove();
                }

                // Drops the pending map once nothing is left; getChangesFor recreates it on the
                // next event.
                if (!this.hasPendingChanges(watcher)) {
                    info.changedMap = null;
                }
            }
        }

        for (NotifyParams np : queue) {
            this.notifyWatcher(np.watcher, np.watchable, np.changes);
        }
    }

    /**
     * Each added child gets every event dispatched here from then on.
     */
    public void addChild(MHWatchedInfo info) {
        synchronized (MHWatcherManager.lock) {
            if (this.childInfos == null) {
                this.childInfos = new CopyOnWriteWeakHashMap<>();
            }
            this.childInfos.put(info, null);
        }
    }

    /**
     * Resets childInfos to null when the last child goes, so the null checks elsewhere
     * short-circuit.
     */
    public void removeChild(MHWatchedInfo info) {
        synchronized (MHWatcherManager.lock) {
            if (this.childInfos == null) {
                return;
            }
            this.childInfos.remove(info);
            if (this.childInfos.isEmpty()) {
                this.childInfos = null;
            }
        }
    }

    /**
     * Compares the owners of the direct children by identity first, then recurses into each child;
     * the owner of this info is never matched.
     */
    public boolean containsWatchable(@Nullable IMHWatchable watchable) {
        synchronized (MHWatcherManager.lock) {
            if (this.childInfos == null || this.childInfos.isEmpty()) {
                return false;
            }
            for (MHWatchedInfo info : this.childInfos.keySet()) {
                if (info == null) {
                    continue;
                }
                if (info.owner == watchable) {
                    return true;
                }
            }
            for (MHWatchedInfo info : this.childInfos.keySet()) {
                if (info == null) {
                    continue;
                }
                if (info.containsWatchable(watchable)) {
                    return true;
                }
            }
            return false;
        }
    }
}
