/*
 * Group changes travel here as typed events: one class per stored field, carrying that field's key
 * with the old and new value, and set events keyed "cachedMembers" or "realnameGroupApplications"
 * for member and application changes. WatchableGroup puts every registered watcher, of whatever
 * kind, into one watch info and hands events to it through dispatchEvent, whose type bound admits
 * only events marked with IUnifiedEvent. A GroupWatcher gets each event through onEvent and passes
 * it to the one typed callback for its class, unless filterGroupEvent turns it away. The
 * properties map ties each field key to its event class.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventCollection;
import com.telvilix.mhsdk.watch.WatchEventField;
import com.telvilix.mhsdk.watch.WatchEventFieldBoolean;
import com.telvilix.mhsdk.watch.WatchEventFieldInt;
import com.telvilix.mhsdk.watch.WatchEventFieldLong;
import com.telvilix.mhsdk.watch.WatchEventFieldString;
import com.telvilix.mhsdk.watch.WatchEventSetAdded;
import com.telvilix.mhsdk.watch.WatchEventSetRemoved;

import java.util.HashMap;

/**
 * Declares the group's field events, its member and application set events, and the watcher that
 * routes each to its own callback.
 */
public class MHWatch4Group {

    /**
     * dispatchEvent requires this marker, and because the interface is package-private only types
     * in this package can implement it, so no event class from elsewhere can be dispatched through
     * a WatchableGroup.
     */
    interface IUnifiedEvent {}

    /**
     * Property name to event class; DbColumn4MHGroup binds its columns through these keys.
     */
    static HashMap<String, Class<? extends WatchEventField>> properties = new HashMap<>();

    static {
        // Each key is the same string its event class passes to its super constructor; for example
        // "membersCount" gives MEMBERS_COUNT, whose events are keyed "membersCount". Lookups are
        // exact and case-sensitive, and "chatid" and "openid" are all lower case while the other
        // keys are camel case.
        properties.put("name", NAME.class);
        properties.put("owner", OWNER.class);
        properties.put("flagRealname", FLAG_REALNAME.class);
        properties.put("flagDnd", FLAG_DND.class);
        properties.put("flagSaved", FLAG_SAVED.class);
        properties.put("flagDismissed", FLAG_DISMISSED.class);
        properties.put("flagSysGroup", FLAG_SYS_GROUP.class);
        properties.put("favourite", FAVOURITE.class);
        properties.put("chatid", CHATID.class);
        properties.put("openid", OPENID.class);
        properties.put("shareId", SHARE_ID.class);
        properties.put("membersCount", MEMBERS_COUNT.class);
        properties.put("inviteesCount", INVITEES_COUNT.class);
        properties.put("membersFlagInServer", MEMBERS_FLAG_IN_SERVER.class);
        properties.put("mainClassId", MAIN_CLASS_ID.class);
        properties.put("mainLecturerId", MAIN_LECTURER_ID.class);
        properties.put("mainClassTouchScreenId", MAIN_CLASS_TOUCH_SCREEN_ID.class);
        properties.put("groupType", GROUP_TYPE.class);
        properties.put("scheduleTag", SCHEDULE_TAG.class);
    }

