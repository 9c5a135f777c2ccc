/*
 * Posts a student's status to the device notify endpoint: an int status for the given master id,
 * plus a Target block naming the student and the conference, slave and activity ids it belongs to.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 向主考端发送学生当前最新状态
 */

public class RequestLabUpdateDeviceStatus extends RequestLab {
    /**
     * 主考ID
     */
    @SerializedName("master_id")
    private String master_id;

    /**
     * 学生设备当前状态
     */
    @SerializedName("status")
    private int status;

    /**
     * 目标学生
     */
    @SerializedName("target")
    private Target target;


    @Override
    protected boolean validate() {
        // Only master_id is required; status may be 0 and target may be null and the request still
        // passes.
        return !StringUtil.isEmpty(master_id);
    }

    @Override
    public String getName() {
        return "mhlab.exam.device.notify";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/device/notify";
    }


    public static class Target {
        @SerializedName("dn")
        public String dn;
        @SerializedName("name")
        public String name;
        @SerializedName("number")
        public String number;

        @SerializedName("conf_id")
        public String conf_id;

        @SerializedName("slave_id")
        public String slave_id;

        @SerializedName("activity_id")
        public String activity_id;
    }


    /**
     * Empty, so nothing from the reply is kept after parsing.
     */
    public static class SuccessRsp{

    }



}
