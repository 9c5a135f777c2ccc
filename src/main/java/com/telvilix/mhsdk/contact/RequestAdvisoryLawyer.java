/*
 * Request for getting a lawyer from the "mhlawcounseling" service. It sends consulttype and
 * locationDn and expects a SuccessRsp with a status code, a message and a data block.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;

public class RequestAdvisoryLawyer extends RequestContact {

    /**
     * 咨询类型
     */
    @SerializedName("consulttype")
    private String consulttype;

    /**
     * 部门Dn
     */
    @SerializedName("locationDn")
    private String locationDn;


    @Override
    public String getName() {
        return "mhlawcounseling.lawyer.get";
    }

    @Override
    public String getUrlPath() {
        return "/mhlawcounseling/lawyer/get";
    }

    /**
     * Passes a null callback to RequestContact.
     */
    protected RequestAdvisoryLawyer() {
        super(null);
    }

    public static class SuccessRsp{

        @SerializedName("ret")
        public int ret;

        @SerializedName("msg")
        public String msg;

        @SerializedName("data")
        public Data data;

        public class Data{
            @SerializedName("type")
            public String  type;

            /**
             * Gson fills lawyerId from "lawyerUserid" and officeUuid from "firmUUID", so the Java
             * names differ from the JSON keys.
             */
            @SerializedName("lawyerUserid")
            public String lawyerId;

            @SerializedName("firmUUID")
            public String officeUuid;

            @SerializedName("dnUuid")
            public String dnUuid;
        }
    }
}
