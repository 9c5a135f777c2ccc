/*
 * Builds a long-valued setting, forwarding the optional DmEnum states with the other arguments
 * through the enclosing MHAppPreference, then passes "all_auto_timeinterval" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class AllAutoTimeintervalItem extends MHPreference.MHLongItem {
    AllAutoTimeintervalItem(MHAppPreference preference, String key, long defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("all_auto_timeinterval");
    }
}
