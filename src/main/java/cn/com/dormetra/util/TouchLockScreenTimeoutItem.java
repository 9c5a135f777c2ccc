/*
 * Builds an int setting with optional DmEnum states through the given MHAppPreference, then passes
 * "touch_lock_screen_timeout" to migrateDmKeyFrom once the superclass part is constructed.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class TouchLockScreenTimeoutItem extends MHPreference.MHIntItem {
    TouchLockScreenTimeoutItem(MHAppPreference preference, String key, int defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("touch_lock_screen_timeout");
    }

}
