/*
 * Sends a master-side exam command to the master command endpoint, carrying conference, master and
 * activity ids, exam type, duration, subject and an int status. The enum lists the status values,
 * and the reply holds only a return code and message.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.EnumMapUtil;

public class RequestLabExamMasterCommand extends RequestLab {
    @SerializedName("dn")
    private String dn;
    @SerializedName("conf_id")
    private String conf_id;
    @SerializedName("master_id")
    private String master_id;
    @SerializedName("activity_id")
    private String activity_id;
    @SerializedName("etype")
    private String etype;
    @SerializedName("duration")
    private String duration;
    @SerializedName("subject")
    private String subject;
    //create start stop
    @SerializedName("status")
    private int status;

    @Override
    public String getName() {
        return "mhlab.exam.master.command";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/master/command";
    }

    /**
     * Each constant hands itself and its number to EnumMapUtil.register as it is built, so create,
     * START and STOP are registered with 0, 1 and 2.
     */
    public enum ExamMasterStatus {
        create(0),
        START(1),
        STOP(2);

        ExamMasterStatus(int value) {
            EnumMapUtil.register(this, value);
        }
    }

    @Override
    protected boolean validate() {
        return true;
    }

    public static class SuccessRsp {
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
    }
}
