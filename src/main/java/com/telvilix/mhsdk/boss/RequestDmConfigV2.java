/*
 * Requests device configuration from /dmconfig/newconfig with only sn and dn, without
 * authorization, and returns the response as a raw JsonObject. validate fails when
 * StringUtil.isEmpty reports sn empty. BossRequestUtil.requestDmConfigV2 builds it with dn set to
 * null.
 */
package com.telvilix.mhsdk.boss;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestDmConfigV2 extends RequestByJson {

    @SerializedName("sn")
    private final String sn;
    @SerializedName("dn")
    private final String dn;

    RequestDmConfigV2(String sn, String dn, CallbackX<JsonObject, ?> callback) {
        super(callback);
        this.sn = sn;
        this.dn = dn;
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(sn);
    }

    @Override
    public String getName() {
        return "dm.config.v2";
    }

    @Override
    public String getUrlPath() {
        return "/dmconfig/newconfig";
    }

    @Override
    public boolean requireAuthorization() {
        return false;
    }
}
