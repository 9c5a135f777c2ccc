/*
 * Builds a string setting with optional DmEnum states on the enclosing MHAppPreference, then
 * passes "live_qr_url" to migrateDmKeyFrom once the superclass constructor returns.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class LiveQrUrlItem extends MHPreference.MHStringItem {
    LiveQrUrlItem(MHAppPreference preference, String key, String defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("live_qr_url");
    }
}
