/*
 * Shows the About screen: logo, version, build, server host and SDK details, with branding chosen
 * by the runtime variant. Hidden tap gestures change diagnostic state. Every fifth logo tap flips
 * the internal-version flag, ten version taps while internal reveal recent logs, and eight quick
 * taps on a hidden right view offer to switch the upgrade route. updateInfo renders the version
 * and host text from the internal-version, dev/test-server and internal-upgrade flags, so each
 * gesture that changes one of these flags calls it again.
 */
package cn.com.dormetra.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.entity.AppInfo;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.APKUtil;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.SelectAreaServerManager;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.TvAppMixUtil;
import cn.com.dormetra.util.audioUtil.MyAlertDialogBuilder;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.util.FileUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.linphone.Config;
import org.linphone.LinphoneManager;
import org.linphone.MHLinphonePreference;

public class AboutActivity extends BaseActivity {
    private ImageView logoView;
    private TextView versionView;
    private TextView gitInfoView;
    private TextView hostView;
    private TextView sdkVersionView;
    private Button sdkLogButton;
    private WebView logWebView;
    private TextView descriptionView;
    private TextView copyrightView;
    private TextView appNameView;

    private int logoClickCount = 0;//用来进入调试模式的点击
    /**
     * Counts version taps, but only while the internal-version flag is set. It is never reset, so
     * the log view opens once, on exactly the tenth counted tap.
     */
    private int debugClickCount = 0;
    private ArrayList<Long> clickTimestamps = new ArrayList<>();
    /**
     * Each tap on the hidden right view appends its time. The route check reads only the entry
     * seven places before the newest.
     */
    private ArrayList<Long> rightClickTimestamps = new ArrayList<>();

    @Override
    public int getResID() {
        return R.layout.activity_about;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        ActionBar actionBar=getActionBar();
        if(actionBar!=null){
            actionBar.setTitle("关于");
        }

        logoView = (ImageView) findViewById(R.id.iv_logo);
        versionView = (TextView) findViewById(R.id.tv_version);
        gitInfoView = (TextView) findViewById(R.id.tv_git_info);
        hostView = (TextView) findViewById(R.id.tv_host);
        sdkVersionView = (TextView) findViewById(R.id.tv_sdk_version);
        sdkLogButton = (Button) findViewById(R.id.open_sdklog_btn);
        logWebView = (WebView) findViewById(R.id.wv_log_content);
        // Makes loadData decode the plain-text log as UTF-8, because the log text can contain
        // Chinese.
        logWebView.getSettings().setDefaultTextEncodingName("utf-8");
        descriptionView=(TextView)findViewById(R.id.tv_description);
        copyrightView = (TextView) findViewById(R.id.copyright_notice);
        appNameView = (TextView) findViewById(R.id.tv_name);

        if(MHConstants.getVariant()== MHConstants.VariantType.donghu){
            descriptionView.setVisibility(View.GONE);
        }
        if (MHAppRuntimeInfo.isSifa() && !MHAppRuntimeInfo.isLiantongSifa()) {
            logoView.setImageResource(R.drawable.fragment_justice_logo);
        } else if (MHAppRuntimeInfo.isCommonEducation()) {
            if ("jiangxi_province_education".equals(MHAppPreference.getInstance().commonEducationForLocale.get())){
                logoView.setImageResource(R.drawable.jiangxi_about_logo);
            }
            AppInfo appInfo = SelectAreaServerManager.getInstance().getSelectedAppInfo();
            // With no selected app info, this return also skips updateInfo, so the version, host
            // and SDK views keep their layout defaults.
            if(appInfo == null)
            {
                return;
            }

            copyrightView.setText(appInfo.getCopyRight());
            appNameView.setText(appInfo.getAppName());
        } else if (MHAppRuntimeInfo.isCommonDangjian()) {
            logoView.setImageResource(R.drawable.dangjian_about);
        }
        updateInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reread on every resume, so the label matches the preference even if it changed while the
        // screen was hidden.
        boolean isPrintSdkLog = MHLinphonePreference.getInstance().SDK_LOG.get();
        sdkLogButton.setText(isPrintSdkLog ? "关闭sdk详细日志" : "打开sdk详细日志");
    }

