/*
 * Builds a boolean setting through the given MHAppPreference, forwarding its key, default, title,
 * summary and order, then passes "is_conferenceactivity_interface" to migrateDmKeyFrom.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class IsConferenceactivityInterfaceItem extends MHPreference.MHBooleanItem
{
    IsConferenceactivityInterfaceItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order)
    {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("is_conferenceactivity_interface");
    }

}
