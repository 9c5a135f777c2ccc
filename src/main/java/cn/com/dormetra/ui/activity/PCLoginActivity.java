package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.newtork.push.MHIPushMessageHandler;
import com.telvilix.mhsdk.newtork.push.MHPushDispatcher;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;

/**
 * 电脑端登录确认：电脑端请求以本账号登录时(推送"mx.pclogin."消息，带"loginkey")，
 * 保存登录key并打开本界面，由用户允许或拒绝
 */
public class PCLoginActivity extends BaseActivity {

    /**
     * 注册电脑端登录请求的推送处理，应用启动时调用一次
     */
    public static void initListener() {
        MHPushDispatcher.getInstance().registerHandler("mx.pclogin.", new MHIPushMessageHandler() {
            @Override
            public void onMessageReceived(String name, JsonObject body, String id) {
                MxLog.infoObjects(name, body);
                if (body == null || !body.has("loginkey")) {
                    return;
                }
                SharePreferenceUtil.setPCLoginKey(body.get("loginkey").getAsString());
                Intent intent = new Intent(PhoneCallApplication.getInstance(), PCLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PhoneCallApplication.getInstance().startActivity(intent);
            }
        });
    }

    @Override
    public int getResID() {
        return R.layout.activity_pc_login;
    }

    @Override
    public void initLayout() {
        getActionBar().setTitle("电脑端登录");
    }

    @Override
    public void setListener(Activity activity) {
        final String loginKey = SharePreferenceUtil.getPCLoginKey("");
        findViewById(R.id.btn_pc_login_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // acceptPcLogin sends the key to /pclogin/acceptpcauth.
                MHCore.getInstance().getLoginService().acceptPcLogin(loginKey, new MHOperationCallback.SimpleCallback() {
                    @Override
                    protected void onDone() {
                        SharePreferenceUtil.setPCLoggedIn(true);
                        WidgetUtil.showToast("电脑端已登录");
                        finish();
                    }

                    @Override
                    protected void onFailureCode(int failureCode) {
                        WidgetUtil.showToast("登录失败，请重试");
                    }
                });
            }
        });
        findViewById(R.id.btn_pc_login_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rejectPcLogin sends the key to /pclogin/rejectlogin.
                MHCore.getInstance().getLoginService().rejectPcLogin(loginKey, new MHOperationCallback.SimpleCallback());
                finish();
            }
        });
    }
}
