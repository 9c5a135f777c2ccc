/*
 * Maps friendship-request objects to a named table through seven fixed column objects plus any
 * extraColumns. getColumns builds a fresh ordered list on each call, and every table, event, write
 * and read operation passes that list to the shared Column helpers. Writing covers all seven fixed
 * columns, but five of them do nothing in bindFromCursor, so among the fixed columns a read
 * restores only read and pending. That read needs the target object to be a
 * MHWatch4FriendshipRequest.WatchableFriendshipRequest, because the pending column casts to that
 * type.
 */
package com.telvilix.mhsdk.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.persistence.Column;
import com.telvilix.mhsdk.persistence.MHPersistence;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.LinkedList;
import java.util.List;

public class DbColumn4MHFriendshipRequest {
    static DbColumn_direction directionColumn = new DbColumn_direction();
    static DbColumn_timestamp timestampColumn = new DbColumn_timestamp();
    static DbColumn_contact_id contactIdColumn = new DbColumn_contact_id();
    static DbColumn_comment commentColumn = new DbColumn_comment();
    static DbColumn_add_type addTypeColumn = new DbColumn_add_type();
    static DbColumn_read readColumn = new DbColumn_read();
    static DbColumn_pending pendingColumn = new DbColumn_pending();

    /**
     * Extra columns are appended after the seven fixed ones on each getColumns call.
     */
    final List<Column<?, MHFriendshipRequest>> extraColumns = new LinkedList<>();
    private final String tableName;

    public DbColumn4MHFriendshipRequest(String tableName) {
        this.tableName = tableName;
    }

    List<Column<?, MHFriendshipRequest>> getColumns() {
        List<Column<?, MHFriendshipRequest>> columns = new LinkedList<>();
        columns.add(directionColumn);
        columns.add(timestampColumn);
        columns.add(contactIdColumn);
        columns.add(commentColumn);
        columns.add(addTypeColumn);
        columns.add(readColumn);
        columns.add(pendingColumn);

        columns.addAll(extraColumns);
        return columns;
    }

    List<String> getColumnNames(MHPersistence persistence, Column.ColumnHook... columnHooks) {
        return Column.createOrUpdateTable(persistence, tableName, getColumns(), columnHooks);
    }

    /**
     * Checks the event against the current column list, extra columns included.
     */
    boolean matchesEvent(WatchEvent event) {
        return Column.matchesEvent(event, getColumns());
    }

    ContentValues toContentValues(MHFriendshipRequest mhFriendshipRequest) {
        return Column.toContentValues(mhFriendshipRequest, getColumns());
    }

    /**
     * Among the fixed columns, only read and pending set anything on the object; the caller's
     * other fields stay as they were.
     */
    void readFromCursor(Cursor cursor, MHFriendshipRequest friendshipRequest) {
        Column.fillFromCursor(cursor, friendshipRequest, getColumns());
    }

    static class DbColumn_direction extends Column.TypeString<MHFriendshipRequest> {
        DbColumn_direction() {
            // Event classes here come from MHWatch4FriendshipRequest.fieldClasses and are looked
            // up once at static initialization; a missing key yields null.
            super("direction", false, MHWatch4FriendshipRequest.fieldClasses.get("direction"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHFriendshipRequest value) {
            // String.valueOf stores the direction's string form, and a null direction becomes the
            // text "null".
            cv.put(getColumnName(), String.valueOf(value.getDirection()));
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHFriendshipRequest value) {
            // not restored from the cursor
        }
    }

    static class DbColumn_timestamp extends Column.TypeLong<MHFriendshipRequest> {
        DbColumn_timestamp() {
            super("timestamp", false, MHWatch4FriendshipRequest.fieldClasses.get("time"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHFriendshipRequest value) {
            // How the time is stored is left to MHFriendshipRequestPersistence, which receives
            // this column, the values and the request.
            MHFriendshipRequestPersistence.writeTimestamp(this, cv, value);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHFriendshipRequest value) {
            // not restored from the cursor
        }
    }

    static class DbColumn_contact_id extends Column.TypeLong<MHFriendshipRequest> {
        DbColumn_contact_id() {
            // This is the only column in the class whose constructor passes true as the second
            // argument.
            super("contact_id", true, MHWatch4FriendshipRequest.fieldClasses.get("contact"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHFriendshipRequest value) {
            // The contact id is written through MHFriendshipRequestPersistence rather than read
            // straight off the request.
            MHFriendshipRequestPersistence.writeContactId(this, cv, value);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHFriendshipRequest value) {
            // not restored from the cursor
        }
    }

    static class DbColumn_comment extends Column.TypeString<MHFriendshipRequest> {
        DbColumn_comment() {
            super("comment", false, MHWatch4FriendshipRequest.fieldClasses.get("comment"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHFriendshipRequest value) {
            // The column named comment takes the request's remark value, so the column name and
            // the getter name differ.
            cv.put(getColumnName(), value.getRemark());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHFriendshipRequest value) {
            // not restored from the cursor
        }
    }

    static class DbColumn_add_type extends Column.TypeString<MHFriendshipRequest> {
        DbColumn_add_type() {
            super("add_type", false, MHWatch4FriendshipRequest.fieldClasses.get("addType"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHFriendshipRequest value) {
            // The add_type column takes the request's message value, not a type value.
            cv.put(getColumnName(), value.getMessage());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHFriendshipRequest value) {
            // not restored from the cursor
        }
    }

    static class DbColumn_read extends Column.TypeBoolean<MHFriendshipRequest> {
        DbColumn_read() {
            super("read", false, MHWatch4FriendshipRequest.fieldClasses.get("read"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHFriendshipRequest value) {
            cv.put(getColumnName(), value.isRead());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHFriendshipRequest value) {
            // Passes null as the fallback for readBoolean.
            value.setRead(readBoolean(cursor, null));
        }
    }

    static class DbColumn_pending extends Column.TypeBoolean<MHFriendshipRequest> {
        DbColumn_pending() {
            super("pending", false, MHWatch4FriendshipRequest.fieldClasses.get("pending"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHFriendshipRequest value) {
            cv.put(getColumnName(), value.isPending());
        }

        /**
         * The cast throws ClassCastException unless the object being filled is a
         * WatchableFriendshipRequest, because setPending is reached only through that type.
         */
        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHFriendshipRequest value) {
            ((MHWatch4FriendshipRequest.WatchableFriendshipRequest)value).setPending(readBoolean(cursor, null));
        }
    }
}
