/*
 * Watches HTTP execution results and push identify results posted on MHCore's event bus, and turns
 * their authorization info into login-state changes on LoginService. install() creates the
 * instance, and its constructor registers it with the bus. Both handlers run on the main thread
 * and pass a response code to dispatchStatus.
 */
package com.telvilix.mhsdk.login;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.network.http.MHIExecuteResult;
import com.telvilix.mhsdk.newtork.push.MHIPushIdentifyResult;
import com.telvilix.mhsdk.util.StringUtil;

import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 监控一切与登录状态有关的服务器返回信息，以便及时修改登录状态
 */
public class LoginStatusMonitor {

    private static LoginStatusMonitor instance = null;
    private LoginStatusMonitor() {
        MHCore.getInstance().getEventBus().register(this);
    }

    public static void install() {
        instance = new LoginStatusMonitor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHIExecuteResult executeResult) {
        if (executeResult == null || executeResult.getAuthorizationInfo() == null) {
            return;
        }
        Response response = executeResult.getResponse();
        // A result with no HTTP response uses -1, which matches no case in dispatchStatus.
        int responseCode = response == null ? -1 : response.code();
        dispatchStatus(executeResult.getAuthorizationInfo(), responseCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHIPushIdentifyResult pushIdentifyResult) {
        if (pushIdentifyResult == null || pushIdentifyResult.getAuthorizationInfo() == null) {
            return;
        }
        int responseCode = pushIdentifyResult.getStatusCode();
        dispatchStatus(pushIdentifyResult.getAuthorizationInfo(), responseCode);
    }

    /**
     * A missing token or authorization value goes to checkToken instead of the code switch.
     * Otherwise 498 and 525 mean expiry, 412 means a login elsewhere, and every other code is
     * ignored.
     */
    private static void dispatchStatus(AuthorizationInfo authorizationInfo, int code) {
        if (authorizationInfo != null &&
                (StringUtil.isEmpty(authorizationInfo.getToken()) || StringUtil.isEmpty(authorizationInfo.getAuthorization()))) {
            LoginService.getInstance().checkToken();
            return ;
        }
        switch (code) {
            case 498:
            case 525:
                // token expired
                LoginService.getInstance().onTokenExpired(authorizationInfo);
                break;
            case 412:
                //  logged on another device
                LoginService.getInstance().onLoggedOnOtherDevice(authorizationInfo);
                break;
        }
    }
}
