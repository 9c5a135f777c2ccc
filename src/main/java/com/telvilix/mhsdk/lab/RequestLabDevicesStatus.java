/*
 * Request for the status of every device in conference conf_id, sent to
 * /mhlab/exam/confer/devices. DevicesStatusCallback passes the parsed set to its caller.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class RequestLabDevicesStatus extends RequestLab{

    @SerializedName("conf_id")
    private String conf_id;

    @Override
    public String getName() {
        return "mhlab.exam.confer.devices";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/confer/devices";
    }

    @Override
    protected boolean validate() {
        // Accepts any field values, a null conf_id included.
        return true;
    }

    public static class SuccessRsp {
        @SerializedName("msg")
        public String msg;
        @SerializedName("ret")
        public int ret;
        @SerializedName("data")
        public Data data;
    }

    /**
     * Declared beside SuccessRsp rather than inside it. The "devices" array is read into a Set.
     */
    public static class Data {
        @SerializedName("devices")
        public Set<LabDeviceStatus> deviceStatuses;
    }
}
