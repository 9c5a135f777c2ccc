/*
 * Describes the request that accepts a group invitation. It sends the group id under the JSON key
 * "groupid" to the invitation path. The request is valid only when that id is non-empty.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestRealnameGroupAccept extends RequestGroup {

    @SerializedName("groupid")
    private final String groupid;

    RequestRealnameGroupAccept(String groupid, ICallback callback) {
        super(callback);
        this.groupid = groupid;
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(groupid);
    }

    @Override
    public String getName() {
        return "group.realname.accept";
    }

    @Override
    public String getUrlPath() {
        return "/group/accept/invitation";
    }
}
