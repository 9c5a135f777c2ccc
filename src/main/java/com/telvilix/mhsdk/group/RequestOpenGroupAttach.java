/*
 * Describes the JSON request that attaches to a group. Gson writes the id and password under the
 * keys "id" and "password" for the attach path. The reply is read into SuccessRsp for the typed
 * callback.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

class RequestOpenGroupAttach extends RequestGroup {
    @SerializedName("id")
    public final String groupid;
    @SerializedName("password")
    public final String password;

    RequestOpenGroupAttach(String groupid, String password, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.groupid = groupid;
        this.password = password;
    }

    @Override
    protected boolean validate() {
        // Only the group id is required, so a null or empty password still passes.
        return !StringUtil.isEmpty(groupid);
    }

    @Override
    public String getName() {
        return "group.attach";
    }

    @Override
    public String getUrlPath() {
        return "/group/attach/group";
    }

    /**
     * Adds no fields, so the reply keeps the group detail response shape.
     */
    static class SuccessRsp extends RequestGroupDetail.SuccessRsp{

    }
}
