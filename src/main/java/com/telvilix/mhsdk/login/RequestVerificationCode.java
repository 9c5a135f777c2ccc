/*
 * An authorized JSON request to /mhuser/fetch/verCode on the SECURITY host that carries
 * phoneNumber and the SDK flavor as appkey. Its getName returns the same path string as
 * getUrlPath.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.RequestByJson;

//  本接口用于向用户绑定的手机发送验证码
//
//  This API for sending verification code to the bound phone of user
class RequestVerificationCode extends RequestByJson {

    private String phoneNumber;

    @Override
    public HostType getHostType(){
        return HostType.SECURITY;
    }


    @Override
    public boolean makeParams(JsonObject jsonObject) {
        if (phoneNumber == null)
            return  false;

        jsonObject.addProperty("phoneNumber", phoneNumber);
        // appkey is read from MHConstants.getSdkFlavor each time the body is built, not taken from
        // a constructor argument as in RequestDigest.
        jsonObject.addProperty("appkey", MHConstants.getSdkFlavor());
        return  true;
    }

    @Override
    public boolean acceptGzip() {
        return false;
    }

    @Override
    public String getName() {
        return "/mhuser/fetch/verCode";
    }

    @Override
    public String getUrlPath() {
        return "/mhuser/fetch/verCode";
    }

    @Override
    public boolean requireAuthorization() {
        return true;
    }

    /**
     * Protected and passes a null callback, the same pattern as RequestAutoGetAccount.
     */
    protected RequestVerificationCode() {
        super(null);
    }
}
