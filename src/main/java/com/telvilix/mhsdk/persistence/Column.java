/*
 * Describes a database column as a typed bridge between an entity O and SQLite, plus static
 * helpers that build table DDL and WHERE clauses. Concrete columns subclass a Type* base, which
 * fixes the SQL type and the cursor read with its fallback; the subclass supplies writeValue and
 * bindFromCursor for its entity. A list of columns drives a whole table: createOrUpdateTable
 * creates or widens the table, toContentValues and fillFromCursor move whole rows, and
 * matchesEvent links the list to WatchEvent classes. Every condition helper returns a sql fragment
 * with ? placeholders and an args array in the same order, and combineConditions joins such
 * fragments.
 */
package com.telvilix.mhsdk.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.util.DbUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.junit.Assert;

/**
 * column definition
 * 数据库每一个列的定义起始点。
 * 里面的条件和参数主要用来处理AND和各种条件的情况。
 */
public abstract class Column<T, O> {


    /**
     * eventClass may be null, in which case matchesEvent skips this column.
     */
    protected Column(String columnName, boolean primaryKey, Class<? extends WatchEvent> eventClass) {
        this.columnName = columnName;
        this.primaryKey = primaryKey;
        this.eventClass = eventClass;
    }

    protected final String columnName;
    private final boolean primaryKey;
    private final Class<? extends WatchEvent> eventClass;

