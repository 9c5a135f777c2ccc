// Stand-in for Tencent X5 (com.tencent.smtt.sdk.WebViewClient), which no registry serves.
// The WebView stand-in calls these from the system WebView's android.webkit.WebViewClient; by default
// the page loads in the view itself and errors are ignored.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
