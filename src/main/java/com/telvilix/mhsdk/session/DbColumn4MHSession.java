/*
 * Maps MHSession fields to session table columns, in the same shape as the chat log column set.
 * Column objects are static and shared, each instance has its own table name and extraColumns, and
 * buildSchema, matchesEvent and toContentValues hand the getAllColumns list to Column helpers.
 * Watched-field keys come from MHWatch4Session.eventFieldClasses. contact_id, group_id, op_number
 * and recent_log write through static MHSessionPersistence helpers, while id, draft and unread
 * write their getter directly. Only unread and draft copy a value back from a cursor.
 */
package com.telvilix.mhsdk.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.persistence.Column;
import com.telvilix.mhsdk.persistence.MHPersistence;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.LinkedList;
import java.util.List;

public class DbColumn4MHSession {
    static DbColumn_id idColumn = new DbColumn_id();
    static DbColumn_contact_id contactIdColumn = new DbColumn_contact_id();
    static DbColumn_group_id groupIdColumn = new DbColumn_group_id();
    static DbColumn_op_number opNumberColumn = new DbColumn_op_number();
    static DbColumn_recent_log recentLogColumn = new DbColumn_recent_log();
    static DbColumn_draft draftColumn = new DbColumn_draft();
    static DbColumn_unread unreadColumn = new DbColumn_unread();
    /**
     * Appended after the fixed columns on every getAllColumns call.
     */
    final List<Column<?, MHSession>> extraColumns = new LinkedList<>();

    private final String tableName;

    public DbColumn4MHSession(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Fixed order: id, contact_id, group_id, op_number, recent_log, draft, unread, then
     * extraColumns.
     */
    List<Column<?, MHSession>> getAllColumns() {
        List<Column<?, MHSession>> columns = new LinkedList<>();
        columns.add(idColumn);
        columns.add(contactIdColumn);
        columns.add(groupIdColumn);
        columns.add(opNumberColumn);
        columns.add(recentLogColumn);
        columns.add(draftColumn);
        columns.add(unreadColumn);
        columns.addAll(extraColumns);
        return columns;
    }

    List<String> buildSchema(MHPersistence persistence, Column.ColumnHook... hooks) {
        return Column.createOrUpdateTable(persistence, tableName, getAllColumns(), hooks);
    }

    boolean matchesEvent(WatchEvent event) {
        return Column.matchesEvent(event, getAllColumns());
    }

    ContentValues toContentValues(MHSession source) {
        return Column.toContentValues(source, getAllColumns());
    }

    /**
     * The (Integer) cast picks the readInteger overload taking an Integer default, since a bare
     * null could match more than one overload.
     */
    static class DbColumn_unread extends Column.TypeInteger<MHSession> {
        DbColumn_unread() {
            super("unread", false, MHWatch4Session.eventFieldClasses.get("unread"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, MHSession mhSession) {
            contentValues.put(getColumnName(), mhSession.getUnread());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHSession session) {
            session.setUnread(readInteger(cursor, (Integer) null));
        }
    }

    /**
     * The (String) cast selects readString's String overload for the null default, the same way
     * unread does for Integer.
     */
    static class DbColumn_draft extends Column.TypeString<MHSession> {
        DbColumn_draft() {
            super("draft", false, MHWatch4Session.eventFieldClasses.get("draft"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, MHSession mhSession) {
            contentValues.put(getColumnName(), mhSession.getDraft());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHSession session) {
            session.setDraft(readString(cursor, (String) null));
        }
    }

    /**
     * The key "recentLogId" differs from the column name; the value is written by
     * MHSessionPersistence.putRecentLogId.
     */
    static class DbColumn_recent_log extends Column.TypeLong<MHSession> {
        DbColumn_recent_log() {
            super("recent_log", false, MHWatch4Session.eventFieldClasses.get("recentLogId"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, MHSession mhSession) {
            MHSessionPersistence.putRecentLogId(this, contentValues, mhSession);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHSession mhSession) {
        }
    }

    static class DbColumn_op_number extends Column.TypeString<MHSession> {

        DbColumn_op_number() {
            super("op_number", false, MHWatch4Session.eventFieldClasses.get("op_number"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, MHSession mhSession) {
            MHSessionPersistence.putOpNumber(this, contentValues, mhSession);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHSession mhSession) {
        }
    }

    /**
     * The key "groupId" differs from the column name; the id is stored in a string column through
     * putGroupId.
     */
    static class DbColumn_group_id extends Column.TypeString<MHSession> {
        DbColumn_group_id() {
            super("group_id", false, MHWatch4Session.eventFieldClasses.get("groupId"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, MHSession mhSession) {
            MHSessionPersistence.putGroupId(this, contentValues, mhSession);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHSession mhSession) {
        }
    }

    /**
     * The key "contactId" differs from the column name; the id is written as a long through
     * putContactId.
     */
    static class DbColumn_contact_id extends Column.TypeLong<MHSession> {
        DbColumn_contact_id() {
            super("contact_id", false, MHWatch4Session.eventFieldClasses.get("contactId"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, MHSession mhSession) {
            MHSessionPersistence.putContactId(this, contentValues, mhSession);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHSession mhSession) {
        }
    }

    /**
     * The only column constructed with true as its second argument.
     */
    static class DbColumn_id extends Column.TypeInteger<MHSession> {
        DbColumn_id() {
            super("id", true, MHWatch4Session.eventFieldClasses.get("id"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, MHSession mhSession) {
            contentValues.put(getColumnName(), mhSession.getId());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHSession mhSession) {
        }
    }
}
