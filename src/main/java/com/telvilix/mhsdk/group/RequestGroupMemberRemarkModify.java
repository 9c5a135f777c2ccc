/*
 * Changes one member's nickname in a group by posting the group id, user id and new remark to
 * /group/mod/member/remark, reporting through the plain callback.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 修改成员在群里的昵称
 *
 * 参数:
 * @param groupid   群ID
 * @param userid    成员ID
 * @param remark    成员在群中的备注
 */
class RequestGroupMemberRemarkModify extends RequestGroup {

    @SerializedName("groupid")
    public final String groupid;

    @SerializedName("userid")
    public final String userid;

    @SerializedName("remark")
    public final String remark;

    RequestGroupMemberRemarkModify(String groupid, String userid, String remark, ICallback callback) {
        super(callback);
        this.groupid = groupid;
        this.userid = userid;
        this.remark = remark;
    }

    @Override
    protected boolean validate() {
        // Only the group and user ids are required, so a null or empty remark still passes
        // validation.
        return !StringUtil.isEmpty(groupid) && !StringUtil.isEmpty(userid);
    }

    @Override
    public String getName() {
        return "group.member.remark";
    }

    @Override
    public String getUrlPath() {
        return "/group/mod/member/remark";
    }
}