    public static class NAME extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public NAME(String oldValue, String newValue) {
            super("name", oldValue, newValue);
        }
    }

    /**
     * The owner is carried as a long value, not as a contact.
     */
    public static class OWNER extends WatchEventFieldLong implements IUnifiedEvent {
        @Keep
        public OWNER(long oldValue, long newValue) {
            super("owner", oldValue, newValue);
        }
    }

    public static class FLAG_REALNAME extends WatchEventFieldBoolean implements IUnifiedEvent {
        @Keep
        public FLAG_REALNAME(boolean oldValue, boolean newValue) {
            super("flagRealname", oldValue, newValue);
        }
    }

    public static class FLAG_DND extends WatchEventFieldBoolean implements IUnifiedEvent {
        @Keep
        public FLAG_DND(boolean oldValue, boolean newValue) {
            super("flagDnd", oldValue, newValue);
        }
    }

    public static class FLAG_SAVED extends WatchEventFieldBoolean implements IUnifiedEvent {
        @Keep
        public FLAG_SAVED(boolean oldValue, boolean newValue) {
            super("flagSaved", oldValue, newValue);
        }
    }

    public static class FLAG_DISMISSED extends WatchEventFieldBoolean implements IUnifiedEvent {
        @Keep
        public FLAG_DISMISSED(boolean oldValue, boolean newValue) {
            super("flagDismissed", oldValue, newValue);
        }
    }

    public static class FLAG_SYS_GROUP extends WatchEventFieldBoolean implements IUnifiedEvent {
        @Keep
        public FLAG_SYS_GROUP(boolean oldValue, boolean newValue) {
            super("flagSysGroup", oldValue, newValue);
        }
    }

    public static class FAVOURITE extends WatchEventFieldBoolean implements IUnifiedEvent {
        @Keep
        public FAVOURITE(boolean oldValue, boolean newValue) {
            super("favourite", oldValue, newValue);
        }
    }

    public static class CHATID extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public CHATID(String oldValue, String newValue) {
            super("chatid", oldValue, newValue);
        }
    }

    public static class OPENID extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public OPENID(String oldValue, String newValue) {
            super("openid", oldValue, newValue);
        }
    }

    public static class SHARE_ID extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public SHARE_ID(String oldValue, String newValue) {
            super("shareId", oldValue, newValue);
        }
    }

    /**
     * The two count events carry int values, unlike the long id events further down.
     */
    public static class MEMBERS_COUNT extends WatchEventFieldInt implements IUnifiedEvent {
        @Keep
        public MEMBERS_COUNT(int oldValue, int newValue) {
            super("membersCount", oldValue, newValue);
        }
    }

    public static class INVITEES_COUNT extends WatchEventFieldInt implements IUnifiedEvent {
        @Keep
        public INVITEES_COUNT(int oldValue, int newValue) {
            super("inviteesCount", oldValue, newValue);
        }
    }

    /**
     * This event carries a String, unlike the boolean FLAG_ events above.
     */
    public static class MEMBERS_FLAG_IN_SERVER extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public MEMBERS_FLAG_IN_SERVER(String oldValue, String newValue) {
            super("membersFlagInServer", oldValue, newValue);
        }
    }

    public static class MAIN_CLASS_ID extends WatchEventFieldLong implements IUnifiedEvent {
        @Keep
        public MAIN_CLASS_ID(long oldValue, long newValue) {
            super("mainClassId", oldValue, newValue);
        }
    }

    public static class MAIN_LECTURER_ID extends WatchEventFieldLong implements IUnifiedEvent {
        @Keep
        public MAIN_LECTURER_ID(long oldValue, long newValue) {
            super("mainLecturerId", oldValue, newValue);
        }
    }

    public static class MAIN_CLASS_TOUCH_SCREEN_ID extends WatchEventFieldLong implements IUnifiedEvent {
        @Keep
        public MAIN_CLASS_TOUCH_SCREEN_ID(long oldValue, long newValue) {
            super("mainClassTouchScreenId", oldValue, newValue);
        }
    }

    public static class GROUP_TYPE extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public GROUP_TYPE(String oldValue, String newValue) {
            super("groupType", oldValue, newValue);
        }
    }

    public static class SCHEDULE_TAG extends WatchEventFieldLong implements IUnifiedEvent {
        @Keep
        public SCHEDULE_TAG(long oldValue, long newValue) {
            super("scheduleTag", oldValue, newValue);
        }
    }

    /**
     * Every member event is keyed "cachedMembers"; item is the contact that joined, left or whose
     * info in the group changed.
     */
    public static class CachedMembers {

        /**
         * The contact goes in as the set event's value; Removed and Updated use the same key, so
         * the event's class, not its key, tells the three apart.
         */
        public static class Added extends WatchEventSetAdded<MHIContact> implements IUnifiedEvent {
            @Keep
            public Added(MHIContact value) {
                super("cachedMembers", value, null);
            }
        }

        public static class Removed extends WatchEventSetRemoved<MHIContact> implements IUnifiedEvent {
            @Keep
            public Removed(MHIContact value) {
                super("cachedMembers", value, null);
            }
        }

        /**
         * Updated is a collection event rather than a set addition or removal, and its base is
         * given no item, so the changed contact is kept in the item field instead.
         */
        public static class Updated extends WatchEventCollection implements IUnifiedEvent {
            public final MHIContact item;

            @Keep
            public Updated(MHIContact value) {
                super("cachedMembers", null);
                this.item = value;
            }
        }
    }

    /**
     * Every application event is keyed "realnameGroupApplications".
     */
    public static class RealnameGroupApplications {

        /**
         * Unlike members, applications have no Updated event here; only additions and removals are
         * declared.
         */
        public static class Added extends WatchEventSetAdded<RealnameGroupApplication> implements IUnifiedEvent {
            @Keep
            public Added(RealnameGroupApplication value) {
                super("realnameGroupApplications", value, null);
            }
        }

        public static class Removed extends WatchEventSetRemoved<RealnameGroupApplication> implements IUnifiedEvent {
            @Keep
            public Removed(RealnameGroupApplication value) {
                super("realnameGroupApplications", value, null);
            }
        }
    }

    /**
     * Adds group watcher registration to the application watcher registration of
     * RealnameGroupApplicationWatchable, so one object takes both kinds.
     */
    public interface MHIGroupWatchable
            extends
            MHWatch4RealnameGroupApplication.RealnameGroupApplicationWatchable,
            IMHWatchable {

        /**
         * threadMode and minInterval go straight to addWatcherWithMode; the one-argument form
         * below uses plain addWatcher instead.
         */
        void addGroupWatcher(GroupWatcher watcher, MHThreadModeEnum threadMode, long minInterval);

        void addGroupWatcher(GroupWatcher watcher);

        void addGroupWatcherCombined(GroupWatcherCombined watcher);
    }

    /**
     * All five add methods store into the same getWatchInfo(), so group, combined and application
     * watchers sit side by side and each one's own type decides what it handles.
     */
    static class WatchableGroup extends MHWatchableObject implements MHIGroupWatchable {

        @Override
        public void addGroupWatcher(GroupWatcher watcher, MHThreadModeEnum threadMode, long minInterval) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, minInterval);
        }

        @Override
        public void addGroupWatcher(GroupWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addGroupWatcherCombined(GroupWatcherCombined watcher) {
            // A combined watcher is registered exactly as a plain one is; the difference lies only
            // in the watcher class.
            getWatchInfo().addWatcher(watcher);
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
         * The bound T extends WatchEvent & IUnifiedEvent is checked at compile time, so callers
         * must pass one of this file's event classes; being protected, it can be called only from
         * subclasses and this package.
         */
        protected <T extends WatchEvent & IUnifiedEvent> void dispatchEvent(@NonNull T event) {
            getWatchInfo().notifyEvent(event);
        }
    }

    /**
     * Declares no callbacks of its own; it types MHWatcherComposited to MHIGroup for watchers
     * passed to addGroupWatcherCombined.
     */
    public static abstract class GroupWatcherCombined extends MHWatcherComposited<MHIGroup> {
    }

    /**
     * Typed to MHIGroup, so on a factory or service it sees only the events that come from groups.
     */
    public static abstract class GroupWatcher extends MHSimpleWatcher<MHIGroup> {

        /**
         * onEvent is not final, so a subclass that overrides it without calling super bypasses
         * both the filter and every typed callback.
         */
        @Override
        public void onEvent(@NonNull MHIGroup group, WatchEvent event) {
            dispatchGroupEvent(group, event);
        }

        /**
         * Final; each event class maps to exactly one callback.
         */
        public final void dispatchGroupEvent(@NonNull MHIGroup group, @NonNull final WatchEvent event) {
            // Returning true from filterGroupEvent skips every callback.
            if (filterGroupEvent(group, event)) return;
            // The event classes are siblings and none extends another, so at most one branch
            // matches and the order changes nothing. Only nine classes have a branch; NAME, OWNER,
            // FLAG_DND, FLAG_SYS_GROUP, CHATID, OPENID, SHARE_ID, both counts,
            // MEMBERS_FLAG_IN_SERVER, the three main ids, GROUP_TYPE and SCHEDULE_TAG fall through
            // with no callback, though filterGroupEvent still sees them first.
            if (event instanceof FAVOURITE) {
                onFavouriteChanged(group, (FAVOURITE) event);
            } else if (event instanceof FLAG_REALNAME) {
                onRealnameChanged(group, (FLAG_REALNAME) event);
            } else if (event instanceof FLAG_SAVED) {
                onSavedChanged(group, (FLAG_SAVED) event);
            } else if (event instanceof FLAG_DISMISSED) {
                onDismissed(group, (FLAG_DISMISSED) event);
            } else if (event instanceof CachedMembers.Added) {
                onMemberAdded(group, (CachedMembers.Added) event);
            } else if (event instanceof CachedMembers.Removed) {
                onMemberRemoved(group, (CachedMembers.Removed) event);
            } else if (event instanceof CachedMembers.Updated) {
                onMemberUpdated(group, (CachedMembers.Updated) event);
            } else if (event instanceof RealnameGroupApplications.Added) {
                onApplicationAdded(group, (RealnameGroupApplications.Added) event);
            } else if (event instanceof RealnameGroupApplications.Removed) {
                onApplicationRemoved(group, (RealnameGroupApplications.Removed) event);
            }
        }

        /**
         * desire return true when need filter out the event
         */
        public boolean filterGroupEvent(@NonNull MHIGroup group, @NonNull WatchEvent event) {
            // The default lets every event through to its callback.
            return false;
        }

        /**
         * Each callback gets the concrete event class, so its old and new values or its item can
         * be read without a cast.
         */
        public abstract void onFavouriteChanged(@NonNull MHIGroup group, @NonNull FAVOURITE event);

        public abstract void onRealnameChanged(@NonNull MHIGroup group, @NonNull FLAG_REALNAME event);

        public abstract void onSavedChanged(@NonNull MHIGroup group, @NonNull FLAG_SAVED event);

        /**
         * Runs on every FLAG_DISMISSED event, whichever way the flag moved, so a watcher must read
         * the event's values to tell dismissal from the flag being cleared.
         */
        public abstract void onDismissed(@NonNull MHIGroup group, @NonNull FLAG_DISMISSED event);

        public abstract void onMemberAdded(@NonNull MHIGroup group, @NonNull CachedMembers.Added added);

        public abstract void onMemberRemoved(@NonNull MHIGroup group, @NonNull CachedMembers.Removed removed);

        public abstract void onMemberUpdated(@NonNull MHIGroup group, @NonNull CachedMembers.Updated updated);

        public abstract void onApplicationAdded(@NonNull MHIGroup group, @NonNull RealnameGroupApplications.Added added);

        public abstract void onApplicationRemoved(@NonNull MHIGroup group, @NonNull RealnameGroupApplications.Removed removed);
    }

    /**
     * Every callback is empty, so subclasses override only the events they watch.
     */
    public static class SimpleGroupWatcher extends GroupWatcher {
        /**
         * SimpleGroupWatcher keeps the default filterGroupEvent, so events reach these empty
         * callbacks unless a subclass overrides the filter.
         */
        @Override
        public void onFavouriteChanged(@NonNull MHIGroup group, @NonNull FAVOURITE event) {
        }

        @Override
        public void onRealnameChanged(@NonNull MHIGroup group, @NonNull FLAG_REALNAME event) {
        }

        @Override
        public void onSavedChanged(@NonNull MHIGroup group, @NonNull FLAG_SAVED event) {
        }

        @Override
        public void onDismissed(@NonNull MHIGroup group, @NonNull FLAG_DISMISSED event) {
        }

        @Override
        public void onMemberAdded(@NonNull MHIGroup group, @NonNull CachedMembers.Added added) {
        }

        @Override
        public void onMemberRemoved(@NonNull MHIGroup group, @NonNull CachedMembers.Removed removed) {
        }

        @Override
        public void onMemberUpdated(@NonNull MHIGroup group, @NonNull CachedMembers.Updated updated) {
        }

        @Override
        public void onApplicationAdded(@NonNull MHIGroup group, @NonNull RealnameGroupApplications.Added added) {
        }

        @Override
        public void onApplicationRemoved(@NonNull MHIGroup group, @NonNull RealnameGroupApplications.Removed removed) {
        }
    }
}
