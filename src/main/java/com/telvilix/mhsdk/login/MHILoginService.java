/*
 * Declares the login service's public operations, the server-info record, the login status codes
 * and the event types posted on the SDK event bus when the session changes.
 */
package com.telvilix.mhsdk.login;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.util.EnumMapUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.SundryUtil;

import java.util.List;

public interface MHILoginService {

    void login(String userName, String password, String authType,
               MHOperationCallback.SimpleCallback callback);
    /**
     * 根据ticket登录
     * @param ticket
     * @param platformCode
     * @param loginType
     * @param callback
     */
    void loginByTicket(String ticket, String platformCode, String loginType, MHOperationCallback.SimpleCallback
            callback);

    void loginJson(String session, String captchaCode, String userName,
               String loginType, MHOperationCallback.JsonCallback callback);

    void logout(MHOperationCallback.SimpleCallback callback);

    void refreshToken(MHOperationCallback.JsonCallback callback);

    void checkDomain(String account, String key, @NonNull SundryUtil.IGenericCallback2<String, Long> callback);

    void createCaptcha(@NonNull SundryUtil.IGenericCallback2<String, String> callback);

    void getPersonInfo(MHOperationCallback.JsonCallback callback);

    void loadAccountInfo(MHOperationCallback.SimpleCallback callback);

    LoginStatus getLoginStatus();

    /**
     * Filled from the server list of login, refresh and account-info results: a host with plain
     * and TLS ports and a numeric type.
     */
    class FsServerInfo {

        public String host;
        public int port;
        public int tlsPort;
        public int type;
    }

    /**
     * 电脑端绑定：确认绑定.
     */
    void acceptPcBind(String bindKey, MHOperationCallback.SimpleCallback callback);

    /**
     * 解绑此终端
     */
    void requestUnbind(MHOperationCallback.SimpleCallback callback);

    /**
     * 电脑端登录：允许.
     */
    void acceptPcLogin(String loginKey, MHOperationCallback.SimpleCallback callback);

    /**
     * 电脑端登录：拒绝.
     */
    void rejectPcLogin(String loginKey, MHOperationCallback.SimpleCallback callback);

    MyInfo getMyInfo();

    List<FsServerInfo> getFsServerInfos();

    /**
     * 电脑端登录：上报终端信息（qrCode 为 JSON）
     */
    void sendPcTerminalInfo(String qrCode, MHOperationCallback.SimpleCallback callback);


    boolean isLoggedIn();

    boolean isLoggedOut();
    enum VerificationCodeType {
        SIGN_UP,
        SIGN_IN,
        USE,
    }

    /**
     * Each constant registers its integer code with EnumMapUtil, and that code is what
     * LoginService stores in preferences. LOGGED_ON_OTHER_DEVICE uses 412, the same response code
     * that triggers it.
     */
    enum LoginStatus {
        LOGGED_OUT(0),
        LOGGED_ING(1),
        LOGGED_IN(200),
        LOGGED_EXPIRED(502),
        LOGGED_ON_OTHER_DEVICE(412);

        LoginStatus(int code) {
            EnumMapUtil.register(this, code);
        }

        public int getCode() {
            // The registered value comes back untyped and is cast to Integer.
            return (Integer) EnumMapUtil.getValue(this);
        }

        public static LoginStatus fromCode(int code) {
            return EnumMapUtil.getEnumByValue(LoginStatus.class, code);
        }
    }

    /**
     * Posted with no data whenever the stored status actually changes; subscribers read the new
     * state through getLoginStatus.
     */
    class MessageEventLoginStatus {
    }

    class MessageEventLoginSucced {
    }

    class MessageEventRefreshToken {
    }

    /**
     * Carries the authorization info of the response whose token matched the stored one.
     */
    class MessageEventOnTokenExpired {
        final AuthorizationInfo info;

        MessageEventOnTokenExpired(AuthorizationInfo info) {
            this.info = info;
        }
    }

    class MessageEventLoggedOnOtherDevice {
        final AuthorizationInfo info;

        MessageEventLoggedOnOtherDevice(AuthorizationInfo info) {
            this.info = info;
        }
    }

}
