/*
 * Describes a JSON request to the reusesn path of a fixed host, sending hardware version and
 * serial number as hwver and sn. SuccessRsp holds ret and msg under those Gson names.
 */
package com.telvilix.mhsdk.factory;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestEraseSn extends RequestByJson {

    @SerializedName("hwver")
    private String hwver;
    @SerializedName("sn")
    private String sn;

    protected RequestEraseSn() {
        super(null);
    }

    @Override
    public String getFullUrl() {
        return "http://sn-server.example:/mhueais/reusesn";
    }

    @Override
    public String getUrlPath() {
        return "/mhueais/reusesn";
    }




    public class SuccessRsp {
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
    }
}
