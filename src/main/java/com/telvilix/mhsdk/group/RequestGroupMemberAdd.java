/*
 * Invites contacts into an existing group by sending the group id and a members array of id-only
 * beans to /group/add/members.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

/**
 * 邀请新成员进群
 *
 * 参数:
 * @param groupid   群id
 * @param members   邀请的成员(gson)
 */
class RequestGroupMemberAdd extends RequestGroup {

    @SerializedName("groupid")
    final String groupid;
    @SerializedName("members")
    final List<MembersBean> members;

    RequestGroupMemberAdd(String groupid, List<MembersBean> members, ICallback callback) {
        super(callback);
        this.groupid = groupid;
        this.members = members;
    }

    @Override
    protected boolean validate() {
        // Fails on an empty group id or on a null or empty member list, so at least one invitee is
        // required.
        return !StringUtil.isEmpty(groupid) && members != null && !members.isEmpty();
    }

    @Override
    public String getName() {
        return "group.member.add";
    }

    @Override
    public String getUrlPath() {
        return "/group/add/members";
    }

    /**
     * Each bean becomes an object holding just the contact id under key id.
     */
    static class MembersBean {
        @SerializedName("id")
        public final String id;
        MembersBean(String contactId) {
            this.id = contactId;
        }
    }
}
