/*
 * Shows the feedback web page inside an in-app WebView, loading it with the current authorization
 * value sent as a request header. The page's host is the API host, or comes from a system property
 * when the Sifa runtime flag is set.
 */
package cn.com.dormetra.ui.activity;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.login.AuthorizationInfo;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class CheckFeedBackActivity extends BaseActivity {

    private WebView feedbackWebView;

    @Override
    public int getResID() {
        return R.layout.activity_check_feedback;
    }

    @Override
    public void initLayout() {

        // Read before the page loads because its authorization value becomes the request header
        // below.
        AuthorizationInfo info = AuthorizationInfo.refresh(null);

        feedbackWebView = (WebView) findViewById(R.id.webview_check_feedback);
        feedbackWebView.getSettings().setJavaScriptEnabled(true);
        feedbackWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        feedbackWebView.getSettings().setSupportMultipleWindows(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        feedbackWebView.setWebViewClient(new WebViewClient());
        feedbackWebView.setWebChromeClient(new WebChromeClient());
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Authorization", info.getAuthorization());
        String baseUrl = MHConstants.getScheme() + MHServerHosts.getInstance().getApiHost() + "/feedbackWeb";
        // In Sifa mode the host comes from the mx.feedbackHost system property, falling back to a
        // fixed default host and port. The /feedbackWeb path stays the same.
        if (MHAppRuntimeInfo.isSifa()) {
            baseUrl = MHConstants.getScheme() + System.getProperty("mx.feedbackHost", "203.0.113.10:9999") + "/feedbackWeb";
        }
        // These headers go only with this first request, not with later navigations inside the
        // page.
        feedbackWebView.loadUrl(baseUrl, extraHeaders);
    }
}
