/*
 * Builds a boolean setting with the given MHAppPreference as its enclosing instance and passes
 * "director_layout_default_state" to migrateDmKeyFrom only after the superclass constructor has
 * run.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class DirectorLayoutDefaultStateItem extends MHPreference.MHBooleanItem
{
    DirectorLayoutDefaultStateItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order)
    {
        preference.super(key, defaultValue, title, summary, order);
        migrateDmKeyFrom("director_layout_default_state");
    }
}
