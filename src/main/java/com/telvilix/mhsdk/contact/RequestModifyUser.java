/*
 * Sends a user profile edit to /contact/user/mod, pairing the user id (key id) with a caller-built
 * JsonObject under key user.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 修改用户资料
 */
class RequestModifyUser extends RequestContact {
    @SerializedName("id")
    private final String uid;

    /**
     * Held as given, so its keys go out exactly as the caller built them.
     */
    @SerializedName("user")
    private final JsonObject userInfo;

    RequestModifyUser(String uid, JsonObject userInfo, ICallback callback) {
        super(callback);
        this.uid = uid;
        this.userInfo = userInfo;
    }

    /**
     * Rejects an empty uid or a null object; an empty JsonObject still passes.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(uid) && userInfo != null;
    }

    @Override
    public String getName() {
        return "contact.user.mod";
    }

    @Override
    public String getUrlPath() {
        return "/contact/user/mod";
    }
}
