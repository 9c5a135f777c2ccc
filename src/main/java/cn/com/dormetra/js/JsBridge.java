/*
 * Prepares a BridgeWebView for the portal page by turning on JavaScript when a bridge is built.
 */
package cn.com.dormetra.js;

import android.app.Activity;

import cn.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 司法门户网页与应用之间的桥：网页通过BridgeWebView的消息与应用交互，需要打开JavaScript。
 */
public class JsBridge {

    /**
     * 当前门户网页地址
     */
    public static String webUrl;

    public JsBridge(Activity activity, BridgeWebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
