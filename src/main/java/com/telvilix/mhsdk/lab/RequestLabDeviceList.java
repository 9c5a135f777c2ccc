/*
 * Request for the device layout of the exam named by dn, sent to /mhlab/exam/device/list. The
 * reply splits the devices into a recorder list and an other list.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

public class RequestLabDeviceList extends RequestLab {

    @SerializedName("dn")
    private String dn; // 考试dn

    @Override
    protected boolean validate() {
        // Validation fails when dn is null or empty, as StringUtil.isEmpty decides.
        return !StringUtil.isEmpty(dn);
    }

    @Override
    public String getName() {
        return "mhlab.exam/device.list";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/device/list";
    }

    public static class SuccessRsp {
        @SerializedName("msg")
        public String msg;
        @SerializedName("ret")
        public int ret;

        /**
         * The JSON key "data" lands in labDevices. It is null when the reply has no data.
         */
        @SerializedName("data")
        public LabDevices labDevices;


        /**
         * Either list is null when its key is missing, so callers must check before iterating.
         */
        public static class LabDevices {
            @SerializedName("recorder_devices")
            public List<Device> recorder_devices;
            @SerializedName("other_devices")
            public List<Device> other_devices;
        }

        /**
         * One device entry. Every field is public, and Gson fills it from the key named in its
         * annotation.
         */
        public static class Device {
            /**
             * Integer x and y position; both stay 0 when absent.
             */
            @SerializedName("x")
            public int x;
            @SerializedName("y")
            public int y;
            @SerializedName("displayDn")
            public String displayDn;
            @SerializedName("dn")
            public String dn;
            @SerializedName("cn")
            public String cn;
            @SerializedName("parentDisplayName")
            public String parentDisplayName;
            @SerializedName("type")
            public String type; // 索引设备[recorder] 介质设备[device]
            @SerializedName("nickName")
            public String nickName;
            @SerializedName("uid")
            public String uid;
            @SerializedName("ms")
            public String ms;
            @SerializedName("terminalType")
            public String terminalType;
            @SerializedName("serialNumber")
            public String serialNumber;
            @SerializedName("uuid")
            public String uuid;
        }
    }
}
