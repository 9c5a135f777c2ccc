/*
 * Queries details for groups, departments or people at /address2/query/details, sending dn, type
 * and an array of ids under data.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 查询用户信息等(群,部门,人)
 */
class RequestQueryAddressDetail extends RequestContact {

    @SerializedName("dn")
    private final String dn;

    @SerializedName("type")
    private final String type;

    @SerializedName("data")
    private String[] data;

    RequestQueryAddressDetail(String dn, String type, String[] data, ICallback callback) {
        super(callback);
        this.dn = dn;
        this.type = type;
        this.data = data;
    }

    /**
     * Needs a non-empty type and at least one element in data. dn is not checked and the elements
     * are not inspected, so a one-element array holding null passes.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(type) && data != null && data.length > 0;
    }

    @Override
    public String getName() {
        return "address2.query.details";
    }

    @Override
    public String getUrlPath() {
        return "/address2/query/details";
    }
}
