/*
 * Queries the units or members under a given dn at /address2/query, sending scope, dn, a types
 * array and a condition object with optional filters.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Set;

/**
 * 特定机构下级机构或组成员
 */
class RequestQueryOu extends RequestEnterprise {


    @SerializedName("scope")
    private final String scope;

    @SerializedName("dn")
    private final String dn;
    @SerializedName("types")
    private final Set<String> types;

    @SerializedName("condition")
    private final Conditions conditions;

    /**
     * Holds the optional filters; a null or empty argument leaves its field null, so an empty
     * string is never stored.
     */
    static class Conditions {
        @SerializedName("orgType")
        String orgType;
        @SerializedName("type")
        String type;

        Conditions(String orgType, String type) {
            if (!StringUtil.isEmpty(orgType)) {
                this.orgType = orgType;
            }
            if (!StringUtil.isEmpty(type)) {
                this.type = type;
            }
        }
    }

    /**
     * The condition object is always created, even when both filters are empty.
     */
    RequestQueryOu(String scope, String dn, Set<String> types, String orgType, String type, ICallback callback) {
        super(callback);
        this.scope = scope;
        this.dn = dn;
        this.types = types;
        this.conditions = new Conditions(orgType, type);
    }


    @Override
    protected boolean validate() {
        // Same rule as the advisory query: a non-empty scope, a non-empty dn or a non-empty types
        // set is enough, and types is read only when both strings are empty. From queryOu the set
        // always has one element, so validation passes.
        return !StringUtil.isEmpty(scope) || !StringUtil.isEmpty(dn)
                || types.size() > 0;
    }

    @Override
    public String getName() {
        return "pgm.address.query";
    }

    @Override
    public String getUrlPath() {
        return "/address2/query";
    }

}
