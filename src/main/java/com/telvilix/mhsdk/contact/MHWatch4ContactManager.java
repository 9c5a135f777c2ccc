/*
 * Provides the watch plumbing for a contact manager with three contact sets: favorites, boxes and
 * mobiles. Each set has Added, Removed and Cleared event classes that carry the set name, an
 * element where one applies, and an optional cause. WatchableContactManager raises these events
 * through its bounded notifyEvent into its watch info. A ContactManagerWatcher that receives one
 * runs filter and then dispatch, which picks one of nine typed callbacks by the event's class.
 * SimpleContactManagerWatcher supplies empty callbacks, so a subclass overrides only the ones it
 * needs.
 */
package com.telvilix.mhsdk.contact;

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

public class MHWatch4ContactManager {

    /**
     * Marker carried by the nine set events in this class. It is a different type from the
     * same-named marker in the other watch classes.
     */
    interface IUnifiedEvent {
    }


    // Field name -> event class fired when that field changes
    static HashMap<String, Class<? extends WatchEventField>> fieldEventClasses = new HashMap<>();


    /**
     * Declares no members of its own; a manager is watched only through the base watchable
     * contract.
     */
    public interface MHIContactManagerWatchable extends IMHWatchable {
    }

    static class WatchableContactManager extends MHWatchableObject implements MHIContactManagerWatchable {

        /**
         * The bound accepts only events that implement this class's marker. A set event from the
         * device-info or factory watch classes therefore cannot be raised through this method on a
         * manager.
         */
        protected <T extends WatchEvent & MHWatch4ContactManager.IUnifiedEvent> void notifyEvent(@NonNull T event) {
            getWatchInfo().notifyEvent(event);
        }

    }


    /**
     * No-op bodies for all nine callbacks, so a subclass overrides just the events it cares about
     * and the rest are ignored.
     */
    public static class SimpleContactManagerWatcher extends ContactManagerWatcher {
        @Override
        public void onFavoritesAdded(@NonNull MHIContactManager watchable, @NonNull FAVORITES_SET.Added event) {
        }

        @Override
        public void onFavoritesRemoved(@NonNull MHIContactManager watchable, @NonNull FAVORITES_SET.Removed event) {
        }

        @Override
        public void onFavoritesCleared(@NonNull MHIContactManager watchable, @NonNull FAVORITES_SET.Cleared event) {
        }

        @Override
        public void onBoxesAdded(@NonNull MHIContactManager watchable, @NonNull BOXES_SET.Added event) {
        }

        @Override
        public void onBoxesRemoved(@NonNull MHIContactManager watchable, @NonNull BOXES_SET.Removed event) {
        }

        @Override
        public void onBoxesCleared(@NonNull MHIContactManager watchable, @NonNull BOXES_SET.Cleared event) {
        }

        @Override
        public void onMobilesAdded(@NonNull MHIContactManager watchable, @NonNull MOBILES_SET.Added event) {
        }

        @Override
        public void onMobilesRemoved(@NonNull MHIContactManager watchable, @NonNull MOBILES_SET.Removed event) {
        }

        @Override
        public void onMobilesCleared(@NonNull MHIContactManager watchable, @NonNull MOBILES_SET.Cleared event) {
        }

    }

    /**
     * Typed on MHIContactManager, so each callback receives the manager that raised the event
     * along with the event itself.
     */
    public static abstract class ContactManagerWatcher extends MHSimpleWatcher<MHIContactManager> {

        @Override
        public void onEvent(@NonNull MHIContactManager watchable, @NonNull WatchEvent event) {
            // The type argument lets only events raised by a contact manager reach here; events that
            // children forward from other watchables are not delivered to this watcher.
            dispatch(watchable, event);
        }

        /**
         * Three callbacks per set, one for each event kind. A direct subclass must implement all
         * nine.
         */
        public abstract void onFavoritesAdded(@NonNull MHIContactManager watchable, @NonNull FAVORITES_SET.Added event);
        public abstract void onFavoritesRemoved(@NonNull MHIContactManager watchable, @NonNull FAVORITES_SET.Removed event);
        public abstract void onFavoritesCleared(@NonNull MHIContactManager watchable, @NonNull FAVORITES_SET.Cleared event);
        public abstract void onBoxesAdded(@NonNull MHIContactManager watchable, @NonNull BOXES_SET.Added event);
        public abstract void onBoxesRemoved(@NonNull MHIContactManager watchable, @NonNull BOXES_SET.Removed event);
        public abstract void onBoxesCleared(@NonNull MHIContactManager watchable, @NonNull BOXES_SET.Cleared event);
        public abstract void onMobilesAdded(@NonNull MHIContactManager watchable, @NonNull MOBILES_SET.Added event);
        public abstract void onMobilesRemoved(@NonNull MHIContactManager watchable, @NonNull MOBILES_SET.Removed event);
        public abstract void onMobilesCleared(@NonNull MHIContactManager watchable, @NonNull MOBILES_SET.Cleared event);


