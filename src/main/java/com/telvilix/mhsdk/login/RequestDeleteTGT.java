/*
 * Builds a POST to /mhauth/logout on the CAS host that sends the refresh token under
 * refresh_token. It needs no authorization and does not accept gzip.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

class RequestDeleteTGT extends RequestByJson {

    RequestDeleteTGT(String refreshToken, ICallback callback){
        super(callback);
        this.refreshToken = refreshToken;
    }

    private final String refreshToken;

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public HostType getHostType() {
        return HostType.CAS;
    }

    /**
     * Returns false without adding anything when StringUtil.isEmpty reports the token empty.
     * Otherwise the body holds a single refresh_token property.
     */
    @Override
    protected boolean makeParams(JsonObject jsonObject) {
        if (StringUtil.isEmpty(refreshToken))
            return false;
        jsonObject.addProperty("refresh_token",refreshToken);
        return true;
    }

    @Override
    public boolean acceptGzip() {
        return false;
    }

    @Override
    public String getName() {
        return "cas.logout";
    }

    @Override
    public String getUrlPath() {
        return "/mhauth/logout";
    }

    @Override
    public boolean requireAuthorization() {
        return false;
    }
}
