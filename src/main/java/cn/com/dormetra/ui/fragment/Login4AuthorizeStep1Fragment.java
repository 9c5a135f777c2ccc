/*
 * Login screen step that signs in with an authorize code typed into a single field. initViews must
 * run first: it loads the hosts config, caches the hosting LoginActivity and tints the status bar,
 * and every click handler goes through that cached activity. The login button checks the field,
 * shows the activity's progress indicator and calls the SDK login service, and the callback
 * dismisses the indicator whichever way it ends. On success it turns on SDK debug mode and saves
 * the authorize-code preference, which LoginStep0Fragment reads to open this step again. Back and
 * the account-login link hand navigation to the activity.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.LoginActivity;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 授权码登录 步骤1
 */
public class Login4AuthorizeStep1Fragment extends BaseFragment {

    LoginActivity activity;
    @BindView(R.id.ed_authorize)
    EditText editAuthorize;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick(R.id.btn_login)
    void onClickLogin(){
        // An empty field stops here with a toast, so the SDK is never called with an empty code
        // and no progress indicator is left showing.
        if(editAuthorize.getText().toString().isEmpty()){
            WidgetUtil.showToast("授权码不能为空");
            return;
        }
        activity.getProgressHandler().show("正在登录");
        // The typed code is the first argument, the second is passed empty and the third is fixed
        // to "box".
        MHCore.getInstance().getLoginService().login(editAuthorize.getText().toString(),
                "", "box", new MHOperationCallback.SimpleCallback() {
            @Override
            public void onDone() {
                super.onDone();
                MxLog.infoObjects(new Object[]{"login server ok"});
                activity.getProgressHandler().dismiss();
                MHAppRuntimeInfo.setDebugMode(true);
                // Saving true here makes LoginStep0Fragment.initViews jump straight to this step
                // on later visits in the common-education flavor.
                MHAppPreference.getInstance().isPhoneAuthorizeCodeLogin.set(true);
            }

            @Override
            public void onFailureCode(int code) {
                super.onFailureCode(code);
                // Failure dismisses the indicator with the generic failed text; the numeric code
                // is not shown to the user.
                activity.getProgressHandler().dismiss(getString(R.string.login_signup_failed));
            }
        });
    }
    @OnClick(R.id.v_back)
    void onClickBack(){
        activity.onBackPressed();
    }
    @OnClick(R.id.txt_account_login)
    void onClickAccountLogin(){
        activity.goStep0();

    }

    public final static Login4AuthorizeStep1Fragment newInstance() {
        Login4AuthorizeStep1Fragment fragment = new Login4AuthorizeStep1Fragment();
        return fragment;
    }

    @Override
    public void initViews(View view) {
        PhoneCallApplication.getInstance().loadHostsConfig();
        // The cast assumes the host is LoginActivity; any other host throws ClassCastException
        // here.
        activity = (LoginActivity) getActivity();
        final SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);
    }

    @Override
    public void setupViews(Activity activity, View rootView) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login_authorize;
    }
}
