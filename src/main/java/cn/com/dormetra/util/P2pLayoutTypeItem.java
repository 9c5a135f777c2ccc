/*
 * Builds an int setting with optional DmEnum states through the enclosing MHAppPreference, then
 * passes "p2p_LAYOUT_TYPE", in mixed case as written, to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class P2pLayoutTypeItem extends MHPreference.MHIntItem {
    P2pLayoutTypeItem(MHAppPreference preference, String key, int defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("p2p_LAYOUT_TYPE");
    }
}
