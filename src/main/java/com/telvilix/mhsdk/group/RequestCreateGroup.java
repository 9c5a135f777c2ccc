/*
 * Builds the create-group request: the constructor stores the name, owner, inviter, confauth
 * value, value-added service objects and member list, each under the JSON key named by
 * @SerializedName, and a successful reply is parsed into SuccessRsp carrying the new group id.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;

import java.util.List;

/**
 * 创建群
 * http_name = pgm.group.create
 * <p>
 * 参数:
 * @param name         群名
 * @param owner        创建者
 * @param invite       邀请者
 * @param confauth     群验
 * @param addservices  增值服务
 * @param members      群成员(gson)
 */
class RequestCreateGroup extends RequestGroup {
    @SerializedName("name")
    private final String name;
    @SerializedName("owner")
    private final String owner;
    @SerializedName("invite")
    private final String invite;
    @SerializedName("confauth")
    private final String confauth;
    @SerializedName("addservices")
    private final List<JsonObject> addServices;
    @SerializedName("members")
    private final List<MemberInfo> members;

    RequestCreateGroup(String name, String owner, String invite, String confauth, List<JsonObject> addServices,
        List<MemberInfo> members, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.name = name;
        this.owner = owner;
        this.invite = invite;
        this.confauth = confauth;
        this.addServices = addServices;
        this.members = members;
    }

    @Override
    protected boolean validate() {
        // A group needs at least one member, so a null or empty list fails; name and owner are not
        // checked.
        return members != null && members.size() > 0;
    }

    @Override
    public String getName() {
        return "pgm.group.create";
    }

    @Override
    public String getUrlPath() {
        return "/group/create/group";
    }

    /**
     * 创建群成功之后的成功结果
     */
    public static class SuccessRsp {
        // 创建的群ID
        @SerializedName("groupid")
        public String groupid;
    }

    /**
     * One entry of the members array, with the contact id under key id and the member's in-group
     * nickname under key remark.
     */
    static class MemberInfo {
        @SerializedName("id")
        private final String id;
        @SerializedName("remark")
        private final String remark;

        MemberInfo(String contactId, String nicknameInGroup) {
            id = contactId;
            remark = nicknameInGroup;
        }
    }
}
