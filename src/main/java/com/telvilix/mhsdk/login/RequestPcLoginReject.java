/*
 * Rejects a pending PC login by sending loginkey to /pclogin/rejectlogin on the PGM host. It
 * mirrors RequestPcLoginAccept except for the name and path, and validate fails when
 * StringUtil.isEmpty reports the key empty.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestPcLoginReject extends RequestPcLogin {

    @SerializedName("loginkey")
    private final String loginkey;

    RequestPcLoginReject(String loginkey,ICallback callback){
        super(callback);
        this.loginkey = loginkey;
    }


    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(loginkey);
    }

    @Override
    public String getName() {
        return "pclogin.reject";
    }

    @Override
    public String getUrlPath() {
        return "/pclogin/rejectlogin";
    }
}
