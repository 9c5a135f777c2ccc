// Stand-in for Tencent X5 (com.tencent.smtt.sdk.WebChromeClient), which no registry serves.
// The WebView stand-in calls onShowFileChooser from the system WebView's android.webkit.WebChromeClient;
// openFileChooser is only there for the app's overrides (the system WebView no longer calls it).
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    public static abstract class FileChooserParams {
    }
}
