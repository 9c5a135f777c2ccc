/*
 * Builds a boolean setting whose inner superclass takes the given MHAppPreference as its enclosing
 * instance, then passes "alarm_upload" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class AlarmUploadItem extends MHPreference.MHBooleanItem {
    AlarmUploadItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("alarm_upload");
    }
}
