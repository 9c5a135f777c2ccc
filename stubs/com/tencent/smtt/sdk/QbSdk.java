// Stand-in for Tencent X5 (com.tencent.smtt.sdk.QbSdk), which no registry serves.
// There is no X5 core to load: the WebView stand-in uses the system WebView, so init reports at once
// that the core is ready and that the view is not an X5 one (false).
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
