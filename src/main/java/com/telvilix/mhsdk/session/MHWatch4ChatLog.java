/*
 * Gives chat logs their watchable fields and change events. WatchableChatLog reads and writes the
 * subclass's content, type, status and ex0 to ex3 fields by reflection. Each setter posts a field
 * event naming the field, with old and new values, to the log's watch info. The fieldClasses map
 * ties those same names to the event classes for the column code, and the watcher classes are the
 * hooks through which callers receive a log's events.
 */
package com.telvilix.mhsdk.session;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.util.ObjectUtil;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.NotifiableHelper;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventField;
import com.telvilix.mhsdk.watch.WatchEventFieldInt;
import com.telvilix.mhsdk.watch.WatchEventFieldLong;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Watch plumbing for chat logs: content, type, status and the four extension values, each
 * notified only on change.
 */
public class MHWatch4ChatLog {

    /**
     * Field name to event class; read by DbColumn4ChatLog, whose columns save a log on these
     * events. Fields without an entry (id, session, sender, timestamp) never change.
     */
    static HashMap<String, Class<? extends WatchEventField>> fieldClasses = new HashMap<>();
    static {
        // Each key must match both a field name in ChatLog and the name its event passes to its
        // super constructor.
        fieldClasses.put("content", CONTENT.class);
        fieldClasses.put("type", TYPE.class);
        fieldClasses.put("status", STATUS.class);
        fieldClasses.put("ex0", EX0.class);
        fieldClasses.put("ex1", EX1.class);
        fieldClasses.put("ex2", EX2.class);
        fieldClasses.put("ex3", EX3.class);
    }

    /**
     * Marker shared by this file's event classes.
     */
    interface IUnifiedEvent {}

    /**
     * Getters and setters over the @NotifiableField fields that ChatLog declares.
     */
    static abstract class WatchableChatLog extends MHWatchableObject {
        /**
         * Resolved once per instance, by name, when the object is built, so renaming a field in
         * ChatLog means changing the name here too.
         */
        private final Field contentField = NotifiableHelper.getField(this, "content");
        private final Field typeField = NotifiableHelper.getField(this, "type");
        private final Field statusField = NotifiableHelper.getField(this, "status");
        private final Field ex0Field = NotifiableHelper.getField(this, "ex0");
        private final Field ex1Field = NotifiableHelper.getField(this, "ex1");
        private final Field ex2Field = NotifiableHelper.getField(this, "ex2");
        private final Field ex3Field = NotifiableHelper.getField(this, "ex3");

        public ChatContent getContent() {
            return (ChatContent) NotifiableHelper.getFieldValue(contentField, this);
        }

        public void setContent(ChatContent content) {
            // Always notified: the same content object may have been changed in place.
            ChatContent oldValue = getContent();
            // The field is written before the event is posted, so watchers reading the log already
            // see the new content.
            NotifiableHelper.setFieldValue(contentField, this, content);
            getWatchInfo().notifyEvent(new CONTENT(oldValue, content));
        }

        public int getType() {
            return (Integer) NotifiableHelper.getFieldValue(typeField, this);
        }

        public void setType(int type) {
            int oldValue = getType();
            // Compares boxed values; setting 12 on a log whose type is already 12 posts no TYPE
            // event, so nothing is saved.
            if (!ObjectUtil.equalsNullSafe(oldValue, type)) {
                NotifiableHelper.setFieldValue(typeField, this, type);
                getWatchInfo().notifyEvent(new TYPE(oldValue, type));
            }
        }

        public int getStatus() {
            return (Integer) NotifiableHelper.getFieldValue(statusField, this);
        }

        public void setStatus(int status) {
            int oldValue = getStatus();
            // Same rule as setType: an equal status posts no STATUS event.
            if (!ObjectUtil.equalsNullSafe(oldValue, status)) {
                NotifiableHelper.setFieldValue(statusField, this, status);
                getWatchInfo().notifyEvent(new STATUS(oldValue, status));
            }
        }

        /**
         * The four extension getters cast the field value to Long, so the ChatLog fields must hold
         * longs.
         */
        public long getEx0() {
            return (Long) NotifiableHelper.getFieldValue(ex0Field, this);
        }

