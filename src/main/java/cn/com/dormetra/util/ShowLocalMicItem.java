/*
 * Builds a boolean setting bound to the given MHAppPreference, then passes "show_local_mic" to
 * migrateDmKeyFrom after the superclass constructor.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class ShowLocalMicItem extends MHPreference.MHBooleanItem {
    ShowLocalMicItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("show_local_mic");
    }
}
