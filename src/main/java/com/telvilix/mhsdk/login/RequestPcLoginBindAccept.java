/*
 * Accepts a PC binding by sending the bind key to /pclogin/acceptbind on the PGM host. validate
 * passes only when StringUtil.isEmpty reports the key non-empty, and the field's annotation gives
 * it the JSON key bindkey.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestPcLoginBindAccept extends RequestPcLogin {

    @SerializedName("bindkey")
    private final String bindkey;

    RequestPcLoginBindAccept(String bindkey,ICallback callback){
        super(callback);
        this.bindkey = bindkey;
    }


    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(bindkey);
    }

    @Override
    public String getName() {
        return "pclogin.bind.accept";
    }

    @Override
    public String getUrlPath() {
        return "/pclogin/acceptbind";
    }
}
