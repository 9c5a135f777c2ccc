/*
 * Sends the device's serial, app version, device type, OS version, model, Linphone version and
 * device id as JSON to /dmconfig/parameter without authorization, and returns the response as a
 * raw JsonObject. validate fails when StringUtil.isEmpty reports sn empty.
 * BossRequestUtil.requestDmConfig builds it through the package-private constructor.
 */
package com.telvilix.mhsdk.boss;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestDmConfig extends RequestByJson {

    @SerializedName("sn")
    private final String sn;
    /**
     * The wire key is "Version" with a capital V, unlike every other key here.
     */
    @SerializedName("Version")
    private final String version;
    @SerializedName("deviceType")
    private final String deviceType;
    @SerializedName("osVersion")
    private final String osVersion;
    @SerializedName("deviceModel")
    private final String deviceModel;
    @SerializedName("sdkVersion")
    private final String sdkVersion;
    @SerializedName("hardwareVersion")
    private final String hardwareVersion;

    RequestDmConfig(String sn, String version, String deviceType, String osVersion, String deviceModel, String sdkVersion, String hardwareVersion, CallbackX<JsonObject, ?> callback) {
        super(callback);
        this.sn = sn;
        this.version = version;
        this.deviceType = deviceType;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.sdkVersion = sdkVersion;
        this.hardwareVersion = hardwareVersion;
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(sn);
    }

    @Override
    public String getName() {
        return "dm.config";
    }

    @Override
    public String getUrlPath() {
        return "/dmconfig/parameter";
    }

    @Override
    public boolean requireAuthorization() {
        return false;
    }
}
