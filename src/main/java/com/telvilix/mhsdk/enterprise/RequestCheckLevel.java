/*
 * Asks which of the given uids are subordinates of the signed-in user and sends them under "uids".
 * It extends RequestByJson directly, so it keeps the host type of that base instead of the PGM
 * host that RequestEnterprise sets.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

import java.util.Set;

/**
 * 查询机构层级关系
 */

class RequestCheckLevel extends RequestByJson {

    RequestCheckLevel(Set<String> uidSet, ICallback callback) {
        super(callback);
        this.uidSet = uidSet;
    }

    @SerializedName("uids")
    private final Set<String> uidSet;

    /**
     * Overrides the base setting so that this request is marked as not needing HTTPS.
     */
    @Override
    public Boolean requireHttps() {
        return false;
    }

    @Override
    protected boolean validate() {
        // A null or empty uid set fails validation.
        return uidSet != null && uidSet.size() > 0;
    }

    @Override
    public String getName() {
        return "auth.auaddress.querysubordinate";
    }

    @Override
    public String getUrlPath() {
        return "/auth/auaddress/querysubordinate";
    }
}
