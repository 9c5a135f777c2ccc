/*
 * Defines the change events a friend manager raises for its friend set and its friendship-request
 * set. It also provides the watchable base that registers watchers and posts those events, and
 * watcher classes that turn each event into a typed callback. Friend events carry the collection
 * key "friends" and request events the key "ALL_REQUESTS", each with an optional cause. A
 * registered FriendManagerWatcher receives events through onEvent, which hands them to dispatch;
 * dispatch consults accepts and then picks the callback by the event's class. Contact, request and
 * friend-manager watchers all register on the same watch info of one watchable object.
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

/**
 * 好友管理类事件
 */
public class MHWatch4FriendManager {

    static HashMap<String, Class<? extends WatchEventField>> fieldClasses = new HashMap<String, Class<? extends WatchEventField>>();

    /**
     * Watchable base for the friend manager. Every addWatcher and addRequestWatcher overload
     * registers on the single watch info returned by getWatchInfo, so all watcher kinds share one
     * registry.
     */
    static class WatchableFriendManager extends MHWatchableObject implements MHFriendManagerWatchable {

        /**
         * Registers with an explicit thread mode and timeout through addWatcherWithMode; the
         * one-argument overload below calls plain addWatcher instead.
         */
        public void addWatcher(FriendManagerWatcher watcher,
                               MHThreadModeEnum threadMode,
                               long timeoutMilliSeconds) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, timeoutMilliSeconds);
        }

        public void addWatcher(FriendManagerWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        /**
         * Required by the contact watchable interface inherited through MHFriendManagerWatchable,
         * so contact watchers can be attached to the friend manager directly.
         */
        @Override
        public void addWatcher(MHWatch4Contact.ContactWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        /**
         * Request watchers go into the same watch info as friend-manager watchers; the mode and
         * timeout are passed unchanged to addWatcherWithMode.
         */
        public void addRequestWatcher(MHWatch4FriendshipRequest.FriendshipRequestWatcher watcher,
                                      MHThreadModeEnum threadMode,
                                      long timeoutMilliSeconds) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, timeoutMilliSeconds);
        }

        public void addRequestWatcher(MHWatch4FriendshipRequest.FriendshipRequestWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        /**
         * The intersection bound means only events that are both a WatchEvent and this file's
         * package-private IUnifiedEvent can be passed here, such as the FriendSet and
         * FriendshipRequests classes below; other WatchEvent types do not compile against this
         * method.
         */
        protected <T extends WatchEvent & IUnifiedEvent> void dispatchEvent(@NonNull T event) {
            getWatchInfo().notifyEvent(event);
        }
    }

    /**
     * Marker with no members; implementing it is what lets an event class pass the bound on
     * dispatchEvent.
     */
    interface IUnifiedEvent {
    }

    /**
     * Events for changes to the friend set. All three use the key "friends", and the constructors
     * without a cause pass null for it.
     */
    public static class FriendSet {
        public static class Added extends WatchEventSetAdded<MHIContact> implements IUnifiedEvent {
            @Keep
            public Added(MHIContact added) {
                super("friends", added, null);
            }
            @Keep
            public Added(MHIContact added, WatchEventCollection.Cause cause) {
                super("friends", added, cause);
            }
        }

        public static class Removed extends WatchEventSetRemoved<MHIContact> implements IUnifiedEvent {
            @Keep
            public Removed(MHIContact removed) {
                super("friends", removed, null);
            }
            @Keep
            public Removed(MHIContact removed, WatchEventCollection.Cause cause) {
                super("friends", removed, cause);
            }
        }

        public static class Cleared extends WatchEventSetCleared implements IUnifiedEvent {
            @Keep
            public Cleared() {
                super("friends", null);
            }
            @Keep
            public Cleared(WatchEventCollection.Cause cause) {
                super("friends", cause);
            }
        }
    }

    /**
     * Same shape as FriendSet but for the friendship-request set, keyed "ALL_REQUESTS" and
     * carrying MHFriendshipRequest elements.
     */
    public static class FriendshipRequests {
        public static class Added extends WatchEventSetAdded<MHFriendshipRequest>  implements IUnifiedEvent {
            @Keep
            public Added(MHFriendshipRequest added) {
                super("ALL_REQUESTS", added, null);
            }
            @Keep
            public Added(MHFriendshipRequest added, WatchEventCollection.Cause cause) {
                super("ALL_REQUESTS", added, cause);
            }
        }

        public static class Removed extends WatchEventSetRemoved<MHFriendshipRequest> implements IUnifiedEvent {
            @Keep
            public Removed(MHFriendshipRequest removed) {
                super("ALL_REQUESTS", removed, null);
            }
            @Keep
            public Removed(MHFriendshipRequest removed, WatchEventCollection.Cause cause) {
                super("ALL_REQUESTS", removed, cause);
            }
        }

        public static class Cleared extends WatchEventSetCleared implements IUnifiedEvent {
            @Keep
            public Cleared() {
                super("ALL_REQUESTS", null);
            }
            @Keep
            public Cleared(WatchEventCollection.Cause cause) {
                super("ALL_REQUESTS", cause);
            }
        }
    }

    /**
     * Aggregates the contact, device-info and friendship-request watchable interfaces, which is
     * why WatchableFriendManager provides the contact addWatcher overload.
     */
    public interface MHFriendManagerWatchable extends MHWatch4Contact.MHIContactWatchable
            , MHWatch4DeviceInfo.MHIDeviceInfoWatchable
            , MHWatch4FriendshipRequest.MHFriendshipRequestWatchable
            , IMHWatchable {
    }

    /**
     * Fixes the composite-watcher target type to MHFriendManager and adds nothing else.
     */
    public static abstract class FriendManagerWatcherCombined extends MHWatcherComposited<MHFriendManager> {
    }

    public static abstract class FriendManagerWatcher extends MHSimpleWatcher<MHFriendManager> {
        /**
         * Checked first by dispatch: returning true stops the event before any callback runs,
         * while the default false lets every event reach the class tests.
         */
        public boolean accepts(@NonNull MHFriendManager target, @NonNull WatchEvent event) {
            return false;
        }

        @Override
        public void onEvent(@NonNull MHFriendManager target, @NonNull WatchEvent event) {
            // The type argument lets only events raised by a MHFriendManager reach here; events that
            // children forward from other watchables are not delivered to this watcher.
            dispatch(target, event);
        }

        /**
         * Declared final, so the routing cannot be overridden; subclasses change behaviour only
         * through accepts and the six callbacks. Each event class is a distinct nested type, so at
         * most one branch matches. For example, a FriendshipRequests.Removed fails the three
         * FriendSet tests and the request Added test, then reaches onFriendshipRequestRemoved.
         * Events of any other class match no branch and are dropped without a callback.
         */
        public final void dispatch(@NonNull MHFriendManager target, @NonNull WatchEvent event) {
            if (accepts(target, event)) {
                return;
            }
            if (event instanceof FriendSet.Added) {
                onFriendAdded(target, (FriendSet.Added) event);
            } else if (event instanceof FriendSet.Removed) {
                onFriendRemoved(target, (FriendSet.Removed) event);
            } else if (event instanceof FriendSet.Cleared) {
                onFriendsCleared(target, (FriendSet.Cleared) event);
            } else if (event instanceof FriendshipRequests.Added) {
                onFriendshipRequestAdded(target, (FriendshipRequests.Added) event);
            } else if (event instanceof FriendshipRequests.Removed) {
                onFriendshipRequestRemoved(target, (FriendshipRequests.Removed) event);
            } else if (event instanceof FriendshipRequests.Cleared) {
                onFriendshipRequestsCleared(target, (FriendshipRequests.Cleared) event);
            }
        }

        public abstract void onFriendAdded(@NonNull MHFriendManager target, @NonNull FriendSet.Added event);

        public abstract void onFriendRemoved(@NonNull MHFriendManager target, @NonNull FriendSet.Removed event);

        public abstract void onFriendsCleared(@NonNull MHFriendManager target, @NonNull FriendSet.Cleared event);

        public abstract void onFriendshipRequestAdded(@NonNull MHFriendManager target, @NonNull FriendshipRequests.Added event);

        public abstract void onFriendshipRequestRemoved(@NonNull MHFriendManager target, @NonNull FriendshipRequests.Removed event);

        public abstract void onFriendshipRequestsCleared(@NonNull MHFriendManager target, @NonNull FriendshipRequests.Cleared event);

    }

    /**
     * Empty implementations of all six callbacks, so a subclass can override just the ones it
     * needs; with no overrides, routed events have no effect.
     */
    public static class SimpleFriendManagerWatcher extends FriendManagerWatcher {
        @Override
        public void onFriendAdded(@NonNull MHFriendManager target, @NonNull FriendSet.Added event) {
        }

        @Override
        public void onFriendRemoved(@NonNull MHFriendManager target, @NonNull FriendSet.Removed event) {
        }

        @Override
        public void onFriendsCleared(@NonNull MHFriendManager target, @NonNull FriendSet.Cleared event) {
        }

        @Override
        public void onFriendshipRequestAdded(@NonNull MHFriendManager target, @NonNull FriendshipRequests.Added event) {
        }

        @Override
        public void onFriendshipRequestRemoved(@NonNull MHFriendManager target, @NonNull FriendshipRequests.Removed event) {
        }

        @Override
        public void onFriendshipRequestsCleared(@NonNull MHFriendManager target, @NonNull FriendshipRequests.Cleared event) {
        }
    }

}
