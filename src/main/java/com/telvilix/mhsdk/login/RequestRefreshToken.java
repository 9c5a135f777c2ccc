/*
 * Sends a refresh token under the refresh_token JSON key to /mhauth/refresh on the SECURITY host,
 * without authorization.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestRefreshToken extends RequestByJson {

    public RequestRefreshToken(String refreshToken, ICallback callback){
        super(callback);
        this.refreshToken = refreshToken;
    }

    /**
     * The field is not final, but only the constructor assigns it.
     */
    private String refreshToken;

    @Override
    public HostType getHostType(){
        return HostType.SECURITY;
    }


    @Override
    protected boolean makeParams(JsonObject jsonObject) {
        // Unlike RequestDeleteTGT, this method checks null and length itself. An empty string
        // returns false just as null does, and nothing is added to the object.
        if ((refreshToken == null) || (refreshToken.length() == 0))
            return  false;

        jsonObject.addProperty("refresh_token",refreshToken);
        return  true;
    }

    @Override
    public String getName() {
        return "token.refresh";
    }

    @Override
    public String getUrlPath() {
        return "/mhauth/refresh";
    }


    @Override
    public boolean requireAuthorization() {
        return false;
    }
}
