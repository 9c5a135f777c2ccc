/*
 * Builds a string setting with optional DmEnum states through the enclosing MHAppPreference, then
 * passes "lab_nfs_ip" to migrateDmKeyFrom after the superclass constructor.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class LabNfsIpItem extends MHPreference.MHStringItem {
    LabNfsIpItem(MHAppPreference preference, String key, String defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("lab_nfs_ip");
    }
}
