/*
 * Describes the request that cancels a group attachment. It sends only the group id, under the
 * JSON key "id". Its reply has the same shape as a group detail response.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

class RequestOpenGroupDetach extends RequestGroup {
    @SerializedName("id")
    public final String groupid;

    RequestOpenGroupDetach(String groupid, CallbackX<SuccessRsp, ?> callback) {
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
        return "group.detach";
    }

    @Override
    public String getUrlPath() {
        return "/group/cancelattach/group";
    }

    static class SuccessRsp extends RequestGroupDetail.SuccessRsp {
    }
}
