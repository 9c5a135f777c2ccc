/*
 * Takes the page's requests to open or close a web window and hands them to the app. Each
 * JavascriptInterface method posts its work to the main thread, and the callback runs there. A
 * single instance is created lazily. Every getInstance call replaces the callback, so the page
 * registered last receives the calls. The callback is set only by getInstance, so getInstance must
 * run before the page calls either method.
 */
package cn.com.dormetra.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.Stack;

/**
 * 网页中以"JsModel"调用的对象：网页请求打开或关闭网页窗口时，交给当前的回调处理。
 * 每次getInstance都把传入的页面压栈，关闭时回调从栈顶取出页面。
 */
public class JsModel {

    public interface JsCallBack {
        void openWebView(String url, boolean isHaveJs);

        void closeWebView();
    }

    private static JsModel instance;

    public final Stack<Activity> activityStack = new Stack<>();
    private JsCallBack callBack;

    private JsModel() {
    }

    public static synchronized JsModel getInstance(Activity activity, JsCallBack callBack) {
        if (instance == null) {
            instance = new JsModel();
        }
        // Stack allows repeats, so an Activity registered twice is pushed twice.
        instance.activityStack.push(activity);
        instance.callBack = callBack;
        return instance;
    }

    /**
     * Called by the page on the WebView's own thread, so the callback runs on the main thread.
     */
    @JavascriptInterface
    public void openWebView(final String url, final boolean isHaveJs) {
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                // The callBack field is read when the Runnable runs, not when it is posted, so a
                // getInstance call in between sends this call to the newer callback.
                callBack.openWebView(url, isHaveJs);
            }
        });
    }

    @JavascriptInterface
    public void closeWebView() {
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                // Closing also goes to whichever callback is current when the main thread runs
                // this.
                callBack.closeWebView();
            }
        });
    }
}
