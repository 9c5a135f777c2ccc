/*
 * First login step: sends a digest request and, when the server answers 401 with a Digest
 * challenge, stores the realm and nonce in preferences for LoginGetTokenHandler, proceeds and
 * posts MessageDigsetRecieved. Every other reply ends in abort. The static sessionEnabled flag
 * records whether the last attempt received a challenge.
 */
package com.telvilix.mhsdk.login;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LoginDigestHandler extends LoginHandler {

    /**
     * Shared by every instance; set to true after a challenge is parsed and to false when a reply
     * other than -1 carries no usable challenge.
     */
    static boolean sessionEnabled = true;

    LoginDigestHandler(MHChainOfResponsibilityHandler<LoginContext> next) {
        super(next);
    }

    @Override
    protected void handle() {
        sendRequest();
    }

    protected void sendRequest() {
        // Locked mode requires isXinjiang and isEducation to be false and isLocked to be true;
        // only then are captcha headers considered.
        final boolean locked = !MHAppRuntimeInfo.isXinjiang()
                && !MHAppRuntimeInfo.isEducation()
                && MHAppRuntimeInfo.isLocked();
            RequestDigest requestDigest = new RequestDigest(
                    context.userName,
                    context.loginType,
                    context.appId,
                    !MHAppRuntimeInfo.isXinjiang()
                            && !MHAppRuntimeInfo.isEducation(),
                    this){

                @Override
                public boolean hookBeforeRequestBuild(Request.Builder builder) {
                    // Both headers are added only when the session and the captcha code are each
                    // non-empty; otherwise the request goes out without them.
                    if(locked){
                        if(!StringUtil.isEmpty(LoginDigestHandler.this.context.session)
                                && !StringUtil.isEmpty(LoginDigestHandler.this.context.captchaCode)){
                            builder.header("mhsession",LoginDigestHandler.this.context.session);
                            builder.header("capcode",LoginDigestHandler.this.context.captchaCode);
                        }
                    }
                    return true;
                }
            };
        MHRequestExecutor.execute(requestDigest);
    }

    /**
     * Empty hook for subclasses; it runs after the base onResponse has recorded the status and
     * before the status is inspected.
     */
    protected void onRequestFinished() {
    }

    @Override
    public void onResponse(IRequestAPI api, Call call, Response response, IRequestAPI.ParseResult result) {
        super.onResponse(api, call, response,result);
        onRequestFinished();
        int responseCode = response.code();
        if (responseCode == 401) {

            String authenticateHeader = response.header("Www-Authenticate");
            if (authenticateHeader != null && authenticateHeader.startsWith("Digest ")) {
                String wwwAuthenticate = authenticateHeader.substring(
                        "Digest ".length());
                String realmValue;
                String nonceValue;

                Properties properties = new Properties();
                try {
                    // Replacing commas with newlines turns each key="value" pair into a properties
                    // line, so the stored values keep their quotes; Properties.load skips the
                    // leading spaces left after the commas.
                    properties.load(new StringReader(wwwAuthenticate.replaceAll(",", "\n")));
                } catch (IOException e) {
                    MxLog.error(null, e);
                }
                // Takes the text between the first two quotes: realm="mh" yields the value "mh"
                // with quotes, which splits into ["", "mh"], and index 1 gives mh.
                realmValue = properties.getProperty("realm").split("\"")[1];
                nonceValue = properties.getProperty("nonce").split("\"")[1];
                MHSDKPreference
                        .getInstance()
                        .digestRealm.set(realmValue);
                MHSDKPreference
                        .getInstance()
                        .digestNonce.set(nonceValue);
                // A userName field in the challenge replaces the context's user name, which
                // LoginGetTokenHandler later hashes into the Digest response.
                if (properties.containsKey("userName")) {
                    context.userName = properties.getProperty("userName").split("\"")[1];
                }
                proceed();
                sessionEnabled = true;
                MxLog.infoObjects("login digest recieved");
                MHCore.getInstance().getEventBus().post(new MessageDigsetRecieved());

                return;
            }
        }

        // A 200 status means no challenge was issued; result code 20001 records that case before
        // aborting.
        if (responseCode == 200) {
            context.resultCode = 20001;
            abort();
        } else {
            MxLog.infoObjects("login digest failed,responseDode=", responseCode);
            // Any other status clears sessionEnabled and still posts the event, including a 401
            // without a Digest header; -1 skips both. abort runs in every case.
            if (responseCode != -1) {
                MxLog.infoObjects("portal router made digest redirected!");
                sessionEnabled = false;
                MHCore.getInstance().getEventBus().post(new MessageDigsetRecieved());
            }
            abort();
        }
    }

}
