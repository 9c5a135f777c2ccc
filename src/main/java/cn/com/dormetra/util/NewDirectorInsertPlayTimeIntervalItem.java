/*
 * Builds an int setting that passes optional DmEnum states to the superclass instead of min and
 * max bounds, then passes "new_director_insert_play_time_interval" to migrateDmKeyFrom once the
 * superclass constructor returns.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class NewDirectorInsertPlayTimeIntervalItem extends MHPreference.MHIntItem {
    NewDirectorInsertPlayTimeIntervalItem(MHAppPreference preference, String key, int defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("new_director_insert_play_time_interval");
    }
}
