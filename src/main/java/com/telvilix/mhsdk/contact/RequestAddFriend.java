/*
 * Request body for asking to add a friend. The constructor fixes every field, Gson sends them
 * under the JSON names in the annotations, and the request goes to the "/contact/add/friend" path,
 * expecting a SuccessRsp with a desc string.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

class RequestAddFriend extends RequestContact {
    /**
     * 用户登录Id
     */
    @SerializedName("id")
    private final String myid;

    /**
     * 用户Id
     */
    @SerializedName("contactid")
    private final String contactid;

    /**
     * 用户类型
     */
    @SerializedName("usertype")
    private final String usertype;

    /**
     * 用户类型
     */
    @SerializedName("type")
    private final String type;

    /**
     * 申请人名称
     */
    @SerializedName("nickname")
    private final String nickname;
    /**
     * 被申请人的昵称
     */
    @SerializedName("contactnick")
    private final String contactnick;

    /**
     * 加好友申请信息
     */
    @SerializedName("comment")
    private final String comment;

    /**
     * 加好友类型
     */
    @SerializedName("addtype")
    private final String addtype;


    /**
     * The callback goes to RequestContact; every other argument is stored as given, with no checks
     * here.
     */
    RequestAddFriend(String myid, String contactid, String usertype, String type, String nickname, String contactnick, String comment, String addtype, CallbackX<SuccessRsp,?> callback) {
        super(callback);
        this.myid = myid;
        this.contactid = contactid;
        this.usertype = usertype;
        this.type = type;
        this.nickname = nickname;
        this.contactnick = contactnick;
        this.comment = comment;
        this.addtype = addtype;
    }

    @Override
    public boolean validate() {
        return !StringUtil.isEmpty((CharSequence) myid);
    }

    @Override
    public String getName() {
        return "contact.add_friend";
    }

    @Override
    public String getUrlPath() {
        return "/contact/add/friend";
    }

    public static class SuccessRsp{
        @SerializedName("desc")
        public String desc;
    }
}
