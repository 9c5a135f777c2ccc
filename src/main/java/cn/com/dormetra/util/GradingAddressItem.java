/*
 * Builds a boolean setting on the enclosing MHAppPreference, then passes "grading_address" to
 * migrateDmKeyFrom once the superclass part is constructed.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class GradingAddressItem extends MHPreference.MHBooleanItem {
    GradingAddressItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("grading_address");
    }
}
