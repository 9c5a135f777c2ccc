/*
 * Builds an int setting whose min and max bounds go to the superclass with the other arguments,
 * then passes "log_size_configure" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class LogSizeConfigureItem extends MHPreference.MHIntItem {
    LogSizeConfigureItem(MHAppPreference preference, String key, int defaultValue, String title, String summary, String order, int min, int max) {
        preference.super(key, defaultValue, title, summary, order, min, max);
        migrateDmKeyFrom("log_size_configure");
    }
}
