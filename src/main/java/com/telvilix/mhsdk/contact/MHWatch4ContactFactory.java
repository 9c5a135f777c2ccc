/*
 * Provides the watch plumbing for a contact factory: three events for changes to its
 * cached-contact set, a watchable base that registers watchers and raises those events, and
 * watchers that route each delivered event to a typed callback. A change is raised through
 * notifyEvent into the object's watch info, which hands it to the registered watchers. A
 * ContactFactoryWatcher then runs filter and, unless the event is filtered, dispatch, which calls
 * onAdded, onRemoved or onCleared. Watchers can be registered with a thread mode and period, which
 * are passed on to the watch info.
 */
package com.telvilix.mhsdk.contact;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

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

public class MHWatch4ContactFactory {

    /**
     * Marker for events a contact factory may raise. The bound on notifyEvent requires it, so
     * event classes from the other watch classes, which use their own marker of the same name, do
     * not compile there.
     */
    interface IUnifiedEvent {
    }


    // Field name -> event class fired when that field changes
    static HashMap<String, Class<? extends WatchEventField>> fieldEventClasses = new HashMap<>();


    /**
     * Joins the contact and device-info watchable interfaces, so a factory object takes watchers
     * of both kinds as well as its own.
     */
    public interface MHContactFactoryWatchable extends MHWatch4Contact.MHIContactWatchable, MHWatch4DeviceInfo.MHIDeviceInfoWatchable, IMHWatchable {
    }

    static class WatchableContactFactory extends MHWatchableObject implements MHContactFactoryWatchable {


        /**
         * Each moded overload forwards to addWatcherWithMode on the object's watch info. They
         * differ only by watcher type, so the watcher's static type picks the overload.
         */
        public void addWatcher(@NonNull ContactFactoryWatcher watcher, @NonNull MHThreadModeEnum threadMode, long periodMillis) {
            this.getWatchInfo().addWatcherWithMode(watcher, threadMode, periodMillis);
        }

        public void addWatcher(@NonNull MHWatch4Contact.ContactWatcher watcher, @NonNull MHThreadModeEnum threadMode, long periodMillis) {
            this.getWatchInfo().addWatcherWithMode(watcher, threadMode, periodMillis);
        }

        /**
         * Overrides the inherited no-mode registration, so a contact watcher added this way joins
         * the same watch info as the moded ones.
         */
        @Override
        public void addWatcher(MHWatch4Contact.ContactWatcher watcher) {
            this.getWatchInfo().addWatcher(watcher);
        }

        public void addWatcher(@NonNull MHWatch4DeviceInfo.DeviceInfoWatcher watcher, @NonNull MHThreadModeEnum threadMode, long periodMillis) {
            this.getWatchInfo().addWatcherWithMode(watcher, threadMode, periodMillis);
        }


        /**
         * Accepts only events that are both a WatchEvent and this class's marker, such as the
         * CachedContacts events.
         */
        protected <T extends WatchEvent & MHWatch4ContactFactory.IUnifiedEvent> void notifyEvent(@NonNull T event) {
            getWatchInfo().notifyEvent(event);
        }

    }


    public static class CachedContacts {

        public static class Cleared extends WatchEventSetCleared implements IUnifiedEvent {

            @Keep
            public Cleared() {
                super("allCachedContacts", null);
            }

            @Keep
            public Cleared(WatchEventCollection.Cause cause) {
                super("allCachedContacts", cause);
            }
        }


        public static class Removed extends WatchEventSetRemoved<MHContact> implements IUnifiedEvent {

            @Keep
            public Removed(MHContact element) {
                super("allCachedContacts", element, null);
            }

            @Keep
            public Removed(MHContact element, WatchEventCollection.Cause cause) {
                super("allCachedContacts", element, cause);
            }
        }


        public static class Added extends WatchEventSetAdded<MHContact> implements IUnifiedEvent {

            @Keep
            public Added(MHContact element) {
                super("allCachedContacts", element, null);
            }

            @Keep
            public Added(MHContact element, WatchEventCollection.Cause cause) {
                super("allCachedContacts", element, cause);
            }
        }

    }


    /**
     * Empty callbacks let a subclass override only the cases it needs; the other events end with
     * no effect.
     */
    public static class SimpleContactFactoryWatcher extends ContactFactoryWatcher {
        @Override
        public void onRemoved(@NonNull MHContactFactory watchable, @NonNull CachedContacts.Removed event) {
        }

        @Override
        public void onAdded(@NonNull MHContactFactory watchable, @NonNull CachedContacts.Added event) {
        }

        @Override
        public void onCleared(@NonNull MHContactFactory watchable, @NonNull CachedContacts.Cleared event) {
        }

    }

    public static abstract class ContactFactoryWatcher extends MHSimpleWatcher<MHContactFactory> {

        @Override
        public void onEvent(@NonNull MHContactFactory watchable, @NonNull WatchEvent event) {
            // The type argument lets only events raised by a contact factory reach here; events that
            // children forward from other watchables are not delivered to this watcher.
            dispatch(watchable, event);
        }

        public abstract void onRemoved(@NonNull MHContactFactory watchable, @NonNull CachedContacts.Removed event);
        public abstract void onAdded(@NonNull MHContactFactory watchable, @NonNull CachedContacts.Added event);
        public abstract void onCleared(@NonNull MHContactFactory watchable, @NonNull CachedContacts.Cleared event);


        /**
         * Final, so subclasses change routing only through filter and the three callbacks. The
         * instanceof checks return at the first match, and because the three event classes are
         * distinct, their order does not change the outcome. A CachedContacts.Cleared, for
         * example, fails two checks and reaches onCleared. An event of any other type reaches no
         * callback.
         */
        public final void dispatch(@NonNull final MHContactFactory watchable, @NonNull WatchEvent event) {
            if (filter(watchable, event)) {
                return;
            }

            if (event instanceof CachedContacts.Removed) {
                onRemoved(watchable, (CachedContacts.Removed)event);
                return;
            }
            if (event instanceof CachedContacts.Added) {
                onAdded(watchable, (CachedContacts.Added)event);
                return;
            }
            if (event instanceof CachedContacts.Cleared) {
                onCleared(watchable, (CachedContacts.Cleared)event);
                return;
            }

        }

        // Returning true consumes the event before it is dispatched
        public boolean filter(@NonNull final MHContactFactory watchable, @NonNull WatchEvent event) {
            return false;
        }
    }

    public static abstract class ContactFactoryWatcherCombined extends MHWatcherComposited<MHContactFactory> {

    }

}
