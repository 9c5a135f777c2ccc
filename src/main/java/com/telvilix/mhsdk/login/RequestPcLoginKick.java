/*
 * Asks /pclogin/kickpc on the PGM host to kick the PC session. The request carries no fields, so
 * validate always returns true.
 */
package com.telvilix.mhsdk.login;

import com.telvilix.mhsdk.network.http.ICallback;

class RequestPcLoginKick extends RequestPcLogin {

    RequestPcLoginKick(ICallback callback){
        super(callback);
    }

    @Override
    public String getName() {
        return "pclogin.kick";
    }

    @Override
    public String getUrlPath() {
        return "/pclogin/kickpc";
    }

    @Override
    protected boolean validate() {
        return true;
    }
}
