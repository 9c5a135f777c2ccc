package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class MHAppPreference$70 extends MHPreference.MHIntItem {
    final MHAppPreference outer;

    MHAppPreference$70(MHAppPreference MHAppPreference, String s, int i, String s1, String s2, String s3, MHDmItem.DmEnum... dmItems) {
        MHAppPreference.super(s, i, s1, s2, s3, dmItems);
        outer = MHAppPreference;
    }
}
