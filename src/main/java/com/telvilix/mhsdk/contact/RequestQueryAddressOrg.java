/*
 * Queries a user's basic organisation info at /address2/query/org, sending dn and uid.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 查询用户基础信息
 */
class RequestQueryAddressOrg extends RequestContact {

    @SerializedName("dn")
    private final String dn;

    @SerializedName("uid")
    private final String uid;

    RequestQueryAddressOrg(String dn, String uid, ICallback callback) {
        super(callback);
        this.dn = dn;
        this.uid = uid;
    }

    /**
     * Requires only a non-empty uid; dn may be null or empty.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(uid);
    }

    @Override
    public String getName() {
        return "address2.query.org";
    }

    @Override
    public String getUrlPath() {
        return "/address2/query/org";
    }
}
