/*
 * Hosts a web page from the "url" extra in the Tencent WebView, with JavaScript and DOM storage
 * enabled, and exposes a JsModel object to the page. Links on the same host as the start URL load
 * in place; others go to the system. Pages can ask JsModel to open another H5Activity or to close
 * this one. Each instance removes itself from JsModel's activityStack when it closes or is
 * destroyed. Back steps through page history before it leaves the screen.
 */
package cn.com.dormetra.ui.activity;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import cn.com.dormetra.js.JsModel;
import cn.com.dormetra.phonecall.R;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页界面：加载extra "url"的网页，网页以"JsModel"请求打开新网页或关闭本页。
 * extra "withTitle"为false时不显示标题栏。
 */
public class H5Activity extends BaseActivity implements JsModel.JsCallBack {

    WebView webView;
    private JsModel jsModel;

    @Override
    public int getResID() {
        return R.layout.activity_h5;
    }

    @Override
    public void initLayout() {
        ActionBar actionBar = getActionBar();
        // The title bar is hidden only when the extra is false; a missing extra defaults to true.
        if (actionBar != null && !getIntent().getBooleanExtra("withTitle", true)) {
            actionBar.hide();
        }
        webView = (WebView) findViewById(R.id.webview_h5);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        final String startUrl = getIntent().getStringExtra("url");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                // Hosts are compared ignoring case; a URL with no host, such as a tel: link, or a
                // missing start URL always goes to the system.
                if (host != null && startUrl != null && host.equalsIgnoreCase(Uri.parse(startUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no app can show this link
                    }
                }
                // Returning true means the WebView never loads a URL by itself; this method
                // decides every navigation.
                return true;
            }
        });
        // Pushes this page on the JsModel stack, so closeWebView can find it.
        jsModel = JsModel.getInstance(this, this);
        webView.addJavascriptInterface(jsModel, "JsModel");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void openWebView(String url, boolean isHaveJs) {
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("url", url);
        // The page's isHaveJs flag decides whether the new page shows a title bar.
        intent.putExtra("withTitle", isHaveJs);
        startActivity(intent);
    }

    @Override
    public void closeWebView() {
        // Removed before finish so the stack stops listing this page before onDestroy runs.
        jsModel.activityStack.remove(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        jsModel.activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through in-page history first; only on the first page does the activity handle
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
