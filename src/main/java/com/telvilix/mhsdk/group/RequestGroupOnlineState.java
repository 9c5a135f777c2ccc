/*
 * Fetches the online state of each member of one group from /cooper/online/state. The only
 * parameter is the group id, and the reply is SuccessRsp: a group id plus a list of id and state
 * pairs read through getters.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

/**
 * 获取群organization成员在线状态
 *
 * 参数:
 * groupid     群id
 */
public class RequestGroupOnlineState extends RequestGroup {
    @SerializedName("groupid")
    private final String groupid;

    RequestGroupOnlineState(String groupId, CallbackX<SuccessRsp, ?> callback) {
        super(callback);

        this.groupid = groupId;
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(groupid);
    }

    @Override
    public String getName() {
        return "pgm.group.online_state";
    }

    @Override
    public String getUrlPath() {
        return "/cooper/online/state";
    }

    /**
     * The fields are private and Gson fills them by reflection, so only the getters expose them; a
     * reply without memberstates leaves getMemberStates returning null.
     */
    static class SuccessRsp {

        @SerializedName("groupid")
        private String groupid;

        @SerializedName("memberstates")
        private List<MemberState> memberStates;

        public String getGroupid() {
            return groupid;
        }

        public List<MemberState> getMemberStates() {
            return memberStates;
        }

        public static class MemberState {

            @SerializedName("id")
            private String id;

            /**
             * Kept as the raw string from the reply; nothing here maps it to fixed values.
             */
            @SerializedName("state")
            private String state;

            public String getId() {
                return id;
            }

            public String getState() {
                return state;
            }
        }
    }
}
