/*
 * Builds a string setting with optional DmEnum states through the enclosing MHAppPreference, then
 * passes "voice_ai_vendor" to migrateDmKeyFrom after the superclass constructor returns.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class VoiceAiVendorItem extends MHPreference.MHStringItem {
    VoiceAiVendorItem(MHAppPreference preference, String key, String defaultValue, String title, String summary, String order, MHDmItem.DmEnum... states) {
        preference.super(key, defaultValue, title, summary, order, states);
        migrateDmKeyFrom("voice_ai_vendor");
    }
}
