/*
 * Keeps writes in a shared queue and sends them to SQLite only in flush, while queries, raw
 * statements and schema reads run straight on one SQLiteOpenHelper connection. Each queued write
 * records the single column of its where clause, if it has one, so flushBeforeQuery can let an
 * MHPersistence decide whether a read overlaps pending writes. The database field is set both by
 * getDatabase and by the helper's callbacks, so the manager's hooks can already use this DB.
 * Queueing, flushing and every query hold the DB's monitor.
 */
package com.telvilix.mhsdk.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.util.Types;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SDK's SQLite database, opened by MHPersistenceManager while a user is logged in.
 * Writes (update, insertOrUpdate, delete) are queued and run together in one transaction by flush,
 * which runs about a second after the first queued write, before any read that could see a queued
 * write, before other SQL, and on logout.
 */
public class DB {

    private static final String DATABASE_NAME = "mhsdk.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * A where clause on a single column, e.g. "setting = ?" or "TABLE.col=?"; group 1 is the column.
     */
    private static final Pattern SINGLE_COLUMN_WHERE =
            Pattern.compile("^(?!.*\\b(?:and|or)\\b)\\s*(?:\\w+\\.)?(\\w+)\\s*(?:=|<>|!=|<=|>=|<|>|\\s(?:is|in|like)\\s)[^()]*(?:\\([^()]*\\))?\\s*$",
                    Pattern.CASE_INSENSITIVE);

    private final SQLiteOpenHelper helper;

    private SQLiteDatabase database;

    /**
     * Pending writes; the whole set is also handed to MHPersistence.flushIfNeeded so it can
     * inspect them before a read.
     */
    private final OperationParas.OperationSet operations = new OperationParas.OperationSet();

    /**
     * One Runnable is reused for every delayed flush: a run that comes after the queue was drained
     * finds it empty and returns at once.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    private DB(final MHPersistenceManager manager) {
        helper = new SQLiteOpenHelper(SundryUtil.getContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Assigned before calling the manager so that a hook running SQL through this DB
                // finds an open connection; otherwise getDatabase would call getWritableDatabase
                // again from inside it, which SQLiteOpenHelper refuses as recursive.
                database = db;
                manager.onDbCreate(DB.this);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                database = db;
                manager.onDbUpgrade(DB.this, oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                // SQLiteOpenHelper calls onOpen after onCreate or onUpgrade, so onDbOpen runs
                // after any create or upgrade work.
                database = db;
                manager.onDbOpen(DB.this);
            }
        };
    }

    /**
     * Opens the database; the manager's onDbCreate/onDbUpgrade and onDbOpen run before it returns.
     */
    static DB create(MHPersistenceManager manager) {
        DB db = new DB(manager);
        db.getDatabase();
        return db;
    }

    public static String getDatabaseName() {
        return DATABASE_NAME;
    }