        /**
         * Routing goes by event class, tested for favorites, then boxes, then mobiles; the first
         * match calls its callback and returns. For example, a new BOXES_SET.Removed(contact)
         * fails the three favorites checks and BOXES_SET.Added, then matches BOXES_SET.Removed and
         * reaches onBoxesRemoved. The nine classes are distinct, so reordering the checks only
         * changes how many run before a match. Any other event type reaches no callback.
         */
        public final void dispatch(@NonNull final MHIContactManager watchable, @NonNull WatchEvent event) {
            // filter sees every event, including types that no callback handles.
            if (filter(watchable, event)) {
                return;
            }

            if (event instanceof FAVORITES_SET.Added) {
                onFavoritesAdded(watchable, (FAVORITES_SET.Added)event);
                return;
            }
            if (event instanceof FAVORITES_SET.Removed) {
                onFavoritesRemoved(watchable, (FAVORITES_SET.Removed)event);
                return;
            }
            if (event instanceof FAVORITES_SET.Cleared) {
                onFavoritesCleared(watchable, (FAVORITES_SET.Cleared)event);
                return;
            }
            if (event instanceof BOXES_SET.Added) {
                onBoxesAdded(watchable, (BOXES_SET.Added)event);
                return;
            }
            if (event instanceof BOXES_SET.Removed) {
                onBoxesRemoved(watchable, (BOXES_SET.Removed)event);
                return;
            }
            if (event instanceof BOXES_SET.Cleared) {
                onBoxesCleared(watchable, (BOXES_SET.Cleared)event);
                return;
            }
            if (event instanceof MOBILES_SET.Added) {
                onMobilesAdded(watchable, (MOBILES_SET.Added)event);
                return;
            }
            if (event instanceof MOBILES_SET.Removed) {
                onMobilesRemoved(watchable, (MOBILES_SET.Removed)event);
                return;
            }
            if (event instanceof MOBILES_SET.Cleared) {
                onMobilesCleared(watchable, (MOBILES_SET.Cleared)event);
                return;
            }

        }

        // Returning true consumes the event before it is dispatched
        public boolean filter(@NonNull final MHIContactManager watchable, @NonNull WatchEvent event) {
            return false;
        }
    }

    public static abstract class ContactManagerWatcherCombined extends MHWatcherComposited<MHIContactManager> {

    }


    /**
     * Events for the favorites set. The string passed to each super constructor names the set, and
     * the one-argument constructors leave the cause null.
     */
    public static class FAVORITES_SET {
        public static class Cleared extends WatchEventSetCleared implements IUnifiedEvent {

            @Keep
            public Cleared() {
                super("favorites", null);
            }

            @Keep
            public Cleared(WatchEventCollection.Cause cause) {
                super("favorites", cause);
            }
        }


        /**
         * Carries the removed contact as its element, together with an optional cause.
         */
        public static class Removed extends WatchEventSetRemoved<MHIContact> implements IUnifiedEvent {

            @Keep
            public Removed(MHIContact element) {
                super("favorites", element, null);
            }

            @Keep
            public Removed(MHIContact element, WatchEventCollection.Cause cause) {
                super("favorites", element, cause);
            }
        }


        /**
         * Carries the added contact as its element, together with an optional cause.
         */
        public static class Added extends WatchEventSetAdded<MHIContact> implements IUnifiedEvent {

            @Keep
            public Added(MHIContact element) {
                super("favorites", element, null);
            }

            @Keep
            public Added(MHIContact element, WatchEventCollection.Cause cause) {
                super("favorites", element, cause);
            }
        }

    }
    /**
     * Same shape as FAVORITES_SET but tagged boxes. The dispatcher tells the two groups apart by
     * class, not by this string.
     */
    public static class BOXES_SET {
        public static class Cleared extends WatchEventSetCleared implements IUnifiedEvent {

            @Keep
            public Cleared() {
                super("boxes", null);
            }

            @Keep
            public Cleared(WatchEventCollection.Cause cause) {
                super("boxes", cause);
            }
        }


        public static class Removed extends WatchEventSetRemoved<MHIContact> implements IUnifiedEvent {

            @Keep
            public Removed(MHIContact element) {
                super("boxes", element, null);
            }

            @Keep
            public Removed(MHIContact element, WatchEventCollection.Cause cause) {
                super("boxes", element, cause);
            }
        }


        public static class Added extends WatchEventSetAdded<MHIContact> implements IUnifiedEvent {

            @Keep
            public Added(MHIContact element) {
                super("boxes", element, null);
            }

            @Keep
            public Added(MHIContact element, WatchEventCollection.Cause cause) {
                super("boxes", element, cause);
            }
        }

    }
    /**
     * Same shape again, tagged mobiles; the element type is MHIContact.
     */
    public static class MOBILES_SET {
        public static class Cleared extends WatchEventSetCleared implements IUnifiedEvent {

            @Keep
            public Cleared() {
                super("mobiles", null);
            }

            @Keep
            public Cleared(WatchEventCollection.Cause cause) {
                super("mobiles", cause);
            }
        }


        public static class Removed extends WatchEventSetRemoved<MHIContact> implements IUnifiedEvent {

            @Keep
            public Removed(MHIContact element) {
                super("mobiles", element, null);
            }

            @Keep
            public Removed(MHIContact element, WatchEventCollection.Cause cause) {
                super("mobiles", element, cause);
            }
        }


        public static class Added extends WatchEventSetAdded<MHIContact> implements IUnifiedEvent {

            @Keep
            public Added(MHIContact element) {
                super("mobiles", element, null);
            }

            @Keep
            public Added(MHIContact element, WatchEventCollection.Cause cause) {
                super("mobiles", element, cause);
            }
        }

    }

}
