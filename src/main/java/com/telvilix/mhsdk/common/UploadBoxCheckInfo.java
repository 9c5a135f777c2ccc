/*
 * Sends a JSON request to /dmconfig/deviceinfo/check, without authorization, carrying the same
 * device and meeting status fields as UploadBoxInfo. validate always returns true, so no field is
 * required. It reuses UploadBoxInfo.SecondNoInfo for the secondary record, so both requests share
 * that JSON shape.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class UploadBoxCheckInfo extends RequestByJson {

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
     * Primitive booleans default to false, so an unset flag is sent as false rather than left out.
     */
    @SerializedName("meetingStatus")
    private boolean meetingStatus;
    @SerializedName("localSpeaker")
    private boolean localSpeaker;
    @SerializedName("autoAnswer")
    private boolean autoAnswer;
    @SerializedName("outputGain")
    private String outputGain;
    /**
     * The type belongs to UploadBoxInfo, so changing SecondNoInfo changes both request bodies.
     */
    @SerializedName("secondNoInfo")
    private UploadBoxInfo.SecondNoInfo secondNoInfo;

    @Override
    public String getName() {
        return "dmconfig.deviceinfo.check";
    }

    @Override
    public String getUrlPath() {
        return "/dmconfig/deviceinfo/check";
    }

    @Override
    public boolean requireAuthorization() {
        return false;
    }

    @Override
    protected boolean validate() {
        return true;
    }

    /**
     * Protected, and passes a null callback to the base class.
     */
    protected UploadBoxCheckInfo() {
        super(null);
    }
}
