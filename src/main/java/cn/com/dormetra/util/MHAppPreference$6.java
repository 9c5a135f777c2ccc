package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class MHAppPreference$6 extends MHPreference.MHBooleanItem {
    final MHAppPreference outer;

    MHAppPreference$6(
        final MHAppPreference paramAnonymousMHAppPreference,
        final String paramAnonymousString1,
        final boolean paramAnonymousBoolean,
        final String paramAnonymousString2,
        final String paramAnonymousString3,
        final String paramAnonymousString4
    ) { paramAnonymousMHAppPreference.super(paramAnonymousString1, paramAnonymousBoolean, paramAnonymousString2, paramAnonymousString3, paramAnonymousString4);
        outer = paramAnonymousMHAppPreference;
        migrateDmKeyFrom("show_btn_netstatus");
    }
}
