package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class MHAppPreference$52 extends MHPreference.MHStringItem  {
    final MHAppPreference outer;

    MHAppPreference$52(MHAppPreference MHAppPreference, String s, String o, String s1, String s2, String s3, MHDmItem.DmEnum... dmItems) {
        MHAppPreference.super(s, o, s1, s2, s3, dmItems);
        outer = MHAppPreference;
    }

}
