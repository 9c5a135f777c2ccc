/*
 * Describes the request that links a group to a user by posting userid and groupid to
 * /user/add/group. Validation passes only when both ids are non-empty.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestSavedListAdd extends RequestGroup {

    @SerializedName("userid")
    private final String userid;

    @SerializedName("groupid")
    private final String groupid;

    RequestSavedListAdd(String userid, String groupid, ICallback callback) {
        super(callback);
        this.userid = userid;
        this.groupid = groupid;
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(userid) && !StringUtil.isEmpty(groupid);
    }

    @Override
    public String getName() {
        return "group.list.add";
    }

    @Override
    public String getUrlPath() {
        return "/user/add/group";
    }
}
