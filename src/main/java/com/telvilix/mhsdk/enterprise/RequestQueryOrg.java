/*
 * Asks /address2/query/org for one unit, sending dn together with the user id as a string.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestQueryOrg extends RequestEnterprise {


    @SerializedName("dn")
    private final String dn;
    @SerializedName("uid")
    private final String uid;

    RequestQueryOrg(String dn, String uid, ICallback callback) {
        super(callback);
        this.dn = dn;
        this.uid = uid;
    }


    @Override
    protected boolean validate() {
        // Only uid is required; dn may be empty or null and the request still validates.
        return !(StringUtil.isEmpty(uid));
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
