package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

class MHAppPreference$67 extends MHPreference.MHIntItem  {
    final MHAppPreference outer;

    MHAppPreference$67(MHAppPreference mhAppPreference, String key, int intDefValue, String groupState, String currentState
            , String desc, MHDmItem.DmEnum... values) {
        mhAppPreference.super(key, intDefValue, groupState, currentState, desc, values);
        outer = mhAppPreference;
    }

}
