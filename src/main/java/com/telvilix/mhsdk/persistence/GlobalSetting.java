/*
 * Keeps two small key-value tables: TABLE_SETTINGS holds string settings and TABLE_MODULE_INFO
 * holds per-module integer versions. Both onCreate and onOpen run CREATE TABLE IF NOT EXISTS, so a
 * database opened without the tables gets them, and running it again does no harm. Reads and
 * writes go through MHPersistenceManager.getDb() rather than the DB passed to the lifecycle
 * methods, and each where clause matches on the table's primary-key column. getInstance returns a
 * new object on every call, since the class holds no state.
 */
package com.telvilix.mhsdk.persistence;

import android.content.ContentValues;

/**
 * 全局设定类
 */
class GlobalSetting {

    static GlobalSetting getInstance() {
        return new GlobalSetting();
    }

    private GlobalSetting() {
    }


    void onCreate(DB db) {
        createSettingsTable(db);
        createModuleInfoTable(db);
    }

    void onUpgrade(DB db, int oldVersion, int newVersion) {

    }

    void onOpen(DB db) {
        createSettingsTable(db);
        createModuleInfoTable(db);
    }

    private void createSettingsTable(DB db) {
        String sql1 = "CREATE TABLE IF NOT EXISTS TABLE_SETTINGS(setting TEXT primary key, value TEXT);";
        db.execSql(sql1);
    }

    private void createModuleInfoTable(DB db) {
        String sql2 = "CREATE TABLE IF NOT EXISTS TABLE_MODULE_INFO(module TEXT primary key, version INTEGER);";
        db.execSql(sql2);
    }


    /**
     * Updates the row of the key, or inserts it when the key has never been stored.
     */
    void putSetting(String settingKey, String value) {
        ContentValues values = new ContentValues();
        values.put("setting", settingKey);
        values.put("value", value);

        String where = "setting = ?";
        String[] whereArgs = { settingKey };
        // The key is bound as a ? argument rather than concatenated into the where text.
        MHPersistenceManager.getDb().insertOrUpdate("TABLE_SETTINGS", values, where, whereArgs);
    }

    String getSetting(String settingKey) {
        String where = "setting = ?";
        String[] whereArgs = { settingKey };
        // Passes null as the first argument and selects only the value column for the matching
        // key.
        return MHPersistenceManager.getDb().queryString(null, "TABLE_SETTINGS",
                "value", where, whereArgs);
    }

    /**
     * Like putSetting, a new module gets its row.
     */
    void putModuleVersion(String module, int version){
        ContentValues values = new ContentValues();
        values.put("module", module);
        values.put("version", version);

        String where = "module = ?";
        String[] whereArgs = { module };
        MHPersistenceManager.getDb().insertOrUpdate("TABLE_MODULE_INFO", values, where, whereArgs);
    }

    int getModuleVersion(String module){
        String where = "module = ?";
        String[] whereArgs = { module };
        // Passes -1 to queryInt as its default value for this lookup.
        return MHPersistenceManager.getDb().queryInt(null, "TABLE_MODULE_INFO",
                "version", where, whereArgs, -1);
    }


}
