/*
 * Sends a JSON object built by the caller under the terminal key to /pclogin/terminalinfo on the
 * PGM host. validate checks only that the object is not null, so an empty object still passes and
 * its contents go unchecked.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

class RequestPcLoginTerminalInfo extends RequestPcLogin {

    @SerializedName("terminal")
    private final JsonObject terminalInfo;

    RequestPcLoginTerminalInfo(JsonObject terminalInfo, ICallback callback){
        super(callback);
        this.terminalInfo = terminalInfo;
    }

    @Override
    protected boolean validate() {
        return (terminalInfo != null);
    }

    @Override
    public String getName() {
        return "pclogin.terminal_info";
    }

    @Override
    public String getUrlPath() {
        return "/pclogin/terminalinfo";
    }
}
