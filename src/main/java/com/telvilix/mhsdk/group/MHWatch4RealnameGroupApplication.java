/*
 * Describes the watchable state of a realname group application through three fields, time,
 * comment and status, each with an event class that carries the old and new value.
 * WatchableRealnameGroupApplication reads and writes those fields reflectively through
 * NotifiableHelper. When a setter changes a value, it writes the field and then notifies its watch
 * registry with the matching event. RealnameGroupApplicationWatcher receives these events and lets
 * filterEvent veto them. It then routes each event by its class to onTimeChanged, onCommentChanged
 * or onStatusChanged.
 */
package com.telvilix.mhsdk.group;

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
import com.telvilix.mhsdk.watch.WatchEventFieldInt;
import com.telvilix.mhsdk.watch.WatchEventFieldString;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;

public class MHWatch4RealnameGroupApplication
{
    static HashMap<String, Class<? extends WatchEventField>> fieldClasses = new HashMap<>();

    /**
     * Keys match the names each event class passes to super and the names the watchable looks up
     * with getField.
     */
    static
    {
        fieldClasses.put("comment", COMMENT.class);
        fieldClasses.put("time", TIME.class);
        fieldClasses.put("status", STATUS.class);
    }

    interface IUnifiedEvent {}

    public interface RealnameGroupApplicationWatchable extends IMHWatchable
    {
        void addRealnameGroupApplicationWatcher(RealnameGroupApplicationWatcher watcher);

        void addRealnameGroupApplicationWatcherCombined(RealnameGroupApplicationWatcherCombined watcher);
    }

    public static class COMMENT extends WatchEventFieldString implements IUnifiedEvent
    {
        @Keep
        public COMMENT(String oldValue, String newValue)
        {
            super("comment", oldValue, newValue);
        }
    }

    public static class TIME extends WatchEventField<Calendar> implements IUnifiedEvent
    {
        @Keep
        public TIME(Calendar oldValue, Calendar newValue)
        {
            super("time", oldValue, newValue);
        }
    }

    public static class STATUS extends WatchEventFieldInt implements IUnifiedEvent
    {
        @Keep
        public STATUS(int oldValue, int newValue)
        {
            super("status", oldValue, newValue);
        }
    }

    static class WatchableRealnameGroupApplication extends MHWatchableObject implements RealnameGroupApplicationWatchable
    {
        /**
         * Each Field is resolved by name once per instance, at construction, and reused by the
         * getter and setter for that property.
         */
        private final Field timeField = NotifiableHelper.getField(this, "time");
        private final Field commentField = NotifiableHelper.getField(this, "comment");
        private final Field statusField = NotifiableHelper.getField(this, "status");

        @Override
        public void addRealnameGroupApplicationWatcher(RealnameGroupApplicationWatcher watcher)
        {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addRealnameGroupApplicationWatcherCombined(RealnameGroupApplicationWatcherCombined watcher)
        {
            getWatchInfo().addWatcher(watcher);
        }

        public java.util.Calendar getTime() {
            return (java.util.Calendar)NotifiableHelper.getFieldValue(timeField, this);
        }
        /**
         * The old value is read before the write so the event carries it; if the null-safe
         * comparison finds the values equal, nothing is written and no event fires. For example,
         * setting the same Calendar twice notifies only once.
         */
        public void setTime(java.util.Calendar value) {
            java.util.Calendar oldValue = getTime();
            if (!ObjectUtil.equalsNullSafe(oldValue, value)) {
                NotifiableHelper.setFieldValue(timeField, this, value);
                getWatchInfo().notifyEvent(new TIME(oldValue, value));
            }
        }
        public String getComment() {
            return (String)NotifiableHelper.getFieldValue(commentField, this);
        }
        public void setComment(String value) {
            String oldValue = getComment();
            if (!ObjectUtil.equalsNullSafe(oldValue, value)) {
                NotifiableHelper.setFieldValue(commentField, this, value);
                getWatchInfo().notifyEvent(new COMMENT(oldValue, value));
            }
        }
        public int getStatus() {
            // If the stored value is null, unboxing the Integer throws NullPointerException.
            return (Integer)NotifiableHelper.getFieldValue(statusField, this);
        }
        public void setStatus(int value) {
            int oldValue = getStatus();
            // Both ints are boxed for the comparison; old 1 and new 1 does nothing, while old 1
            // and new 2 stores Integer 2 and notifies STATUS(1, 2).
            if (!ObjectUtil.equalsNullSafe(oldValue, value)) {
                NotifiableHelper.setFieldValue(statusField, this, Integer.valueOf(value));
                getWatchInfo().notifyEvent(new STATUS(oldValue, value));
            }
        }
    }

    public static abstract class RealnameGroupApplicationWatcher extends MHSimpleWatcher<RealnameGroupApplication>
    {
        @Override
        public void onEvent(@NonNull RealnameGroupApplication watchable, @NonNull WatchEvent event)
        {
            // The type argument requires the watcher to be attached only to a
            // RealnameGroupApplication.
            dispatchEvent(watchable, event);
        }

        /**
         * Events are checked against TIME, COMMENT and STATUS in that order; an event of any other
         * class is silently ignored once it passes the filter.
         */
        public final void dispatchEvent(@NonNull RealnameGroupApplication instance, @NonNull WatchEvent event)
        {
            if (filterEvent(instance, event)) {
                return;
            }

            if (event instanceof TIME) {
                onTimeChanged(instance, (TIME) event);
            }

            else if (event instanceof COMMENT) {
                onCommentChanged(instance, (COMMENT) event);
            }

            else if (event instanceof STATUS) {
                onStatusChanged(instance, (STATUS) event);
            }

        }

        public abstract void onTimeChanged(@NonNull RealnameGroupApplication instance, @NonNull TIME event);
        public abstract void onCommentChanged(@NonNull RealnameGroupApplication instance, @NonNull COMMENT event);
        public abstract void onStatusChanged(@NonNull RealnameGroupApplication instance, @NonNull STATUS event);

        /**
         * Default keeps every event; return true to stop it before any callback runs.
         */
        public boolean filterEvent(@NonNull RealnameGroupApplication instance,
                                   @NonNull WatchEvent event)
        {
            return false;
        }
    }

    public static abstract class RealnameGroupApplicationWatcherCombined extends MHWatcherComposited<RealnameGroupApplication> {}

    /**
     * No-op callbacks, so a subclass overrides only the changes it cares about.
     */
    public static class SimpleRealnameGroupApplicationWatcher extends RealnameGroupApplicationWatcher
    {
        @Override
        public void onTimeChanged(@NonNull RealnameGroupApplication instance, @NonNull TIME event)
        {

        }

        @Override
        public void onCommentChanged(@NonNull RealnameGroupApplication instance, @NonNull COMMENT event)
        {

        }

        @Override
        public void onStatusChanged(@NonNull RealnameGroupApplication instance, @NonNull STATUS event)
        {

        }
    }
}
