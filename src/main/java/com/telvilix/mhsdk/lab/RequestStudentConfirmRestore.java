/*
 * Sends a student's confirmation to restore an exam, with conference, master and slave ids, an
 * error status and id, and an extension, to the confer confirm endpoint. The reply's data reuses
 * the exam info reply's Data, so it comes back as a student status and a lab exam.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;

/**
 * 学生确定恢复请求
 */

public class RequestStudentConfirmRestore extends RequestLab {
    @SerializedName("conf_id")
    private String conf_id;
    @SerializedName("master_id")
    private String master_id;
    @SerializedName("slave_id")
    private String slave_id;
    @SerializedName("error_status")
    private long error_status;
    @SerializedName("error_id")
    private long error_id;
    @SerializedName("extra")
    private Extra extra;

    @Override
    public String getName() {
        return "mhlab.exam.confer.confirm";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/confer/confirm";
    }

    @Override
    protected boolean validate() {
        return true;
    }

    public static class Extra {
        /**
         * Package-private, unlike the public extension fields of the other Extra classes.
         */
        @SerializedName("extension")
        int extension;
    }


    public static class SuccessRsp {
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;

        @SerializedName("data")
        public RequestLabExamInfo.SuccessRsp.Data data;

    }


}
