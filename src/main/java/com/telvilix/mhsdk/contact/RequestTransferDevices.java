/*
 * Moves devices to a new group administrator through /contact/transfer/device, sending the admin
 * id under userid and the device ids under devices.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Collection;

/**
 * 转移设备所属群组
 */
class RequestTransferDevices extends RequestContact {

    @SerializedName("userid")
    private final String newAdminId;    // 转移后的群管理员ID

    @SerializedName("devices")
    private final Collection<String> deviceIdSet;   // 设备标识列表

    /**
     * Keeps the caller's collection, not a copy.
     */
    RequestTransferDevices(String newAdminId, Collection<String> deviceIdSet, ICallback callback) {
        super(callback);
        this.newAdminId = newAdminId;
        this.deviceIdSet = deviceIdSet;
    }

    @Override
    protected boolean validate() {
        // Needs a non-empty admin id and at least one device id; the device ids themselves are not
        // checked.
        return !StringUtil.isEmpty(newAdminId) && deviceIdSet != null && deviceIdSet.size() > 0;
    }

    @Override
    public String getName() {
        return "contact.transfer.devices";
    }

    @Override
    public String getUrlPath() {
        return "/contact/transfer/device";
    }
}
