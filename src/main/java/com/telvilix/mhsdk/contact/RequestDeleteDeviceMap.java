/*
 * Describes a POST to /mhuser/unbind/device on the SECURITY_AP host rather than the PGM default;
 * deviceId and userId have no SerializedName, so Gson uses those field names as keys when it
 * serializes this object.
 */
package com.telvilix.mhsdk.contact;

import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

class RequestDeleteDeviceMap extends RequestContact {
    private String deviceId;
    private String userId;

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public HostType getHostType() {
        return HostType.SECURITY_AP;
    }

    /**
     * Both ids must be non-empty.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(deviceId) && !StringUtil.isEmpty(userId);
    }

    @Override
    public String getName() {
        return "mhuser.unbind.device";
    }

    @Override
    public String getUrlPath() {
        return "/mhuser/unbind/device";
    }

    protected RequestDeleteDeviceMap() {
        super(null);
    }
}
