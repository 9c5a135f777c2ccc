/*
 * Maps device-info objects to and from a named table through four fixed column objects plus any
 * extraColumns, in the same way as the contact column set. getColumns builds a fresh ordered list
 * on each call, and every table, event, write and read operation hands that list to the shared
 * Column helpers. The column instances are static and shared across instances, so only the table
 * name and extra columns differ.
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

public class DbColumn4MHDeviceInfo {
    static DbColumn_boxAdmin boxAdminColumn = new DbColumn_boxAdmin();
    static DbColumn_boxUsers boxUsersColumn = new DbColumn_boxUsers();
    static DbColumn_boxSN boxSNColumn = new DbColumn_boxSN();
    static DbColumn_boxModel boxModelColumn = new DbColumn_boxModel();

    /**
     * Added columns go after the four fixed ones and take effect on the next getColumns call.
     */
    final List<Column<?, MHDeviceInfo>> extraColumns = new LinkedList<>();
    private final String tableName;

    public DbColumn4MHDeviceInfo(String tableName) {
        this.tableName = tableName;
    }

    List<Column<?, MHDeviceInfo>> getColumns() {
        List<Column<?, MHDeviceInfo>> columns = new LinkedList<>();
        columns.add(boxAdminColumn);
        columns.add(boxUsersColumn);
        columns.add(boxSNColumn);
        columns.add(boxModelColumn);

        columns.addAll(extraColumns);
        return columns;
    }

    /**
     * Returns whatever Column.createOrUpdateTable returns for this table name and the current
     * column list.
     */
    List<String> getColumnNames(MHPersistence persistence, Column.ColumnHook... columnHooks) {
        return Column.createOrUpdateTable(persistence, tableName, getColumns(), columnHooks);
    }

    boolean matchesEvent(WatchEvent event) {
        return Column.matchesEvent(event, getColumns());
    }

    ContentValues toContentValues(MHDeviceInfo mhDeviceInfo) {
        return Column.toContentValues(mhDeviceInfo, getColumns());
    }

    /**
     * Fills the given object in place rather than creating one, so the caller supplies the
     * instance.
     */
    void readFromCursor(Cursor cursor, MHDeviceInfo deviceInfo) {
        Column.fillFromCursor(cursor, deviceInfo, getColumns());
    }

    static class DbColumn_boxAdmin extends Column.TypeLong<MHDeviceInfo> {
        DbColumn_boxAdmin () {
            // The watch key is adminId, looked up once during static initialization; a missing key
            // yields null.
            super("boxAdmin", false, MHWatch4DeviceInfo.fieldEventClasses.get("adminId"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHDeviceInfo value) {
            cv.put(getColumnName(), value.getAdminId());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHDeviceInfo value) {
            // The cast makes the fallback -1 a long value rather than an int.
            value.setAdminId(readLong(cursor, (long) -1));
        }
    }

    static class DbColumn_boxUsers extends Column.TypeString<MHDeviceInfo> {
        DbColumn_boxUsers() {
            super("boxUsers", false, MHWatch4DeviceInfo.fieldEventClasses.get("users"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHDeviceInfo value) {
            // The users value is encoded by MHContactPersistence, and readBoxUsers below must
            // decode the same form.
            MHContactPersistence.writeBoxUsers(this, cv, value);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHDeviceInfo value) {
            MHContactPersistence.readBoxUsers(this, cursor, value);
        }
    }

    static class DbColumn_boxSN extends Column.TypeString<MHDeviceInfo> {
        DbColumn_boxSN() {
            // The column boxSN pairs with the watch key "sn"; only the column names carry the box
            // prefix.
            super("boxSN", false, MHWatch4DeviceInfo.fieldEventClasses.get("sn"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHDeviceInfo value) {
            cv.put(getColumnName(), value.getSn());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHDeviceInfo value) {
            value.setSn(readString(cursor, null));
        }
    }

    static class DbColumn_boxModel extends Column.TypeString<MHDeviceInfo> {
        DbColumn_boxModel() {
            super("boxModel", false, MHWatch4DeviceInfo.fieldEventClasses.get("model"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHDeviceInfo value) {
            cv.put(getColumnName(), value.getModel());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHDeviceInfo value) {
            value.setModel(readString(cursor, null));
        }
    }
}