    @Override
    public void setListener(Activity activity) {
        super.setListener(activity);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogoClicked();
            }
        });

        versionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVersionClicked();
            }
        });

        sdkLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSdkLogClicked();
            }
        });

        // The hidden right view has no visible content; it only feeds the upgrade-route gesture.
        findViewById(R.id.view_hidden_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHiddenRightClicked();
            }
        });
    }

    /**
     * logo点击
     */
    protected void onLogoClicked() {
        // The count is never reset. Taps 5, 10 and 15 each flip the internal flag, leaving it
        // toggled after 15. Tap 15 alone also copies the database.
        logoClickCount++;
        if (logoClickCount % 5 == 0) {
            SharePreferenceUtil.setInternalVersion(!SharePreferenceUtil.isInternalVersion());
            updateInfo();
        }
        if (logoClickCount == 15) {
            String persistenceValue = MHCore.getInstance().getDatabaseName();
            // Copies the SDK database file into the app files directory under the same name, for
            // later retrieval.
            FileUtil.copyFile(getDatabasePath(persistenceValue).getAbsolutePath(), SundryUtil.getFilesDirPath(true) + persistenceValue);
        }
    }

    protected void onVersionClicked() {
        if (SharePreferenceUtil.isInternalVersion()) {
            ++debugClickCount;
            if (debugClickCount == 10) {
                logWebView.setVisibility(View.VISIBLE);
                // Passes 20480 to MxLog.getRecentLog and shows the result as plain UTF-8 text in
                // the hidden WebView.
                logWebView.loadData(MxLog.getRecentLog(20480), "text/plain", "UTF-8");
            }
        }
    }

    protected void onSdkLogClicked() {
        String title = "sdk日志";
        // The prompt depends on the current state. Turning logs on warns that log files will grow
        // a lot; turning them off only asks for confirmation.
        String content = MHLinphonePreference.getInstance().SDK_LOG.get() ? "是否关闭sdk日志详细打印" : "打开sdk日志后，日志文件会大量增加，是否确认打开";

        // The dialog is not cancelable, so the user must choose. Cancel changes nothing, and OK
        // flips SDK_LOG and relabels the button.
        new MyAlertDialogBuilder(this).setTitle(title).setMessage(content).setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MHLinphonePreference.getInstance().SDK_LOG.set(!MHLinphonePreference.getInstance().SDK_LOG.get());
                        // The label offers the opposite of the new state: on shows "关闭sdk详细日志",
                        // off shows "打开sdk详细日志".
                        String content = MHLinphonePreference.getInstance().SDK_LOG.get() ? "关闭sdk详细日志" : "打开sdk详细日志";
                        sdkLogButton.setText(content);
                    }

                }).show();
    }

    private void updateInfo() {
        APKUtil apkUtil = new APKUtil(this);
        String version = apkUtil.getVersionName();
        String buildCode = String.valueOf(apkUtil.getPackageInfo2().versionCode);
        version = version.replace("." + buildCode, "");
        if (SharePreferenceUtil.isInternalVersion()) {
            version += "." + buildCode;
        }

        if (TvAppMixUtil.isDevOrTestServer()) {
            String host = MHServerHosts.getCurrentServer();
            // On a dev or test server, the environment name is appended in full-width parentheses,
            // e.g. "3.2.1（X环境）".
            version += String.format(Locale.getDefault(), "（%s环境）", MHServerHosts.getEnvironmentName(host));
        }

        boolean internalUpgrade = MHAppPreference.getInstance().internalUpgrade.get();
        if (internalUpgrade) {
            version += "-（内部升级线）";
        }
        versionView.setText(version);


        String gitInfo = "Build信息：942054B4*/EFFC63B8*";
        gitInfoView.setText(gitInfo);

        String host = "";
        // The API host with its scheme and the SIP TLS flag appear only when at least one of the
        // three diagnostic conditions holds; otherwise the host view is set to empty text.
        if (SharePreferenceUtil.isInternalVersion() || TvAppMixUtil.isDevOrTestServer() || MHAppPreference.getInstance().internalUpgrade.get()) {
            String schame = MHConstants.isHttpsEnabled() ? "https://" : "http://";
            String apiAddress = MHServerHosts.getInstance().getApiHost();
            host = schame + apiAddress + " tls:" + Config.isEncrytSip();
        }
        hostView.setText(host);

        if (SharePreferenceUtil.isInternalVersion()) {
            // The SDK version line is written only for internal builds, and an empty version gives
            // empty text.
            String sdkVersion = LinphoneManager.getLc2().getVersion();
            sdkVersionView.setText(TextUtils.isEmpty(sdkVersion) ? "" : "sdk版本：" + sdkVersion);
        }
        // Hidden first and then shown when internal, so a later call after the flag is cleared
        // hides the button again.
        sdkLogButton.setVisibility(View.GONE);
        if (SharePreferenceUtil.isInternalVersion()) {
            sdkLogButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the eight-tap gesture from opening a second route dialog while one is showing. Both
     * dialog buttons clear it.
     */
    boolean routeDialogShown = false;
    private void onHiddenRightClicked() {
        rightClickTimestamps.add(System.currentTimeMillis());
        int size = rightClickTimestamps.size();
        // Needs eight taps, this one and the seven before it, within 2000 ms. For example, taps at
        // 0, 200, …, 1400 ms give 1400 − 0 < 2000, so the dialog opens. With only seven taps
        // recorded, nothing happens.
        if (size >= 8 && !routeDialogShown) {
            long past = rightClickTimestamps.get(size - 8);
            if (System.currentTimeMillis() - past < 2000) {
                // Read once when the dialog opens; OK stores its negation, switching the route to
                // the opposite of what the dialog described.
                boolean isInternal = MHAppPreference.getInstance().internalUpgrade.get();
                String from = isInternal ? "【内部】" : "【发布】";
                String to = isInternal ? "【发布】" : "【内部】";

                String msg = String.format("当前为%s版本升级路线，您想切换为%s版本升级路线吗？", from, to);
                new MyAlertDialogBuilder(this).setTitle("切换升级路线")
                        .setMessage(msg)
                        .setCancelable(false)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                routeDialogShown = false;
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                routeDialogShown = false;
                                MHAppPreference.getInstance().internalUpgrade.set(!isInternal);
                                // Rerenders so the version suffix and host line reflect the new
                                // upgrade route.
                                updateInfo();
                            }

                        }).show();
                // Set right after show(). The dialog is not cancelable, so only its buttons clear
                // this flag.
                routeDialogShown = true;
            }
        }
    }
}
