/*
 * Builds a boolean setting through the enclosing MHAppPreference, forwarding its five other
 * arguments, then passes "is_max_camera_update_time_5" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class IsMaxCameraUpdateTime5Item extends MHPreference.MHBooleanItem {
    IsMaxCameraUpdateTime5Item(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("is_max_camera_update_time_5");
    }
}
