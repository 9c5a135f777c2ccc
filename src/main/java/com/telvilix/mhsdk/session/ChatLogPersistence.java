/*
 * Stores chat logs in a database table and rebuilds ChatLog objects from its rows. The constructor
 * registers two watchers on MHChatLogFactory. When a log is added to the factory, or one of its
 * fields that maps to a column changes, the log is written back with an insert-or-update keyed on
 * its id. Reads go through buildChatLog, which reuses factory-cached objects when asked and
 * otherwise has the factory create a log whose fields are filled from the cursor. The loadedLogs
 * set is shared by the read and write paths, so a log being filled from the database is not
 * written straight back.
 */
package com.telvilix.mhsdk.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.persistence.Column;
import com.telvilix.mhsdk.persistence.MHPersistence;
import com.telvilix.mhsdk.util.DbUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

class ChatLogPersistence extends MHPersistence {
    /**
     * Column set shared by every instance and bound to the chat log table name. Its getAllColumns
     * order drives schema creation, row conversion and event matching here.
     */
    private static final DbColumn4ChatLog columns = new DbColumn4ChatLog(ChatLogUtil.getTableName());
    /**
     * Supplies cached logs and creates new ChatLog objects; its add and field-change events are
     * what trigger saveLog.
     */
    private final MHChatLogFactory factory;

    /**
     * Highest log id known to this store, seeded from the table in onOpen and bumped by
     * nextId.
     */
    private int maxLogId;

    static ChatLogPersistence create(MHChatLogFactory factory) {
        return new ChatLogPersistence(factory);
    }

    private ChatLogPersistence(MHChatLogFactory factory) {
        super("chat_log", 1);
        this.factory = factory;

        // From here on, every log the factory adds and every watched field change on a log reaches
        // saveLog. The loadedLogs check in saveLog stops reads from turning into writes.
        this.factory.addChatLogFactoryWatcher(factoryWatcher, MHThreadModeEnum.POSTING, 0L);
        this.factory.addChatLogWatcherWithMode(chatLogWatcher, MHThreadModeEnum.POSTING, 0L);
    }

    /**
     * Returns the next unused id by pre-incrementing. If onOpen finds a maximum id of 41, the
     * first call returns 42 and the next returns 43. The counter lives only in memory; nothing is
     * written until the log is saved.
     */
    int nextId() {
        return ++maxLogId;
    }

