/*
 * Describes a POST to /mhuser/bind/device on the SECURITY_AP host, sending a deviceID, a searchKey
 * and a verCode.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

class RequestDeviceMap extends RequestContact {

    @SerializedName("deviceID")
    private String deviceID;
    @SerializedName("searchKey")
    private String searchKey;
    @SerializedName("verCode")
    private String verCode;


    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public HostType getHostType() {
        return HostType.SECURITY_AP;
    }

    /**
     * Writes the keys by hand, and they differ from the SerializedName values: deviceID goes out
     * as deviceid and searchKey as phoneNumber, while verCode keeps its name. Returns false and
     * adds nothing when any of the three is null or empty.
     */
    @Override
    public boolean makeParams(JsonObject reqJson) {
        if(StringUtil.isEmpty(deviceID)
                || StringUtil.isEmpty(searchKey)
                || StringUtil.isEmpty(verCode))
            return false;
        reqJson.addProperty("deviceid", deviceID);
        reqJson.addProperty("phoneNumber", searchKey);
        reqJson.addProperty("verCode", verCode);
        return true;
    }

    @Override
    public String getName() {
        return "contact.bind_device";
    }

    @Override
    public String getUrlPath() {
        return "/mhuser/bind/device";
    }

    protected RequestDeviceMap() {
        super(null);
    }
}
