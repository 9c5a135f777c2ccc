package com.telvilix.mhsdk.session;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.SundryUtil;

import java.util.Calendar;

/**
 * Creates chat logs and keeps each one while it is referenced (ChatLogSetWeakRef), so one id is
 * one ChatLog object. A created log's events are forwarded to the factory and to its session.
 */
class MHChatLogFactory extends MHWatch4ChatLogFactory.WatchableChatLogFactory {
    /**
     * Held weakly, so a log that nothing references can drop out of the cache; its id then loads a
     * new object.
     */
    private final ChatLogSetWeakRef cachedLogs = new ChatLogSetWeakRef();

    ChatLog getLogById(long id) {
        return cachedLogs.getLogById(id);
    }

    /**
     * timeMillis of -1 means now. init, when given, fills the log before it is cached and the
     * Added event is posted.
     */
    ChatLog createLog(int id, MHISession session, long timeMillis, MHIContact sender, int type, int status,
                      SundryUtil.IGenericCallback1<ChatLog> init) {
        Calendar time = null;
        if (timeMillis != -1L) {
            time = Calendar.getInstance();
            time.setTimeInMillis(timeMillis);
        }
        ChatLog log = new ChatLog(id, session, time, sender, type, status);
        if (init != null) {
            init.onResult(log);
        }
        // Attached only after init, so setters called in init notify the log's own watchers but
        // not the factory or the session.
        log.getWatchInfo().addChild(getWatchInfo());
        if (session != null) {
            log.getWatchInfo().addChild(((MHSession) session).getWatchInfo());
        }
        // Added is posted only when the set takes the log in. The log is returned either way.
        if (cachedLogs.add(log)) {
            getWatchInfo().notifyEvent(new MHWatch4ChatLogFactory.CachedLogs.Added(log, null));
        }
        return log;
    }
}
