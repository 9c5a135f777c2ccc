/*
 * Describes the box.user.remove call to /contact/device/unbind, which sends one device id and the
 * user ids to remove from it under the key contacts.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Collection;

class RequestBoxUserRemove extends RequestContact {
    @SerializedName("deviceid")
    private final String deviceId;
    @SerializedName("contacts")
    private final Collection<String> userIds;

    RequestBoxUserRemove(String deviceId, Collection<String> userIds, ICallback callback) {
        super(callback);
        this.deviceId = deviceId;
        this.userIds = userIds;
    }

    /**
     * Checks userIds for null before its size, so a missing list fails validation instead of
     * throwing; an empty list also fails.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(deviceId) && userIds != null && userIds.size() > 0;
    }

    @Override
    public String getName() {
        return "box.user.remove";
    }

    @Override
    public String getUrlPath() {
        return "/contact/device/unbind";
    }

}
