/*
 * Dismisses a group by sending only its group id to /group/dismiss/group, reporting through the
 * plain callback.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 解散群
 * http_name = group.dismiss
 *
 * 参数:
 * @param groupid  群id
 */
class RequestDissmissGroup extends RequestGroup {

    @SerializedName("groupid")
    public final String groupid;

    RequestDissmissGroup(String groupid, ICallback callback) {
        super(callback);
        this.groupid = groupid;
    }

    @Override
    protected boolean validate() {
        // A null or empty group id fails validation.
        return !StringUtil.isEmpty(groupid);
    }

    @Override
    public String getName() {
        return "group.dismiss";
    }

    @Override
    public String getUrlPath() {
        return "/group/dismiss/group";
    }

}
