package com.telvilix.mhsdk.session;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.util.ObjectUtil;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.NotifiableHelper;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventCollection;
import com.telvilix.mhsdk.watch.WatchEventField;
import com.telvilix.mhsdk.watch.WatchEventFieldLong;
import com.telvilix.mhsdk.watch.WatchEventFieldString;
import com.telvilix.mhsdk.watch.WatchEventSetAdded;
import com.telvilix.mhsdk.watch.WatchEventSetCleared;
import com.telvilix.mhsdk.watch.WatchEventSetRemoved;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Watch plumbing for sessions: the changing fields (recent log, draft, unread count, op number)
 * and the session's chat log set.
 */
public class MHWatch4Session {

    /**
     * Field name to event class; read by DbColumn4MHSession, whose columns save a session on
     * these events. id, contactId and groupId never change.
     */
    static HashMap<String, Class<? extends WatchEventField>> eventFieldClasses = new HashMap<>();
    static {
        eventFieldClasses.put("recentLogId", RECENT_LOG_ID.class);
        eventFieldClasses.put("draft", DRAFT.class);
        eventFieldClasses.put("unread", UNREAD.class);
        eventFieldClasses.put("op_number", OP_NUMBER.class);
    }

    interface IUnifiedEvent {}

    /**
     * Getters and setters over the @NotifiableField fields that MHSession declares.
     */
    static abstract class WatchableSession extends MHWatchableObject {
        private final Field recentLogIdField = NotifiableHelper.getField(this, "recentLogId");
        private final Field draftField = NotifiableHelper.getField(this, "draft");
        private final Field unreadField = NotifiableHelper.getField(this, "unread");
        private final Field opNumberField = NotifiableHelper.getField(this, "opNumber");

        public long getRecentLogId() {
            return (Long) NotifiableHelper.getFieldValue(recentLogIdField, this);
        }

        public void setRecentLogId(long recentLogId) {
            long oldValue = getRecentLogId();
            if (oldValue != recentLogId) {
                NotifiableHelper.setFieldValue(recentLogIdField, this, recentLogId);
                getWatchInfo().notifyEvent(new RECENT_LOG_ID(oldValue, recentLogId));
            }
        }

        public String getDraft() {
            return (String) NotifiableHelper.getFieldValue(draftField, this);
        }

        public void setDraft(String draft) {
            String oldValue = getDraft();
            if (!ObjectUtil.equalsNullSafe(oldValue, draft)) {
                NotifiableHelper.setFieldValue(draftField, this, draft);
                getWatchInfo().notifyEvent(new DRAFT(oldValue, draft));
            }
        }

        public Integer getUnread() {
            return (Integer) NotifiableHelper.getFieldValue(unreadField, this);
        }

        public void setUnread(Integer unread) {
            Integer oldValue = getUnread();
            if (!ObjectUtil.equalsNullSafe(oldValue, unread)) {
                NotifiableHelper.setFieldValue(unreadField, this, unread);
                getWatchInfo().notifyEvent(new UNREAD(oldValue, unread));
            }
        }

        public String getOpNumber() {
            return (String) NotifiableHelper.getFieldValue(opNumberField, this);
        }

        public void setOpNumber(String opNumber) {
            String oldValue = getOpNumber();
            if (!ObjectUtil.equalsNullSafe(oldValue, opNumber)) {
                NotifiableHelper.setFieldValue(opNumberField, this, opNumber);
                getWatchInfo().notifyEvent(new OP_NUMBER(oldValue, opNumber));
            }
        }
    }

    /**
     * The session's chat logs: one added, one removed.
     */
    public static class CHAT_LOG {
        public static class Added extends WatchEventSetAdded<MHIChatLog> implements IUnifiedEvent {
            @Keep
            public Added(MHIChatLog element, WatchEventCollection.Cause cause) {
                super("chatLogs", element, cause);
            }
        }

        public static class Removed extends WatchEventSetRemoved<MHIChatLog> implements IUnifiedEvent {
            @Keep
            public Removed(MHIChatLog element, WatchEventCollection.Cause cause) {
                super("chatLogs", element, cause);
            }
        }
    }

    /**
     * All chat logs of the session were removed.
     */
    public static class CHAT_LOG_CLEARED extends WatchEventSetCleared implements IUnifiedEvent {
        @Keep
        public CHAT_LOG_CLEARED(WatchEventCollection.Cause cause) {
            super("chatLogs", cause);
        }
    }

    public static abstract class SessionWatcher extends MHSimpleWatcher<MHISession> {
        @Override
        public final void onEvent(@NonNull MHISession source, WatchEvent event) {
            if (event instanceof CHAT_LOG.Added) {
                onChatLogAdded(source, (CHAT_LOG.Added) event);
            } else if (event instanceof CHAT_LOG.Removed) {
                onChatLogRemoved(source, (CHAT_LOG.Removed) event);
            } else if (event instanceof CHAT_LOG_CLEARED) {
                onChatLogAllCleared(source, (CHAT_LOG_CLEARED) event);
            }
        }

        public abstract void onChatLogAdded(MHISession source, CHAT_LOG.Added event);

        public abstract void onChatLogRemoved(MHISession source, CHAT_LOG.Removed event);

        public abstract void onChatLogAllCleared(MHISession source, CHAT_LOG_CLEARED event);
    }

    public static class SimpleSessionWatcher extends SessionWatcher {
        @Override
        public void onChatLogAdded(MHISession source, CHAT_LOG.Added event) {
        }

        @Override
        public void onChatLogRemoved(MHISession source, CHAT_LOG.Removed event) {
        }

        @Override
        public void onChatLogAllCleared(MHISession source, CHAT_LOG_CLEARED event) {
        }
    }

    static public class RECENT_LOG_ID extends WatchEventFieldLong implements IUnifiedEvent {
        @Keep
        public RECENT_LOG_ID(long oldValue, long newValue) {
            super("recentLogId", oldValue, newValue);
        }
    }

    static public class DRAFT extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public DRAFT(String oldValue, String newValue) {
            super("draft", oldValue, newValue);
        }
    }

    static public class UNREAD extends WatchEventField<Integer> implements IUnifiedEvent {
        @Keep
        public UNREAD(Integer oldValue, Integer newValue) {
            super("unread", oldValue, newValue);
        }
    }

    static public class OP_NUMBER extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public OP_NUMBER(String oldValue, String newValue) {
            super("opNumber", oldValue, newValue);
        }
    }
}
