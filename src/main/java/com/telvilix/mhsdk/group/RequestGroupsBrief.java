/*
 * Fetches brief information for several groups at once. The group id collection is sent under key
 * groups to /group/list/brief, and the reply lists one GroupBean per group, a subset of the detail
 * reply without members, appendings or services.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 *
 * 参数:
 * @param groups    群ID列表
 *
 */
class RequestGroupsBrief extends RequestGroup {

    @SerializedName("groups")
    private final Collection<String> groups;

    RequestGroupsBrief(Collection<String> groups, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.groups = groups;
    }

    @Override
    protected boolean validate() {
        // Requires at least one group id; an empty collection fails.
        return groups.size() > 0;
    }

    @Override
    public String getName() {
        return "pgm.groups.brief";
    }

    @Override
    public String getUrlPath() {
        return "/group/list/brief";
    }

    public static class SuccessRsp {
        /**
         * Starts null and stays null when the reply has no groups key, so callers must check it
         * before iterating.
         */
        @SerializedName("groups")
        @Nullable List<GroupBean> groups = null;

        static class GroupBean {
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

            /**
             * Unlike the detail reply, these counts have no -1 default, so a missing key reads as
             * 0.
             */
            @SerializedName("members_total")
            int membersCount;

            @SerializedName("invitees_total")
            int inviteesCount;

            @SerializedName("share_id")
            String shareId;

            @SerializedName("invite")
            String invite;

            @SerializedName("tp_chatid")
            String tpChatid;

            @SerializedName("open_id")
            String openId;

            @SerializedName("scheduleTag")
            long scheduleTag;
        }
    }
}
