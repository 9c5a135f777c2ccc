/*
 * Describes a JSON request to the getsn path of a fixed host, sending only the hardware version as
 * hwver. SuccessRsp and its nested Data map a reply with a ret code, msg text and a data object
 * whose fields, including sn, ip, mask and gateway, are all held as strings.
 */
package com.telvilix.mhsdk.factory;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestGetSn extends RequestByJson {

    @SerializedName("hwver")
    private String hwver;

    protected RequestGetSn() {
        super(null);
    }

    @Override
    public String getFullUrl() {
        return "http://sn-server.example/mhueais/getsn";
    }

    @Override
    public String getUrlPath() {
        return "/mhueais/getsn";
    }


    public static class SuccessRsp {
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public Data data;


        /**
         * Static and public so RequestOccupySn.SuccessRsp can reuse it for its own data field.
         */
        public static class Data {
            @SerializedName("id")
            public String id;
            @SerializedName("sn")
            public String sn;
            @SerializedName("hwversion")
            public String hwversion;
            @SerializedName("versionid")
            public String versionid;
            @SerializedName("available")
            public String available;
            @SerializedName("ip")
            public String ip;
            @SerializedName("mask")
            public String mask;
            @SerializedName("gateway")
            public String gateway;
        }
    }
}
