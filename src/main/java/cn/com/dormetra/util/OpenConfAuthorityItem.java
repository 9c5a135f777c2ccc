/*
 * Builds a boolean setting on the given MHAppPreference, then passes "open_conf_authority" to
 * migrateDmKeyFrom after the superclass constructor returns.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class OpenConfAuthorityItem extends MHPreference.MHBooleanItem {
    OpenConfAuthorityItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("open_conf_authority");
    }
}
