/*
 * Builds a boolean setting through the enclosing MHAppPreference, then calls migrateKeyFrom with a
 * camel-case name before migrateDmKeyFrom with a snake-case one.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class BtnCallNotInConfItem extends MHPreference.MHBooleanItem
{
    BtnCallNotInConfItem(MHAppPreference preference, String key, boolean defaultValue, String title, String summary, String order)
    {
        preference.super(key, defaultValue, title, summary, order);
        migrateKeyFrom("btnCallNotInConf");
        migrateDmKeyFrom("btn_call_not_inconf");
    }
}
