// Stand-in for jsbridge (cn.github.lzyzsd.jsbridge.BridgeWebView), which no registry serves.
// Built over the X5 WebView stand-in (the app gives it an X5 WebChromeClient), so pages load in the
// system WebView; it keeps the default handler the app sets for messages from the page.
package cn.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class BridgeWebView extends WebView {

    private DefaultHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultHandler(DefaultHandler handler) {
        this.defaultHandler = handler;
    }
}
