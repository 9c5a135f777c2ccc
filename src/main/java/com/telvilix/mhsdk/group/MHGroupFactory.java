package com.telvilix.mhsdk.group;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide cache of groups, one instance per id. A created group forwards its events to the
 * factory, so watchers added here see every group.
 */
class MHGroupFactory extends MHWatch4GroupFactory.WatchableGroupFactory implements MHIGroupFactory {

    private static class SingletonInstance {
        /**
         * Holder class: the factory is created on first getInstance, thread-safely, by class
         * initialisation.
         */
        private static final MHGroupFactory instance = new MHGroupFactory();
    }

    static MHGroupFactory getInstance() {
        return SingletonInstance.instance;
    }

    private final HashMap<String, MHGroup> allCachedGroups = new HashMap<>();

    private MHGroupFactory() {
    }

    /**
     * The cached group, or null when it is not cached.
     */
    @Nullable
    MHGroup findGroup(String id) {
        synchronized (allCachedGroups) {
            return allCachedGroups.get(id);
        }
    }

    /**
     * The cached group, created empty when it is not cached yet; null only for an empty id.
     */
    @Nullable
    MHGroup getGroup(String id) {
        // Null or empty ids are never cached.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        MHGroup group;
        // Lookup and insert share the lock, so one id never gets two instances.
        synchronized (allCachedGroups) {
            group = allCachedGroups.get(id);
            if (group != null) {
                return group;
            }
            group = new MHGroup(id);
            allCachedGroups.put(id, group);
        }
        // Forwarding and the Added event happen outside the lock, so watchers run without holding
        // the cache lock.
        group.getWatchInfo().addChild(getWatchInfo());
        dispatchEvent(new MHWatch4GroupFactory.CachedGroups.Added(group));
        return group;
    }

    /**
     * Cached groups matching every non-null flag; a null flag matches both values.
     */
    List<MHGroup> getGroups(Boolean realname, Boolean saved, Boolean favourite, Boolean dismissed, Boolean joined) {
        // Filled under the lock; the returned list belongs to the caller.
        List<MHGroup> result = new LinkedList<>();
        synchronized (allCachedGroups) {
            for (MHGroup group : allCachedGroups.values()) {
                if ((realname == null || realname == group.isRealname())
                        && (saved == null || saved == group.isSaved())
                        && (favourite == null || favourite == group.isFavourite())
                        && (dismissed == null || dismissed == group.isDismissed())
                        && (joined == null || joined == group.isJoined())) {
                    result.add(group);
                }
            }
        }
        return result;
    }
}
