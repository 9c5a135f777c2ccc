/*
 * Defines the events and watchers for a chat log factory's set of cached logs. The factory's watch
 * info gets Added and Removed events for that set. Both registration methods put watchers on that
 * one watch info, passing the thread mode and delay straight through.
 */
package com.telvilix.mhsdk.session;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventCollection;
import com.telvilix.mhsdk.watch.WatchEventSetAdded;
import com.telvilix.mhsdk.watch.WatchEventSetRemoved;

/**
 * Watch plumbing for MHChatLogFactory: the set of cached logs. The factory also forwards the
 * events of every cached log, so chat log watchers can be added on it.
 */
public class MHWatch4ChatLogFactory {

    /**
     * Marker shared by the two cached-log events.
     */
    interface IUnifiedEvent {}

    static class WatchableChatLogFactory extends MHWatchableObject {
        void addChatLogFactoryWatcher(ChatLogFactoryWatcher watcher, MHThreadModeEnum threadMode, long delayMillis) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, delayMillis);
        }

        /**
         * Registers on the factory, not on one log; each created log lists the factory as a watch
         * child, so its events are meant to reach this watcher too.
         */
        void addChatLogWatcherWithMode(MHWatch4ChatLog.ChatLogWatcher watcher, MHThreadModeEnum threadMode, long delayMillis) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, delayMillis);
        }
    }

    public static class CachedLogs {
        public static class Added extends WatchEventSetAdded<MHIChatLog> implements IUnifiedEvent {
            @Keep
            public Added(MHIChatLog element, WatchEventCollection.Cause cause) {
                // "cachedLogs" names the factory's set; the cause may be null, as
                // MHChatLogFactory.createLog passes it.
                super("cachedLogs", element, cause);
            }
        }

        public static class Removed extends WatchEventSetRemoved<MHIChatLog> implements IUnifiedEvent {
            @Keep
            public Removed(MHIChatLog element, WatchEventCollection.Cause cause) {
                super("cachedLogs", element, cause);
            }
        }
    }

    public static abstract class ChatLogFactoryWatcher extends MHSimpleWatcher<MHChatLogFactory> {
        @Override
        public final void onEvent(@NonNull MHChatLogFactory target, WatchEvent event) {
            // Events of any other type, such as forwarded log events, are ignored here.
            if (event instanceof CachedLogs.Added) {
                onAdded(target, (CachedLogs.Added) event);
            } else if (event instanceof CachedLogs.Removed) {
                onRemoved(target, (CachedLogs.Removed) event);
            }
        }

        public abstract void onAdded(@NonNull MHChatLogFactory target, CachedLogs.Added event);

        public abstract void onRemoved(@NonNull MHChatLogFactory target, CachedLogs.Removed event);
    }

    /**
     * No-op base, so a subclass overrides only the callback it needs.
     */
    public static class SimpleChatLogFactoryWatcher extends ChatLogFactoryWatcher {
        @Override
        public void onAdded(@NonNull MHChatLogFactory target, CachedLogs.Added event) {
        }

        @Override
        public void onRemoved(@NonNull MHChatLogFactory target, CachedLogs.Removed event) {
        }
    }
}
