/*
 * Builds a boolean setting through the enclosing MHAppPreference, then calls
 * migrateKeyFrom("btnLiveVideo") and migrateDmKeyFrom("btn_live_video") in that order.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class BtnLiveVideoItem extends MHPreference.MHBooleanItem {
    BtnLiveVideoItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateKeyFrom("btnLiveVideo");
        migrateDmKeyFrom("btn_live_video");
    }
}
