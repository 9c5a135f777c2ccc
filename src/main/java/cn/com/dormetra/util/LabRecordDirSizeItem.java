/*
 * Builds an int setting that passes optional DmEnum states to the superclass instead of min and
 * max bounds, then passes "lab_record_dir_size" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class LabRecordDirSizeItem extends MHPreference.MHIntItem {
    LabRecordDirSizeItem(MHAppPreference preference, String key, int defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("lab_record_dir_size");
    }
}