    /**
     * Opens the connection again after close.
     */
    private synchronized SQLiteDatabase getDatabase() {
        // Also reopens when the connection was closed elsewhere and isOpen reports false, not only
        // after close() set it to null.
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Closes the connection; queued writes stay queued and the next use reopens it.
     */
    public synchronized void close() {
        helper.close();
        // Queued operations survive this, so the next flush or query reopens the file and writes
        // them.
        database = null;
    }

    /**
     * Closes the connection for good, dropping writes still queued.
     */
    public synchronized void release() {
        // Cleared before closing, so a later flush or flushTask run finds nothing and returns
        // before getDatabase, and the database stays closed.
        operations.clear();
        close();
    }

    public synchronized void flush() {
        if (operations.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        // One transaction per batch: an operation's SQLException is logged and skipped so the rest
        // still commit, while any other exception leaves setTransactionSuccessful unreached and
        // endTransaction rolls back everything run so far.
        db.beginTransaction();
        try {
            while (!operations.isEmpty()) {
                OperationParas operation = operations.pop();
                try {
                    run(db, operation);
                } catch (SQLException e) {
                    MxLog.errorThrowable(null, e);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void run(SQLiteDatabase db, OperationParas operation) {
        switch (operation.operation) {
            case UPDATE:
                db.update(operation.table, operation.values, operation.whereClause, operation.whereArgs);
                break;
            case INSERT_OR_UPDATE:
                // Update first and insert only when it touched 0 rows; the inserted row holds only
                // values, so values must include the where column for the next upsert to find it,
                // e.g. setting="x" for "setting = ?".
                if (db.update(operation.table, operation.values, operation.whereClause, operation.whereArgs) == 0) {
                    db.insertOrThrow(operation.table, null, operation.values);
                }
                break;
            case DELETE:
                db.delete(operation.table, operation.whereClause, operation.whereArgs);
                break;
            default:
                throw new UnsupportedOperationException(operation.operation.toString());
        }
    }

    private synchronized void enqueue(OperationParas.Operation type, String table, ContentValues values,
                                      String whereClause, String[] whereArgs) {
        OperationParas operation = new OperationParas();
        operation.operation = type;
        operation.table = table;
        operation.values = values;
        operation.whereClause = whereClause;
        operation.whereArgs = whereArgs;
        // Parsed once here so a persistence can compare it with the read's column; null for a
        // missing or multi-column clause.
        operation.whereColumn = whereColumnOf(whereClause);
        operations.add(operation);
        // Each write posts the flush one second later on a background thread; the first run to
        // fire drains the queue, and later runs return on the empty check.
        ThreadUtil.postDelayed(1000L, Types.ThreadMode.BACKGROUND_THREAD, flushTask);
    }

    private static String whereColumnOf(String whereClause) {
        if (whereClause == null) {
            return null;
        }
        // e.g. "setting = ?" gives setting, "T.uid=?" gives uid and "id IN (?,?)" gives id; "a = ?
        // AND b = ?" gives null, because a whole word and/or anywhere in the clause fails the
        // lookahead.
        Matcher matcher = SINGLE_COLUMN_WHERE.matcher(whereClause);
        return matcher.matches() ? matcher.group(1) : null;
    }

    public void update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        enqueue(OperationParas.Operation.UPDATE, table, values, whereClause, whereArgs);
    }

    /**
     * Updates the rows matching the where clause, or inserts values when none matches.
     */
    public void insertOrUpdate(String table, ContentValues values, String whereClause, String[] whereArgs) {
        enqueue(OperationParas.Operation.INSERT_OR_UPDATE, table, values, whereClause, whereArgs);
    }

    public void delete(String table, String whereClause, String[] whereArgs) {
        enqueue(OperationParas.Operation.DELETE, table, null, whereClause, whereArgs);
    }

    /**
     * Runs queued writes first when the read could see them: all of them without a persistence,
     * else as the persistence decides.
     */
    private synchronized void flushBeforeQuery(MHPersistence persistence, String table, String[] columns,
                                               String selection, String[] selectionArgs) {
        // With nothing queued, no read can miss a write, so neither flush nor the persistence is
        // asked.
        if (operations.isEmpty()) {
            return;
        }
        if (persistence == null) {
            flush();
        } else {
            // The selection goes through the same pattern as queued clauses, so both sides compare
            // bare names: "T.uid=?" here and a queued "uid = ?" both give uid.
            persistence.flushIfNeeded(operations, table, columns, whereColumnOf(selection), selectionArgs);
        }
    }

    public synchronized Cursor query(MHPersistence persistence, String table, String[] columns,
                                     String selection, String[] selectionArgs,
                                     String groupBy, String having, String orderBy, Integer limit) {
        flushBeforeQuery(persistence, table, columns, selection, selectionArgs);
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy,
                limit == null ? null : String.valueOf(limit));
    }

    public synchronized int queryInt(MHPersistence persistence, String table, String column,
                                     String selection, String[] selectionArgs, int defaultValue) {
        Cursor cursor = query(persistence, table, new String[]{column}, selection, selectionArgs, null, null, null, 1);
        try {
            // No row or a NULL value gives defaultValue, e.g. -1 when the call passes -1 and
            // nothing matches.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : defaultValue;
        } finally {
            cursor.close();
        }
    }

    public synchronized String queryString(MHPersistence persistence, String table, String column,
                                           String selection, String[] selectionArgs) {
        Cursor cursor = query(persistence, table, new String[]{column}, selection, selectionArgs, null, null, null, 1);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs queued writes first, then the statement.
     */
    public synchronized void execSql(String sql) {
        // Flushing first keeps every queued write ahead of this statement, e.g. before a CREATE
        // INDEX or a table change.
        flush();
        getDatabase().execSQL(sql);
    }

    /**
     * An empty name is made from the table and the columns, e.g. "idx_TBL_a_b".
     */
    public void createIndex(String name, String table, String[] columns, boolean unique) {
        StringBuilder columnList = new StringBuilder();
        for (String column : columns) {
            columnList.append(columnList.length() == 0 ? "" : ",").append(column);
        }
        if (name == null || name.isEmpty()) {
            // e.g. table TBL with columns {a,b} gives idx_TBL_a_b, the list "a,b" becoming "a_b".
            name = "idx_" + table + "_" + columnList.toString().replace(',', '_');
        }
        // IF NOT EXISTS makes a repeated call with an existing name do nothing, even with other
        // columns; execSql flushes queued writes first.
        execSql("CREATE " + (unique ? "UNIQUE " : "") + "INDEX IF NOT EXISTS " + name
                + " ON " + table + "(" + columnList + ");");
    }

    /**
     * The column names of table, or null when the table does not exist.
     */
    public synchronized List<String> listColumns(String table) {
        Cursor cursor = getDatabase().rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            List<String> columns = new ArrayList<>();
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
            return columns.isEmpty() ? null : columns;
        } finally {
            cursor.close();
        }
    }

    public boolean hasColumn(String table, String column) {
        List<String> columns = listColumns(table);
        return columns != null && columns.contains(column);
    }
}
