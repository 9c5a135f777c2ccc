/*
 * Describes the request that approves new members of a group. The body carries the group id, the
 * invitation id and a list of member objects, e.g.
 * {"groupid":"g1","invite_id":"i9","members":[{"id":"u1"}]}.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

class RequestRealnameGroupApprove extends RequestGroup {
    @SerializedName("groupid")
    public final String groupid;

    @SerializedName("invite_id")
    public final String invite_id;

    @SerializedName("members")
    public final List<MemberInfo> members;

    RequestRealnameGroupApprove(String groupid, String invite_id, List<MemberInfo> members, ICallback callback) {
        super(callback);
        this.groupid = groupid;
        this.invite_id = invite_id;
        this.members = members;
    }

    @Override
    protected boolean validate() {
        // Needs a group id and at least one member; invite_id is not checked, so it may be null.
        return !StringUtil.isEmpty(groupid) && members != null && members.size() > 0;
    }

    @Override
    public String getName() {
        return "group.member.approve";
    }

    @Override
    public String getUrlPath() {
        return "/group/approve/newmember";
    }

    /**
     * Each entry is written as an object holding just the member id.
     */
    static class MemberInfo {
        @SerializedName("id")
        public final String id;

        MemberInfo(String id) {
            this.id = id;
        }
    }
}
