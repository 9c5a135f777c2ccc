/*
 * Builds a string setting whose default and optional DmEnum states go to the superclass through
 * the given MHAppPreference, then passes "auto_poll_interval_time" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class AutoPollIntervalTimeItem extends MHPreference.MHStringItem {
    AutoPollIntervalTimeItem(MHAppPreference preference, String key, String defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("auto_poll_interval_time");
    }
}
