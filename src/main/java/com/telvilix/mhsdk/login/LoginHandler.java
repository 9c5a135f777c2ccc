/*
 * Base for each login step: a chain-of-responsibility node over LoginContext that also serves as
 * the HTTP callback for its own request. Every response first records its HTTP status in
 * context.resultCode. A request error converts the exception to an error code and aborts.
 */
package com.telvilix.mhsdk.login;

import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;
import com.telvilix.mhsdk.util.MHOperationCallback;

import okhttp3.Call;
import okhttp3.Response;

abstract class LoginHandler
        extends MHChainOfResponsibilityHandler<LoginContext>
        implements ICallback {
    LoginHandler(MHChainOfResponsibilityHandler<LoginContext> next) {
        super(next);
    }

    @Override
    public void onResponse(IRequestAPI api
            , Call call
            , Response response
            , IRequestAPI.ParseResult result) {
        context.resultCode = response.code();
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public void onError(Exception e) {
        context.resultCode = MHOperationCallback.toErrorCode(e);
        abort();
    }

    /**
     * Failure is reported only through the context's onFailure callback; with no context set, the
     * call does nothing.
     */
    void abort() {
        if (context != null) {
            context.onFailure();
        }
    }

    @Override
    public long getTimeoutMillis() {
        return 0;
    }

}
