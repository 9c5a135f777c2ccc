/*
 * Builds a boolean setting on the given MHAppPreference, then passes "is_lab_type" to
 * migrateDmKeyFrom once the superclass part is constructed.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class IsLabTypeItem extends MHPreference.MHBooleanItem {
    IsLabTypeItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("is_lab_type");
    }

}
