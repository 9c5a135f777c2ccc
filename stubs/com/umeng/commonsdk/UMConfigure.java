// Stand-in for umeng common SDK (com.umeng.commonsdk.UMConfigure), which no registry serves.
// There is no umeng service to set up: init does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
