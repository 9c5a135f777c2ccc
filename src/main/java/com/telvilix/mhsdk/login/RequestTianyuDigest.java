/*
 * Sends a ticket-based login digest to /mhauth/login/3rd on the SECURITY host. The JSON keys are
 * ticket, platformCode, type and appkey, and the request uses no authorization and no gzip.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestTianyuDigest extends RequestByJson {

    public RequestTianyuDigest(String ticket, String platformCode, String type, String appKey, ICallback callback) {
        super(callback);
        this.ticket = ticket;
        this.platformCode = platformCode;
        this.type = type;
        this.appKey = appKey;
    }

    private final String ticket;

    private final String platformCode;

    private final String type;

    private final String appKey;

    @Override
    public HostType getHostType(){
        return HostType.SECURITY;
    }

    @Override
    protected boolean makeParams(JsonObject jsonObject) {
        // Only ticket and type must be non-null, and a null in either returns false before any key
        // is written. A null platformCode or appKey is still passed to addProperty, which Gson
        // stores as a JSON null.
        if ((ticket == null) || (type == null))
            return  false;

        jsonObject.addProperty("ticket", ticket);
        jsonObject.addProperty("platformCode", platformCode);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("appkey", appKey);
        return  true;
    }

    @Override
    public boolean acceptGzip() {
        return false;
    }

    @Override
    public String getName() {
        return "login.tianyu.digest";
    }

    @Override
    public String getUrlPath() {
        return "/mhauth/login/3rd";
    }


    @Override
    public boolean requireAuthorization() {
        return false;
    }
}
