/*
 * Stores and reads back the IM user id and auth token for MHImService. The class is a lazily built
 * singleton registered with the persistence layer as "im", version 1, but both credential methods
 * go straight to the shared MHPersistenceManager string store under two fixed keys.
 */
package com.telvilix.mhsdk.im;

import com.telvilix.mhsdk.persistence.MHPersistence;
import com.telvilix.mhsdk.persistence.MHPersistenceManager;

class ImPersistence extends MHPersistence{

    static ImPersistence getInstance() {
        return SingletonInstance.instance;
    }

    private static class SingletonInstance {
        private static final ImPersistence instance = new ImPersistence();
    }

    private ImPersistence() {
        super("im", 1);
    }

    @Override
    protected void onCreate() {
    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {
    }

    void saveCredentials(String openImUserId, String openImAuth) {
        MHPersistenceManager.getInstance().putString("openimu",openImUserId);
        MHPersistenceManager.getInstance().putString("openimp",openImAuth);
    }

    /**
     * Returns two elements in a fixed order: index 0 is the user id and index 1 is the auth token,
     * as saveCredentials wrote them.
     */
    String[] loadCredentials() {
        return new String[]{
                MHPersistenceManager.getInstance().getString("openimu"),
                MHPersistenceManager.getInstance().getString("openimp")
        };
    }
}
