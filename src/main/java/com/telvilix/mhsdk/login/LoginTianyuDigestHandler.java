package com.telvilix.mhsdk.login;

import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

public class LoginTianyuDigestHandler extends LoginDigestHandler {

    LoginTianyuDigestHandler(MHChainOfResponsibilityHandler<LoginContext> next) {
        super(next);
    }

    /**
     * Sends the ticket and platform code from the context rather than the user name.
     */
    @Override
    protected void sendRequest() {
        MHRequestExecutor.execute(new RequestTianyuDigest(context.ticket, context.platformCode, context.loginType, context.appId, this));
    }

    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
    }
}
