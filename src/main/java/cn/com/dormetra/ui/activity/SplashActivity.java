package cn.com.dormetra.ui.activity;

import android.content.Intent;

import cn.com.dormetra.TianyuService;

import com.telvilix.mhsdk.MHCore;

import org.linphone.Config;
import org.linphone.LinphoneService;

/**
 * 启动界面(launcher)：启动SIP服务(LinphoneService)，伙伴应用带ticket打开时交给TianyuService登录，已登录时进入主界面(Config.defaultActivityClass)，否则进入登录界面。
 * 没有自己的布局，打开下一界面后即关闭。
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getResID() {
        return 0;
    }

    @Override
    public void initLayout() {
        // The SIP service is started before choosing a screen, so it runs whichever screen opens
        // next.
        startService(new Intent(this, LinphoneService.class));
        TianyuService.startLogin(this, getIntent());
        Intent intent = new Intent(this,
                MHCore.getInstance().getLoginService().isLoggedIn() ? Config.defaultActivityClass : LoginActivity.class);
        startActivity(intent);
        // Finished so that Back from the next screen does not return to this empty screen.
        finish();
    }

    /**
     * 启动界面不随登录状态变化关闭或跳转，initLayout已决定去向
     */
    @Override
    protected void onSetupEmpty() {
    }
}
