package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * Searches the address book at /address2/search for a keyword within a dn, scope and type, all
 * sent as strings.
 */
class RequestSearch extends RequestEnterprise {


    @SerializedName("keyword")
    private final String keyword;
    @SerializedName("dn")
    private final String dn;
    @SerializedName("scope")
    private final String scope;
    @SerializedName("type")
    private final String type;

    RequestSearch(String keyword, String dn, String scope, String type, ICallback callback) {
        super(callback);
        this.keyword = keyword;
        this.dn = dn;
        this.scope = scope;
        this.type = type;
    }

    @Override
    protected boolean validate() {
        // Stricter than the other queries here: all four strings must be non-empty, so a missing
        // keyword or type fails validation.
        return !StringUtil.isEmpty(keyword) && !StringUtil.isEmpty(dn) && !StringUtil.isEmpty(scope) && !StringUtil.isEmpty(type);
    }

    @Override
    public String getName() {
        return "pgm.address.search";
    }

    @Override
    public String getUrlPath() {
        return "/address2/search";
    }

}
