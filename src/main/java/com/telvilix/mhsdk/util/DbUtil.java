package com.telvilix.mhsdk.util;

import android.database.Cursor;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DbUtil {

    /**
     * 获取数据库列值
     *
     * @param columnName      列名
     * @param defaultValue    列值为null时的默认值
     */
    public static int getInt(Cursor cursor, String columnName, int defaultValue) {
        // Throws IllegalArgumentException if the column doesn't exist; SQL NULL gives the default.
        int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        return cursor.isNull(columnIndex) ? defaultValue : cursor.getInt(columnIndex);
    }

    /**
     * 获取数据库列值
     *
     * @param columnName      列名
     * @param defaultValue    列值为null时的默认值
     */
    public static long getLong(Cursor cursor, String columnName, long defaultValue) {
        int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        return cursor.isNull(columnIndex) ? defaultValue : cursor.getLong(columnIndex);
    }

    /**
     * 获取数据库列值
     *
     * @param columnName  列名
     */
    public static byte[] getBlob(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        return cursor.isNull(columnIndex) ? null : cursor.getBlob(columnIndex);
    }

    /**
     * 获取数据库列值
     *
     * @param columnName      列名
     */
    public static String getString(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        return cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
    }

    /**
     * 获取数据库列值
     *
     * @param columnName      列名
     * @param defaultValue    列值为null时的默认值
     */
    public static boolean getBoolean(Cursor cursor, String columnName, boolean defaultValue) {
        int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        // Any nonzero int is true.
        return cursor.isNull(columnIndex) ? defaultValue : cursor.getInt(columnIndex) != 0;
    }

    /**
     * 获取数据库列值
     *
     * @param columnName      列名
     * @param defaultValue    列值为null时的默认值
     */
    public static Calendar getCalendar(Cursor cursor, String columnName, Calendar defaultValue) {
        int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        if (cursor.isNull(columnIndex)) return defaultValue;
        long unixTime = cursor.getLong(columnIndex);
        GregorianCalendar calendar = new GregorianCalendar();
        // Column holds seconds, so multiplied by 1000; 1700000000 becomes 1700000000000 ms.
        calendar.setTimeInMillis(unixTime * 1000);
        return calendar;
    }

    /**
     * @param targetTable  Name of table to be referenced (can be empty).
     * @param targetColumn Name of column to be referenced (can be empty).
     * @return SQLite REFERENCES clause for the given target.
     */
    public static String referenceClause(String targetTable, String targetColumn) {
        // Names are concatenated unquoted; with empty arguments the clause is " REFERENCES ()".
        return " REFERENCES " + targetTable + "(" + targetColumn + ")";
    }

    /**
     * @param targetTable  Name of table to be referenced (can be empty).
     * @param targetColumn Name of column to be referenced (can be empty).
     * @return SQLite cascaded REFERENCES clause for the given target.
     */
    public static String cascadeReferenceClause(String targetTable, String targetColumn) {
        // Deletes and key updates on the parent carry over to referencing rows.
        return " REFERENCES " + targetTable + "(" + targetColumn + ")" + " ON DELETE CASCADE ON UPDATE CASCADE";
    }
}
