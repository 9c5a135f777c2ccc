/*
 * Reuses RequestGetToken's CAS host, authorization, empty form and gzip setting, changing only the
 * name and sending to /mhauth/login/3rd.
 */
package com.telvilix.mhsdk.login;

import com.telvilix.mhsdk.network.http.ICallback;

class RequestTianyuGetToken extends RequestGetToken {
    RequestTianyuGetToken(ICallback callback) {
        super(callback);
    }

    @Override
    public String getName() {
        return "login.tianyu.token";
    }

    @Override
    public String getUrlPath() {
        return "/mhauth/login/3rd";
    }
}
