/*
 * Login step that answers the stored digest challenge to obtain a token. handle first builds the
 * Digest Authorization header from the realm and nonce saved by LoginDigestHandler, then sends a
 * ticket-based or regular token request carrying it. A reply with a token stores the token and
 * refresh token, posts a success event and proceeds; otherwise the step aborts and posts the
 * server's message.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LoginGetTokenHandler extends LoginHandler {

    LoginGetTokenHandler(MHChainOfResponsibilityHandler<LoginContext> next) {
        super(next);
    }

    @Override
    protected void handle() {
        // Must run before the request is built, since both hooks read context.authorization.
        buildDigestHeader();
        RequestGetToken request;
        // RequestTianyuGetToken is chosen whenever the context carries a ticket, as contexts from
        // LoginContext.forTicket do; both variants add the same header.
        if (!StringUtil.isEmpty(context.ticket)) {
            request = new RequestTianyuGetToken(this){
                @Override
                public boolean hookBeforeRequestBuild(Request.Builder builder) {
                    if(LoginGetTokenHandler.this.context.authorization != null){
                        builder.header("Authorization",LoginGetTokenHandler.this.context.authorization);
                    }
                    return true;
                }
            };
        } else {
            request = new RequestGetToken(this){
                @Override
                public boolean hookBeforeRequestBuild(Request.Builder builder) {
                    if(LoginGetTokenHandler.this.context.authorization != null){
                        builder.header("Authorization",LoginGetTokenHandler.this.context.authorization);
                    }
                    return true;
                }
            };
        }

        MHRequestExecutor.execute(request);
    }

    @Override
    public void onResponse(final IRequestAPI api
            , Call call
            , Response response
            , IRequestAPI.ParseResult result) {
        super.onResponse(api, call, response,result);

        if(!(result.data instanceof JsonObject)){
            MxLog.warn("expect json");
            abort();
            return;
        }

        JsonObject response_ = (JsonObject)result.data;

        context.tokenInfo = GsonUtil.fromJsonElement(response_, TokenInfo.class);
        // The presence of a token is the only success test; the result code stays the HTTP status
        // set by the base class.
        if (context.tokenInfo != null && context.tokenInfo.getToken() != null) {  //登陆成功
            MHSDKPreference.getInstance().token.set(context.tokenInfo.getToken());
            MHSDKPreference.getInstance().refreshToken.set(context.tokenInfo.getRefreshToken());
            EventBus.getDefault().post(new MessageEventLoginErrorResultNotify("Success"));
            proceed();
        } else {
            // Abort runs before the failure event, and the event carries the reply's msg field.
            abort();
            String msg = GsonUtil.getString(response_, "msg");
            EventBus.getDefault().post(new MessageEventLoginErrorResultNotify(msg));
        }
    }

    /**
     * The response is md5Hex(md5Hex(user:realm:password) + nonce), with the nonce appended without
     * a separator. The header lists username, realm, nonce and response as quoted, comma-separated
     * values.
     */
    private void buildDigestHeader() {
        String realmValue = MHSDKPreference.getInstance().digestRealm.get();
        String nonceValue = MHSDKPreference.getInstance().digestNonce.get();
        // May be the name LoginDigestHandler took from the challenge's userName field.
        String userName = context.userName;
        String password;
        // ticket login: the password is derived from a fixed digit pattern mapped through the nonce
        if (!StringUtil.isEmpty(context.ticket)){
            // The fixed pattern contains the digit 9, so the stored nonce must have at least ten
            // characters.
            password = substituteDigits("13579246", nonceValue);
        }else {
            // without a password, the last 8 digits of the user name are mapped through the nonce
            if (StringUtil.isEmpty(context.passwordDigest) && !StringUtil.isEmpty(context.userName) && context.userName.length() >= 8) {
                // Each of these eight characters must be a digit, or substituteDigits throws
                // NumberFormatException.
                String loginLast8 = context.userName.substring(context.userName.length() - 8);
                password = substituteDigits(loginLast8, nonceValue);
            } else {
                // Reached when a password digest is set, or when the user name is missing or
                // shorter than eight characters, so the password may be empty or null here.
                password = context.passwordDigest;
            }
        }
        String responseValue = SundryUtil.md5Hex(SundryUtil.md5Hex(userName + ":" + realmValue + ":" + password) + nonceValue);

        StringBuilder authorizationHeader = new StringBuilder()
                .append("Digest ")
                .append("username=\"").append(userName).append("\",")
                .append("realm=\"").append(realmValue).append("\",")
                .append("nonce=\"").append(nonceValue).append("\",")
                .append("response=\"").append(responseValue).append("\"");

        context.authorization = authorizationHeader.toString();
    }

    /**
     * Each character of src must be a decimal digit that selects the key character at that index,
     * so the output has src's length. Example: src "102" with key "abcdefghij" gives "bac". A
     * digit at or beyond the key's length throws StringIndexOutOfBoundsException.
     */
    private String substituteDigits(String src, String key) {
        StringBuilder sb = new StringBuilder(src.length());
        for (int i = 0; i < src.length(); i++) {
            sb.append(String.valueOf(key.charAt(Integer.parseInt(String.valueOf(src.charAt(i))))));
        }
        return sb.toString();
    }

    public class MessageEventLoginErrorResultNotify {
        private String message;

        MessageEventLoginErrorResultNotify(String message) {
            this.message = message;
        }
    }
}
