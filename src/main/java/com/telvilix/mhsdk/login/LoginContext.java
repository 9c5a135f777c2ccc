/*
 * Carries the state of one login run between the chained handlers. Constructors and forTicket seed
 * the inputs for password, captcha or ticket login. Handlers then fill in the authorization
 * header, token, server list, profile and result code, and copyFrom transfers that state to
 * another context.
 */
package com.telvilix.mhsdk.login;

import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

import java.util.List;

class LoginContext implements MHChainOfResponsibilityHandler.ResultCallback{

    String userName;
    String passwordDigest;
    String loginType;// e.g. "phone"
    String appId;
    TokenInfo tokenInfo;
    MyInfo myInfo;
    /**
     * Holds the last HTTP status set by LoginHandler, an error code from onError, or a fixed value
     * a handler assigns, such as 20001 after a digest reply of 200 or -3 for an empty server list.
     */
    int resultCode;
    List<MHILoginService.FsServerInfo> servers;

    String session;
    String captchaCode;

    String authorization;
    String ticket = null;
    String platformCode = null;


    LoginContext() {
    }

    LoginContext(String userName, String passwordDigest) {
        this.userName = userName;
        this.passwordDigest = passwordDigest;
    }

    LoginContext(String session, String captchaCode, String usrName, String loginType, String appId) {
        this.userName = usrName;
        this.captchaCode = captchaCode;
        this.session = session;
        this.loginType = loginType;
        this.appId = appId;
    }

    LoginContext(String userName, String loginType, String appId, String passwordDigest) {
        this.userName = userName;
        this.loginType = loginType;
        this.appId = appId;
        this.passwordDigest = passwordDigest;
    }

    /**
     * Copies references, so the servers list and info objects become shared between both contexts.
     * session and captchaCode are not copied and keep this context's values. A null argument
     * leaves everything unchanged.
     */
    void copyFrom(LoginContext context) {
        if (context == null) {
            return;
        }
        this.userName = context.userName;
        this.passwordDigest = context.passwordDigest;
        this.loginType = context.loginType;
        this.appId = context.appId;
        this.tokenInfo = context.tokenInfo;
        this.myInfo = context.myInfo;
        this.resultCode = context.resultCode;
        this.servers = context.servers;
        this.authorization = context.authorization;
        this.ticket = context.ticket;
        this.platformCode = context.platformCode;

    }

    /**
     * Leaves user name and password unset; LoginGetTokenHandler sees the non-empty ticket and
     * derives its password from the nonce instead.
     */
    static LoginContext forTicket(String ticket, String platformCode){
        LoginContext loginContext = new LoginContext();
        loginContext.ticket = ticket;
        loginContext.platformCode = platformCode;
        loginContext.loginType = "phone";
        loginContext.appId = "10110005";
        return loginContext;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {

    }
}
