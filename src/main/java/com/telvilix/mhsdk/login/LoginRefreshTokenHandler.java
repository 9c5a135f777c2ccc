/*
 * Login step that trades the stored refresh token for a new token. It sends the refresh request,
 * parses the JSON reply into TokenInfo, stores the new token in preferences and proceeds. A reply
 * that is not a JSON object, or has no token, aborts the chain.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;
import com.telvilix.mhsdk.util.MxLog;

import okhttp3.Call;
import okhttp3.Response;

public class LoginRefreshTokenHandler extends LoginHandler {

    private static final Gson gson;

    static {
        gson = new GsonBuilder()
                .setLenient()
                .disableHtmlEscaping()
                .create();
    }

    LoginRefreshTokenHandler(MHChainOfResponsibilityHandler<LoginContext> next) {
        super(next);
    }

    @Override
    protected void handle() {
        // LoginGetTokenHandler stores this value after a successful token reply.
        String refreshToken = MHSDKPreference.getInstance().refreshToken.get();
        MHRequestExecutor.execute(
                new RequestRefreshToken(refreshToken, this));
    }

    @Override
    public void onResponse(IRequestAPI api, Call call, Response response, IRequestAPI.ParseResult result) {
        super.onResponse(api, call, response,result);

        if(!(result.data instanceof JsonObject)){
            MxLog.warn("expect json");
            abort();
            return;
        }

        JsonObject response_ = (JsonObject)result.data;

        TokenInfo tokenInfo = gson.fromJson(response_, TokenInfo.class);
        if (tokenInfo == null || tokenInfo.getToken() == null) {
            MxLog.warn("missing token");
            abort();
            return;
        }
        context.tokenInfo = tokenInfo;
        // Only the token is saved; the stored refresh token keeps its earlier value even if the
        // reply carries a new one.
        MHSDKPreference.getInstance().token.set(context.tokenInfo.getToken());
        proceed();
    }
}
