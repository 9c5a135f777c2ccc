/*
 * Builds the JSON body of a request that reports this device's identity, meeting state, software
 * versions, network addresses, auto-answer flag and server address to the
 * "/dmconfig/deviceinfo/add" path. The constructor copies its arguments into final fields, and the
 * callback goes to the RequestByJson superclass. The @SerializedName annotations fix each JSON key
 * to the field's own name. validate() puts no checks on the values.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class UploadPhoneInfo extends RequestByJson {

    public UploadPhoneInfo(String snId, String userId, String deviceName, String deviceType,
                           String meetingId, boolean meetingStatus, String osVersion, String appVersion, String ipAddress, String macAddress, boolean autoAnswer, String serverAddress, ICallback callback) {
        super(callback);
        this.snId = snId;
        this.userId = userId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.meetingId = meetingId;
        this.meetingStatus = meetingStatus;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.ipAddress = ipAddress;
        // localSpeaker and outputGain are always sent as empty strings, because no constructor
        // argument sets them.
        this.localSpeaker = "";
        this.macAddress = macAddress;
        this.autoAnswer = autoAnswer;
        this.outputGain = "";
        // The nested secondNoInfo object is always sent, with both of its keys set to empty
        // strings.
        this.secondNoInfo = new SecondNoInfo("", "");
        this.serverAddress = serverAddress;
    }

    @SerializedName("snId")
    private final String snId;
    @SerializedName("userId")
    private final String userId;
    @SerializedName("deviceName")
    private final String deviceName;
    @SerializedName("deviceType")
    private final String deviceType;
    @SerializedName("meetingId")
    private final String meetingId;
    @SerializedName("meetingStatus")
    private final boolean meetingStatus;
    @SerializedName("osVersion")
    private final String osVersion;
    @SerializedName("appVersion")
    private final String appVersion;
    @SerializedName("ipAddress")
    private final String ipAddress;
    @SerializedName("localSpeaker")
    private final String localSpeaker;
    @SerializedName("macAddress")
    private final String macAddress;
    @SerializedName("autoAnswer")
    private final boolean autoAnswer;
    @SerializedName("outputGain")
    private final String outputGain;
    @SerializedName("secondNoInfo")
    private final SecondNoInfo secondNoInfo;
    @SerializedName("serverAddress")
    private final String serverAddress;

    @Override
    protected boolean validate() {
        // Every request passes, including one whose string fields are null.
        return true;
    }

    @Override
    public String getUrlPath() {
        return "/dmconfig/deviceinfo/add";
    }

    @Override
    public String getName() {
        return "dmconfig.deviceinfo.add";
    }


    /**
     * Nested JSON object sent under the "secondNoInfo" key, with its own "snId" and "deviceName"
     * keys.
     */
    public static class SecondNoInfo {
        public SecondNoInfo(String snId, String deviceName) {
            this.snId = snId;
            this.deviceName = deviceName;
        }

        @SerializedName("snId")
        private String snId;
        @SerializedName("deviceName")
        private String deviceName;
    }

}
