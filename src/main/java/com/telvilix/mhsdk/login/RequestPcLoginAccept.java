/*
 * Accepts a pending PC login by sending the login key to /pclogin/acceptpcauth on the PGM host.
 * validate rejects the request when StringUtil.isEmpty reports the key empty, and the field's
 * annotation gives it the JSON key loginkey.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestPcLoginAccept extends RequestPcLogin {
    @SerializedName("loginkey")
    private final String loginkey;

    RequestPcLoginAccept(String loginkey, ICallback callback){
        super(callback);
        this.loginkey = loginkey;
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(loginkey);
    }

    @Override
    public String getName() {
        return "pclogin.accept";
    }

    @Override
    public String getUrlPath() {
        return "/pclogin/acceptpcauth";
    }
}
