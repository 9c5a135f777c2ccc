/*
 * Request sent to /mhlab/exam/device/check. It carries a student device's slave id, the
 * conference, the meeting number, the admission number, the teacher id and a status int. The
 * reply's data returns the number, the student's name and a candidate id.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 验证准考证号
 */
public class RequestLabDeviceCheck extends RequestLab {

    @SerializedName("slave_id")
    private String slave_id; // 学生ID
    @SerializedName("conf_id")
    private String conf_id; // 会议ID
    @SerializedName("etype")
    private String etype; // 会议号
    @SerializedName("number")
    private String number; // 准考证号
    @SerializedName("master_id")
    private String master_id; // 教师ID
    /**
     * An int with no initializer, so it is serialized as 0 unless it is set.
     */
    @SerializedName("status")
    private int status;


    @Override
    protected boolean validate() {
        return !(StringUtil.isEmpty(slave_id) && StringUtil.isEmpty(number) && StringUtil.isEmpty(conf_id) &&
                StringUtil.isEmpty(etype));
    }

    @Override
    public String getName() {
        return "mhlab.exam.device.check";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/device/check";
    }

    public static class SuccessRsp {
        @SerializedName("msg")
        public String msg;
        @SerializedName("ret")
        public int ret;
        @SerializedName("data")
        public Data data;

        public static class Data {

            @SerializedName("number")
            public String number;
            @SerializedName("name")
            public String name;
            /**
             * An int under the key "candidate_id". LabDeviceStatus carries its own candidate_no
             * under a different key.
             */
            @SerializedName("candidate_id")
            public int candidate_id;
        }
    }
}