    /**
     * Returns the same name as getColumnName. Cursor reads go through this accessor, while
     * ContentValues keys and SQL text use the other one.
     */
    String getDbColumnName() {
        return columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    /**
     * Passes null, so the integer, long and boolean bases substitute 0, 0L or false, and the
     * string base returns null for an empty cell.
     */
    public T readValue(Cursor cursor) {
        return readValueOrDefault(cursor, null);
    }

    /**
     * Implemented by each Type* base, which forwards to its typed read helper.
     */
    public abstract T readValueOrDefault(Cursor cursor, @Nullable T defaultValue);

    /**
     * Subclasses put this column's value from obj into values under getColumnName().
     * toContentValues calls this method for every column.
     */
    public abstract void writeValue(@NonNull ContentValues values, O obj);

    /**
     * Subclasses copy this column's cursor value into obj. fillFromCursor calls this method for
     * every column.
     */
    public abstract void bindFromCursor(Cursor cursor, O obj);

    /**
     * SQL type text used by both createTableSql and addColumnSql.
     */
    public abstract String getSqlType();


    /**
     * 最后得到了一个带括号的sql语句然后直接填到execute里面执行。
     * @param tableName 表名
     * @param columns 表的列
     * @param hooks 修改列定义的hook
     * @param <O> 实体类
     * @return 建表的sql语句
     */
    public static <O> String createTableSql(String tableName, List<Column<?, O>> columns, ColumnHook... hooks) {
        // A null name throws instead of producing CREATE TABLE null(...).
        if (tableName == null) throw new UnsupportedOperationException("tableName == null");

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(tableName).append("(");

        // Separator flag: a comma goes before every column except the first.
        boolean _first = true;
        for (Column column : columns) {
            if (!_first) {
                sb.append(", ");
            }

            String columnDefinition = column.getColumnName() + " " + column.getSqlType();

            if (column.primaryKey) {
                columnDefinition += " primary key";
            }

            // Hooks match a column by identity, not by name. Several hooks on one column apply in
            // argument order, each receiving the previous result.
            for (ColumnHook hook : hooks) {
                if (hook.column == column) {
                    columnDefinition = hook.applyHook(columnDefinition);
                }
            }

            sb.append(columnDefinition);

            _first = false;
        }

        // Example: columns id INTEGER primary key and name TEXT on table t give CREATE TABLE t(id
        // INTEGER primary key, name TEXT);
        sb.append(");");

        return sb.toString();
    }

    /**
     * Adds one column with its SQL type only; primaryKey and hooks are not applied on this path.
     */
    public static String addColumnSql(String tableName, Column column) {
        if (tableName == null) throw new UnsupportedOperationException("tableName == null");

        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append(tableName);
        sb.append(" ADD ");
        sb.append(column.getColumnName()).append(" ").append(column.getSqlType()).append(";");

        return sb.toString();
    }


    /**
     * 处理已经存在的表和即将变化的表
     * 数据库表创建的基础流程
     * @param database 数据库
     * @param tableName 数据库的表名
     * @param columns 表的列信息
     * @param hooks 修改列定义的hook
     * @param <O> 实体类
     * @return 返回更新前的列清单，表不存在时为null
     */
    public static <O> List<String> createOrUpdateTable(MHPersistence database, String tableName, List<Column<?, O>> columns, ColumnHook... hooks) {
        // A null result from listColumns means the table does not exist, which selects the CREATE
        // path. The method returns this snapshot taken before any change, so it never contains
        // columns added below.
        List<String> columnInfoList = database.listColumns(tableName);
        if (columnInfoList == null) {
            database.execute(createTableSql(tableName, columns, hooks));
        } else {
            // table exists
            List<String> addColumnList = new LinkedList<>();
            // add columns if not exists
            for (Column column : columns) {
                //just test if there is the name in it;
                if (!columnInfoList.contains(column.getColumnName())) {
                    // Each missing column gets its own ALTER statement and is remembered for the
                    // visibility check below.
                    database.execute(addColumnSql(tableName, column));
                    addColumnList.add(column.getColumnName());
                }
            }

            // Lists the columns again after altering, to confirm the new ones are visible through
            // this connection.
            List<String> newColumnInfoList = database.listColumns(tableName);
            if (!addColumnList.isEmpty() && !newColumnInfoList.containsAll(addColumnList)) {
                // reset connection, then requery
                MxLog.warnObjects("reopen DB to correct columns");
                // After close2 the columns are listed again. If any added column is still absent,
                // Assert.assertTrue throws an AssertionError.
                database.close2();
                newColumnInfoList = database.listColumns(tableName);
                Assert.assertTrue(newColumnInfoList.containsAll(addColumnList));
            }

        }
        return columnInfoList;
    }

    /**
     * 看看事件能否能添加到某个类的定义中去
     * 或者说修改一个实体类使他符合某个事件，或者说实体类的修改也会产生特定的状态
     * 符合事件的列的定义。
     */
    @SuppressWarnings("unchecked")
    public static <O> boolean matchesEvent(WatchEvent event, List<Column<?, O>> columns) {
        // Returns true at the first column whose eventClass accepts the event through isInstance,
        // so subclasses of that event class match too.
        for (Column c : columns) {
            if (c.eventClass != null && c.eventClass.isInstance(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存数据库的时候，使用对应的键和值的关系
     */
    public static <O> ContentValues toContentValues(O object, List<Column<?, O>> columns) {
        // Every column writes into one shared ContentValues, so a later column with the same key
        // overwrites an earlier one.
        ContentValues values = new ContentValues();
        for (Column c : columns) {
            c.writeValue(values, object);
        }
        return values;
    }


    /**
     * 读取数据库到实体类里面去，里面是把列的定义引用传递给绑定到实体类去，用键值关系。
     * 因为实体类在外面创建了，所有这里直接接收而已。
     */
    public static <O> void fillFromCursor(Cursor cursor, O object, List<Column<?, O>> columns) {
        // The caller creates the object, and this method fills it in place one column at a time.
        for (Column c : columns) {
            c.bindFromCursor(cursor, object);
        }
    }

    /**
     * Rewrites one column's definition inside createTableSql. applyHook receives the full
     * definition, such as "name TEXT" or "id INTEGER primary key", and returns its replacement.
     */
    public abstract static class ColumnHook {
        private final Column column;

        public ColumnHook(@NonNull Column column) {
            this.column = column;
        }

        public abstract String applyHook(String column);
    }

    public static class WhereCondition {

        /**
         * SQL literals 1 and 0 with no args, returned for empty in and not-in lists. These are
         * shared static instances, so changing their public fields would change every later use.
         */
        static WhereCondition ALWAYS_TRUE = new WhereCondition("1", null);
        static WhereCondition ALWAYS_FALSE = new WhereCondition("0", null);

        @Nullable
        public String sql;

        @Nullable
        public String[] args;

        WhereCondition() {
        }

        WhereCondition(@Nullable String sql, @Nullable String[] args) {
            this.sql = sql;
            this.args = args;
        }
    }

    private static WhereCondition buildCondition(String tableName, Column column, Object value, String op) {
        final String prefix;
        // A null or empty table name gives an unqualified column; otherwise the column is written
        // as table.column.
        if (StringUtil.isEmpty(tableName))
            prefix = "";
        else
            prefix = tableName + ".";

        WhereCondition whereCondition = new WhereCondition();
        whereCondition.sql = prefix + column.getColumnName();
        whereCondition.sql += op;
        whereCondition.sql += "?";
        // Booleans are bound as "1" or "0" rather than "true" or "false".
        if(value instanceof Boolean){
            whereCondition.args = new String[]{(Boolean)value ? "1" : "0"};
        }
        else
            whereCondition.args = new String[]{String.valueOf(value)};

        // A null value replaces the comparison with "column is null" and no args, whatever op was
        // given.
        if (value == null) {
            whereCondition.sql = String.format(Locale.getDefault(), "%s is null", prefix + column.getColumnName());
            whereCondition.args = null;
        }

        return whereCondition;
    }

    public static WhereCondition equalCondition(String tableName, Column column, Object value) {
        return buildCondition(tableName, column, value, "=");
    }

    public static WhereCondition equalCondition(Column column, Object value) {
        return equalCondition(null, column, value);
    }

    /**
     * Null entries and entries with empty sql are skipped, and each kept fragment is wrapped in
     * parentheses. Example: a=? and b is null with useAnd give (a=?) AND (b is null) with one arg.
     * If nothing is kept, sql is an empty string and args is empty.
     */
    public static WhereCondition combineConditions(boolean useAnd, WhereCondition... conditions) {

        StringBuilder sb = new StringBuilder();
        ArrayList<String> argsList = new ArrayList<>(conditions.length);

        for (WhereCondition condition : conditions) {
            if (condition == null || StringUtil.isEmpty(condition.sql))
                continue;
            if (sb.length() > 0)
                sb.append(useAnd ? " AND " : " OR ");

            sb.append("(").append(condition.sql).append(")");

            if (condition.args != null)
                argsList.addAll(Arrays.asList(condition.args));
        }

        WhereCondition whereCondition = new WhereCondition();
        whereCondition.sql = sb.toString();
        whereCondition.args = argsList.toArray(new String[0]);

        return whereCondition;
    }

    @SuppressWarnings("rawtypes")
    private static WhereCondition buildConditions(boolean useAnd, String tableName, List<Column> columns, List<Object> values) {
        // Columns and values are paired by index, so their sizes must match.
        if (columns.size() != values.size()) {
            throw new UnsupportedOperationException("columns.length != values.length");
        }

        List<WhereCondition> whereConditionList = new ArrayList<>(columns.size());
        for (int i = 0; i < columns.size(); i++) {
            whereConditionList.add(buildCondition(tableName, columns.get(i), values.get(i), "="));
        }

        return combineConditions(useAnd, whereConditionList.toArray(new WhereCondition[0]));
    }

    /**
     * Joins every column-value equality with AND, unqualified by table name.
     */
    @SuppressWarnings("unused")
    public static WhereCondition allEqualConditions(List<Column> columns, List<Object> values) {
        return buildConditions(true, null, columns, values);
    }

    @SuppressWarnings("unused")
    public static WhereCondition allEqualConditions(Column[] columns, Object[] values) {
        return allEqualConditions(Arrays.asList(columns), Arrays.asList(values));
    }

    /**
     * Builds "col in (?,...)" or "col not in (?,...)" with one placeholder per non-null item.
     */
    private static WhereCondition buildInCondition(boolean isIn, String tableName, Column column, Collection<?> items) {
        final String prefix =
                StringUtil.isEmpty(tableName) ? "" : tableName + ".";
        StringBuilder sb = new StringBuilder(prefix + column.getColumnName());
        if (isIn) {
            sb.append(" in (");
        } else {
            sb.append(" not in (");
        }

        List<String> argsList = new ArrayList<>(items.size());

        // comma is empty before the first placeholder. Null items are skipped, so [1, null, 2]
        // gives col in (?,?) with args ["1","2"].
        String comma = "";
        for (Object item : items) {
            if (item == null) {
                MxLog.warnObjects("invalid option: null");
                continue;
            }
            sb.append(comma);
            comma = ",";
            sb.append("?");
            argsList.add(String.valueOf(item));
        }

        sb.append(")");

        WhereCondition whereCondition = new WhereCondition();
        whereCondition.sql = sb.toString();
        whereCondition.args = argsList.toArray(new String[0]);

        return whereCondition;
    }

    public static WhereCondition inCondition(String tableName, Column column, Collection<?> items) {
        // An empty input matches nothing. A single item goes through equalCondition, so one null
        // item yields "is null". Larger inputs use in (...).
        if (items == null || items.isEmpty()) {
            return WhereCondition.ALWAYS_FALSE;
        } else if (items.size() == 1) {
            return equalCondition(tableName, column, items.toArray()[0]);
        } else {
            return buildInCondition(true, tableName, column, items);
        }
    }

    public static WhereCondition inCondition(Column column, Collection<?> items) {
        return inCondition(null, column, items);
    }

    public static WhereCondition notInCondition(String tableName, Column column, Collection<?> items) {
        // An empty input excludes nothing, so the result is ALWAYS_TRUE. A single item becomes col
        // <> ? through buildCondition.
        if (items == null || items.isEmpty()) {
            return WhereCondition.ALWAYS_TRUE;
        } else if (items.size() == 1) {
            return buildCondition(tableName, column, items.toArray()[0], "<>");
        } else {
            return buildInCondition(false, tableName, column, items);
        }
    }

    public static WhereCondition notInCondition(Column column, Collection<?> items) {
        return notInCondition(null, column, items);
    }

    /**
     * The varargs overload routes through inCondition: one value gives =, several give in, and
     * none gives ALWAYS_FALSE.
     */
    public static WhereCondition equalCondition(String tableName, Column column, Object... values) {
        return inCondition(tableName, column, Arrays.asList(values));
    }

    public static WhereCondition equalCondition(Column column, Object... values) {
        return equalCondition(null, column, values);
    }

    @Override
    public String toString() {
        return columnName;
    }

    public static class Blob {
        public byte[] data;
    }


    @SuppressWarnings("unused")
    public static abstract class TypeBlob<O> extends Column<Blob, O> {

        @Override
        public Blob readValueOrDefault(Cursor cursor, @Nullable Blob defaultValue) {
            return readBlob(cursor, defaultValue);
        }

        public TypeBlob(String columnName, boolean primaryKey, Class eventClass) {
            super(columnName, primaryKey, eventClass);
        }

        /**
         * Null data is stored as SQL NULL through putNull rather than as an empty blob.
         */
        public void writeBlob(@NonNull ContentValues values, byte[] data) {
            if (data == null) {
                values.putNull(getColumnName());
            } else {
                values.put(getColumnName(), data);
            }
        }

        /**
         * Always returns a new Blob; only its data field comes from the cursor.
         */
        public Blob readBlob(Cursor cursor, @Nullable Blob defaultValue) {
            Blob obj = new Blob();
            obj.data = DbUtil.getBlob(cursor, getDbColumnName());
            return obj;
        }

        @Override
        public String getSqlType() {
            return "BLOB";
        }
    }


    public static abstract class TypeBoolean<O> extends Column<Boolean, O> {

        @Override
        public Boolean readValueOrDefault(Cursor cursor, @Nullable Boolean defaultValue) {
            return readBoolean(cursor, defaultValue);
        }

        public TypeBoolean(String columnName, boolean primaryKey, Class eventClass) {
            super(columnName, primaryKey, eventClass);
        }

        @SuppressWarnings("SameParameterValue")
        public void writeBoolean(@NonNull ContentValues values, Boolean bool) {
            values.put(getColumnName(), bool);
        }

        /**
         * A missing default becomes false before the read through DbUtil.
         */
        public Boolean readBoolean(Cursor cursor, @Nullable Boolean defaultValue) {
            if (defaultValue == null) {
                defaultValue = false;
            }
            return DbUtil.getBoolean(cursor, getDbColumnName(), defaultValue);
        }

        @Override
        public String getSqlType() {
            return "BOOL";
        }
    }

    public static abstract class TypeInteger<O> extends Column<Integer, O> {

        @Override
        public Integer readValueOrDefault(Cursor cursor, @Nullable Integer defaultValue) {
            return readInteger(cursor, defaultValue);
        }

        public TypeInteger(String columnName, boolean primaryKey, Class eventClass) {
            super(columnName, primaryKey, eventClass);
        }

        public void writeInteger(@NonNull ContentValues values, Integer value) {
            values.put(getColumnName(), value);
        }

        /**
         * A missing default becomes 0.
         */
        public Integer readInteger(Cursor cursor, @Nullable Integer defaultValue) {
            if (defaultValue == null) {
                defaultValue = 0;
            }
            return DbUtil.getInt(cursor, getDbColumnName(), defaultValue);
        }

        @Override
        public String getSqlType() {
            return "INTEGER";
        }

    }

    public static abstract class TypeFloat<O> extends Column<Float, O> {

        protected TypeFloat() {
            super(null, false, null);
        }
    }

    public static abstract class TypeDouble<O> extends Column<Double, O> {

        protected TypeDouble() {
            super(null, false, null);
        }
    }

    public static abstract class TypeShort<O> extends Column<Short, O> {

        protected TypeShort() {
            super(null, false, null);
        }
    }

    public static abstract class TypeString<O> extends Column<String, O> {

        @Override
        public String readValueOrDefault(Cursor cursor, @Nullable String defaultValue) {
            return readString(cursor, defaultValue);
        }

        public TypeString(String columnName, boolean primaryKey, Class eventClass) {
            super(columnName, primaryKey, eventClass);
        }

        @SuppressWarnings("SameParameterValue")
        public void writeString(@NonNull ContentValues values, String string) {
            values.put(getColumnName(), string);
        }

        /**
         * Unlike the numeric bases, a null read returns the caller's default, which may itself be
         * null.
         */
        public String readString(Cursor cursor, @Nullable String defaultValue) {
            String target = DbUtil.getString(cursor, getDbColumnName());
            if (target == null) {
                return defaultValue;
            }
            return target;
        }

        @Override
        public String getSqlType() {
            return "TEXT";
        }
    }

    public static abstract class TypeLong<O> extends Column<Long, O> {

        @Override
        public Long readValueOrDefault(Cursor cursor, @Nullable Long defaultValue) {
            return readLong(cursor, defaultValue);
        }

        public TypeLong(String columnName, boolean primaryKey, Class eventClass) {
            super(columnName, primaryKey, eventClass);
        }

        @SuppressWarnings("SameParameterValue")
        public void writeLong(@NonNull ContentValues values, Long value) {
            values.put(getColumnName(), value);
        }

        /**
         * A missing default becomes 0L. The column is declared INTEGER, like TypeInteger.
         */
        public Long readLong(Cursor cursor, @Nullable Long defaultValue) {
            if (defaultValue == null) {
                defaultValue = 0L;
            }
            return DbUtil.getLong(cursor, getDbColumnName(), defaultValue);
        }

        @Override
        public String getSqlType() {
            return "INTEGER";
        }
    }
}
