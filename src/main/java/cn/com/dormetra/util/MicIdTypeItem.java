/*
 * Builds a boolean setting through the enclosing MHAppPreference, then passes "mic_id_type" to
 * migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class MicIdTypeItem extends MHPreference.MHBooleanItem {
    MicIdTypeItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("mic_id_type");
    }
}
