/*
 * Builds a boolean setting on the enclosing MHAppPreference, then passes the plural
 * "show_speakers" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class ShowSpeakersItem extends MHPreference.MHBooleanItem {
    ShowSpeakersItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("show_speakers");
    }
}
