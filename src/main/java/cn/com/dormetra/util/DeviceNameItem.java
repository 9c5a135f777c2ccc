/*
 * Builds a string setting that forwards its key, default, display text, order and DmEnum states to
 * the superclass, then passes "device_name" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class DeviceNameItem extends MHPreference.MHStringItem {
    DeviceNameItem(MHAppPreference preference, String key, String defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("device_name");
    }
}
