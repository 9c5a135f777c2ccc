/*
 * Builds a string setting with optional DmEnum states through the enclosing MHAppPreference, then
 * passes "selected_assistant_video_name_for_m8" to migrateDmKeyFrom after the superclass
 * constructor returns.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class SelectedAssistantVideoNameForM8Item extends MHPreference.MHStringItem {
    SelectedAssistantVideoNameForM8Item(MHAppPreference preference, String key, String defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("selected_assistant_video_name_for_m8");
    }
}
