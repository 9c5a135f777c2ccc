// Stand-in for umeng analytics (com.umeng.analytics.MobclickAgent), which no registry serves.
// Page statistics are not sent anywhere: both calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
