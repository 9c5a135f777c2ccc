package com.telvilix.mhsdk.login;

import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

public class LoginTianyuDigestHandler extends LoginDigestHandler {

    LoginTianyuDigestHandler(MHChainOfResponsibilityHandler<LoginContext> next) {
        super(next);
    }

    /**
     * Sends the phone from the context rather than the user name.
     */
    @Override
    protected void sendRequest() {
        MHRequestExecutor.execute(new RequestTianyuDigest(context.phone, context.password, context.loginType, context.appId, this));
    }

    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
    }
}
