/*
 * Describes a JSON request to /mhauth/login that carries an app key, a type, a device type, a user
 * name and two sn/token pairs, one under master and one under front. It asks for no authorization.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;

/*
        /mhauth/login
        appkey:<app-key>
        type:
        deviceType:
        username:
        master:
        {sn:..., token:...}
        front:
        {sn:..., token:...}
 */
public class RequestAutoGetAccount extends RequestByJson {

    @SerializedName("appkey")
    private String appKey;

    @SerializedName("type")
    private String type;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("username")
    private String userName;

    @SerializedName("master")
    private Master master;

    @SerializedName("front")
    private Front front;



    @Override
    public String getName() {
        return "auto.getAccount.mhauth.login";
    }

    @Override
    public String getUrlPath() {
        return "/mhauth/login";
    }

    @Override
    public boolean requireAuthorization() {
        return false;
    }

    /**
     * The constructor is protected and passes a null callback, so only this package, the class
     * itself or a subclass can build one, and no result callback is attached at this point.
     */
    protected RequestAutoGetAccount() {
        super(null);
    }

    static class SuccessRsp {

    }

    static class Front {
        @SerializedName("sn")
        String sn;

        @SerializedName("token")
        String token;

    }

    static class Master {
        @SerializedName("sn")
        String sn;

        @SerializedName("token")
        String token;

    }
}
