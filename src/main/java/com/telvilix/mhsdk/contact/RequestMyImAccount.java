/*
 * Requests a user's IM login account from /contact/user/display, with the reply read as SuccessRsp
 * carrying tp_userid and tp_pass inside tp_info. Response logging is overridden so password values
 * are masked before they reach the base logger.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

import okhttp3.Response;

import org.jetbrains.annotations.Nullable;

/**
 * 获取调度平台IM登陆帐号密码
 */
public class RequestMyImAccount extends RequestContact {
    @SerializedName("id")
    private final String id;

    RequestMyImAccount(String id, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.id = id;
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(id);
    }

    public static class SuccessRsp {

        @SerializedName("tp_info")
        public AccountInfo tp_info;

        public static class AccountInfo {
            @SerializedName("tp_userid")
            @Nullable
            public String tp_userid;

            /**
             * May be null when the reply omits it.
             */
            @SerializedName("tp_pass")
            @Nullable
            public String tp_pass;

        }
    }


    @Override
    public void logOnResponse(int responseCode, Response okhttpResp, String result) {
        // Each string value of tp_realpass or tp_pass is replaced, so "tp_pass" : "abc" becomes
        // "tp_pass":"****". Spaces are allowed only around the colon, and the masked copy is what
        // super receives while result itself is unchanged.
        String hideSecurityInfo = result.replaceAll("\"tp_realpass\" *: *\"[^\"]*\"", "\"tp_realpass\":\"****\"")
                .replaceAll("\"tp_pass\" *: *\"[^\"]*\"", "\"tp_pass\":\"****\"");
        // - 安全起见, 屏蔽原始数据. 有必要可以在这里打印日志(打印之前进行过滤);
        super.logOnResponse(responseCode, okhttpResp, hideSecurityInfo);
    }

    @Override
    public String getName() {
        return "contact.im.account";
    }

    @Override
    public String getUrlPath() {
        return "/contact/user/display";
    }
}
