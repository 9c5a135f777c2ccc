/*
 * Keeps three sets of groups (favourite, realname and saved) in step with each group's flags, and
 * announces each change as an added or removed event. The single instance is created on the first
 * getInstance call. Its constructor seeds the sets from every group the factory returns, then
 * registers a factory watcher for groups added, removed or cleared, and a group watcher for flag
 * changes. Both watchers funnel into two update methods, which add or remove a group and dispatch
 * an event only when a set actually changes.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.NotifiableSet;

import java.util.HashSet;
import java.util.Set;

public class GroupManager extends MHWatch4GroupManager.WatchableGroupManager
        implements MHIGroupManager, IMHWatchable
{
    /**
     * Holder idiom: the JVM creates the instance when SingletonInstance is first initialised,
     * which happens on the first call here.
     */
    static GroupManager getInstance()
    {
        return SingletonInstance.instance;
    }

    @NotifiableSet
    private final HashSet<MHGroup> favoriteGroups = new HashSet<>();
    @NotifiableSet
    private final HashSet<MHGroup> realnameGroups = new HashSet<>();

    @NotifiableSet
    private final HashSet<MHGroup> savedGroups = new HashSet<>();

    private GroupManager()
    {
        // Seeding passes false for forceRemove, so a group enters a set only if the matching flag
        // is set.
        for (MHGroup group : MHGroupFactory.getInstance().getGroups(null, null, null, null, null)) {
            updateFavoriteGroup(group, false);
            updateRealnameAndSavedGroups(group, false);
        }
        MHGroupFactory.getInstance().watchGroupFactory(this.groupFactoryWatcher, MHThreadModeEnum.POSTING, 0L);
        MHGroupFactory.getInstance().addGroupWatcher(this.groupWatcher, MHThreadModeEnum.POSTING, 0L);
    }

    /**
     * Returns a copy, so callers can iterate over it or change it without touching the managed
     * set; getSavedGroups does the same.
     */
    Set<MHGroup> getRealnameGroups()
    {
        return new HashSet<>(this.realnameGroups);
    }

    Set<MHGroup> getSavedGroups()
    {
        return new HashSet<>(this.savedGroups);
    }

    /**
     * Empties all three sets without dispatching any Removed event, unlike the per-group update
     * methods.
     */
    private void clearAllGroups() {
        MxLog.warnObjects();
        this.favoriteGroups.clear();
        this.realnameGroups.clear();
        this.savedGroups.clear();
    }

    private MHWatch4GroupFactory.GroupFactoryWatcher groupFactoryWatcher = new MHWatch4GroupFactory.SimpleGroupFactoryWatcher()
    {
        @Override
        public void onGroupAdded(@NonNull MHIGroupFactory groupFactory, MHWatch4GroupFactory.CachedGroups.Added added)
        {
            GroupManager.this.updateFavoriteGroup((MHGroup) added.item, false);
            GroupManager.this.updateRealnameAndSavedGroups((MHGroup) added.item, false);
        }

        @Override
        public void onGroupRemoved(@NonNull MHIGroupFactory groupFactory, MHWatch4GroupFactory.CachedGroups.Removed removed)
        {
            // Passing true for forceRemove drops the removed group from every set, whatever its
            // flags still say.
            GroupManager.this.updateFavoriteGroup((MHGroup) removed.item, true);
            GroupManager.this.updateRealnameAndSavedGroups((MHGroup) removed.item, true);
        }

        @Override
        public void onGroupsCleared(@NonNull MHIGroupFactory factory, @NonNull MHWatch4GroupFactory.CachedGroups.Cleared cleared) {
            GroupManager.this.clearAllGroups();
        }
    };

    private MHWatch4Group.GroupWatcher groupWatcher= new MHWatch4Group.SimpleGroupWatcher()
    {
        @Override
        public void onFavouriteChanged(@NonNull MHIGroup group, @NonNull MHWatch4Group.FAVOURITE e)
        {
            // FIXME: ((MHGroup)group) 有数据类型转换错误风险, 应该使用直接内部实现
            GroupManager.this.updateFavoriteGroup(((MHGroup) group), false);
        }

        @Override
        public void onRealnameChanged(@NonNull MHIGroup group, @NonNull MHWatch4Group.FLAG_REALNAME e)
        {
            // FIXME: ((MHGroup)group) 有数据类型转换错误风险, 应该使用直接内部实现
            GroupManager.this.updateRealnameAndSavedGroups(((MHGroup) group), false);
        }

        @Override
        public void onSavedChanged(@NonNull MHIGroup group, @NonNull MHWatch4Group.FLAG_SAVED flag_saved) {
            GroupManager.this.updateRealnameAndSavedGroups(((MHGroup) group), false);
        }
    };

    /**
     * Adds the group when it is favourite and not forced, otherwise removes it. The boolean
     * returned by HashSet add or remove gates the event, so a repeated call with the same state is
     * silent. Example: a favourite group already in the set makes add return false, and no Added
     * event is sent.
     */
    private void updateFavoriteGroup(MHGroup group, boolean forceRemove)
    {
        if (forceRemove || !group.isFavourite())
        {
            if (this.favoriteGroups.remove(group))
                this.dispatchEvent(new MHWatch4GroupManager.FAVORITE_GROUPS_SET.Removed(group));
        }
        else if (this.favoriteGroups.add(group)) {
            this.dispatchEvent(new MHWatch4GroupManager.FAVORITE_GROUPS_SET.Added(group));
        }
    }

    private void updateRealnameAndSavedGroups(MHGroup group, boolean forceRemove)
    {
        // Realname and saved are checked independently in the same call, so a change to either
        // flag re-syncs both sets and can emit up to two events.
        if (forceRemove || !group.isRealname())
        {
            if (this.realnameGroups.remove(group))
                this.dispatchEvent(new MHWatch4GroupManager.REALNAME_GROUPS_SET.Removed(group));

        }else if (this.realnameGroups.add(group)) {
            this.dispatchEvent(new MHWatch4GroupManager.REALNAME_GROUPS_SET.Added(group));
        }
        if (forceRemove || !group.isSaved())
        {
            if (this.savedGroups.remove(group))
                this.dispatchEvent(new MHWatch4GroupManager.SAVED_GROUPS_SET.Removed(group));

        }
        else if(this.savedGroups.add(group)){
            this.dispatchEvent(new MHWatch4GroupManager.SAVED_GROUPS_SET.Added(group));
        }
    }

    private static class SingletonInstance
    {
        private static final GroupManager instance = new GroupManager();
    }
}
