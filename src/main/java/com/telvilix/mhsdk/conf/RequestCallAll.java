/*
 * Builds the call-all request for a conference. The required value is sent as a string, and the
 * callback ignores both of its result types.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.Types;

class RequestCallAll extends RequestConf {

    private final transient String confId;

    @SerializedName("required")
    private final String required;

    RequestCallAll(String confId, String required,
                   CallbackX<Types.Ignored, Types.Ignored> callbackX) {
        super(callbackX);
        this.confId = confId;
        this.required = required;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/callall";
    }

    @Override
    protected boolean validate() {
        // Fails when StringUtil.isEmpty reports the conference id empty.
        return !StringUtil.isEmpty(confId);
    }

    @Override
    public String getName() {
        return "conf.call_all";
    }
}
