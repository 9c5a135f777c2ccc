/*
 * Loads a web portal in a BridgeWebView whose address is picked at start-up from several sources,
 * with each later source overriding the earlier: the selected server's URL, a chain of runtime
 * flags, the isSifa/isMainChannel check, then a saved preference. initViews finds the views, hides
 * the manual URL bar and calls initWebView. initWebView resolves the address, publishes it to
 * JsBridge, attaches the bridge, loads the page and installs a chrome client. File inputs on the
 * page open a system image picker through openImageChooser, and onActivityResult hands the picked
 * URI to whichever pending callback field is set, then clears it. The back key walks the page
 * history before falling through to the base fragment.
 */
package cn.com.dormetra.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.entity.AppInfo;
import cn.com.dormetra.js.JsBridge;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.MainActivity;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.SelectAreaServerManager;
import cn.com.dormetra.util.WidgetUtil;
import cn.github.lzyzsd.jsbridge.BridgeWebView;
import cn.github.lzyzsd.jsbridge.DefaultHandler;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class JusticeWebFragment extends MainActivity.MainFragment {

    BridgeWebView webView;
    EditText urlInput;
    Button okButton;
    /**
     * Pending callback for the single-URI file chooser entry points; set when the page asks for a
     * file and cleared once onActivityResult answers it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback for onShowFileChooser, which takes an array of URIs; onActivityResult
     * answers it in preference to uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Fallback address, used only when no server URL, runtime flag or saved preference replaces it
     * in initWebView.
     */
    private String webUrl = "https://legal.example/h5/";

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_justiceweb;
    }

    @Override
    public void initViews(View view) {
        webView = (BridgeWebView) view.findViewById(R.id.webView_first);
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

    private void initWebView() {
        AppInfo info =  SelectAreaServerManager.getInstance().getSelectedAppInfo();

        // The selected server's web URL replaces the default only when the app info, its server
        // info and the URL are all present and non-empty.
        if (info != null && info.getServerInfo() != null && !TextUtils.isEmpty(info.getServerInfo().getWebUrl())) {
            webUrl = info.getServerInfo().getWebUrl();
        }
        // Each flag in this chain overrides the server URL; the first true check wins and the rest
        // are skipped.
        if (MHAppRuntimeInfo.isGansuEducation()) {
            webUrl = "http://203.0.113.10/eduh5/";
        } else if (MHAppRuntimeInfo.isChengduEducation()) {
            webUrl = "http://learning.example/eduh5/";
        } else if (PhoneCallApplication.isAnHuiEducation()) {
            webUrl = "http://203.0.113.11:9999/eduh5/";
        } else if (MHAppRuntimeInfo.isHostedEducation()) {
            webUrl = "http://classroom.example:9999/eduh5/";
        } else if (MHAppRuntimeInfo.isUcloudEducation()) {
            webUrl = "http://203.0.113.12:9999/commedu/";
        } else if (MHAppRuntimeInfo.isJiangxiEducation()) {
            webUrl = "http://province.example/eduh5/";
        } else if (MHAppRuntimeInfo.isAkesuCloudServer()) {
            webUrl = "http://203.0.113.13:9999/eduh5/";
        } else if (MHAppRuntimeInfo.isAkesuLocalServer()) {
            webUrl = "http://203.0.113.14:9999/eduh5/";
        } else if (MHAppRuntimeInfo.isCommonDangjian()) {
            webUrl = "http://learning.example/djh5/";
        } else if (MHAppRuntimeInfo.isCommonDangjian()) {
            webUrl = "http://learning.example/djh5/";
        }
        // Separate from the chain above, so a true isSifa or isMainChannel replaces whatever it
        // chose; for isSifa the address comes from the mx.portalUrl system property or a built-in
        // portal default.
        if(MHAppRuntimeInfo.isSifa()){
                     webUrl = System.getProperty("mx.portalUrl", "https://legal.example/portalh5/");
        }else if (MHAppRuntimeInfo.isMainChannel()) {
            webUrl = "http://learning.example/zqh5/";
        }

        // a URL saved in the preferences overrides all of the above
        if (!StringUtil.isEmpty((CharSequence) MHAppPreference.getInstance().webUrl.get()))
            webUrl = MHAppPreference.getInstance().webUrl.get();
        MxLog.infoObjects("JusticeWebFragment WebUrl", webUrl);
        // Stores the final address in JsBridge's static webUrl field before a JsBridge is built
        // for this view.
        JsBridge.webUrl = webUrl;
        // The bridge is attached only while the fragment has an activity; without one the page
        // still loads, just with no JsBridge built.
        if (getActivity() != null) {
            new JsBridge(getActivity(), webView);
        }
        // Installs DefaultHandler as the bridge's fallback handler for messages from the page.
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl(webUrl);
        // Each file-input entry point below stores its callback in a field and opens the same
        // image picker.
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

            // Returning true tells the web view the chooser was handled and the callback will be
            // called later, from onActivityResult.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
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
        // Only results for the image picker's request code are handled here.
        if (requestCode == 10000) {
            // With no pending callback there is nothing to answer.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or a missing intent yields null, which tells the page no file was
            // chosen.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // The array callback takes priority; the single-URI callback is answered only when no
            // array callback is pending.
            if (uploadMessageAboveL != null) {
                handleFileChooserResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                // Cleared so the next file request starts with no stale callback.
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
                // With a multi-item selection each clip item's URI is copied in order; for example
                // three picked images give an array of three.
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
