/*
 * Describes the box.user.accept call to /contact/device/acceptbind, which carries one device id
 * under the JSON key deviceid and keeps the inherited request method.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestBoxUserAccept extends RequestContact{

    @SerializedName("deviceid")
    private final String deviceId;

    RequestBoxUserAccept(String deviceId, ICallback callback) {
        super(callback);
        this.deviceId = deviceId;
    }

    /**
     * A null or empty device id fails validation.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(deviceId);
    }

    @Override
    public String getName() {
        return "box.user.accept";
    }

    @Override
    public String getUrlPath() {
        return "/contact/device/acceptbind";
    }
}
