/*
 * Stores sessions one row each, keyed by id, and hands out new session ids. onOpen seeds the id
 * counter from the table's largest id, and nextId increments it. saveSession inserts or updates
 * the row for a session's id. findSession rebuilds an MHSession from the first row matching one
 * column, and the static put methods write the columns whose stored form differs from the plain
 * field.
 */
package com.telvilix.mhsdk.session;

import android.content.ContentValues;
import android.database.Cursor;

import com.telvilix.mhsdk.persistence.Column;
import com.telvilix.mhsdk.persistence.MHPersistence;

/**
 * The session table (SessionUtil.getTableName()): one row per session, saved whenever a field of
 * its columns changes.
 */
class MHSessionPersistence extends MHPersistence {
    /**
     * One column set for all instances; it builds the schema, turns a session into ContentValues
     * and tells which watch events touch a stored field.
     */
    private static final DbColumn4MHSession columns = new DbColumn4MHSession(SessionUtil.getTableName());

    /**
     * Highest session id in the table, seeded in onOpen.
     */
    private int maxSessionId;

    MHSessionPersistence() {
        super("session", 1);
    }

    @Override
    protected void onCreate() {
        columns.buildSchema(this);
        // Indexes the two columns, besides the id, that findSession is called with.
        createIndexOnColumn(SessionUtil.getTableName(), DbColumn4MHSession.contactIdColumn, false);
        createIndexOnColumn(SessionUtil.getTableName(), DbColumn4MHSession.groupIdColumn, false);
    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {
    }

    @Override
    protected void onOpen() {
        super.onOpen();
        columns.buildSchema(this);
        // With an empty table the default 0 is used, so the first nextId returns 1; with ids up to
        // 7 stored it returns 8.
        maxSessionId = queryIntDefault(SessionUtil.getTableName(), "max(" + DbColumn4MHSession.idColumn + ")", 0);
    }

    int nextId() {
        // Pre-increment, so the counter holds the last id handed out. There is no lock here;
        // MHSessionService calls it from its synchronized methods.
        return ++maxSessionId;
    }

    void saveSession(MHSession session) {
        Column.WhereCondition whereCondition = Column.equalCondition(DbColumn4MHSession.idColumn, session.getId());
        // The row with this id is updated if it exists, else inserted.
        insertOrUpdateWhere(SessionUtil.getTableName(), columns.toContentValues(session), whereCondition);
    }

    boolean matchesEvent(com.telvilix.mhsdk.watch.WatchEvent event) {
        return columns.matchesEvent(event);
    }

    /**
     * The stored session whose column equals value, or null.
     */
    MHSession findSession(Column column, Object value) {
        Column.WhereCondition whereCondition = Column.equalCondition(column, value);
        Cursor cursor = query(SessionUtil.getTableName(), null, whereCondition.sql, whereCondition.args, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first matching row is read; no row gives null.
            if (!cursor.moveToNext()) {
                return null;
            }
            // A NULL contact id, as stored for group sessions, is read back as -1.
            MHSession session = new MHSession(DbColumn4MHSession.idColumn.readValue(cursor),
                    DbColumn4MHSession.contactIdColumn.readValueOrDefault(cursor, -1L),
                    DbColumn4MHSession.groupIdColumn.readValue(cursor));
            session.setRecentLogId(DbColumn4MHSession.recentLogColumn.readValueOrDefault(cursor, -1L));
            session.setOpNumber(DbColumn4MHSession.opNumberColumn.readValue(cursor));
            DbColumn4MHSession.draftColumn.bindFromCursor(cursor, session);
            DbColumn4MHSession.unreadColumn.bindFromCursor(cursor, session);
            return session;
        } finally {
            // Closed on every path, the early null return included.
            cursor.close();
        }
    }

    static void putContactId(DbColumn4MHSession.DbColumn_contact_id column, ContentValues values, MHSession session) {
        // A group session has no contact; stored as SQL NULL.
        column.writeLong(values, session.isContactSession() ? session.getContactId() : null);
    }

    static void putGroupId(DbColumn4MHSession.DbColumn_group_id column, ContentValues values, MHSession session) {
        column.writeString(values, session.getGroupId());
    }

    static void putOpNumber(DbColumn4MHSession.DbColumn_op_number column, ContentValues values, MHSession session) {
        column.writeString(values, session.getOpNumber());
    }

    static void putRecentLogId(DbColumn4MHSession.DbColumn_recent_log column, ContentValues values, MHSession session) {
        column.writeLong(values, session.getRecentLogId());
    }
}
