/*
 * Describes a JSON request to the occupysn path of a fixed host, sending hwver and sn. Its
 * SuccessRsp has the same ret, msg and data layout as RequestGetSn's and reuses that class's Data
 * type.
 */
package com.telvilix.mhsdk.factory;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestOccupySn extends RequestByJson {

    @SerializedName("hwver")
    private String hwver;
    @SerializedName("sn")
    private String sn;

    protected RequestOccupySn() {
        super(null);
    }

    @Override
    public String getFullUrl() {
        return "http://sn-server.example:/mhueais/occupysn";
    }

    @Override
    public String getUrlPath() {
        return "/mhueais/occupysn";
    }


    public static class SuccessRsp{
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public RequestGetSn.SuccessRsp.Data data;
    }
}
