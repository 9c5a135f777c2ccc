// Stand-in for Alibaba OpenIM (com.alibaba.wxlib.util.SysUtil), which no registry serves.
// Keeps the application; isTCMSServiceProcess is false since the only process is the app's own
// (there is no OpenIM TCMS service process).
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
