/*
 * Builds a string setting that forwards its key, default, display text, order and optional DmEnum
 * states through the given MHAppPreference, then passes "lab_nfs_record_path" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class LabNfsRecordPathItem extends MHPreference.MHStringItem {
    LabNfsRecordPathItem(MHAppPreference preference, String key, String defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("lab_nfs_record_path");
    }
}
