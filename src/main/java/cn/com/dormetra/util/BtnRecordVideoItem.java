/*
 * Creates a boolean setting on the given MHAppPreference and, after the superclass constructor
 * returns, calls migrateKeyFrom and then migrateDmKeyFrom, each with a fixed name.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class BtnRecordVideoItem extends MHPreference.MHBooleanItem {
    BtnRecordVideoItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateKeyFrom("btnRecordVideo");
        migrateDmKeyFrom("btn_record_video");
    }
}
