/*
 * Builds the mhmediation query for one record, sending userID and opNumber fixed at construction.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 单条调解记录
 */
class RequestSingleMediationHistoryRecord extends RequestRecord {
    // json 字段命名需与接口中的参数名相同，其余字段名（Java语法要求）无限制
    @SerializedName("userID")
    private final String userID; // @Param userID

    @SerializedName("opNumber")
    private final String opNumber; // @Param opNumber

    @Override
    protected boolean validate() {
        // Only opNumber is required; userID is sent even when empty, unlike in the paged mediation
        // query, which requires it.
        return !StringUtil.isEmpty(opNumber);
    }

    RequestSingleMediationHistoryRecord(String userID, String opNumber, ICallback callback) {
        super(callback);
        this.userID = userID;
        this.opNumber = opNumber;
    }

    @Override
    public String getName() {
        return "mhmediation.query.bemediation";
    }

    @Override
    public String getUrlPath() {
        return "/mhmediation/query/bemediation";
    }

}
