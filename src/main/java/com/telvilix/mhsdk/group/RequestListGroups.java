/*
 * Lists the groups for one user id from /user/v2/list/groups. The reply keeps the user's joined
 * groups apart from system groups, and each entry holds only a group id.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

import org.jetbrains.annotations.Nullable;

class RequestListGroups extends RequestGroup {

    /**
     * Named myid but sent under key userid.
     */
    @SerializedName("userid")
    private final String myid;


    RequestListGroups(String myid, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.myid = myid;
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(myid);
    }

    @Override
    public String getName() {
        return "pgm.group.list";
    }

    @Override
    public String getUrlPath() {
        return "/user/v2/list/groups";
    }

    /**
     * 自己加入的群以及系统群
     */
    public static class SuccessRsp {
        /**
         * Either list may be null when its key is absent, so both need a null check.
         */
        @SerializedName("groups")
        public @Nullable List<GroupInfo> groups;

        @SerializedName("sysgroups")
        public @Nullable List<GroupInfo> sysgroups;

        public static class GroupInfo {
            @SerializedName("id")
            public String id;
        }
    }
}
