/*
 * Requests a login token from /mhauth/login on the CAS host using an authorized form request that
 * carries no fields and refuses gzip. RequestTianyuGetToken reuses all of this and changes only
 * the name and the path.
 */
package com.telvilix.mhsdk.login;

import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByForm;

import okhttp3.FormBody;

class RequestGetToken extends RequestByForm {
    RequestGetToken(ICallback callback) {
        super(callback);
    }

    @Override
    public HostType getHostType() {
        return HostType.CAS;
    }

    @Override
    protected boolean populateForm(FormBody.Builder form) {
        return true;
    }

    @Override
    public boolean acceptGzip() {
        return false;
    }

    @Override
    public String getName() {
        return "login.token";
    }

    @Override
    public String getUrlPath() {
        return "/mhauth/login";
    }

    @Override
    public boolean requireAuthorization() {
        return true;
    }
}
