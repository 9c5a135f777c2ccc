/*
 * Asks the server for the activity of a device's conference, identified by dn and device id, and
 * parses the reply into a student status and a lab exam. validate accepts any field values,
 * including both ids unset.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;

public class RequestLabExamInfo extends RequestLab {
    @SerializedName("dn")
    private String dn;
    @SerializedName("device_id")
    private String deviceId;

    @Override
    public String getName() {
        return "mhlab.exam.confer.activity";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/confer/activity";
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

        @SerializedName("data")
        public Data data;

        /**
         * Also reused as the reply data of the student confirm-restore request, so a change here
         * changes both parsings.
         */
        public static class Data {
            @SerializedName("student")
            public LabDeviceStatus student;
            @SerializedName("labExam")
            public LabExamBean labExam;

        }

        public static class Student {
            @SerializedName("name")
            public String name;
            @SerializedName("number")
            public String number;
        }
    }
}
