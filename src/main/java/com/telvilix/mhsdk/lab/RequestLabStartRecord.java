/*
 * Starts a recording for a conference, sending user id, conference id, start time, local URI,
 * shared value and local host. It posts to the mhistoryconf record path rather than the mhlab exam
 * paths of the other requests, and validate accepts any values.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;

public class RequestLabStartRecord extends RequestLab {

    @SerializedName("uid")
    private String uid;
    /**
     * The key is camelCase confID, not the conf_id used by the exam requests.
     */
    @SerializedName("confID")
    private String confID;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("localUri")
    private String localUri;
    @SerializedName("shared")
    private String shared;
    @SerializedName("localHost")
    private String localHost;

    @Override
    public String getName() {
        return "mhistoryconf.record.start";
    }
    @Override
    public String getUrlPath() {
        return "/mhistoryconf/record/start";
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
