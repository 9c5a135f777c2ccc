/*
 * Builds a string setting that forwards its key, default, display text, order and DmEnum states to
 * the superclass, then passes "selected_main_video_name_for_m8" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class SelectedMainVideoNameForM8Item extends MHPreference.MHStringItem {
    SelectedMainVideoNameForM8Item(MHAppPreference preference, String key, String defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("selected_main_video_name_for_m8");
    }
}