        public void setEx0(long ex0) {
            long oldValue = getEx0();
            // Plain long comparison, so only a real change posts EX0; the other three extension
            // setters follow the same pattern.
            if (oldValue != ex0) {
                NotifiableHelper.setFieldValue(ex0Field, this, ex0);
                getWatchInfo().notifyEvent(new EX0(oldValue, ex0));
            }
        }

        public long getEx1() {
            return (Long) NotifiableHelper.getFieldValue(ex1Field, this);
        }

        public void setEx1(long ex1) {
            long oldValue = getEx1();
            if (oldValue != ex1) {
                NotifiableHelper.setFieldValue(ex1Field, this, ex1);
                getWatchInfo().notifyEvent(new EX1(oldValue, ex1));
            }
        }

        public long getEx2() {
            return (Long) NotifiableHelper.getFieldValue(ex2Field, this);
        }

        public void setEx2(long ex2) {
            long oldValue = getEx2();
            if (oldValue != ex2) {
                NotifiableHelper.setFieldValue(ex2Field, this, ex2);
                getWatchInfo().notifyEvent(new EX2(oldValue, ex2));
            }
        }

        public long getEx3() {
            return (Long) NotifiableHelper.getFieldValue(ex3Field, this);
        }

        public void setEx3(long ex3) {
            long oldValue = getEx3();
            if (oldValue != ex3) {
                NotifiableHelper.setFieldValue(ex3Field, this, ex3);
                getWatchInfo().notifyEvent(new EX3(oldValue, ex3));
            }
        }
    }

    /**
     * Every event of a chat log; true from shouldIgnore drops the event.
     */
    public static abstract class ChatLogWatcher extends MHSimpleWatcher<MHIChatLog> {
        @Override
        public final void onEvent(@NonNull MHIChatLog target, WatchEvent event) {
            // Final, so subclasses see each event only through shouldIgnore.
            shouldIgnore(target, event);
        }

        public abstract boolean shouldIgnore(@NonNull MHIChatLog target, @NonNull WatchEvent event);
    }

    public static class SimpleChatLogWatcher extends ChatLogWatcher {
        @Override
        public boolean shouldIgnore(@NonNull MHIChatLog target, @NonNull WatchEvent event) {
            // Base for callers that want every event; it returns false each time.
            return false;
        }
    }

    /**
     * Carries the old and new content objects, which after setContent can be the same object.
     */
    static public class CONTENT extends WatchEventField<ChatContent> implements IUnifiedEvent {
        @Keep
        public CONTENT(ChatContent oldValue, ChatContent newValue) {
            // "content" matches the fieldClasses key and the field name.
            super("content", oldValue, newValue);
        }
    }

    /**
     * TYPE and STATUS carry int values; the four EX events carry longs.
     */
    static public class TYPE extends WatchEventFieldInt implements IUnifiedEvent {
        @Keep
        public TYPE(int oldValue, int newValue) {
            super("type", oldValue, newValue);
        }
    }

    static public class STATUS extends WatchEventFieldInt implements IUnifiedEvent {
        @Keep
        public STATUS(int oldValue, int newValue) {
            super("status", oldValue, newValue);
        }
    }

    static public class EX0 extends WatchEventFieldLong implements IUnifiedEvent {
        @Keep
        public EX0(long oldValue, long newValue) {
            // The names "ex0" to "ex3" tie each event to its extension field and column.
            super("ex0", oldValue, newValue);
        }
    }

    static public class EX1 extends WatchEventFieldLong implements IUnifiedEvent {
        @Keep
        public EX1(long oldValue, long newValue) {
            super("ex1", oldValue, newValue);
        }
    }

    static public class EX2 extends WatchEventFieldLong implements IUnifiedEvent {
        @Keep
        public EX2(long oldValue, long newValue) {
            super("ex2", oldValue, newValue);
        }
    }

    static public class EX3 extends WatchEventFieldLong implements IUnifiedEvent {
        @Keep
        public EX3(long oldValue, long newValue) {
            super("ex3", oldValue, newValue);
        }
    }
}
