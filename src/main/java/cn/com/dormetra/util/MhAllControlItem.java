/*
 * Builds a boolean setting with the given MHAppPreference as its enclosing instance, then passes
 * "mh_all_control" to migrateDmKeyFrom once the superclass part is constructed.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class MhAllControlItem extends MHPreference.MHBooleanItem {
    MhAllControlItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("mh_all_control");
    }
}
