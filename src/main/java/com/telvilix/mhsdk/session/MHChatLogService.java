package com.telvilix.mhsdk.session;

import android.database.Cursor;

import com.telvilix.mhsdk.contact.MHIContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds and changes chat logs. Each log is kept in the chat log table by ChatLogPersistence,
 * which saves a log when it is created and whenever one of its columns' fields changes.
 */
public class MHChatLogService {
    private final MHChatLogFactory factory = new MHChatLogFactory();
    private ChatLogPersistence persistence;

    public static MHChatLogService getInstance() {
        return SingletonInstance.instance;
    }

    private MHChatLogService() {
        // registers the system message content type, so stored system messages can be read back
        ChatContentSysMsg.ensureLoaded();
    }

    /**
     * Opened on first use. It is synchronized so that concurrent callers share one persistence and
     * one id sequence.
     */
    synchronized ChatLogPersistence getPersistence() {
        if (persistence == null) {
            persistence = ChatLogPersistence.create(factory);
        }
        return persistence;
    }

    /**
     * The cached log with this id, else the stored one; null if none.
     */
    ChatLog getLog(long id) {
        // Checks the cache first, so a log already in memory comes back as the same object rather
        // than as a fresh copy from the table.
        ChatLog log = factory.getLogById(id);
        return log != null ? log : getPersistence().findById(id);
    }

    /**
     * Adds a log to the session, which then holds it as its recent log.
     *
     * @param timeMillis  the log's time, -1 for now
     * @param contentType the id of the content's ChatContentType
     * @param flag        11 for unread, 12 for read ...
     */
    public MHIChatLog addLog(MHISession session, long timeMillis, MHIContact sender, ChatContent content,
                             int contentType, int flag) {
        int id = getPersistence().nextId();
        // The flag goes into the log's type and the content type id into its status, as MHIChatLog
        // describes.
        ChatLog log = factory.createLog(id, session, timeMillis, sender, flag, contentType, null);
        // Set after createLog so that the CONTENT event reaches the factory and the session. A
        // null content leaves the log without one.
        if (content != null) {
            log.setContent(content);
        }
        // With a null session, no session is told and none takes this log as its recent log.
        if (session != null) {
            ((MHSession) session).onLogAdded(log);
        }
        return log;
    }

    /**
     * A system message log (ChatContentSysMsg) with the text, sent by nobody.
     */
    public MHIChatLog addSysMsgLog(MHISession session, String text) {
        // 12 marks the log read, so a system message never counts as unread.
        return addLog(session, -1L, null, new ChatContentSysMsg(text), ChatContentSysMsg.systemMessage.getId(), 12);
    }

    public void setLogContent(MHIChatLog log, ChatContent content) {
        log.setContent(content);
    }

    /**
     * Sets the log's content type id (kept in its status), e.g. before a content of another type.
     */
    public void setLogContentType(MHIChatLog log, int contentType) {
        ((ChatLog) log).setStatus(contentType);
    }

    /**
     * Sets extension value index (0 to 3) of the log.
     */
    public void updateLogField(MHIChatLog log, int index, long value) {
        ((ChatLog) log).setExtField(index, value);
    }

    /**
     * Marks an unread log as read.
     */
    public void markLogRead(MHIChatLog log) {
        // Only an unread log changes. Read and outgoing logs keep their type.
        if (log.isUnread()) {
            ((ChatLog) log).setType(12);
        }
    }

    /**
     * Rows of the chat log table whose extension value index (0 to 3) equals value; the caller
     * closes the cursor.
     */
    public Cursor queryLogCursor(int index, String value) {
        return getPersistence().queryByColumn(index, value);
    }

    /**
     * The session's stored logs older than the given one (the newest when it is null), oldest
     * first, at most limit.
     */
    public List<MHIChatLog> getLogsBefore(MHISession session, MHIChatLog before, int limit) {
        List<MHIChatLog> logs = new ArrayList<>();
        // 0 is passed when before is null, which asks for the newest logs.
        for (ChatLog log : getPersistence().retrieveChatLogs(session, null, before == null ? 0 : before.getId(), limit)) {
            if (log != null) {
                // Inserting at 0 reverses the retrieved order, giving oldest first. Null rows are
                // skipped.
                logs.add(0, log);
            }
        }
        return logs;
    }

    private static class SingletonInstance {
        private static final MHChatLogService instance = new MHChatLogService();
    }
}
