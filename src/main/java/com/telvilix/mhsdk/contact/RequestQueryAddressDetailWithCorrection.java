/*
 * Queries one address-book entry at /address2/query/detail, sending dn and a Conditions object
 * that names the entry by uid and type.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 查询用户信息等(群,部门,人), 自动更新
 */
public class RequestQueryAddressDetailWithCorrection extends RequestContact {

    @SerializedName("dn")
    private final String dn;

    @SerializedName("conditions")
    private final Conditions conditions;

    RequestQueryAddressDetailWithCorrection(String dn, Conditions conditions, ICallback callback) {
        super(callback);
        this.dn = dn;
        this.conditions = conditions;
    }

    /**
     * Fails when conditions is null or its uid is empty; type and dn may be empty.
     */
    @Override
    protected boolean validate() {
        return !(conditions == null || StringUtil.isEmpty(conditions.uid));
    }

    @Override
    public String getName() {
        return "address2.query.detail";
    }

    @Override
    public String getUrlPath() {
        return "/address2/query/detail";
    }

    /**
     * Has only the default constructor, so its package-private fields are set directly.
     */
    static class Conditions {
        @SerializedName("type")
        String type;
        @SerializedName("uid")
        String uid;
    }
}
