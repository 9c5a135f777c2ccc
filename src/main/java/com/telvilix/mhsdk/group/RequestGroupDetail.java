/*
 * Fetches a group's details from /group/v2/display/detail, finding the group by group id, chat id
 * or share id and passing membersflag along. The reply is parsed into SuccessRsp, whose nested
 * beans hold the member list, appending ids and value-added services;
 * RequestGroupDetailWithoutMember and RequestGroupShareJoin reuse this same response type.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

import org.jetbrains.annotations.Nullable;

class RequestGroupDetail extends RequestGroup {

    @SerializedName("groupid")
    private final String groupid;

    @SerializedName("chatid")
    private final String chatid;

    @SerializedName("shareid")
    private final String shareid;

    @SerializedName("membersflag")
    private final String membersflag;

    RequestGroupDetail(String groupid, String chatid, String shareid, String membersflag, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.groupid = groupid;
        this.chatid = chatid;
        this.shareid = shareid;
        this.membersflag = membersflag;
    }

    @Override
    protected boolean validate() {
        // Passes when any one of the three ids is non-empty: groupid null, chatid empty and
        // shareid "s1" passes, while all three empty fails.
        return !(StringUtil.isEmpty(groupid) && StringUtil.isEmpty(chatid) && StringUtil.isEmpty(shareid));
    }

    @Override
    public String getName() {
        return "pgm.group.detail";
    }

    @Override
    public String getUrlPath() {
        return "/group/v2/display/detail";
    }

    // region - Model
    static class SuccessRsp {
        @SerializedName("groupid")
        String groupid;

        @SerializedName("grouptype")
        String groupType;

        @SerializedName("name")
        String name;

        @SerializedName("owner")
        long owner;

        @SerializedName("mainclassroom")
        String mainclassroom;

        @SerializedName("mainlecturer")
        String mainlecturer;

        @SerializedName("members")
        List<MemberInfo> members;

        /**
         * Both counts start at -1 and Gson builds this bean through its default constructor, so a
         * reply without members_total or invitees_total leaves -1, which can be told apart from a
         * real count of zero.
         */
        @SerializedName("members_total")
        int membersCount = -1;

        @SerializedName("invitees_total")
        int inviteesCount = -1;

        @SerializedName("tp_chatid")
        String tpChatid;

        @SerializedName("share_id")
        String shareId;

        @SerializedName("invite")
        String invite;

        @SerializedName("membersflag")
        String membersFlag;

        @SerializedName("confauth")
        String confAuth;

        @SerializedName("vip")
        String vip;

        @SerializedName("vipname")
        String vipname;

        @SerializedName("scheduleTag")
        long scheduleTag;

        @SerializedName("open_id")
        String openId;

        @SerializedName("appendings")
        List<AppendingInfo> appendings;

        /**
         * Left null rather than set to an empty list when addservices is absent, so callers must
         * check it before iterating.
         */
        @SerializedName("addservices")
        @Nullable List<ValueAddedServiceBean> valueAddedServices;

        @SerializedName("isRandomSort")
        @Nullable String isRandomSort;

        static class ValueAddedServiceBean {
            @SerializedName("loc")
            String location;
            @SerializedName("type")
            String type;
        }

        static class AppendingInfo {
            @SerializedName("id")
            long id;
        }

        /**
         * One member of the group. Here the id is a number, while the create and add requests send
         * member ids as strings.
         */
        static class MemberInfo {
            @SerializedName("id")
            long id;

            @SerializedName("type")
            String type;

            @SerializedName("remark")
            String remark;

            @SerializedName("tmpnickname")
            String tmpnickname;

            @SerializedName("gnick")
            String nicknameInGroup;

            /**
             * Filled from is_attacher; if the key is missing it stays false.
             */
            @SerializedName("is_attacher")
            boolean attacher;
        }
    }
    // endregion - Model
}
