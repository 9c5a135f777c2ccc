/*
 * Lazily opened, per-login store behind MHPersistence. The singleton listens on the event bus;
 * once a user is logged in, the first access creates the GlobalSetting and the DB, and logout
 * flushes, closes and releases them. String settings and per-module version numbers go through
 * GlobalSetting, and reads return null or -1 while nothing is open. DB lifecycle callbacks are
 * forwarded to GlobalSetting.
 */
package com.telvilix.mhsdk.persistence;

import android.support.annotation.Nullable;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.login.MHILoginService;
import com.telvilix.mhsdk.util.MxLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数据持久管理
 */
public class MHPersistenceManager {

    private static MHPersistenceManager instance;

    @Nullable
    private DB db;
    @Nullable
    private GlobalSetting globalSetting;

    /**
     * Registers on the event bus, so the instance receives login-status events from the moment it
     * is created.
     */
    private MHPersistenceManager() {
        MHCore.getInstance().getEventBus().register(this);
    }

    public synchronized static MHPersistenceManager getInstance() {
        if (instance == null) {
            instance = new MHPersistenceManager();
        }
        return instance;
    }

    /**
     * Uses the static instance directly, so getInstance must already have run; returns null while
     * no user is logged in.
     */
    static DB getDb() {
        instance.openDb();
        return instance.db;
    }

    @Nullable
    private static GlobalSetting getGlobalSetting() {
        instance.openDb();
        return instance.globalSetting;
    }

    /**
     * Does nothing once the DB exists, so every getDb call can invoke it.
     */
    private void openDb() {
        if (this.db != null) {
            return;
        }

        if (!MHCore.getInstance().getLoginService().isLoggedIn()) {
            return;
        }
        MxLog.infoObjects();

        // The onDb callbacks forward only when globalSetting is non-null, so it is assigned before
        // DB.create runs.
        this.globalSetting = GlobalSetting.getInstance();
        this.db = DB.create(this);
    }

    private void closeDb()
    {
        if (this.db == null) {
            return;
        }
        MxLog.infoObjects();

        this.globalSetting = null;
        this.db.release();
        this.db = null;
    }

    void onDbCreate(DB db) {
        MxLog.infoObjects();
        if (globalSetting != null) {
            globalSetting.onCreate(db);
        }
    }

    void onDbUpgrade(DB db, int oldVersion, int newVersion) {
        MxLog.infoObjects("%d -> %d", oldVersion, newVersion);
        if (globalSetting != null) {
            globalSetting.onUpgrade(db, oldVersion, newVersion);
        }
    }

    void onDbOpen(DB db) {
        MxLog.infoObjects();
        if (globalSetting != null) {
            globalSetting.onOpen(db);
        }
    }

    private void onLogin() {

    }
    /**
     * Flushes before closing so queued writes reach storage, then closeDb releases and clears both
     * references.
     */
    private void onLogout() {
        if (db != null) {
            db.flush();
            db.close();
        }
        closeDb();
    }

    /**
     * POSTING runs the handler on the thread that posted the event; both status checks are made on
     * every event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MHILoginService.MessageEventLoginStatus messageEventLoginStatus) {
        if (MHCore.getInstance().getLoginService().isLoggedIn()) {
            onLogin();
        }
        if (MHCore.getInstance().getLoginService().isLoggedOut()) {
            onLogout();
        }
    }


    public void putString(String key, String value) {
        GlobalSetting setting = getGlobalSetting();
        if (setting != null) {
            setting.putSetting(key, value);
        }
    }

    public String getString(String key) {
        GlobalSetting setting = getGlobalSetting();
        if (setting != null) {
            return setting.getSetting(key);
        }
        return null;
    }

    /**
     * Stores a module's schema version; silently dropped when no user is logged in.
     */
    void putInt(String key, int value) {
        GlobalSetting setting = getGlobalSetting();
        if (setting != null) {
            setting.putModuleVersion(key, value);
        }
    }

    /**
     * The -1 fallback makes MHPersistence treat the module as new and call onCreate.
     */
    int getInt(String key) {
        GlobalSetting setting = getGlobalSetting();
        if (setting != null) {
            return setting.getModuleVersion(key);
        }
        return -1;
    }
}
