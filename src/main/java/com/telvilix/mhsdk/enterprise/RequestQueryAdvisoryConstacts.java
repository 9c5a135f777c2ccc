/*
 * Posts dn, scope and types to /address2/ls/query on the PGM host; the reply goes to whatever
 * callback the caller passed in.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Set;

/**
 * 获取通讯录
 */
class RequestQueryAdvisoryConstacts extends RequestEnterprise {


    @SerializedName("dn")
    private final String dn;
    @SerializedName("scope")
    private final String scope;
    @SerializedName("types")
    private final Set<String> types;

    RequestQueryAdvisoryConstacts(String dn, String scope, Set<String> types, ICallback callback) {
        super(callback);
        this.dn = dn;
        this.scope = scope;
        this.types = types;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    protected boolean validate() {
        // Passes when any one of the three is present: a non-empty scope, a non-empty dn or a
        // non-empty types set. Because of short-circuit evaluation, types is read only when both
        // strings are empty.
        return !StringUtil.isEmpty(scope) || !StringUtil.isEmpty(dn)
                || types.size() > 0;
    }

    /**
     * Delegates to the base, so this request uses the same PGM host as the other enterprise
     * requests.
     */
    @Override
    public HostType getHostType() {
        return super.getHostType();
    }


    @Override
    public String getName() {
        return "address.ls.query";
    }

    @Override
    public String getUrlPath() {
        return "/address2/ls/query";
    }

}
