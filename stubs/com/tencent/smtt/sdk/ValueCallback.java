// Stand-in for Tencent X5 (com.tencent.smtt.sdk.ValueCallback), which no registry serves.
// The same callback as android.webkit.ValueCallback, which the WebView stand-in forwards to.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    void onReceiveValue(T value);
}
