/*
 * Defines the watch plumbing for the group factory: three event classes for changes to the set
 * named "allCachedGroups", a watchable object that stores watchers and passes events to them, and
 * watcher bases that route those events. WatchableGroupFactory hands each registration to
 * getWatchInfo(), with or without a thread mode and minimum interval. Its dispatchEvent passes an
 * event to notifyEvent there. A GroupFactoryWatcher receiving the event runs filterEvent, then
 * calls onGroupAdded, onGroupRemoved or onGroupsCleared according to the event's class.
 * SimpleGroupFactoryWatcher supplies empty versions of all three, so clients override only what
 * they need.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.contact.MHWatch4Contact;
import com.telvilix.mhsdk.contact.MHWatch4DeviceInfo;
import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventCollection;
import com.telvilix.mhsdk.watch.WatchEventField;
import com.telvilix.mhsdk.watch.WatchEventSetAdded;
import com.telvilix.mhsdk.watch.WatchEventSetCleared;
import com.telvilix.mhsdk.watch.WatchEventSetRemoved;

import java.util.HashMap;

public class MHWatch4GroupFactory {

    /**
     * Package-private marker. dispatchEvent's bound T extends WatchEvent & IUnifiedEvent makes the
     * compiler reject any event class that does not implement it, such as a plain WatchEventField.
     */
    interface IUnifiedEvent{}

    public static class CachedGroups {

        /**
         * Reports one group entering the set. The one-argument constructor passes a null cause;
         * the two-argument one forwards the given WatchEventCollection.Cause.
         */
        public static class Added extends WatchEventSetAdded<MHIGroup> implements IUnifiedEvent{

            @Keep
            public Added(MHIGroup value) {
                super("allCachedGroups", value, null);
            }

            @Keep
            public Added(MHIGroup value, WatchEventCollection.Cause cause) {
                super("allCachedGroups", value, cause);
            }

        }

        public static class Removed extends WatchEventSetRemoved<MHIGroup> implements IUnifiedEvent{

            @Keep
            public Removed(MHIGroup value) {
                super("allCachedGroups", value, null);
            }

            @Keep
            public Removed(MHIGroup value, WatchEventCollection.Cause cause) {
                super("allCachedGroups", value, cause);
            }

        }

        /**
         * Carries no group value, only the set name and an optional cause.
         */
        public static class Cleared extends WatchEventSetCleared implements IUnifiedEvent{

            @Keep
            public Cleared() {
                super("allCachedGroups", null);
            }

            @Keep
            public Cleared(WatchEventCollection.Cause cause) {
                super("allCachedGroups", cause);
            }

        }

    }

    static HashMap<String, Class<? extends WatchEventField>> fieldTypes = new HashMap<>();

    /**
     * Every registration method here, for factory, group, contact and realname-application
     * watchers, adds to getWatchInfo(). An event sent through dispatchEvent is therefore offered
     * to watchers of each kind, and each watcher's onEvent picks what it handles. The
     * three-argument forms also pass a thread mode and a minimum interval.
     */
    static class WatchableGroupFactory extends MHWatchableObject implements MHIGroupFactoryWatchable {

        @Override
        public void watchGroupFactory(GroupFactoryWatcher watcher, MHThreadModeEnum threadMode, long minInterval) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, minInterval);
        }

        @Override
        public void watchGroupFactory(GroupFactoryWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addGroupWatcher(MHWatch4Group.GroupWatcher watcher, MHThreadModeEnum threadMode, long minInterval) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, minInterval);
        }

        @Override
        public void addGroupWatcher(MHWatch4Group.GroupWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addGroupWatcherCombined(MHWatch4Group.GroupWatcherCombined watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addWatcher(MHWatch4Contact.ContactWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        public void watchRealnameApplications(MHWatch4RealnameGroupApplication.RealnameGroupApplicationWatcher watcher, MHThreadModeEnum threadMode, long minInterval) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, minInterval);
        }

        @Override
        public void addRealnameGroupApplicationWatcher(MHWatch4RealnameGroupApplication.RealnameGroupApplicationWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addRealnameGroupApplicationWatcherCombined(MHWatch4RealnameGroupApplication.RealnameGroupApplicationWatcherCombined watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        /**
         * Protected, so only this class, its subclasses and the package can dispatch. Among the
         * classes shown, the intersection bound admits only the three CachedGroups events.
         */
        protected <T extends WatchEvent & IUnifiedEvent> void dispatchEvent(@NonNull T event) {
            getWatchInfo().notifyEvent(event);
        }
    }

    /**
     * Joins the contact, device-info, group and realname-application watchable contracts with
     * watchGroupFactory, so one object accepts watchers of all those kinds.
     */
    public interface MHIGroupFactoryWatchable
            extends
            MHWatch4Contact.MHIContactWatchable,
            MHWatch4DeviceInfo.MHIDeviceInfoWatchable,
            MHWatch4Group.MHIGroupWatchable,
            MHWatch4RealnameGroupApplication.RealnameGroupApplicationWatchable,
            IMHWatchable {

        void watchGroupFactory(GroupFactoryWatcher watcher, MHThreadModeEnum threadMode, long minInterval);

        void watchGroupFactory(GroupFactoryWatcher watcher);

    }

    public static abstract class GroupFactoryWatcherCombined extends MHWatcherComposited<MHIGroupFactory> {
    }

    public static abstract class GroupFactoryWatcher extends MHSimpleWatcher<MHIGroupFactory> {

        @Override
        public void onEvent(@NonNull MHIGroupFactory watchable, @NonNull WatchEvent event) {
            // The type argument assumes this watcher is registered only on a MHIGroupFactory; any
            // other watchable throws ClassCastException.
            dispatchGroupFactoryEvent(watchable, event);
        }

        /**
         * Final, so the routing cannot be overridden. filterEvent runs first, and a true result
         * drops the event. Otherwise the first matching instanceof picks the handler: a
         * CachedGroups.Removed, for example, reaches only onGroupRemoved, while an event of any
         * other class matches no branch and is ignored.
         */
        public final void dispatchGroupFactoryEvent(@NonNull MHIGroupFactory field, @NonNull final WatchEvent event) {
            if (filterEvent(field, event)) return;
            if (event instanceof CachedGroups.Added) {
                onGroupAdded(field, (CachedGroups.Added) event);
            } else if (event instanceof CachedGroups.Removed) {
                onGroupRemoved(field, (CachedGroups.Removed) event);
            } else if (event instanceof CachedGroups.Cleared) {
                onGroupsCleared(field, (CachedGroups.Cleared) event);
            }
        }

        /**
         * desire return true when need filter out the event
         */
        public boolean filterEvent(@NonNull MHIGroupFactory field, @NonNull WatchEvent event) {
            // The default keeps every event, so all of them reach the instanceof chain unless a
            // subclass overrides this.
            return false;
        }

        /**
         * Subclasses must implement all three handlers; each receives the factory and the event
         * already cast to its class.
         */
        public abstract void onGroupAdded(@NonNull MHIGroupFactory field, @NonNull CachedGroups.Added added);

        public abstract void onGroupRemoved(@NonNull MHIGroupFactory field, @NonNull CachedGroups.Removed removed);

        public abstract void onGroupsCleared(@NonNull MHIGroupFactory field, @NonNull CachedGroups.Cleared cleared);

    }

    /**
     * Empty implementations of all three handlers; filterEvent still runs first and can be
     * overridden as well.
     */
    public static class SimpleGroupFactoryWatcher extends GroupFactoryWatcher {
        @Override
        public void onGroupRemoved(@NonNull MHIGroupFactory field, @NonNull CachedGroups.Removed removed) {

        }

        @Override
        public void onGroupAdded(@NonNull MHIGroupFactory field, @NonNull CachedGroups.Added added) {

        }

        @Override
        public void onGroupsCleared(@NonNull MHIGroupFactory field, @NonNull CachedGroups.Cleared cleared) {

        }

    }

}
