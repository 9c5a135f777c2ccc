/*
 * Hosts a WebView that opens a tracker page, exposes a JsModel object to its scripts, and serves
 * as that model's callback for opening and closing pages. initViews finds the views, hides the
 * manual URL bar and calls initWebView. initWebView applies settings, loads the tracker address,
 * registers JsModel, and installs a client that keeps navigation on the tracker's host and hands
 * other links to an outside app. File inputs go through an image picker whose result
 * onActivityResult returns to the pending callback. JsModel's openWebView starts H5Activity, and
 * closeWebView finishes the activity on top of its stack.
 */
package cn.com.dormetra.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.js.JsModel;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.H5Activity;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.util.MxLog;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class JusticeWebFragmentNew extends BaseFragment implements JsModel.JsCallBack {

    WebView webView;
    EditText urlInput;
    Button okButton;
    /**
     * Pending callback for the single-URI file chooser entry points; cleared once onActivityResult
     * answers it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback for onShowFileChooser; onActivityResult answers it in preference to
     * uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Shared instance from JsModel.getInstance; closeWebView pops its activityStack, so it must be
     * set by initWebView first.
     */
    private JsModel jsModel;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_justiceweb;
    }

    @RequiresApi
    @Override
    public void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.webView_first);
        urlInput = (EditText) view.findViewById(R.id.webView_url);
        // The manual URL field and OK button are hidden; the click handler below still loads
        // whatever text the field holds.
        urlInput.setVisibility(View.GONE);
        okButton = (Button) view.findViewById(R.id.button_ok);
        okButton.setVisibility(View.GONE);
        // Runs after webView is found, because it configures and loads that view.
        initWebView();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field loads nothing and shows a toast instead.
                if (!TextUtils.isEmpty(urlInput.getText().toString())) {
                    webView.loadUrl(urlInput.getText().toString());
                } else {
                    WidgetUtil.showToast("url为空");
                }
            }
        });
    }

    @Override
    public void setupViews(Activity activity, View view) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides every item in the group with this id while this fragment builds the menu.
        menu.setGroupVisible(R.menu.main_activity, false);

    }

    @RequiresApi
    private void initWebView() {

        MxLog.errorObjects("webview init data");

        // Settings are applied before the first load so the tracker page starts with scripts,
        // storage and zoom already on.
        configWebSettings(webView.getSettings());
        // The address comes from the mx.trackerUrl system property or a built-in default; its
        // host, captured once here, is the one shouldOverrideUrlLoading keeps inside this view.
        final String trackerUrl = System.getProperty("mx.trackerUrl", "http://tracker.example");
        final String trackerHost = Uri.parse(trackerUrl).getHost();
        // A load started by the app does not pass through shouldOverrideUrlLoading, so this first
        // page loads even if its host check would fail.
        webView.loadUrl(trackerUrl);
        // Sets the starting zoom to 100 percent.
        webView.setInitialScale(100);

        // Registered under the name JsModel, so page scripts reach it as window.JsModel; this
        // fragment is passed in as its callback.
        jsModel = JsModel.getInstance(getActivity(), this);
        webView.addJavascriptInterface(jsModel, "JsModel");

        //监听网页加载
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the tracker's own pages load in this view, which exposes JsModel; links to
                // other sites open in the browser.
                String host = Uri.parse(url).getHost();
                // Hosts are compared ignoring case, so a link to the same host in upper case still
                // loads here; a URL with no host gives null and goes to an outside app.
                if (host != null && host.equalsIgnoreCase(trackerHost)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // Other hosts go to whatever app handles ACTION_VIEW; if none exists the
                        // tap simply does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no app can show this link
                    }
                }
                // Returning true in both branches means the view never follows a link on its own;
                // the same-host branch loads it explicitly.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only logged; no retry or message to the user follows.
                MxLog.errorObjects("网页加载失败");
            }
        });
        //监听网页执行状态
        webView.setWebChromeClient(new WebChromeClient() {

            // The single-URI entry points all fill uploadMessage; their extra accept-type and
            // capture arguments are ignored.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                System.err.println("in open file chooser2.1");
                openImageChooser();
            }

            public void openFileChooser(ValueCallback valueCallback, String
                    acceptType) {
                uploadMessage = valueCallback;
                System.err.println("in open file chooser3.1");
                openImageChooser();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String
                    acceptType, String capture) {
                uploadMessage = valueCallback;
                System.err.println("in open file chooser4.1");
                openImageChooser();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the web view the callback will be called later, from
                // onActivityResult.
                uploadMessageAboveL = filePathCallback;
                System.err.println("in open file chooser5.1");
                openImageChooser();
                return true;
            }
        });
    }

    /**
     * Opens a system chooser for any openable image; request code 10000 ties the answer back to
     * onActivityResult.
     */
    private void openImageChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10000) {
            // With no pending callback there is nothing to answer.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or a missing intent yields null, meaning no file was chosen.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // The array callback takes priority; the single-URI callback is answered only when no
            // array callback is pending.
            if (uploadMessageAboveL != null) {
                handleFileChooserResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResultAboveL(int requestCode, int resultCode,
                                               Intent intent) {
        // Repeats the caller's checks so a stray call returns without touching any callback.
        if (requestCode != 10000 || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        // results stays null on cancel or with no intent, and null is then passed to the page.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Each clip item's URI is copied in order; for example two picked images give a
                // two-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent also carries a data string, a one-element array of that URI
                // replaces the clip results.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered in every outcome and then cleared.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Every one of these eleven settings is switched on and none off, so anything not listed keeps
     * the view's default.
     */
    @RequiresApi
    private void configWebSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }

    /**
     * JsCallBack method that starts H5Activity with the URL and a withTitle extra taken from
     * isHaveJs; NEW_TASK is needed because the start comes from the application context, not an
     * activity.
     */
    @Override
    public void openWebView(String url, boolean isHaveJs) {
        MxLog.errorObjects("openWebView");
        Context context = PhoneCallApplication.getInstance();
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("withTitle", isHaveJs);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void closeWebView() {
        MxLog.errorObjects("justice: closeWebView");
        // Pops the top of JsModel's shared activityStack and finishes it only if it is an
        // H5Activity; any other popped activity leaves the stack but keeps running.
        Activity pop = jsModel.activityStack.pop();
        if (pop != null && pop.getClass().equals(H5Activity.class))
            pop.finish();
    }

    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        // Back steps through page history while any remains; on the first page the key goes to the
        // base fragment's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {   //表示按返回键 时的操作

            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.handleKey(keyCode, event);

    }

}
