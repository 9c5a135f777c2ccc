/*
 * Gathers the watch interfaces for contacts, device info, groups, the group factory and realname
 * group applications into one watchable interface. It also provides a watchable object that
 * implements that interface by registering every kind of watcher in the registry returned by
 * getWatchInfo(). Watchers that come with a thread mode and minimal delay go through
 * addWatcherWithMode, and the rest go through addWatcher. GroupServiceWatcher receives events,
 * casts the watchable to MHIGroupService and hands them to handleEvent, which consults filterEvent
 * first.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.contact.MHWatch4Contact;
import com.telvilix.mhsdk.contact.MHWatch4DeviceInfo;
import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventField;

import java.util.HashMap;

public class MHWatch4GroupService
{
    /**
     * Map from field name to event-field class, of the same shape as the one in
     * MHWatch4RealnameGroupApplication.
     */
    static HashMap<String, Class<? extends WatchEventField>> fieldClasses = new HashMap<>();

    interface IUnifiedEvent {}

    public interface MHIGroupServiceWatchable extends
            MHWatch4Contact.MHIContactWatchable,
            MHWatch4DeviceInfo.MHIDeviceInfoWatchable,
            MHWatch4Group.MHIGroupWatchable,
            MHWatch4GroupFactory.MHIGroupFactoryWatchable,
            MHWatch4RealnameGroupApplication.RealnameGroupApplicationWatchable,
            IMHWatchable
    {
    }

    /**
     * Every add method stores into the same registry from getWatchInfo(), so watchers of all these
     * kinds are kept together on one object.
     */
    static class WatchableGroupService extends MHWatchableObject implements MHIGroupServiceWatchable
    {
        /**
         * The thread mode and minimal delay are passed through unchanged to the registry.
         */
        @Override
        public void watchGroupFactory(MHWatch4GroupFactory.GroupFactoryWatcher watcher, MHThreadModeEnum
                threadMode, long minimalDelay)
        {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, minimalDelay);
        }

        @Override
        public void watchGroupFactory(MHWatch4GroupFactory.GroupFactoryWatcher watcher)
        {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addGroupWatcher(MHWatch4Group.GroupWatcher watcher, MHThreadModeEnum
                threadMode, long minimalDelay)
        {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, minimalDelay);
        }

        @Override
        public void addGroupWatcher(MHWatch4Group.GroupWatcher watcher)
        {
            getWatchInfo().addWatcher(watcher);
        }

        /**
         * Combined watchers are registered with plain addWatcher, so they get no thread mode or
         * delay.
         */
        @Override
        public void addGroupWatcherCombined(MHWatch4Group.GroupWatcherCombined watcher)
        {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addWatcher(MHWatch4Contact.ContactWatcher watcher)
        {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addRealnameGroupApplicationWatcher(MHWatch4RealnameGroupApplication.RealnameGroupApplicationWatcher watcher)
        {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addRealnameGroupApplicationWatcherCombined(MHWatch4RealnameGroupApplication.RealnameGroupApplicationWatcherCombined watcher)
        {
            getWatchInfo().addWatcher(watcher);
        }
    }

    public static abstract class GroupServiceWatcher extends MHSimpleWatcher
    {
        /**
         * The cast throws ClassCastException if this watcher is attached to a watchable that does
         * not implement MHIGroupService.
         */
        @Override
        public void onEvent(@NonNull IMHWatchable watchable, @NonNull WatchEvent event)
        {
            handleEvent((MHIGroupService) watchable, event);
        }

        /**
         * Final, so subclasses shape handling only through filterEvent; a true result ends
         * handling at once.
         */
        public final void handleEvent(@NonNull MHIGroupService instance, @NonNull WatchEvent event)
        {
            if (filterEvent(instance, event)) {
                return;
            }
        }

        /**
         * Default keeps every event; override and return true to drop one.
         */
        public boolean filterEvent(@NonNull MHIGroupService instance,
                                   @NonNull WatchEvent event)
        {
            return false;
        }
    }

    public static abstract class GroupServiceWatcherCombined extends MHWatcherComposited<MHIGroupService> {}

    /**
     * Concrete subclass with no overrides, usable where an instance rather than an abstract type
     * is needed.
     */
    public static class SimpleGroupServiceWatcher extends GroupServiceWatcher
    {

    }
}
