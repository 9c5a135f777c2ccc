/*
 * Resolves sessions by id, contact or group. It looks first in an in-memory map, then in the
 * session table, and creates and saves a new session when neither has one. Each session that
 * enters the map gets the saver watcher, so later changes to its stored fields are written back to
 * the table. The public lookups are synchronized on the service, so two callers cannot both create
 * a session for the same contact or group.
 */
package com.telvilix.mhsdk.session;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.persistence.Column;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.WatchEvent;

/**
 * Sessions are created on first use for a contact or a group and kept in the session table; one
 * id is one MHSession object while the service lives.
 */
class MHSessionService implements MHISessionService {
    /**
     * Keyed by session id; nothing here removes an entry.
     */
    private final SparseArray<MHSession> sessions = new SparseArray<>();
    private MHSessionPersistence persistence;

    static MHSessionService getInstance() {
        return SingletonInstance.instance;
    }

    private MHSessionService() {
    }

    private MHSessionPersistence getPersistence() {
        if (persistence == null) {
            persistence = new MHSessionPersistence();
        }
        return persistence;
    }

    @Override
    public synchronized MHISession getSession(int id) {
        MHSession session = sessions.get(id);
        if (session == null) {
            // A null from the table passes through cache unchanged, so an unknown id gives null.
            session = cache(getPersistence().findSession(DbColumn4MHSession.idColumn, id));
        }
        return session;
    }

    @Override
    public synchronized MHISession getContactSession(MHIContact contact) {
        if (contact == null) {
            return null;
        }
        // Linear scan, since the map is keyed by session id and not by contact.
        for (int i = 0; i < sessions.size(); i++) {
            MHSession session = sessions.valueAt(i);
            if (session.isContactSession() && session.getContactId() == contact.getId()) {
                return session;
            }
        }
        MHSession session = cache(getPersistence().findSession(DbColumn4MHSession.contactIdColumn, contact.getId()));
        if (session == null) {
            // A contact with neither a cached nor a stored session gets the largest id plus one,
            // is saved at once, then cached.
            session = create(new MHSession(getPersistence().nextId(), contact.getId(), null));
        }
        return session;
    }

    @Override
    public synchronized MHISession getGroupSession(MHIGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < sessions.size(); i++) {
            MHSession session = sessions.valueAt(i);
            if (session.isGroupSession() && session.getGroupId().equals(group.getId())) {
                return session;
            }
        }
        MHSession session = cache(getPersistence().findSession(DbColumn4MHSession.groupIdColumn, group.getId()));
        if (session == null) {
            // Group sessions carry -1 as their contact id.
            session = create(new MHSession(getPersistence().nextId(), -1L, group.getId()));
        }
        return session;
    }

    private MHSession create(MHSession session) {
        // Saved before the saver is attached, so the row exists before any field event arrives.
        getPersistence().saveSession(session);
        return cache(session);
    }

    /**
     * Keeps the session and saves it whenever a field of its columns changes.
     */
    private MHSession cache(MHSession session) {
        if (session != null) {
            sessions.put(session.getId(), session);
            // Attaching the saver here is what keeps the table in step with the object.
            session.getWatchInfo().addWatcherWithMode(saver, MHThreadModeEnum.POSTING, 0L);
        }
        return session;
    }

    private final MHSimpleWatcher<MHSession> saver = new MHSimpleWatcher<MHSession>() {
        @Override
        public void onEvent(@NonNull MHSession session, WatchEvent event) {
            // Only events of stored fields cause a save, and the whole row is then rewritten.
            if (getPersistence().matchesEvent(event)) {
                getPersistence().saveSession(session);
            }
        }
    };

    private static class SingletonInstance {
        private static final MHSessionService instance = new MHSessionService();
    }
}
