/*
 * Sends a login digest request to /mhauth/login on the SECURITY host. The body is JSON with the
 * user name, type, app key and an Android flag, and the request uses no authorization and no gzip.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestDigest extends RequestByJson {

    public RequestDigest(String userName, String type, String appKey, boolean inAndroid, ICallback callback) {
        super(callback);
        this.userName = userName;
        this.type = type;
        this.appKey = appKey;
        this.isAndroid = inAndroid;
    }

    private final String userName;

    private final String type;

    private final String appKey;

    /**
     * Unlike the other fields this one is not final, but only the constructor assigns it.
     */
    private boolean isAndroid;

    @Override
    public HostType getHostType(){
        return HostType.SECURITY;
    }

    @Override
    protected boolean makeParams(JsonObject jsonObject) {
        // Only userName and type are checked: a null in either returns false before any key is
        // added. A null appKey is still passed to addProperty.
        if ((userName == null) || (type == null))
            return  false;

        jsonObject.addProperty("username", userName);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("appkey", appKey);
        // isandroid is added as a JSON boolean, so it is sent as true rather than the string
        // "true".
        jsonObject.addProperty("isandroid", isAndroid);
        return  true;
    }

    @Override
    public boolean acceptGzip() {
        return false;
    }

    @Override
    public String getName() {
        return "login.digest";
    }

    @Override
    public String getUrlPath() {
        return "/mhauth/login";
    }


    @Override
    public boolean requireAuthorization() {
        return false;
    }
}
