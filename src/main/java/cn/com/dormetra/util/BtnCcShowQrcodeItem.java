/*
 * Builds a boolean setting with the given MHAppPreference as its enclosing instance, then passes
 * "btn_cc_showqrcode" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class BtnCcShowQrcodeItem extends MHPreference.MHBooleanItem {
    BtnCcShowQrcodeItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("btn_cc_showqrcode");
    }
}
