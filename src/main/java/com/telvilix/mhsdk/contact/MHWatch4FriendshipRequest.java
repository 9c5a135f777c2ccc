/*
 * Watch support for a friendship request. Two boolean fields, read and pending, are read and
 * written by reflection, and each real change is announced as a READ or PENDING event on the
 * object's watch info. FriendshipRequestWatcher receives those events through onEvent and
 * dispatch, which route them to onReadChanged or onPendingChanged. fieldClasses maps each field
 * key to the event class that reports it.
 */
package com.telvilix.mhsdk.contact;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.util.ObjectUtil;
import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.NotifiableHelper;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventField;
import com.telvilix.mhsdk.watch.WatchEventFieldBoolean;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * MHFriendshipRequest 的Watch相关类
 */
public class MHWatch4FriendshipRequest {

    static HashMap<String, Class<? extends WatchEventField>> fieldClasses = new HashMap<String, Class<? extends WatchEventField>>();

    static {
        // The keys match the field names looked up by reflection and the keys the two event
        // constructors pass to their superclass.
        fieldClasses.put("read", READ.class);
        fieldClasses.put("pending", PENDING.class);
    }

    static class WatchableFriendshipRequest extends MHWatchableObject implements MHFriendshipRequestWatchable {

        /**
         * Field handles are resolved once in the constructor, by name on this instance, so the
         * getters and setters reuse them without repeating the lookup.
         */
        private final Field readField;
        private final Field pendingField;

        WatchableFriendshipRequest() {
            readField = NotifiableHelper.getField(this, "read");
            pendingField = NotifiableHelper.getField(this, "pending");
        }

        public boolean isRead() {
            return (boolean) NotifiableHelper.getFieldValue(readField, this);
        }

        /**
         * Reads the current value first, then writes and notifies only on a real change. For
         * example, with read false, setRead(true) stores true and posts READ(false, true), while a
         * second setRead(true) posts nothing. The field is written before notifying, so watchers
         * that call isRead see the new value.
         */
        public void setRead(boolean value) {
            boolean old = isRead();
            if (!ObjectUtil.equalsNullSafe(old, value)) {
                NotifiableHelper.setFieldValue(readField, this, value);
                getWatchInfo().notifyEvent(new READ(old, value));
            }
        }

        public boolean isPending() {
            return (boolean) NotifiableHelper.getFieldValue(pendingField, this);
        }

        /**
         * Same compare, write, then notify order as setRead, posting PENDING(old, value) only when
         * the value differs.
         */
        public void setPending(boolean value) {
            boolean old = isPending();
            if (!ObjectUtil.equalsNullSafe(old, value)) {
                NotifiableHelper.setFieldValue(pendingField, this, value);
                getWatchInfo().notifyEvent(new PENDING(old, value));
            }
        }

    }


    interface IUnifiedEvent {
    }

    /**
     * 请求已读变化
     */
    public static class READ extends WatchEventFieldBoolean implements IUnifiedEvent {
        @Keep
        public READ(boolean oldValue, boolean newValue) {
            super("read", oldValue, newValue);
        }
    }

  /**
   * 好友申请的那个"pending" key
   */
    public static class PENDING extends WatchEventFieldBoolean  implements IUnifiedEvent{
        @Keep
        public PENDING(boolean oldValue, boolean newValue) {
            super("pending", oldValue, newValue);
        }
    }

    public static abstract class FriendshipRequestWatcherCombined extends MHWatcherComposited<MHFriendshipRequest> {
    }

    public static abstract class FriendshipRequestWatcher extends MHSimpleWatcher<MHFriendshipRequest> {
        /**
         * Returning true stops dispatch before either callback; the default false lets READ and
         * PENDING through.
         */
        public boolean accepts(@NonNull MHFriendshipRequest target, @NonNull WatchEvent event) {
            return false;
        }

        @Override
        public void onEvent(@NonNull MHFriendshipRequest target, @NonNull WatchEvent event) {
            // The type argument lets only events raised by a MHFriendshipRequest reach here; events that
            // children forward from other watchables are not delivered to this watcher.
            dispatch(target, event);
        }

        /**
         * READ goes to onReadChanged and PENDING to onPendingChanged; any other event class
         * matches neither test and is ignored.
         */
        public final void dispatch(@NonNull MHFriendshipRequest target, @NonNull WatchEvent event) {
            if (accepts(target, event)) {
                return;
            }
            if (event instanceof READ) {
                onReadChanged(target, (READ) event);
            } else if (event instanceof PENDING) {
                onPendingChanged(target, (PENDING) event);
            }
        }

        public abstract void onPendingChanged(@NonNull MHFriendshipRequest target, @NonNull PENDING event);

        public abstract void onReadChanged(@NonNull MHFriendshipRequest target, @NonNull READ event);
    }

    /**
     * No-op defaults for both callbacks, so a subclass overrides only the one it needs.
     */
    public static class SimpleFriendshipRequestWatcher extends FriendshipRequestWatcher {
        @Override
        public void onPendingChanged(@NonNull MHFriendshipRequest target, @NonNull PENDING event) {
        }

        @Override
        public void onReadChanged(@NonNull MHFriendshipRequest target, @NonNull READ event) {
        }
    }

    public static interface MHFriendshipRequestWatchable extends IMHWatchable {
    }

}
