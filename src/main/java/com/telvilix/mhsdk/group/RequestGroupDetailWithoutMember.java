/*
 * Requests a group's information by group id alone from /group/display/withoutmember, without
 * members, and parses the reply into RequestGroupDetail.SuccessRsp.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 获取群信息, 但是不返回成员，response可以使用{@link RequestGroupDetail.SuccessRsp}的定义
 */
class RequestGroupDetailWithoutMember extends RequestGroup {
    @SerializedName("groupid")
    private final String groupid;

    RequestGroupDetailWithoutMember(String groupid, CallbackX<RequestGroupDetail.SuccessRsp, ?> callback) {
        super(callback);
        this.groupid = groupid;
    }

    @Override
    protected boolean validate() {
        // Only the group id is checked; null or empty fails.
        return !StringUtil.isEmpty(groupid);
    }

    @Override
    public String getName() {
        return "group.detail.no_member";
    }

    @Override
    public String getUrlPath() {
        return "/group/display/withoutmember";
    }
}
