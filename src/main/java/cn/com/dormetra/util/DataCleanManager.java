/*
 * Removes app data: databases, the internal cache, the shared_prefs folder and downloaded contact
 * photos. It is reached through one lazily created instance that holds the application context.
 */
package cn.com.dormetra.util;

import android.content.Context;

import com.telvilix.mhsdk.persistence.DB;
import com.telvilix.mhsdk.util.FileUtil;
import com.telvilix.mhsdk.util.SundryUtil;

/**
 * 清除本应用的数据：数据库、缓存、SharedPreferences、联系人和头像
 */
public class DataCleanManager {

    private static DataCleanManager instance;

    private final Context context;

    private DataCleanManager(Context context) {
        // The application context is kept instead of the caller's, so the instance does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized ensures that concurrent first calls create only one instance; later calls
     * ignore their context argument.
     */
    public static synchronized DataCleanManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataCleanManager(context);
        }
        return instance;
    }

    /**
     * 删除应用的全部数据库
     *
     * @return 没有数据库可删(已经清除过)时为true
     */
    public boolean cleanDatabases() {
        String[] names = context.databaseList();
        for (String name : names) {
            context.deleteDatabase(name);
        }
        // The result is based on the list taken before deleting, so it is true only when there
        // were no databases; it does not report whether the deletions succeeded.
        return names.length == 0;
    }

    /**
     * 删除联系人所在的SDK数据库
     */
    public void cleanContacts() {
        // Deletes only the SDK database named by DB.getDatabaseName(); other databases stay.
        context.deleteDatabase(DB.getDatabaseName());
    }

    /** 清除/data/data/包名/cache下的内容 */
    public void cleanInternalCache() {
        FileUtil.deleteRecursive(context.getCacheDir().getAbsolutePath());
    }

    /** 清除/data/data/包名/shared_prefs下的内容 */
    public void cleanSharedPreference() {
        // The shared_prefs files are removed from disk directly.
        FileUtil.deleteRecursive(context.getApplicationInfo().dataDir + "/shared_prefs");
    }

    /** 删除下载的联系人头像 */
    public void cleanAvatars() {
        // The path is the string returned by getFilesDirPath(true) with "contact_photo" appended
        // directly.
        FileUtil.deleteRecursive(SundryUtil.getFilesDirPath(true) + "contact_photo");
    }
}
