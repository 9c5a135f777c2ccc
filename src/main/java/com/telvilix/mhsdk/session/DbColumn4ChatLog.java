/*
 * Maps ChatLog fields to table columns for ChatLogPersistence. The column objects are static and
 * shared; each instance adds a table name and an extraColumns list that goes after the fixed
 * columns. buildSchema, matchesEvent, toContentValues and fromCursor all pass the getAllColumns
 * list to a Column helper. That list therefore decides the schema, the values written, the fields
 * read back and which watch events count as changes. id, session_id, timestamp and sender_id copy
 * nothing back from a cursor, because buildChatLog reads them itself and passes them to the
 * factory.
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

public class DbColumn4ChatLog {
    static DbColumn_id idColumn = new DbColumn_id();
    static DbColumn_session_id sessionIdColumn = new DbColumn_session_id();
    static DbColumn_timestamp timestampColumn = new DbColumn_timestamp();
    static DbColumn_sender_id senderIdColumn = new DbColumn_sender_id();
    static DbColumn_type typeColumn = new DbColumn_type();
    static DbColumn_status statusColumn = new DbColumn_status();
    static DbColumn_content contentColumn = new DbColumn_content();
    static DbColumn_ex0 extra0Column = new DbColumn_ex0();
    static DbColumn_ex1 extra1Column = new DbColumn_ex1();
    static DbColumn_ex2 extra2Column = new DbColumn_ex2();
    static DbColumn_ex3 extra3Column = new DbColumn_ex3();
    /**
     * Starts empty; anything added here is included, after ex3, in every later getAllColumns call.
     */
    final List<Column<?, ChatLog>> extraColumns = new LinkedList<>();

    private final String tableName;

    public DbColumn4ChatLog(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Builds a new list on each call in the fixed order id, session_id, timestamp, sender_id,
     * type, status, content, ex0 to ex3, then extraColumns.
     */
    List<Column<?, ChatLog>> getAllColumns() {
        List<Column<?, ChatLog>> columns = new LinkedList<>();
        columns.add(idColumn);
        columns.add(sessionIdColumn);
        columns.add(timestampColumn);
        columns.add(senderIdColumn);
        columns.add(typeColumn);
        columns.add(statusColumn);
        columns.add(contentColumn);

        columns.add(extra0Column);
        columns.add(extra1Column);
        columns.add(extra2Column);
        columns.add(extra3Column);

        columns.addAll(extraColumns);
        return columns;
    }

    /**
     * hooks let ChatLogPersistence append reference clauses to chosen column definitions; onOpen
     * calls this with none.
     */
    List<String> buildSchema(MHPersistence persistence, Column.ColumnHook... hooks) {
        return Column.createOrUpdateTable(persistence, tableName, getAllColumns(), hooks);
    }

    /**
     * ChatLogPersistence saves a changed log only when this returns true for the event.
     */
    boolean matchesEvent(WatchEvent event) {
        return Column.matchesEvent(event, getAllColumns());
    }

    ContentValues toContentValues(ChatLog source) {
        return Column.toContentValues(source, getAllColumns());
    }

    /**
     * Runs bindFromCursor for each column on the current row. This is how buildChatLog's callback
     * fills status, type, content and the ex fields.
     */
    void fromCursor(Cursor cursor, ChatLog target) {
        Column.fillFromCursor(cursor, target, getAllColumns());
    }

    /**
     * Extra long column written straight from getEx3 and read back with -1L passed as readLong's
     * default. ex0 to ex2 below follow the same pattern.
     */
    static class DbColumn_ex3 extends Column.TypeLong<ChatLog> {
        DbColumn_ex3() {
            // The third argument is the watched field looked up by key. The key need not equal the
            // column name, as sender_id and session_id show.
            super("ex3", false, MHWatch4ChatLog.fieldClasses.get("ex3"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, ChatLog chatLog) {
            contentValues.put(getColumnName(), chatLog.getEx3());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, ChatLog chatLog) {
            chatLog.setEx3(readLong(cursor, -1L));
        }
    }

    static class DbColumn_ex2 extends Column.TypeLong<ChatLog> {
        DbColumn_ex2() {
            super("ex2", false, MHWatch4ChatLog.fieldClasses.get("ex2"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, ChatLog chatLog) {
            contentValues.put(getColumnName(), chatLog.getEx2());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, ChatLog chatLog) {
            chatLog.setEx2(readLong(cursor, -1L));
        }
    }

    static class DbColumn_ex1 extends Column.TypeLong<ChatLog> {
        DbColumn_ex1() {
            super("ex1", false, MHWatch4ChatLog.fieldClasses.get("ex1"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, ChatLog chatLog) {
            contentValues.put(getColumnName(), chatLog.getEx1());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, ChatLog chatLog) {
            chatLog.setEx1(readLong(cursor, -1L));
        }
    }

    static class DbColumn_ex0 extends Column.TypeLong<ChatLog> {
        DbColumn_ex0() {
            super("ex0", false, MHWatch4ChatLog.fieldClasses.get("ex0"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, ChatLog chatLog) {
            contentValues.put(getColumnName(), chatLog.getEx0());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, ChatLog chatLog) {
            chatLog.setEx0(readLong(cursor, -1L));
        }
    }

    /**
     * Delegates both directions to ChatLogPersistence, which stores the serializeContent bytes as
     * a blob.
     */
    static class DbColumn_content extends Column.TypeBlob<ChatLog> {
        DbColumn_content() {
            super("content", false, MHWatch4ChatLog.fieldClasses.get("content"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, ChatLog chatLog) {
            ChatLogPersistence.putContent(this, contentValues, chatLog);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, ChatLog chatLog) {
            ChatLogPersistence.readContent(this, cursor, chatLog);
        }
    }

    /**
     * Read back with -1 as readInteger's default. ChatLogPersistence.updateStatus also rewrites
     * this column in bulk per session.
     */
    static class DbColumn_status extends Column.TypeInteger<ChatLog> {
        DbColumn_status() {
            super("status", false, MHWatch4ChatLog.fieldClasses.get("status"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, ChatLog chatLog) {
            contentValues.put(getColumnName(), chatLog.getStatus());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, ChatLog chatLog) {
            chatLog.setStatus(readInteger(cursor, -1));
        }
    }

    static class DbColumn_type extends Column.TypeInteger<ChatLog> {
        DbColumn_type() {
            super("type", false, MHWatch4ChatLog.fieldClasses.get("type"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, ChatLog chatLog) {
            contentValues.put(getColumnName(), chatLog.getType());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, ChatLog chatLog) {
            chatLog.setType(readInteger(cursor, -1));
        }
    }

    /**
     * The key "sender" ties this column to events on the sender field. Writing goes through
     * putSenderId, which turns -1 into NULL. buildChatLog reads the id itself and resolves the
     * contact.
     */
    static class DbColumn_sender_id extends Column.TypeLong<ChatLog> {
        DbColumn_sender_id() {
            super("sender_id", false, MHWatch4ChatLog.fieldClasses.get("sender"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, ChatLog chatLog) {
            ChatLogPersistence.putSenderId(this, contentValues, chatLog);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, ChatLog chatLog) {
        }
    }

    /**
     * Written in seconds by putTimestamp; buildChatLog reads the value and multiplies it by 1000.
     */
    static class DbColumn_timestamp extends Column.TypeLong<ChatLog> {
        DbColumn_timestamp() {
            super("timestamp", false, MHWatch4ChatLog.fieldClasses.get("timestamp"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, ChatLog chatLog) {
            ChatLogPersistence.putTimestamp(this, contentValues, chatLog);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, ChatLog chatLog) {
        }
    }

    /**
     * Uses the key "session". The value is written from the log's session through putSessionId and
     * read in buildChatLog to look the session up.
     */
    static class DbColumn_session_id extends Column.TypeInteger<ChatLog> {
        DbColumn_session_id() {
            super("session_id", false, MHWatch4ChatLog.fieldClasses.get("session"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, ChatLog chatLog) {
            ChatLogPersistence.putSessionId(this, contentValues, chatLog);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, ChatLog chatLog) {
        }
    }

    /**
     * The only column constructed with true as its second argument. It is the match key for every
     * save, delete and lookup by id in ChatLogPersistence.
     */
    static class DbColumn_id extends Column.TypeInteger<ChatLog> {
        DbColumn_id() {
            super("id", true, MHWatch4ChatLog.fieldClasses.get("id"));
        }

        @Override
        public void writeValue(@NonNull ContentValues contentValues, ChatLog chatLog) {
            contentValues.put(getColumnName(), chatLog.getId());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, ChatLog target) {
        }
    }
}
