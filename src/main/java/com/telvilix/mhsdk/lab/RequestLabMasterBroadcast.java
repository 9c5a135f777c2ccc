/*
 * Describes a master broadcast about an exam, with conference, master and activity ids, event,
 * exam type, duration and subject, sent to the master broadcast endpoint. validate places no
 * condition on any of them.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.EnumMapUtil;

public class RequestLabMasterBroadcast extends RequestLab {

    @SerializedName("conf_id")
    private String conf_id;
    @SerializedName("master_id")
    private String master_id;
    @SerializedName("activity_id")
    private String activity_id;
    @SerializedName("event")
    private String event;
    @SerializedName("etype")
    private String etype;
    /**
     * An int here, while the master command request sends duration as a String.
     */
    @SerializedName("duration")
    private int duration;
    @SerializedName("subject")
    private String subject;


    @Override
    public String getName() {
        return "mhlab.exam.master.broadcast";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/master/broadcast";
    }

    /**
     * Has no fields, so a reply parsed into it keeps nothing.
     */
    public static class SuccessRsp {

    }

    public enum ExamMasterBroadcastStatus {
        CREATE(0),
        START(1),
        STOP(2);

        ExamMasterBroadcastStatus(int value) {
            EnumMapUtil.register(this, value);
        }
    }

    @Override
    protected boolean validate() {
        return true;
    }
}