    /**
     * Looks up one row by id and always builds a fresh ChatLog from it, bypassing the factory
     * cache because tryRetriveCahce is false. Returns null for an id of zero or less, a null
     * cursor, or no matching row. The cursor is closed in finally on every path.
     */
    ChatLog findById(long logId) {
        if (logId <= 0) {
            MxLog.warnObjects("invalid id, return null", logId);
            return null;
        }

        String tableName = ChatLogUtil.getTableName();
        Column.WhereCondition whereCondition = Column.equalCondition(columns.idColumn, logId);
        Cursor cursor = query(tableName, null, whereCondition.sql, whereCondition.args, null, null, null, null);
        try {
            if (cursor == null) {
                MxLog.warnObjects("invalid cursor, return null", logId);
                return null;
            }

            if (!cursor.moveToNext()) {
                return null;
            }

            return buildChatLog(null, cursor, false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /*save to persistence, skips logs that are currently being loaded from the database*/
    private void saveLog(ChatLog log) {
        if (log == null) {
            return;
        }

        // loadedLogs holds logs whose fields buildChatLog is still copying from a cursor. Saving
        // one now would rewrite the very row being read, so it is skipped.
        boolean createdFromCache = loadedLogs.contains(log);
        if (createdFromCache) {
            return;
        }

        String tableName = ChatLogUtil.getTableName();
        ContentValues values = columns.toContentValues(log);
        Column.WhereCondition whereCondition = Column.equalCondition(columns.idColumn, log.getId());
        // Writes every column from getAllColumns, matched on the log's id, so saving the same log
        // twice targets the same row.
        insertOrUpdateWhere(tableName, values, whereCondition);
    }

    void deleteLog(ChatLog log) {
        String tableName = ChatLogUtil.getTableName();
        Column.WhereCondition whereCondition = Column.equalCondition(columns.idColumn, log.getId());
        deleteWhere(tableName, whereCondition);
    }

    /**
     * Removes every row whose session_id equals the session's id. Objects held by the factory or
     * any cache are not touched here.
     */
    void deleteBySession(MHISession session) {
        String tableName = ChatLogUtil.getTableName();
        Column.WhereCondition whereCondition = Column.equalCondition(columns.sessionIdColumn, session.getId());
        deleteWhere(tableName, whereCondition);
    }

    /**
     * Moves only this session's rows that currently have oldStatus to newStatus, in one update.
     * For example, oldStatus 1 and newStatus 2 leaves rows with status 3 alone. The local array
     * shadows the field, hence the explicit this.columns. ChatLog objects already in memory keep
     * their old status.
     */
    void updateStatus(MHISession session, int oldStatus, int newStatus) {
        Column[] columns = {this.columns.sessionIdColumn, this.columns.statusColumn};
        Object[] values = {session.getId(), oldStatus};
        Column.WhereCondition whereCondition = Column.allEqualConditions(columns, values);

        ContentValues contentValues = new ContentValues();
        this.columns.statusColumn.writeInteger(contentValues, newStatus);

        String tableName = ChatLogUtil.getTableName();
        updateWhere(tableName, contentValues, whereCondition);
    }

    /**
     * Matches one of the four extra columns against value: index 0 to 3 selects ex0 to ex3, and
     * any other index throws ArrayIndexOutOfBoundsException. The caller owns the returned cursor
     * and must close it.
     */
    Cursor queryByColumn(int columnIndex, String value) {
        Column<?, ChatLog>[] columns = new Column[]{
                this.columns.extra0Column, this.columns.extra1Column, this.columns.extra2Column, this.columns.extra3Column
        };

        Column<?, ChatLog> theColumn = columns[columnIndex];
        Column.WhereCondition whereCondition = Column.equalCondition(theColumn, value);
        final String tableName = ChatLogUtil.getTableName();
        return query(tableName, null, whereCondition.sql, whereCondition.args, null, null, null, null);
    }

    /**
     * Static writers called by the column classes in DbColumn4ChatLog. This one stores the owning
     * session's id, so the log must have a session.
     */
    static public void putSessionId(
            DbColumn4ChatLog.DbColumn_session_id column,
            ContentValues values, ChatLog log) {
        column.writeInteger(values, log.getSession().getId());
    }

    /**
     * Stores whole seconds and drops the milliseconds: a time of 90,500 ms is written as 90, and
     * buildChatLog later reads it back as 90,000 ms.
     */
    static public void putTimestamp(
            DbColumn4ChatLog.DbColumn_timestamp column,
            ContentValues values, ChatLog log) {
        column.writeLong(values, log.getTime().getTimeInMillis() / 1000);
    }

    static public void putSenderId(
            DbColumn4ChatLog.DbColumn_sender_id column, ContentValues values, ChatLog log) {
        // A sender id of -1 marks a log with no sender and is written as SQL NULL rather than -1.
        // This column carries the reference to the contact table.
        column.writeLong(values, log.getSenderId() == -1L ? null : log.getSenderId());
    }

    static public void putContent(
            DbColumn4ChatLog.DbColumn_content column, ContentValues values, ChatLog log) {
        column.writeBlob(values, log.serializeContent());
    }

    /**
     * Inverse of putContent: the blob bytes written from serializeContent are handed back to
     * setContentFromBytes.
     */
    static public void readContent(
            DbColumn4ChatLog.DbColumn_content column, Cursor cursor, ChatLog log) {
        Column.Blob blob = column.readValue(cursor);
        log.setContentFromBytes(blob.data);
    }

    /**
     * Builds the table and appends reference clauses to two column definitions. session_id gets
     * the cascading reference to the session table; sender_id gets a plain reference to the
     * contact table.
     */
    @Override
    protected void onCreate() {
        String tableName = ChatLogUtil.getTableName();

        Column.ColumnHook sessionIdHook = new Column.ColumnHook(columns.sessionIdColumn) {
            @Override
            public String applyHook(String sql) {
                String table = SessionUtil.getTableName();
                String column = SessionUtil.getSessionColumnName();

                return sql + DbUtil.cascadeReferenceClause(table, column);
            }
        };
        Column.ColumnHook senderIdHook = new Column.ColumnHook(columns.senderIdColumn) {
            @Override
            public String applyHook(String sql) {
                String table = ContactUtil.getTableName();
                String column = ContactUtil.getIdColumnName();

                return sql + DbUtil.referenceClause(table, column);
            }
        };

        List<String> fieldsNotCreated = columns.buildSchema(this, sessionIdHook, senderIdHook);
        if (fieldsNotCreated != null) {
            handleColumns(fieldsNotCreated);
        }

        // session_id and timestamp are the filter and sort keys of retrieveChatLogs and
        // deleteBySession; sender_id is the column that references contacts.
        createIndexOnColumn(tableName, columns.sessionIdColumn, false);
        createIndexOnColumn(tableName, columns.senderIdColumn, false);
        createIndexOnColumn(tableName, columns.timestampColumn, false);
    }

    private void handleColumns(List<String> columnsNotCreated) {

    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {
    }

    /**
     * Runs createOrUpdateTable on every open, without the reference hooks. It then reads the
     * maximum stored id so that nextId continues past every existing row.
     */
    @Override
    protected void onOpen() {
        super.onOpen();

        columns.buildSchema(this);
        String nowTableName = ChatLogUtil.getTableName();
        // Defaults to 1 when the table yields nothing, so the first nextId then returns 2.
        maxLogId = queryIntDefault(nowTableName, "max(" + columns.idColumn + ")", 1);
    }

    /**
     * Returns up to limit logs of one session, newest timestamp first. A null maxTime drops the
     * time bound, and a lessThanId of zero or less drops the id bound. For session 7 with a
     * maxTime and lessThanId 120, the selection becomes session_id = ? AND timestamp <= ? AND id <
     * ?, with args 7, the time in seconds, and 120. Logs already cached by the factory come back
     * as the cached objects. Returns null only when session is null.
     */
    @Nullable
    ArrayList<ChatLog> retrieveChatLogs(MHISession session, Calendar maxTime, long lessThanId, int limit) {
        if (session == null) {
            MxLog.errorObjects("session is null in retrieveChatLogFromDb");
            return null;
        }

        // Column objects are placed into the SQL text through their string form, as in onOpen's
        // max() query.
        String selection = String.format("%s = ?", columns.sessionIdColumn);
        ArrayList<String> args = new ArrayList<>();
        args.add(Integer.toString(session.getId()));
        if (maxTime != null) {
            selection += String.format(" AND %s <= ?", columns.timestampColumn);
            // Converted to seconds to match how putTimestamp stores the column.
            args.add(Long.toString(maxTime.getTimeInMillis() / 1000));
        }
        if (lessThanId > 0) {
            selection += String.format(" AND %s < ?", columns.idColumn);
            args.add(Long.toString(lessThanId));
        }

        String tableName = ChatLogUtil.getTableName();
        String selectionArgs[] = args.toArray(new String[0]);
        String orderBy = columns.timestampColumn + " desc";

        Cursor cursor = query(tableName, null, selection, selectionArgs, null, null, orderBy, limit);

        ArrayList<ChatLog> logs = new ArrayList<>();
        while (cursor.moveToNext()) {
            ChatLog log = buildChatLog(null, cursor, true);
            logs.add(log);
        }

        cursor.close();
        return logs;
    }

    /**
     * Turns the current cursor row into a ChatLog, returning null for an id of zero or less. With
     * tryRetriveCahce set, a log the factory already holds under that id is returned as is, so
     * callers share one object per id. Otherwise the session comes from the session service when
     * none is passed, the sender from the contact service, and the factory creates the log from
     * id, time, sender, type and status.
     */
    private ChatLog buildChatLog(MHISession session, final Cursor cursor, boolean tryRetriveCahce) {
        int id = columns.idColumn.readValue(cursor);
        if (id <= 0) {
            return null;
        }
        if (tryRetriveCahce) {
            // try get from cache
            ChatLog cachedLog = factory.getLogById(id);
            if (cachedLog != null) {
                return cachedLog;
            }
        }

        int sessionId = columns.sessionIdColumn.readValue(cursor);
        long senderId = columns.senderIdColumn.readValue(cursor);
        if (session == null) {
            session = MHCore.getInstance().getSessionService().getSession(sessionId);
        }
        MHIContact sender = MHCore.getInstance().getContactService().getContactWithTimeout(senderId, 0L);
        // Stored seconds are multiplied back to milliseconds, so 90 becomes 90,000.
        ChatLog log = factory.createLog(id, session, columns.timestampColumn.readValue(cursor) * 1000, sender, columns.typeColumn.readValue(cursor), columns.statusColumn.readValue(cursor), new SundryUtil.IGenericCallback1<ChatLog>() {
            // Marks the new log as loading before fromCursor copies the remaining columns, so any
            // saveLog reached during the copy returns without writing.
            @Override
            public void onResult(ChatLog item) {
                loadedLogs.add(item);
                columns.fromCursor(cursor, item);
            }
        });

        // Clears the loading mark so later changes to this log are saved normally.
        loadedLogs.remove(log);
        return log;
    }

    /**
     * Persists each log as the factory adds it. Logs created inside buildChatLog are skipped
     * through loadedLogs.
     */
    private final MHWatch4ChatLogFactory.ChatLogFactoryWatcher factoryWatcher = new MHWatch4ChatLogFactory.SimpleChatLogFactoryWatcher() {
        @Override
        public void onAdded(@NonNull MHChatLogFactory target, MHWatch4ChatLogFactory.CachedLogs.Added event) {
            saveLog((ChatLog) event.item);
        }
    };

    /**
     * Used as a change hook: when the event concerns a field that maps to a column, the whole log
     * is saved. It returns true for every event, whether or not it saved.
     */
    private final MHWatch4ChatLog.ChatLogWatcher chatLogWatcher = new MHWatch4ChatLog.SimpleChatLogWatcher() {
        @Override
        public boolean shouldIgnore(@NonNull MHIChatLog target, @NonNull WatchEvent event) {
            if (columns.matchesEvent(event)) {
                ChatLog chatLog = (ChatLog) target;
                saveLog(chatLog);
            }
            return true;
        }
    };

    /**
     * Field initializers run right after super(), so this set exists before the constructor body
     * registers the watchers that read it.
     */
    private final HashSet<ChatLog> loadedLogs = new HashSet<>();
}
