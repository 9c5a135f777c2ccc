package com.telvilix.mhsdk.contact;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventField;

import java.util.HashMap;

public class MHWatch4ContactService {

    /**
     * Marker for events belonging to this file; no class here implements it yet.
     */
    interface IUnifiedEvent {
    }


    // Field name -> event class fired when that field changes
    static HashMap<String, Class<? extends WatchEventField>> fieldEventClasses = new HashMap<>();


    /**
     * Aggregates several watchable interfaces so one service object can accept watchers for all of
     * them.
     */
    public interface MHIContactServiceWatchable extends IMHWatchable, MHWatch4Contact.MHIContactWatchable, MHWatch4ContactFactory.MHContactFactoryWatchable, MHWatch4DeviceInfo.MHIDeviceInfoWatchable, MHWatch4FriendManager.MHFriendManagerWatchable, MHWatch4FriendshipRequest.MHFriendshipRequestWatchable {
    }

    static class WatchableContactService extends MHWatchableObject implements MHIContactServiceWatchable {

        /**
         * Only contact watchers are added here; other watcher kinds use the
         * inherited behaviour.
         */
        @Override
        public void addWatcher(MHWatch4Contact.ContactWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }
    }


    public static class SimpleContactServiceWatcher extends ContactServiceWatcher {
    }

    public static abstract class ContactServiceWatcher extends MHSimpleWatcher<MHIContactService> {

        @Override
        public void onEvent(@NonNull MHIContactService watchable, @NonNull WatchEvent event) {
            // The type argument lets only events raised by a contact service reach here; events that
            // children forward from other watchables are not delivered to this watcher.
            dispatch(watchable, event);
        }


        /**
         * Only the filter runs; no event type is routed to a callback, so every event ends here
         * without effect.
         */
        public final void dispatch(@NonNull final MHIContactService watchable, @NonNull WatchEvent event) {
            if (filter(watchable, event)) {
                return;
            }

        }

        // Returning true consumes the event before it is dispatched
        public boolean filter(@NonNull final MHIContactService watchable, @NonNull WatchEvent event) {
            return false;
        }
    }

    public static abstract class ContactServiceWatcherCombined extends MHWatcherComposited<MHIContactService> {

    }

}
