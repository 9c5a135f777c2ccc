/*
 * Updates a group's name, owner, main classroom and main lecturer for the given group id, posting
 * them to /group/mod/group.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 修改群信息
 * http_name = group.modify
 *
 * 参数:
 * @param groupid       群id
 */
class RequestGroupModify extends RequestGroup {

    @SerializedName("groupid")
    private final String groupid;

    /**
     * These keys match the ones in the detail reply, so values read from
     * RequestGroupDetail.SuccessRsp map straight back, though owner is a String here and a long
     * there.
     */
    @SerializedName("name")
    private final String name;

    @SerializedName("owner")
    private final String owner;

    @SerializedName("mainclassroom")
    private final String mainclassroom;

    @SerializedName("mainlecturer")
    private final String mainlecturer;

    RequestGroupModify(String groupid, String name, String owner, String mainclassroom, String mainlecturer, ICallback callback) {
        super(callback);
        this.groupid = groupid;
        this.name = name;
        this.owner = owner;
        this.mainclassroom = mainclassroom;
        this.mainlecturer = mainlecturer;
    }

    @Override
    protected boolean validate() {
        // Only the group id is required; the four editable values may be null or empty and still
        // pass.
        return !StringUtil.isEmpty(groupid);
    }

    @Override
    public String getName() {
        return "group.modify";
    }

    @Override
    public String getUrlPath() {
        return "/group/mod/group";
    }
}
