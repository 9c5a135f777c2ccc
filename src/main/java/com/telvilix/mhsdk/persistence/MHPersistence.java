/*
 * Base class for modules that keep data in a shared database reached through MHPersistenceManager.
 * The constructor reads the module's stored schema version, runs exactly one of onCreate,
 * onUpgrade or onDowngrade when it differs, stores the new version, and always ends with onOpen.
 * Protected helpers forward queries, writes, index creation and raw SQL to the manager's DB; each
 * WhereCondition variant unpacks the condition's sql and args first. shouldFlush and conflictsWith
 * decide whether a queue of pending operations must be flushed before a query reads a table.
 */
package com.telvilix.mhsdk.persistence;

import android.content.ContentValues;
import android.database.Cursor;

import com.telvilix.mhsdk.util.LoaderUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class MHPersistence implements LoaderUtil.IProgressive {

    /**
     * Key under which this module's schema version is kept in the global settings, read with
     * getInt and written with putInt.
     */
    private final String persistenceKey;
    private final int version;

    /**
     * The hooks are overridable calls made from this constructor, so they run before the
     * subclass's own field initializers and constructor body; subclass fields are not yet set
     * inside them.
     */
    protected MHPersistence(String persistenceKey, int version) {
        MxLog.infoObjects(persistenceKey, getClass().getSimpleName());

        this.persistenceKey = persistenceKey;
        this.version = version;
        // Runs before checkVersion, so a subclass can prepare state that onCreate, onUpgrade or
        // onDowngrade rely on.
        onPreInit();
        checkVersion();
    }

    /**
     * Called only when the stored version is zero or more and lower than the version passed to the
     * constructor.
     */
    protected abstract void onUpgrade(int oldVersion, int newVersion);

    protected void onDowngrade(int oldVersion, int newVersion) {

    }

    /**
     * Called when the stored version is negative; getInt returns -1 when no settings store can be
     * opened, so that case also lands here.
     */
    protected abstract void onCreate();

    protected void onOpen() {

    }

    protected void onPreInit() {

    }

    /**
     * Example: stored 2, constructed with 3 gives onUpgrade(2, 3), stores 3, then onOpen; stored
     * -1 gives onCreate; stored 3 skips straight to onOpen.
     */
    private void checkVersion() {

        int currentVersion = MHPersistenceManager.getInstance().getInt(persistenceKey);
        if (version != currentVersion) {
            MxLog.infoObjects("version:", currentVersion, "->", version);

            if (currentVersion < 0) {
                onCreate();
            }
            else if (version > currentVersion) {
                onUpgrade(currentVersion, version);
            }
            else {
                onDowngrade(currentVersion, version);
            }
            // Stored only after the hook returns, so if a hook throws, the old version stays and
            // the same hook runs again on the next construction.
            MHPersistenceManager.getInstance().putInt(persistenceKey, version);
        }
        onOpen();
    }


    /**
     * Passes this instance to the DB along with the raw clause and parameters, which are handed on
     * unchanged.
     */
    protected Cursor query(String table,
                           String[] columns,
                           String where, String[] parameters, String groupby, String having,
                           String orderby, Integer limit)
    {
        return MHPersistenceManager.getDb().query(this, table, columns, where, parameters, groupby, having, orderby, limit);
    }


    protected Cursor queryWhere(String table,
                                String[] columns,
                                Column.WhereCondition where,
                                String groupby, String having,
                                String orderby, Integer limit)
    {
        // A null condition sends null for both the clause and its arguments instead of
        // dereferencing it; the other Where variants below unpack the same way.
        return query(table, columns, where==null ? null : where.sql, where != null ? where.args : null, groupby, having, orderby, limit);
    }

    protected void update(String table, ContentValues cv, String whereClause, String[] whereArgs)
    {
        MHPersistenceManager.getDb().update(table, cv, whereClause, whereArgs);
    }

    protected void updateWhere(String table, ContentValues cv, Column.WhereCondition where)
    {
        update(table, cv, where==null ? null : where.sql, where != null ? where.args : null);
    }

    protected void insertOrUpdate(String table, ContentValues cv, String whereClause, String[] whereArgs)
    {
        MHPersistenceManager.getDb().insertOrUpdate(table, cv, whereClause, whereArgs);
    }

    protected void insertOrUpdateWhere(String table, ContentValues cv, Column.WhereCondition where)
    {
        insertOrUpdate(table, cv, where == null ? null : where.sql, where != null ? where.args : null);
    }

    protected void delete(String table, String whereClause, String[] whereArgs)
    {
        MHPersistenceManager.getDb().delete(table, whereClause, whereArgs);
    }

    protected void deleteWhere(String table, Column.WhereCondition where)
    {
        delete(table, where == null ? null : where.sql, where != null ? where.args : null);
    }

    protected void flush()
    {
        MxLog.debugObjects();
        MHPersistenceManager.getDb().flush();
    }

    /**
     * Unlike query, the defaultValue is handed to the DB, which decides when to return it.
     */
    protected int queryInt(String table, String column, Column.WhereCondition where, int defaultValue) {
        return MHPersistenceManager.getDb().queryInt(this, table, column, where == null ? null : where.sql, where == null ? null : where.args, defaultValue);
    }

    protected int queryIntDefault(String table, String column, int defaultValue) {
        return queryInt(table, column, null, defaultValue);
    }

    protected void createIndex(String table, String columnName, boolean unique)
    {
        // Builds a one-element name array so single- and multi-column indexes share the same DB
        // call.
        MHPersistenceManager.getDb().createIndex("", table, new String[]{columnName}, unique);
    }

    protected void createIndexOnColumn(String table, Column column, boolean unique)
    {
        createIndex(table, column.getColumnName(), unique);
    }

    protected void createIndexOnNames(String table, String[] columnNames, boolean unique)
    {
        MHPersistenceManager.getDb().createIndex("", table, columnNames, unique);
    }

    /**
     * Column names keep the array order, which becomes the index's column order; an empty array
     * passes an empty name list.
     */
    protected void createIndexOnColumns(String table, Column[] columns, boolean unique)
    {
        String[] columnNames = new String[columns.length];
        for(int i=0; i<columns.length; i++) {
            columnNames[i] = columns[i].getColumnName();
        }
        createIndexOnNames(table, columnNames, unique);
    }

    protected void execute(String sql)
    {
        MHPersistenceManager.getDb().execSql(sql);
    }

    public static String getDatabaseName()
    {
        return DB.getDatabaseName();
    }

    protected List<String> listColumns(String table)
    {
        return MHPersistenceManager.getDb().listColumns(table);
    }

    protected boolean hasColumn(String table, String column)
    {
        return MHPersistenceManager.getDb().hasColumn(table, column);
    }


    /**
     * Closes the shared DB held by the manager, not something private to this module.
     */
    void close2()
    {
        MHPersistenceManager.getDb().close();
    }

    void flushIfNeeded(OperationParas.OperationSet operationSet, String queryingTable, String[] queryingColumns, String queryingWhereColumn, String[] queryingWhereArgs)
    {
        if (shouldFlush(operationSet, queryingTable, queryingColumns, queryingWhereColumn, queryingWhereArgs)) {
            flush();
        }
    }

    /**
     * Conservative test: it may return true when no pending change touches the queried rows, but
     * aims never to return false when one does.
     */
    protected boolean shouldFlush(OperationParas.OperationSet operationSet, String queryingTable, String[] queryingColumns, String queryingWhereColumn, String[] queryingWhereArgs)
    {
        // A space means the table string is not a bare name, such as a join or an alias, so it
        // cannot be matched to one table group.
        if (queryingTable.contains(" ")) {
            //不支持连表查询等情况
            MxLog.debugObjects("flush now due to queryingTable is not a pure table name:", queryingTable);
            return true;
        }
        // 原理：按照table和whereColumn分组，按需进行比较

        OperationParas.OperationSet.WhereGroup whereGroup = operationSet.groupsByTable.get(queryingTable);
        // Groups are looked up by the exact table string, so the name must match what the queued
        // operations used.
        if (whereGroup == null) { //查询的表和队列中的更改无关，无需刷新
            return false;
        }

        if (StringUtil.isEmpty(queryingWhereColumn)) { //查询条件是所有数据，而队列中有针对其中的某些数据的更改，
            // 也就是当前查询会查出新出现的，但队列中未经刷新的数据，需要刷新
            return true;
        }

        // OperationSet.add files operations whose whereColumn is null or empty under "", so this
        // list holds changes not narrowed to one column.
        List<OperationParas> nullWhereColumnOperation = whereGroup.listsByColumn.get("");
        // 情况1，队列中存在 whereColum 为 null 或空字符串，更改列表也是会受此影响
        if (nullWhereColumnOperation != null && !nullWhereColumnOperation.isEmpty()) {
            return true;
        }

        // Example: querying on "id" while the "name" list still holds an entry returns true; lists
        // emptied by pop are skipped by the isEmpty check.
        for (Map.Entry<String, List<OperationParas>> entry : whereGroup.listsByColumn.entrySet()) {
            // 其他列存在未刷新的更改，需要刷新
            if (!entry.getKey().equals(queryingWhereColumn) && !entry.getValue().isEmpty()) {
                return true;
            }
        }

        // ok, 针对 whereColumn 为 queryingWhereColumn 的进行比较
        List<OperationParas> operationParas = whereGroup.listsByColumn.get(queryingWhereColumn);
        // No pending operation is filtered on this column, so nothing queued can alter the rows
        // the query selects.
        if (operationParas == null) {
            return false;
        }
        // Caps the element-by-element scan below; at 128 or more pending entries a flush is
        // cheaper than comparing each.
        if (operationParas.size() >= 128) {
            // 队列已经出现太多针对同一个列的更改
            return true;
        }

        // A single conflicting operation is enough to force the flush.
        for (OperationParas item : operationParas) {
            if (conflictsWith(item, queryingTable, queryingColumns, queryingWhereColumn, queryingWhereArgs)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Example: a pending UPDATE with whereArgs {"5"} conflicts with a query whose args are {"5"}
     * but not {"6"}; two null arrays also count as equal.
     */
    protected boolean conflictsWith(OperationParas operation, String queryingTable, String[] queryingColumns, String queryingWhereColumn, String[] queryingWhereArgs){

        if (!StringUtil.equalsNullSafe(operation.table, queryingTable)) {

            MxLog.errorObjects("internal error");
            return false;
        }

        // A pending delete conflicts whatever its arguments.
        if (operation.operation == OperationParas.Operation.DELETE) {
            return true;
        }

        // shouldFlush returns earlier for both empty cases, so these checks matter only when this
        // method is called directly; mismatches count as conflicts.
        if (StringUtil.isEmpty(operation.whereColumn) || StringUtil.isEmpty(queryingWhereColumn)) {
            MxLog.errorObjects("internal error");
            return true;
        }
        if (!StringUtil.equalsNullSafe(operation.whereColumn, queryingWhereColumn)) {
            MxLog.errorObjects("internal error");
            return true;
        }
        return Arrays.deepEquals(operation.whereArgs, queryingWhereArgs);
    }

}
