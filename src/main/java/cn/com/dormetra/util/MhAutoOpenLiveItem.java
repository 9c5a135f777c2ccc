/*
 * Builds a boolean setting bound to the given MHAppPreference, then passes "mh_auto_open_live" to
 * migrateDmKeyFrom after the superclass constructor.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class MhAutoOpenLiveItem extends MHPreference.MHBooleanItem {
    MhAutoOpenLiveItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order) {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("mh_auto_open_live");
    }
}
