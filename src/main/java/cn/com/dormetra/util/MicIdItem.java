/*
 * Builds a string setting that forwards its default and optional DmEnum states to the superclass,
 * then passes "mic_id" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class MicIdItem extends MHPreference.MHStringItem {
    MicIdItem(MHAppPreference preference, String key, String defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("mic_id");
    }
}
