/*
 * Builds the request that extends a lab exam, carrying conference, master, slave and activity ids
 * and an extension value, each keyed in JSON by Gson's SerializedName. getName and getUrlPath name
 * the endpoint, and SuccessRsp gives the shape the reply is parsed into.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestLabExamExtend extends RequestLab {
    @SerializedName("conf_id")
    private String conf_id;
    @SerializedName("master_id")
    private String master_id;
    @SerializedName("slave_id")
    private String slave_id;
    @SerializedName("activity_id")
    private String activity_id;
    @SerializedName("extra")
    public Extra extra;

    @Override
    protected boolean validate() {
        // Fails only when all four ids are empty, so a request carrying just slave_id passes.
        return !(StringUtil.isEmpty(conf_id) && StringUtil.isEmpty(master_id)
                && StringUtil.isEmpty(slave_id) && StringUtil.isEmpty(activity_id));
    }

    public static class Extra {
        @SerializedName("extension")
        public int extension;
    }

    @Override
    public String getName() {
        return "mhlab.exam.master.extend";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/master/extend";
    }

    public static class SuccessRsp {
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public Data data;

        /**
         * Empty, so Gson drops any fields in the reply's data object when parsing.
         */
        public static class Data {
        }
    }
}
