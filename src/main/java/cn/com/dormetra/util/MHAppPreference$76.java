package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHPreference;

class MHAppPreference$76 extends MHPreference.MHBooleanItem {
    final MHAppPreference outer;

    MHAppPreference$76(MHAppPreference MHAppPreference, String s, boolean b, String s1, String s2, String s3) {
        MHAppPreference.super(s, b, s1, s2, s3);
        outer = MHAppPreference;
    }
}
