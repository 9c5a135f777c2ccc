/*
 * Describes the keep-alive request for an attached group. It sends the group id under "id" to the
 * keepalive path. The reply type has no fields, so a success carries no data.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

class RequestOpenGroupKeepAlive extends RequestGroup {

    @SerializedName("id")
    public final String groupid;

    RequestOpenGroupKeepAlive(String groupid, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.groupid = groupid;
    }

    @Override
    protected boolean validate() {
        // An empty or null id fails validation.
        return !StringUtil.isEmpty(groupid);
    }

    @Override
    public String getName() {
        return "group.attach.keepalive";
    }

    @Override
    public String getUrlPath() {
        return "/group/attach/keepalive";
    }

    static class SuccessRsp{
        SuccessRsp(){

        }
    }
}
