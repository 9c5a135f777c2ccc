/*
 * Builds a boolean setting through the enclosing MHAppPreference with the caller's key and
 * default, then passes "is_entry_wenxiang_director_layout_interface" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class IsEntryWenxiangDirectorLayoutInterfaceItem extends MHPreference.MHBooleanItem {
    IsEntryWenxiangDirectorLayoutInterfaceItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("is_entry_wenxiang_director_layout_interface");
    }
}
