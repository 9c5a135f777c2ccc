/*
 * Describes the box.user.apply call to /contact/device/scanbind, sending only the scanned device
 * id under the key deviceid.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestBoxUserApplyByScan extends RequestContact {

    @SerializedName("deviceid")
    private final String deviceId;

    RequestBoxUserApplyByScan(String deviceId, ICallback callback) {
        super(callback);
        this.deviceId = deviceId;
    }

    /**
     * Fails for a null or empty device id, the only field this request carries.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(this.deviceId);
    }

    @Override
    public String getName() {
        return "box.user.apply";
    }

    @Override
    public String getUrlPath() {
        return "/contact/device/scanbind";
    }
}
