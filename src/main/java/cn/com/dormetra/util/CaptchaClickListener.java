/*
 * Button listener that requests an SMS code for a phone login through the SDK's loginJson call,
 * using data from a ListenerCallback supplied by the login screen. The number is checked first.
 * The button is disabled while the request runs. On success it counts down for sixty seconds. On
 * failure it is enabled again and the error code is passed back. Both results are delivered on the
 * UI thread of the callback's activity.
 */
package cn.com.dormetra.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.SundryUtil;

import org.json.JSONObject;

/**
 * "获取验证码"按钮：请求发送登录短信验证码，成功后按钮倒计时60秒
 */
public class CaptchaClickListener implements View.OnClickListener {

    /**
     * 由登录界面提供输入和结果处理
     */
    public interface ListenerCallback {
        boolean isSignupMode();

        void onCaptchaError(int code, JSONObject contentAsJson);

        void onCaptchaSuccess(JSONObject contentAsJson);

        String getCaptchaInputText();

        String getCaptchaKey();

        /** 带"00"前缀的国家码，如"0086" */
        String getCountryCodeForCaptcha();

        Activity getActivity();

        Button getCaptchaButton();

        String getMobile();

        /** 请求前读取输入 */
        void prepareRequest();
    }

    private final ListenerCallback callback;

    public CaptchaClickListener(ListenerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // prepareRequest runs first so the getters below return the latest input.
        callback.prepareRequest();
        String mobile = callback.getMobile();
        if (!SundryUtil.isAccountNumber(mobile)) {
            WidgetUtil.showToast("请输入正确的手机号码");
            return;
        }
        // Disabling the button keeps repeated taps from sending a second request while the first
        // is pending.
        callback.getCaptchaButton().setEnabled(false);
        // The digest step of the login (session and code of the picture captcha, account, type):
        // the server sends the SMS code, the app keeps the nonce for the login that follows.
        MHCore.getInstance().getLoginService().loginJson(callback.getCaptchaKey(), callback.getCaptchaInputText(),
                callback.getCountryCodeForCaptcha() + mobile, "phone",
                new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(JsonObject value) {
                        callback.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startCountDown();
                                // Both result callbacks receive null as the JSON body;
                                // onCaptchaError gets only the code.
                                callback.onCaptchaSuccess(null);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, JsonObject errorData) {
                        callback.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a failure the button is enabled again right away, with no
                                // countdown.
                                callback.getCaptchaButton().setEnabled(true);
                                callback.onCaptchaError(code, null);
                            }
                        });
                    }
                });
    }

    private void startCountDown() {
        final Button button = callback.getCaptchaButton();
        // The original label is kept so it can be restored when the countdown ends.
        final CharSequence text = button.getText();
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows whole seconds left; for example 42000 ms left gives "42秒". The
                // button stays disabled until onFinish.
                button.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                button.setText(text);
                button.setEnabled(true);
            }
        }.start();
    }
}
