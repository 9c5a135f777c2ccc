/*
 * Removes a contact from the user's friends through /contact/remove/friend, sending id and
 * contactid.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 删除好友
 */
class RequestRemoveFriend extends RequestContact {

    @SerializedName("id")
    private final String myid;

    @SerializedName("contactid")
    private final String contactid;

    RequestRemoveFriend(String myid, String contactid, ICallback callback) {
        super(callback);
        this.myid = myid;
        this.contactid = contactid;
    }

    /**
     * Checks only myid for emptiness; contactid is sent as given.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(myid);
    }

    @Override
    public String getName() {
        return "contact.remove_friend";
    }

    @Override
    public String getUrlPath() {
        return "/contact/remove/friend";
    }
}
