/*
 * Reuses the member-add request's body, validation and name. The only change is the path,
 * /group/authadd/members.
 */
package com.telvilix.mhsdk.group;

import com.telvilix.mhsdk.network.http.ICallback;

import java.util.List;

class RequestRealnameGroupMemberAdd extends RequestGroupMemberAdd {
    RequestRealnameGroupMemberAdd(String groupId, List<MembersBean> members, ICallback callback) {
        super(groupId, members, callback);
    }

    @Override
    public String getUrlPath() {
        return "/group/authadd/members";
    }

}
