/*
 * Builds a string setting with optional DmEnum states on the given MHAppPreference, then passes
 * "confirm_password" to migrateDmKeyFrom after the superclass constructor returns.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class ConfirmPasswordItem extends MHPreference.MHStringItem {
    ConfirmPasswordItem(MHAppPreference preference, String key, String defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("confirm_password");
    }
}
