/*
 * Builds a boolean setting bound to the given MHAppPreference, forwarding its five other
 * arguments, then passes "is_show_senior_director_entry" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class IsShowSeniorDirectorEntryItem extends MHPreference.MHBooleanItem {
    IsShowSeniorDirectorEntryItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("is_show_senior_director_entry");
    }
}
