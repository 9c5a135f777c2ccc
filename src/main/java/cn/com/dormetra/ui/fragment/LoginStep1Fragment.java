/*
 * Runs the first login screen, where the user signs in with an account number (a phone number, or
 * a box account) and a code, and may also have to solve a picture captcha. initViews fills the
 * account and country code fields from saved preferences and hides layouts according to the
 * runtime flags. setupViews wires the listeners and registers the SMS observer, which onDestroy
 * unregisters. The login button and the captcha callback's prepareRequest both call readInputs,
 * which refreshes the mobile and captcha fields they later use. When code 20001 comes back from
 * the captcha request or the login call, the locked flag is set and the picture captcha layout is
 * shown and reloaded.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.phonecall.UpgradeCheck;
import cn.com.dormetra.sms.SmsObserver;
import cn.com.dormetra.sms.SmsResponseCallback;
import cn.com.dormetra.ui.activity.LoginActivity;
import cn.com.dormetra.util.CaptchaClickListener;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;

import org.json.JSONObject;
import org.junit.Assert;

public class LoginStep1Fragment extends BaseFragment implements SmsResponseCallback {
    /**
     * Stores the mode under "signup". initViews reads it back with a default of false, so a
     * fragment built without arguments runs in login mode.
     */
    public static final LoginStep1Fragment newInstance(boolean signupMode) {
        LoginStep1Fragment f = new LoginStep1Fragment();
        Bundle args = new Bundle();
        args.putBoolean("signup", signupMode);
        f.setArguments(args);
        return f;
    }

    private EditText mobileInput = null;
    private EditText captchaInput = null;
    /* 需要的时候才显示 */
    private EditText captchaBase64Input;//图片验证码基64位
    public EditText countryIdView;//国家区号
    private ImageView captchaImage;
    private LinearLayout captchaLayout;//验证码View的布局
    private LinearLayout captchaBase64Layout;//验证码View的布局
    private  LinearLayout countryLayout;//国家区号选择布局



    private Button loginButton = null;
    private Button captchaButton = null;
    LoginActivity activity;

    private boolean signupMode = false;
    /**
     * Written only by readInputs, so it holds whatever the field held at the last button press or
     * captcha request.
     */
    private String mobile;
    private String captcha;
    /**
     * Set together with captchaId by loadCaptcha's callback. Both become empty strings when that
     * callback gets an empty value, and both stay null until the first callback arrives.
     */
    private String captchaKey;
    private String captchaId;

    private SmsObserver smsObserver;

    /**
     * Overwritten by every getCountryCode call. The text watcher uses its own local int with the
     * same name and never touches this field.
     */
    private String countryCode;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initViews(View view) {

        //加载host地址
        PhoneCallApplication.getInstance().loadHostsConfig();
        activity = (LoginActivity) getActivity();
        mobileInput = (EditText) view.findViewById(R.id.edt_mobile);
        captchaInput = (EditText) view.findViewById(R.id.edt_captcha);


        loginButton = (Button) view.findViewById(R.id.btn_login);
        captchaButton = (Button) view.findViewById(R.id.btn_get_captcha);
        captchaLayout = (LinearLayout) view.findViewById(R.id.login_layout_captcha);
        captchaBase64Layout = (LinearLayout) view.findViewById(R.id.login_layout_captcha_base64);
        captchaBase64Input = (EditText) view.findViewById(R.id.edt_captcha_base64);
        captchaImage = (ImageView) view.findViewById(R.id.captcha_base64_iv);
        countryLayout = (LinearLayout)view.findViewById(R.id.login_layout_country);
        // Box builds log in with the bare account number and account type "box", so the SMS
        // captcha, country and picture captcha rows are all hidden.
        if (!MHAppRuntimeInfo.isAppType()){
            captchaLayout.setVisibility(View.GONE);
            countryLayout.setVisibility(View.GONE);
            captchaBase64Layout.setVisibility(View.GONE);
        }
        // The picture captcha row also starts hidden on Xinjiang or education builds, or when the
        // locked flag is off. The 20001 handlers make it visible again.
        if (MHAppRuntimeInfo.isXinjiang()||MHAppRuntimeInfo.isEducation()||!MHAppRuntimeInfo.isLocked()){//不需要验证码
            captchaBase64Layout.setVisibility(View.GONE);
        }

        /* 账号填入上次登录用户，验证码输入框清空 */
        mobileInput.setText(SharePreferenceUtil.getLastLoginUser("", null));

        captchaInput.setText("");

        countryIdView = (EditText) view.findViewById(R.id.country_id_show);

        String numConcat = SharePreferenceUtil.getDefaultConAndNum("");

        // The saved value has the form "code/name", and only the part before the first "/" goes
        // into the field. For example, a saved "852/X" shows "852"; an empty saved value falls
        // back to the built-in default, which shows "86".
        String[] tempCon = (numConcat.equals("") ? "86/\u4e2d\u56fd" : numConcat).split("/");
        String  num = tempCon[0];


        countryIdView.setText(num);


        /* set signup mode */
        Bundle args = getArguments();
        // Calling this after loginButton has been found makes sure the button text matches the
        // mode.
        setSignupMode(args == null ? false : args.getBoolean("signup", false));


        /* set host */
        SharePreferenceUtil.setPgmHost(MHServerHosts.getInstance().getPgmHost());

        // This call does nothing unless the locked flag is set and the build is not Xinjiang. Both
        // checks are in loadCaptcha.
        loadCaptcha();

        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        // The upgrade check needs a host activity, so it is skipped if the fragment is already
        // detached.
        if (getActivity() != null) {
            MxLog.infoObjects(new Object[]{"upgrade check"});
            UpgradeCheck.start(getActivity(), false);
        }

    }

    /**
     * Asks the SDK for a new picture captcha. An empty value in the callback clears both stored
     * values and shows a toast. Otherwise both values are stored, the image is decoded on a new
     * thread, and only setting the view is posted back to the main thread.
     */
    private void loadCaptcha() {
        if (MHAppRuntimeInfo.isXinjiang()){
            MxLog.infoObjects(MHAppRuntimeInfo.isXinjiang());
            return;
        }
        if (!MHAppRuntimeInfo.isLocked()) {
            return;
        }
        MHCore.getInstance().getLoginService().createCaptcha(new SundryUtil.IGenericCallback2<String, String>() {
            @Override
            public void onResult(String id, String b64Base64) {
                MxLog.infoObjects(new Object[]{"CaptchaCreate", b64Base64, id});
                if (StringUtil.isEmpty(id) || StringUtil.isEmpty(b64Base64)) {
                    captchaId = "";
                    captchaKey = "";
                    WidgetUtil.showToast("\u83b7\u53d6\u56fe\u7247\u9a8c\u8bc1\u7801\u5f02\u5e38\uff0c\u8bf7\u70b9\u51fb\u56fe\u7247\u5237\u65b0");
                    return;
                }
                captchaId = id;
                captchaKey = b64Base64;
                ThreadUtil.postNewThread(new Runnable() {
                    @Override
                    public void run() {
                        // captchaId holds the Base64 image (the callback's first value) and
                        // captchaKey the session id; a null bitmap leaves the previous image in place.
                        final Bitmap bitmap = decodeCaptchaImage(captchaId);
                        if (bitmap != null) {
                            ThreadUtil.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    captchaImage.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * May run before initViews has found the button. In that case only the flag is stored, and
     * initViews applies the text later.
     */
    public void setSignupMode(boolean is) {
        signupMode = is;
        if (loginButton != null) {
            loginButton.setText(signupMode ? R.string.login_btn_signup : R.string.login_btn_login);
        }
    }

    /**
     * The SMS observer is registered only here. onDestroy checks for null because setupViews may
     * never have run.
     */
    @Override
    public void setupViews(Activity view, View root) {
        loginButton.setOnClickListener(loginClickListener);
        captchaButton.setOnClickListener(captchaClickListener);
        root.findViewById(R.id.login_layout_country).setOnClickListener(countryClickListener);
        countryIdView.addTextChangedListener(countryCodeWatcher);


        /* start sms observer */
        smsObserver = new SmsObserver(getActivity(), this);
        smsObserver.register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsObserver != null) {
            smsObserver.unregister();
        }
    }

    /**
     * Incoming SMS content is ignored; the code must be typed by hand.
     */
    @Override
    public void onCallbackSmsContent(String str) {
    }
    //edittext 监听
    private TextWatcher countryCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any text that is not a plain integer after an optional leading "+" gives 0, e.g.
            // "+8a" or "86 ". "+" alone and "" both give 0.
            int countryCode =0 ;
            if(s != null){
                String cid = s.toString();
                char[] cidChar = cid.toCharArray();
                int cidLength = cidChar.length;
                if(cid.startsWith("+")){
                    if(cidLength > 1) {
                        char[] cidCharcountry = new char[cidLength - 1];
                        for (int i = 0; i < cidCharcountry.length; i++) {
                            cidCharcountry[i] = cidChar[i + 1];
                        }
                        countryCode = parseCountryCodeOrZero(new String(cidCharcountry));
                    }else{
                        countryCode = Integer.parseInt("0");
                    }
                }else {
                    if(cid.equals("")){
                        countryCode = 0;
                    }else {
                        countryCode = parseCountryCodeOrZero(cid);
                    }
                }
            }
            // The lookup is done only while the fragment is attached to a LoginActivity.
            if (getActivity() != null) {
                if (getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).findCountryName(countryCode);
                }
            }
        }
    };

    /**
     * The mobile and captcha fields are refreshed every time. Saving the last user and the country
     * code happens only when the account number passes isAccountNumber.
     */
    private void readInputs() {
        mobile = WidgetUtil.getText(mobileInput, true);
        captcha = WidgetUtil.getText(captchaInput, true);
        /* save last login user and country code */
        if (!SundryUtil.isAccountNumber(mobile)) {
            return;
        }
        SharePreferenceUtil.setLastLoginUser(mobile);
        // Saves the code without the "00" prefix, for example "86" for a field holding "+86".
        MHSDKPreference.getInstance().countryCode.set(getCountryCode(false));

        String countryCodeStr = countryIdView.getText().toString();

    }

    /**
     * Strips a single leading "+", turns a lone "+" into "86", and with isFormat adds "00" in
     * front. For example, "+852" gives "852", or "00852" when formatted; an empty field gives "",
     * or "00" when formatted. Each call also overwrites the countryCode field.
     */
    private String getCountryCode(boolean isFormat) {
        countryCode = null;
        String countryCodeText = WidgetUtil.getText(countryIdView, true);
        if (!countryCodeText.startsWith("+")) {
            countryCode = countryCodeText;
        } else {
            char[] cidChar = countryCodeText.toCharArray();
            int cidLength = cidChar.length;
            if (cidLength > 1) {
                char[] cidCharcountry = new char[cidLength - 1];
                for (int i = 0; i < cidCharcountry.length; i++) {
                    cidCharcountry[i] = cidChar[i + 1];
                }
                countryCode = new String(cidCharcountry);
            } else {
                countryCode = "86";
            }
        }
        return isFormat ? "00" + countryCode : countryCode;
    }
    private View.OnClickListener countryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.goSelectCountry();

        }
    };
    /* login 点击事件 */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            readInputs();
            // Box builds skip number and code validation and go straight to login.
            if (!MHAppRuntimeInfo.isAppType()) {
                activity.getProgressHandler().show(getString(R.string.requesting_login_message));
                login(3);
            } else {
                if (!SundryUtil.isAccountNumber(mobile)) {
                    WidgetUtil.showToast(R.string.error_invalid_mobile);
                    return;
                }
                if (!SundryUtil.isNumericPassword(captcha)) {
                    WidgetUtil.showToast(R.string.error_invalid_captcha);
                    return;
                }
                // Signup mode takes the signUp path instead of calling login.
                if (signupMode) {
                    activity.getProgressHandler().show(getString(R.string.requesting_signup_message));
                    signUp();
                } else {
                    activity.getProgressHandler().show(getString(R.string.requesting_login_message));
                    login(3);
                }
            }
        }
    };
    /* 验证码 点击事件 */
    private CaptchaClickListener captchaClickListener = new CaptchaClickListener(new CaptchaClickListener.ListenerCallback() {
        @Override
        public boolean isSignupMode() {
            return signupMode;
        }

        @Override
        public void onCaptchaError(int code, JSONObject contentAsJson) {
            // In login mode, a 404 posts failure event 10004 and calls activity.goStep1(true). No
            // captcha reload happens in this case.
            if (code == 404 && !signupMode) {
                activity.getProgressHandler().obtainMessage(10004, R.string.login_login_failed_not_signup).sendToTarget();
                activity.goStep1(true);
                return;
            }
            // For -1 or -2, the next server host is chosen and its index is saved. Execution then
            // falls through to the reload and failure message below.
            if (code == -1 || code == -2) {
                int newIndex = MHServerHosts.switchToNextHost();
                MHAppPreference.getInstance().serverHostIndex.set(newIndex);
            }
            // Code 20001 asks for the picture code, locks, reloads the captcha and returns without
            // posting a failure message.
            if (code == 20001) {
                WidgetUtil.showToast("\u8bf7\u8f93\u5165\u56fe\u7247\u8bc6\u522b\u7801");
                MHAppRuntimeInfo.setLocked(true);
                captchaBase64Layout.setVisibility(View.VISIBLE);
                loadCaptcha();
                return;
            }

            loadCaptcha();//异常的时候刷新图片验证码
            activity.getProgressHandler().obtainMessage(10004, R.string.login_get_captcha_failed).sendToTarget();
        }

        @Override
        public void onCaptchaSuccess(JSONObject contentAsJson) {

        }

        @Override
        public String getCaptchaInputText() {
            // Returns the picture captcha answer, not the SMS code typed in captchaInput.
            String codeText = captchaBase64Input.getText().toString();
            return codeText;
        }

        @Override
        public String getCaptchaKey() {
            return captchaKey;
        }

        @Override
        public String getCountryCodeForCaptcha() {
            // The captcha request gets the "00"-prefixed form, for example "0086".
            return getCountryCode(true);
        }

        @Override
        public Activity getActivity() {
            return LoginStep1Fragment.this.getActivity();
        }

        @Override
        public Button getCaptchaButton() {
            return captchaButton;
        }

        @Override
        public String getMobile() {
            return mobile;
        }

        @Override
        public void prepareRequest() {
            // Runs readInputs so that getMobile returns the number currently in the field.
            readInputs();
        }
    });

    private void signUp() {
        // sign-up is not implemented
        Assert.assertTrue(false);
    }

    /**
     * tryTimes counts the attempts left. login(3) failing with -1 switches host and calls login(2)
     * after 5000 ms; if -2 follows, login(1) runs; if that also fails, tryTimes is not above 1, so
     * the failure text is shown.
     */
    private void login(final int tryTimes) {
        if (tryTimes < 1) {
            return;
        }
        // A phone account is the formatted country code plus the number, for example "0086"
        // followed by the mobile. A retry reads the country field again but reuses the stored
        // mobile and captcha.
        String accountCode = getCountryCode(true) + mobile;
        String accountType = "phone";
        if (!MHAppRuntimeInfo.isAppType()) {
            accountCode = mobile;
            accountType = "box";
        }
        MHCore.getInstance().getLoginService().login(accountCode, captcha, accountType, new MHOperationCallback.SimpleCallback() {
            @Override
            public void onDone() {
                super.onDone();
                // Clearing the lock means later loadCaptcha calls return early until a 20001 sets
                // it again.
                MHAppRuntimeInfo.setLocked(false);
                MxLog.infoObjects(new Object[]{"login server ok"});
                activity.getProgressHandler().dismiss();
                MHAppRuntimeInfo.setDebugMode(false);
                MHAppPreference.getInstance().isPhoneAuthorizeCodeLogin.set(false);
                MHIContact myContact = ContactUtil.getMyContact();
                assert (myContact != null);
                // A contact that already has a non-placeholder nickname skips step two and
                // finishes via event 10002; otherwise the profile is filled in next.
                if (myContact.getNickname().length() > 0 && !myContact.getNickname().equals("\u672a\u547d\u540d")) {
                    activity.getProgressHandler().sendEmptyMessage(10002);
                    return;
                }
                activity.goStep2();
            }

            @Override
            public void onFailureCode(int errCode) {
                super.onFailureCode(errCode);
                // 20001 shows and reloads the picture captcha without retrying or showing a
                // failure; the progress shown on click is dismissed.
                if (errCode == 20001) {
                    MHAppRuntimeInfo.setLocked(true);
                    activity.getProgressHandler().dismiss();
                    captchaBase64Layout.setVisibility(View.VISIBLE);
                    loadCaptcha();
                    return;
                }
                // Only network codes -1 and -2 are retried. Any other code, or the last attempt,
                // dismisses the progress with a failure text picked by signupMode.
                if (tryTimes > 1 && (errCode == -1 || errCode == -2)) {
                    WidgetUtil.showToast("\u767b\u5f55\u91cd\u8bd5\u3002\u3002\u3002 " + MHServerHosts.getInstance().getPgmHost());
                    int newIndex = MHServerHosts.switchToNextHost();
                    MHAppPreference.getInstance().serverHostIndex.set(newIndex);
                    ThreadUtil.postServiceDelayed(5000L, new Runnable() {
                        @Override
                        public void run() {
                            login(tryTimes - 1);
                        }
                    });
                } else {
                    activity.getProgressHandler().dismiss(getString(signupMode ? R.string.login_signup_failed : R.string.login_login_failed));
                }
            }
        });
    }

    /**
     * Returns 0 for any text Integer.parseInt rejects, including values past the int range such as
     * "99999999999".
     */
    private static int parseCountryCodeOrZero(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /* 将 Base64 验证码图片转码为 Bitmap */
    public Bitmap decodeCaptchaImage(String base64Encoded) {
        // A Base64 error is caught and printed, and null is returned. BitmapFactory also returns
        // null for bytes that are not an image.
        Bitmap bitmap = null;
        try {
            byte[] img_byte = Base64.decode(base64Encoded, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(img_byte, 0, img_byte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
