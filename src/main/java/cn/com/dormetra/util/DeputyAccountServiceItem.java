/*
 * Builds a boolean setting through the enclosing MHAppPreference using the caller's key and
 * default, then passes "deputy_account_service" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

/**
 * 代理账号是否开启开关
 */
class DeputyAccountServiceItem extends MHPreference.MHBooleanItem {
    DeputyAccountServiceItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("deputy_account_service");
    }
}
