/*
 * Sends a JSON request to /dmconfig/deviceinfo/add carrying a device's identifiers, network
 * addresses, versions, user and meeting state, output gain and a secondary record. validate always
 * returns true. Unlike UploadBoxCheckInfo, it does not override requireAuthorization, so it keeps
 * the base behaviour. Its fields are private and have no setters in this class.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class UploadBoxInfo extends RequestByJson {

    /**
     * A nested record of a second sn id and device name; UploadBoxCheckInfo uses it too.
     */
    public static class SecondNoInfo {
        @SerializedName("snId")
        private String snId;
        @SerializedName("deviceName")
        private String deviceName;
    }

    @SerializedName("snId")
    private String snId;
    @SerializedName("macAddress")
    private String macAddress;
    @SerializedName("ipAddress")
    private String ipAddress;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("serverAddress")
    private String serverAddress;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("osVersion")
    private String osVersion;
    @SerializedName("userId")
    private String userId;
    @SerializedName("meetingId")
    private String meetingId;
    /**
     * Primitive booleans are false when unset, so they are always sent with a value.
     */
    @SerializedName("meetingStatus")
    private boolean meetingStatus;
    @SerializedName("localSpeaker")
    private boolean localSpeaker;
    @SerializedName("autoAnswer")
    private boolean autoAnswer;
    @SerializedName("outputGain")
    private String outputGain;
    @SerializedName("secondNoInfo")
    private SecondNoInfo secondNoInfo;

    @Override
    public String getName() {
        return "dmconfig.deviceinfo.add";
    }

    @Override
    public String getUrlPath() {
        return "/dmconfig/deviceinfo/add";
    }

    @Override
    protected boolean validate() {
        // No field is required, so an empty device record passes validation.
        return true;
    }

    protected UploadBoxInfo() {
        super(null);
    }
}
