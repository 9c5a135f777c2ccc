/*
 * Builds an int setting that hands its min and max bounds to the superclass with the other
 * arguments, then passes "is_zip_logfile_num" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class IsZipLogfileNumItem extends MHPreference.MHIntItem {
    IsZipLogfileNumItem(MHAppPreference preference, String key, int defaultValue, String title, String summary, String order, int min, int max) {
        preference.super(key, defaultValue, title, summary, order, min, max);
        migrateDmKeyFrom("is_zip_logfile_num");
    }
}
