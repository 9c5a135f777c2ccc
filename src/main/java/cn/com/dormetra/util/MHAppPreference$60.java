package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class MHAppPreference$60 extends MHPreference.MHBooleanItem {
    final MHAppPreference outer;

    MHAppPreference$60(
        final MHAppPreference paramMHAppPreference,
        final String paramString1,
        final boolean paramBoolean,
        final String paramString2,
        final String paramString3,
        final String paramString4
    ) { paramMHAppPreference.super(paramString1, paramBoolean, paramString2, paramString3, paramString4);
        outer = paramMHAppPreference;
        migrateDmKeyFrom("INSPECT_SHOW_PROGRESS");
    }
}
