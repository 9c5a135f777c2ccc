/*
 * Builds a string setting that forwards its key, default, display text, order and optional DmEnum
 * states to the superclass, then calls no migration method.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class UnmigratedStringItem extends MHPreference.MHStringItem {
    UnmigratedStringItem(MHAppPreference preference, String key, String defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
    }
}
