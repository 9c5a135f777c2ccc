/*
 * Command sent to a student device through /mhlab/exam/device/command. It carries the exam, the
 * conference, the teacher, the student and the target stage in status. The reply's data holds an
 * action and a start time.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.EnumMapUtil;

public class RequestLabExamDeviceCommand extends RequestLab {
    /**
     * The fields are public, so callers fill them directly before the request is executed.
     */
    @SerializedName("activity_id")
    public String activity_id;
    @SerializedName("number")
    public String number;
    @SerializedName("conf_id")
    public String conf_id;
    @SerializedName("dn")
    public String dn;
    @SerializedName("master_id")
    public String master_id;
    @SerializedName("slave_id")
    public String slave_id;


    /**
     * A stage code from StudentStatus, -1 to 5; START, for example, is 1.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("name")
    public String name;
    @SerializedName("device_name")
    public String device_name;
    @SerializedName("extension")
    public int extension;


    @Override
    public String getName() {
        return "mhlab.exam.device.command";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/device/command";
    }

    @Override
    protected boolean validate() {
        // Any combination of field values passes.
        return true;
    }

    public static class SuccessRsp {
        @SerializedName("msg")
        public String msg;
        @SerializedName("ret")
        public int ret;
        @SerializedName("data")
        public Data data;


        public static class Data {
            @SerializedName("action")
            public String action;
            @SerializedName("start_time")
            public String start_time;
        }
    }

    /**
     * The same stages and codes as LabDeviceStatus.StudentStatus, each registered with
     * EnumMapUtil.
     */
    public enum StudentStatus {
        PREPARING(-1),
        READY(0), // 准备，学生手机已经进入考试界面
        START(1), // 开始考试，倒计时开始
        STOP(2), // 停止考试，结束倒计时
        SIGNATURE(3), // 生成签名
        INCONF(4), // 进入会议
        EXITCONF(5); // 退出会议

        StudentStatus(int s) {
            EnumMapUtil.register(this, s);
        }
    }
}
