/*
 * Builds a boolean setting bound to the given MHAppPreference, then passes "is_enable_lock_screen"
 * to migrateDmKeyFrom after the superclass constructor returns.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class IsEnableLockScreenItem extends MHPreference.MHBooleanItem {
    IsEnableLockScreenItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("is_enable_lock_screen");
    }
}
