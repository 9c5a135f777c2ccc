/*
 * Reports a student's status to the confer report endpoint, carrying master, device, activity and
 * conference ids, device type, dn, and the student's id and name. validate sets no condition, so
 * every field may be unset, and the reply holds only a return code and message.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;

public class RequestStudentStatus extends RequestLab {
    @SerializedName("master_id")
    private String master_id;
    @SerializedName("device_id")
    private String device_id;
    @SerializedName("device_type")
    private String device_type;

    @SerializedName("activity_id")
    private String activity_id;
    @SerializedName("conf_id")
    private String conf_id;

    @SerializedName("dn")
    private String dn;
    @SerializedName("student_id")
    private String student_id;
    @SerializedName("student_name")
    private String student_name;

    @Override
    public String getName() {
        return "mhlab.exam.confer.report";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/confer/report";
    }

    public static class SuccessRsp {
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;

    }

    @Override
    protected boolean validate() {
        return true;
    }
}
