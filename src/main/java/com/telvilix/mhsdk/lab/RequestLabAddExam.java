/*
 * Request that creates a lab exam. The teacher's id and dn, the subject, the conference and the
 * duration go as JSON to /mhlab/exam/master/create. SuccessRsp reads back ret, msg and data.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestLabAddExam extends RequestLab {

    @SerializedName("master_id")
    private String master_id; // 主讲人uid
    @SerializedName("etype")
    private String etype; // 会议号
    @SerializedName("dn")
    private String dn; // 主讲人dn
    @SerializedName("subject")
    private String subject; // 科目
    @SerializedName("conf_id")
    private String conf_id; // 群组id
    /**
     * Sent as a string, for example "90" for ninety minutes.
     */
    @SerializedName("duration")
    private String duration; // 考试时长，单位分钟

    @Override
    protected boolean validate() {
        return !(StringUtil.isEmpty(master_id) && StringUtil.isEmpty(dn) && StringUtil.isEmpty(subject));
    }

    @Override
    public String getName() {
        // The request name is the URL path with dots in place of slashes.
        return "mhlab.exam.master.create";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/master/create";
    }

    public static class SuccessRsp {
        @SerializedName("msg")
        public String msg;
        @SerializedName("ret")
        public int ret;
        @SerializedName("data")
        public Data data;

        /**
         * Echoes the created exam and adds activity_id and create_time, which the request does not
         * send. It is null when the reply has no data key.
         */
        public static class Data {

            @SerializedName("activity_id")
            public String activity_id;
            @SerializedName("master_id")
            public String master_id;
            @SerializedName("etype")
            public String etype;
            @SerializedName("dn")
            public String dn;
            @SerializedName("subject")
            public String subject;
            @SerializedName("conf_id")
            public String conf_id;
            @SerializedName("duration")
            public String duration;
            @SerializedName("create_time")
            public String create_time;
        }
    }

}
