/*
 * Builds the mhlawcounseling lawyer query, sending consulttype and a set of user ids under the
 * JSON key queryList.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

import java.util.Set;

/**
 * <p>
 * 说明：查询一组律师的在线状态
 * </p>
 */
class RequestContactOnline extends RequestRecord {

    @SerializedName("consulttype")
    private final String consulttype; // @Param consulttype

    /**
     * As a Set, duplicate ids are collapsed before serialization, and the key sent is queryList,
     * not userIdSet.
     */
    @SerializedName("queryList")
    private final Set<String> userIdSet; // @Param queryList

    RequestContactOnline(String consulttype, Set<String> userIdSet, ICallback callback) {
        super(callback);
        this.consulttype = consulttype;
        this.userIdSet = userIdSet;
    }

    @Override
    protected boolean validate() {
        // At least one id is required; consulttype is not checked.
        return userIdSet != null && userIdSet.size() > 0;
    }

    @Override
    public String getName() {
        return "mhlawcounseling.lawyer.query";
    }

    @Override
    public String getUrlPath() {
        return "/mhlawcounseling/lawyer/query";
    }
}
