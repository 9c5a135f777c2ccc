/*
 * Login step that fetches the user's profile, maps the reply's "user" object onto MyInfo in the
 * login context and proceeds. A reply that is not a JSON object aborts the chain.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;
import com.telvilix.mhsdk.util.MxLog;

import okhttp3.Call;
import okhttp3.Response;

public class LoginGetPersonInfoHandler extends LoginHandler {

    LoginGetPersonInfoHandler(MHChainOfResponsibilityHandler<LoginContext> next) {
        super(next);
    }

    private static final Gson gson;

    static {
        // Lenient parsing accepts non-strict JSON, and disabled HTML escaping leaves characters
        // such as < and = unescaped in any JSON this instance writes.
        gson = new GsonBuilder()
                .setLenient()
                .disableHtmlEscaping()
                .create();
    }

    @Override
    protected void handle() {
        MHRequestExecutor.execute(new RequestGetPersonInfo(this));
    }

    @Override
    public void onResponse(IRequestAPI api, Call call, Response response, IRequestAPI.ParseResult result) {
        super.onResponse(api, call, response,result);

        if(!(result.data instanceof JsonObject)){
            MxLog.warn("expect json");
            abort();
            return;
        }

        JsonObject user = GsonUtil.getJsonObject((JsonObject)result.data,"user");
        context.myInfo = gson.fromJson(user, MyInfo.class);

        // Proceeds without checking whether myInfo was filled.
        proceed();
    }
}
