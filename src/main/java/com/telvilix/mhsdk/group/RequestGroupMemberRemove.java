/*
 * Removes members from a group. The constructor shown takes one user id and sets userids to null,
 * and getUrlPath picks the single-member path when userid is set and the multi-member path
 * otherwise.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Collection;

/**
 * 群成员踢出
 *
 * 参数:
 * @param groupid   群id
 * @param userid    要删除的用户id
 * 或者
 * @param groupid   群id
 * @param userids   要删除的多个用户id
 */
class RequestGroupMemberRemove extends RequestGroup {

    @SerializedName("groupid")
    public final String groupid;

    @SerializedName("userid")
    public final String userid;

    @SerializedName("userids")
    public final Collection<String> userids;

    RequestGroupMemberRemove(String groupid, String userid, ICallback callback) {
        super(callback);
        this.groupid = groupid;
        this.userid = userid;
        this.userids = null;
    }

    @Override
    public String getUrlPath() {
        // The choice rests only on userid being non-null, so an empty but non-null userid still
        // selects /group/remove/member.
        if (userid != null) {
            return "/group/remove/member";
        } else {
            return "/group/remove/members";
        }
    }

    @Override
    protected boolean validate() {
        // Needs a group id plus either a non-empty userid or a non-null userids collection; an
        // empty collection passes.
        return !StringUtil.isEmpty(groupid) &&
               (
                   !StringUtil.isEmpty(userid) || userids != null
               );
    }

    @Override
    public String getName() {
        return "group.member.remove";
    }
}
