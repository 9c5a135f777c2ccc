/*
 * Login step that reads the account, access point, local code and server list from a JSON reply,
 * stores the first three in preferences and builds context.servers. The chain proceeds only when
 * the server list is non-empty. A reply that is not a JSON object, or an empty list, aborts.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;
import com.telvilix.mhsdk.util.MxLog;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

class LoginGetAccountInfoHandler extends LoginHandler {

    LoginGetAccountInfoHandler(MHChainOfResponsibilityHandler<LoginContext> next) {
        super(next);
    }

    @Override
    protected void handle() {
        MHRequestExecutor.execute(new RequestGetAccountlInfo(this));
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

        String account = GsonUtil.getString(response_, "account");
        String accessPoint = GsonUtil.getString(response_, "url");
        String localNetFsCode = GsonUtil.getString(response_, "code");
        JsonArray arrayServers = GsonUtil.getJsonArray(response_, "servers");

        // Account and code are stored before the server list is checked, so they persist even when
        // the step aborts with -3.
        MHSDKPreference
            .getInstance()
            .account.set(account);
        MHSDKPreference
            .getInstance()
            .localNetFsCode.set(localNetFsCode);

        // Replaced with a fresh empty list before parsing, so on the -3 path context.servers is
        // empty rather than keeping an earlier value.
        context.servers = new ArrayList<>();
        // Every server gets the same two ports from these top-level fields, with 0 as the default
        // passed to getInt. Only the ip comes from each array entry, and each entry must be a JSON
        // object for getAsJsonObject.
        int defaultPort = GsonUtil.getInt(response_, "register_fs_port", 0);
        int tlsDefaultPort = GsonUtil.getInt(response_, "register_tls_fs_port", 0);
        if (arrayServers.size() > 0){
            for (JsonElement jsonElement :  arrayServers){
                JsonObject serverObjet = jsonElement.getAsJsonObject();

                MHILoginService.FsServerInfo serverInfo =  new MHILoginService.FsServerInfo();
                serverInfo.host = GsonUtil.getString(serverObjet, "ip");
                serverInfo.port = defaultPort;
                serverInfo.tlsPort = tlsDefaultPort;
                context.servers.add(serverInfo);
            }


            // The raw value is set first. saveLoginAP then commits it, or null when it is empty,
            // and applies it to the server hosts.
            MHSDKPreference
                    .getInstance()
                    .loginAP.set(accessPoint);
            LoginAPManager.getInstance().saveLoginAP(accessPoint);
            proceed();
        } else {
            context.resultCode = -3;
            abort();
        }

    }
}
