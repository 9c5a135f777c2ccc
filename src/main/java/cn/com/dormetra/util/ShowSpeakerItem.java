/*
 * Builds a boolean setting on the enclosing MHAppPreference, then passes the singular
 * "show_speaker" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class ShowSpeakerItem extends MHPreference.MHBooleanItem {
    ShowSpeakerItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("show_speaker");
    }
}
