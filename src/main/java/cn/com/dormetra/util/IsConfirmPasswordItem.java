/*
 * Builds a boolean setting that takes no DmEnum states through the enclosing MHAppPreference, then
 * passes "is_confirm_password" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class IsConfirmPasswordItem extends MHPreference.MHBooleanItem {
    IsConfirmPasswordItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("is_confirm_password");
    }
}
