/*
 * Builds an int setting with optional DmEnum states through the enclosing MHAppPreference, then
 * passes "conf_layout_type" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class ConfLayoutTypeItem extends MHPreference.MHIntItem {
    ConfLayoutTypeItem(MHAppPreference preference, String key, int defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("conf_layout_type");
    }
}
