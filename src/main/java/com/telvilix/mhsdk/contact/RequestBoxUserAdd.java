/*
 * Describes the box.user.add call to /contact/device/addbinders, carrying a device id, the user
 * ids to add under the key contacts, and a free-text comment.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Collection;

class RequestBoxUserAdd extends RequestContact {

    @SerializedName("deviceid")
    private final String deviceId;
    @SerializedName("contacts")
    private final Collection<String> newUserIds;
    @SerializedName("comment")
    private final String comment;

    RequestBoxUserAdd(String deviceId, Collection<String> newUserIds, String comment,
                      ICallback callback) {
        super(callback);
        this.deviceId = deviceId;
        this.newUserIds = newUserIds;
        this.comment = comment;
    }

    /**
     * Needs a non-empty device id and at least one user id, while the comment is not checked and
     * may be null or empty; for example, deviceId "d1" with an empty list fails.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(deviceId) && newUserIds != null && newUserIds.size() > 0;
    }

    @Override
    public String getName() {
        return "box.user.add";
    }

    @Override
    public String getUrlPath() {
        return "/contact/device/addbinders";
    }
}
