/*
 * Sends a JSON request to /mhtrr/report, without authorization, with a device's sn, type, mac,
 * hardware version and a free-form report object. It declares no validate of its own. The
 * response's SuccessRsp carries ret and msg.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestUploadTestResult extends RequestByJson {

    public static class SuccessRsp {
        @SerializedName("ret")
        int ret;
        @SerializedName("msg")
        public String msg;
    }

    @SerializedName("sn")
    private String sn;
    @SerializedName("type")
    private String type;
    @SerializedName("mac")
    private String mac;
    @SerializedName("hwVer")
    private String hwVer;
    @SerializedName("report")
    private JsonObject report;

    @Override
    public String getName() {
        return "mhtrr.report";
    }

    @Override
    public String getUrlPath() {
        return "/mhtrr/report";
    }

    @Override
    public boolean requireAuthorization() {
        return false;
    }

    /**
     * Protected, and passes a null callback to the base class.
     */
    protected RequestUploadTestResult() {
        super(null);
    }
}
