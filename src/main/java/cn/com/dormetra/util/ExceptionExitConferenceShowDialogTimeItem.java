/*
 * Builds an int setting, forwarding the min and max bounds with the other arguments to the
 * superclass, then passes "exception_exit_conference_show_dialog_time" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class ExceptionExitConferenceShowDialogTimeItem extends MHPreference.MHIntItem {
    ExceptionExitConferenceShowDialogTimeItem(MHAppPreference preference, String key, int defaultValue, String title, String summary, String order, int min, int max) {
        preference.super(key, defaultValue, title, summary, order, min, max);
        migrateDmKeyFrom("exception_exit_conference_show_dialog_time");
    }
}
