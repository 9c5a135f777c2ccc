/*
 * Builds a request that restores exam extensions for a list of devices, each entry carrying
 * conference, master and slave ids, an error status and id, and an extension with a wait flag.
 * Unlike the single-exam extend request it posts to the confer path, and validate checks only that
 * the list has entries.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestLabExamExtendRestore extends RequestLab {
    @SerializedName("devices")
    List<DevicesRestore> devicesRestoreList;

    @Override
    protected boolean validate() {
        // Null is checked first so size() is never called on null; an empty list also fails.
        return (devicesRestoreList != null && devicesRestoreList.size()>0);
    }

    @Override
    public String getName() {
        return "mhlab.exam.confer.extend";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/confer/extend";
    }

    public static class DevicesRestore {
        @SerializedName("conf_id")
        public String conf_id;
        @SerializedName("master_id")
        public String master_id;
        @SerializedName("slave_id")
        public String slave_id;
        @SerializedName("error_status")
        public long error_status;
        @SerializedName("error_id")
        public long error_id;
        @SerializedName("extra")
        public Extra extra;

        /**
         * Per-device extension data; isWait keeps its camelCase JSON key while the other fields
         * use snake_case.
         */
        public static class Extra {
            @SerializedName("extension")
            public int extension;
            @SerializedName("isWait")
            public boolean isWait;
        }
    }

    public static class SuccessRsp {
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public Data data;

        public static class Data {
        }
    }
}
