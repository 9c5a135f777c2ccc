/*
 * Carries the request that changes whether a contact is starred, serialising myid, contactid and
 * star under the keys id, contactid and star for /contact/mod/star.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 修改好友是否关注
 */
class RequestModifyStar extends RequestContact {

    @SerializedName("id")
    private final String myid;

    @SerializedName("contactid")
    private final String contactid;

    @SerializedName("star")
    private final String star;

    RequestModifyStar(String myid, String contactid, String star, ICallback callback) {
        super(callback);
        this.myid = myid;
        this.contactid = contactid;
        this.star = star;
    }

    /**
     * All three fields must be non-empty; star is passed as a string, so any non-empty text passes
     * this check.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(myid) && !StringUtil.isEmpty(contactid) && !StringUtil.isEmpty(star);
    }

    @Override
    public String getName() {
        return "contact.star";
    }

    @Override
    public String getUrlPath() {
        return "/contact/mod/star";
    }
}
