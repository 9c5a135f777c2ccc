/*
 * Builds the request that sets the remark a user keeps for a contact, sent to /contact/mod/remark
 * with the three annotated fields as JSON keys id, contactid and remark.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 修改好友备注
 */
class RequestModifyRemark extends RequestContact {

    @SerializedName("id")
    private final String myid;

    @SerializedName("contactid")
    private final String contactid;

    @SerializedName("remark")
    private final String remark;

    RequestModifyRemark(String myid, String contactid, String remark, ICallback callback) {
        super(callback);
        this.myid = myid;
        this.contactid = contactid;
        this.remark = remark;
    }

    /**
     * Requires a non-empty myid and contactid; remark is not checked, so a null or empty remark
     * passes.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(myid) && !StringUtil.isEmpty(contactid);
    }

    @Override
    public String getName() {
        return "contact.remark";
    }

    @Override
    public String getUrlPath() {
        return "/contact/mod/remark";
    }
}
