/*
 * Defines watch support for the group manager's three group sets, named "savedGroups",
 * "realnameGroups" and "favoriteGroups", each with Added, Removed and Cleared events.
 * WatchableGroupManager accepts GroupManagerWatcher registrations into getWatchInfo(). Its
 * dispatchEvent sends events to notifyEvent, but only events marked with this file's
 * IUnifiedEvent. GroupManagerWatcher casts the source to MHIGroupManager, applies filterEvent and
 * routes each event by class to one of nine handlers. SimpleGroupManagerWatcher gives empty
 * versions of all nine, so clients override only the ones they need.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventCollection;
import com.telvilix.mhsdk.watch.WatchEventField;
import com.telvilix.mhsdk.watch.WatchEventSetAdded;
import com.telvilix.mhsdk.watch.WatchEventSetCleared;
import com.telvilix.mhsdk.watch.WatchEventSetRemoved;

import java.util.HashMap;

public class MHWatch4GroupManager {

    /**
     * Package-private marker, separate from the one in MHWatch4GroupFactory. dispatchEvent's
     * intersection bound accepts only event classes that implement this one, which here are the
     * nine set events.
     */
    interface IUnifiedEvent{}

    /**
     * Events for the "savedGroups" set. All three classes pass that same name, so the name does
     * not tell Added, Removed and Cleared apart, and watchers branch on the class instead.
     */
    public static class SAVED_GROUPS_SET {

        /**
         * The one-argument constructor passes a null cause; the two-argument one forwards a
         * WatchEventCollection.Cause for the change.
         */
        public static class Added extends WatchEventSetAdded<MHIGroup> implements IUnifiedEvent{

            @Keep
            public Added(MHIGroup value) {
                super("savedGroups", value, null);
            }

            @Keep
            public Added(MHIGroup value, WatchEventCollection.Cause cause) {
                super("savedGroups", value, cause);
            }

        }

        public static class Removed extends WatchEventSetRemoved<MHIGroup> implements IUnifiedEvent{

            @Keep
            public Removed(MHIGroup value) {
                super("savedGroups", value, null);
            }

            @Keep
            public Removed(MHIGroup value, WatchEventCollection.Cause cause) {
                super("savedGroups", value, cause);
            }

        }

        public static class Cleared extends WatchEventSetCleared implements IUnifiedEvent{

            @Keep
            public Cleared() {
                super("savedGroups", null);
            }

            @Keep
            public Cleared(WatchEventCollection.Cause cause) {
                super("savedGroups", cause);
            }

        }

    }

    /**
     * Events for the "realnameGroups" set, built the same way as the saved-group events, with a
     * null cause unless one is given.
     */
    public static class REALNAME_GROUPS_SET {

        public static class Added extends WatchEventSetAdded<MHIGroup> implements IUnifiedEvent{

            @Keep
            public Added(MHIGroup value) {
                super("realnameGroups", value, null);
            }

            @Keep
            public Added(MHIGroup value, WatchEventCollection.Cause cause) {
                super("realnameGroups", value, cause);
            }

        }

        public static class Removed extends WatchEventSetRemoved<MHIGroup> implements IUnifiedEvent{

            @Keep
            public Removed(MHIGroup value) {
                super("realnameGroups", value, null);
            }

            @Keep
            public Removed(MHIGroup value, WatchEventCollection.Cause cause) {
                super("realnameGroups", value, cause);
            }

        }

        public static class Cleared extends WatchEventSetCleared implements IUnifiedEvent{

            @Keep
            public Cleared() {
                super("realnameGroups", null);
            }

            @Keep
            public Cleared(WatchEventCollection.Cause cause) {
                super("realnameGroups", cause);
            }

        }

    }

    /**
     * Events for the "favoriteGroups" set. Their classes differ from the saved and realname ones,
     * and that difference is what lets dispatch tell the sets apart.
     */
    public static class FAVORITE_GROUPS_SET {

        public static class Added extends WatchEventSetAdded<MHIGroup> implements IUnifiedEvent{

            @Keep
            public Added(MHIGroup value) {
                super("favoriteGroups", value, null);
            }

            @Keep
            public Added(MHIGroup value, WatchEventCollection.Cause cause) {
                super("favoriteGroups", value, cause);
            }

        }

        public static class Removed extends WatchEventSetRemoved<MHIGroup> implements IUnifiedEvent{

            @Keep
            public Removed(MHIGroup value) {
                super("favoriteGroups", value, null);
            }

            @Keep
            public Removed(MHIGroup value, WatchEventCollection.Cause cause) {
                super("favoriteGroups", value, cause);
            }

        }

        public static class Cleared extends WatchEventSetCleared implements IUnifiedEvent{

            @Keep
            public Cleared() {
                super("favoriteGroups", null);
            }

            @Keep
            public Cleared(WatchEventCollection.Cause cause) {
                super("favoriteGroups", cause);
            }

        }

    }

    static HashMap<String, Class<? extends WatchEventField>> fieldTypes = new HashMap<>();

    /**
     * Has a single registration method with no thread-mode or minimum-interval variant, unlike the
     * group factory's watchable; each call adds the watcher to getWatchInfo().
     */
    static class WatchableGroupManager extends MHWatchableObject implements MHIGroupManagerWatchable {

        @Override
        public void watchGroupManager(GroupManagerWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        /**
         * Protected; the bound T extends WatchEvent & IUnifiedEvent rejects at compile time any
         * event not declared with this file's marker.
         */
        protected <T extends WatchEvent & IUnifiedEvent> void dispatchEvent(@NonNull T event) {
            getWatchInfo().notifyEvent(event);
        }
    }

    /**
     * Adds only watchGroupManager on top of IMHWatchable, so watchers of other kinds cannot be
     * registered through this interface.
     */
    public interface MHIGroupManagerWatchable
            extends
            IMHWatchable {

        void watchGroupManager(GroupManagerWatcher watcher);

    }

    public static abstract class GroupManagerWatcherCombined extends MHWatcherComposited<MHIGroupManager> {
    }

    /**
     * Extends the raw MHSimpleWatcher, so onEvent receives a plain IMHWatchable and must cast it.
     */
    public static abstract class GroupManagerWatcher extends MHSimpleWatcher {

        @Override
        public void onEvent(@NonNull IMHWatchable watchable, @NonNull WatchEvent event) {
            // The cast throws ClassCastException if this watcher is attached to anything that is
            // not an MHIGroupManager.
            dispatchGroupManagerEvent((MHIGroupManager) watchable, event);
        }

        /**
         * Final. If filterEvent returns true the event is dropped; otherwise it is tested against
         * the favorite, realname and saved classes in that order and sent to the first match. None
         * of the nine event classes here extends another, so at most one branch fires and the
         * order does not change the outcome. For example, a REALNAME_GROUPS_SET.Cleared reaches
         * only onRealnameGroupsCleared, and any other event class is ignored.
         */
        public final void dispatchGroupManagerEvent(@NonNull MHIGroupManager field, @NonNull final WatchEvent event) {
            if (filterEvent(field, event)) return;
            if (event instanceof FAVORITE_GROUPS_SET.Added) {
                onFavoriteGroupAdded(field, (FAVORITE_GROUPS_SET.Added) event);
            } else if (event instanceof FAVORITE_GROUPS_SET.Removed) {
                onFavoriteGroupRemoved(field, (FAVORITE_GROUPS_SET.Removed) event);
            } else if (event instanceof FAVORITE_GROUPS_SET.Cleared) {
                onFavoriteGroupsCleared(field, (FAVORITE_GROUPS_SET.Cleared) event);
            } else if (event instanceof REALNAME_GROUPS_SET.Added) {
                onRealnameGroupAdded(field, (REALNAME_GROUPS_SET.Added) event);
            } else if (event instanceof REALNAME_GROUPS_SET.Removed) {
                onRealnameGroupRemoved(field, (REALNAME_GROUPS_SET.Removed) event);
            } else if (event instanceof REALNAME_GROUPS_SET.Cleared) {
                onRealnameGroupsCleared(field, (REALNAME_GROUPS_SET.Cleared) event);
            } else if (event instanceof SAVED_GROUPS_SET.Added) {
                onSavedGroupAdded(field, (SAVED_GROUPS_SET.Added) event);
            } else if (event instanceof SAVED_GROUPS_SET.Removed) {
                onSavedGroupRemoved(field, (SAVED_GROUPS_SET.Removed) event);
            } else if (event instanceof SAVED_GROUPS_SET.Cleared) {
                onSavedGroupsCleared(field, (SAVED_GROUPS_SET.Cleared) event);
            }
        }

        /**
         * desire return true when need filter out the event
         */
        public boolean filterEvent(@NonNull MHIGroupManager field, @NonNull WatchEvent event) {
            // The default lets every event through to the routing chain.
            return false;
        }

        /**
         * Nine abstract handlers, three per set, each receiving the manager and the already-cast
         * event; a direct subclass must implement all of them.
         */
        public abstract void onFavoriteGroupAdded(@NonNull MHIGroupManager field, @NonNull FAVORITE_GROUPS_SET.Added added);

        public abstract void onFavoriteGroupRemoved(@NonNull MHIGroupManager field, @NonNull FAVORITE_GROUPS_SET.Removed removed);

        public abstract void onFavoriteGroupsCleared(@NonNull MHIGroupManager field, @NonNull FAVORITE_GROUPS_SET.Cleared cleared);

        public abstract void onRealnameGroupAdded(@NonNull MHIGroupManager field, @NonNull REALNAME_GROUPS_SET.Added added);

        public abstract void onRealnameGroupRemoved(@NonNull MHIGroupManager field, @NonNull REALNAME_GROUPS_SET.Removed removed);

        public abstract void onRealnameGroupsCleared(@NonNull MHIGroupManager field, @NonNull REALNAME_GROUPS_SET.Cleared cleared);

        public abstract void onSavedGroupAdded(@NonNull MHIGroupManager field, @NonNull SAVED_GROUPS_SET.Added added);

        public abstract void onSavedGroupRemoved(@NonNull MHIGroupManager field, @NonNull SAVED_GROUPS_SET.Removed removed);

        public abstract void onSavedGroupsCleared(@NonNull MHIGroupManager field, @NonNull SAVED_GROUPS_SET.Cleared cleared);

    }

    /**
     * Empty implementations of all nine handlers, listed in no particular order; subclass this to
     * handle only some sets or some kinds of change.
     */
    public static class SimpleGroupManagerWatcher extends GroupManagerWatcher {
        @Override
        public void onFavoriteGroupRemoved(@NonNull MHIGroupManager field, @NonNull FAVORITE_GROUPS_SET.Removed removed) {

        }

        @Override
        public void onRealnameGroupsCleared(@NonNull MHIGroupManager field, @NonNull REALNAME_GROUPS_SET.Cleared cleared) {

        }

        @Override
        public void onFavoriteGroupAdded(@NonNull MHIGroupManager field, @NonNull FAVORITE_GROUPS_SET.Added added) {

        }

        @Override
        public void onSavedGroupRemoved(@NonNull MHIGroupManager field, @NonNull SAVED_GROUPS_SET.Removed removed) {

        }

        @Override
        public void onRealnameGroupRemoved(@NonNull MHIGroupManager field, @NonNull REALNAME_GROUPS_SET.Removed removed) {

        }

        @Override
        public void onSavedGroupAdded(@NonNull MHIGroupManager field, @NonNull SAVED_GROUPS_SET.Added added) {

        }

        @Override
        public void onFavoriteGroupsCleared(@NonNull MHIGroupManager field, @NonNull FAVORITE_GROUPS_SET.Cleared cleared) {

        }

        @Override
        public void onSavedGroupsCleared(@NonNull MHIGroupManager field, @NonNull SAVED_GROUPS_SET.Cleared cleared) {

        }

        @Override
        public void onRealnameGroupAdded(@NonNull MHIGroupManager field, @NonNull REALNAME_GROUPS_SET.Added added) {

        }

    }

}
