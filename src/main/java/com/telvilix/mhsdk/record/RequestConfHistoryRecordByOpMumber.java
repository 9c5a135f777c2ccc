/*
 * Builds the mhistoryconf confhistories query for one record named by opNumber, sent on the PGM
 * host inherited from RequestRecord.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * <p>
 * 说明：查询单条会议历史
 * </p>
 */
class RequestConfHistoryRecordByOpMumber extends RequestRecord {
    @SerializedName("opNumber")
    private final String opNumber; // @Param opNumber

    RequestConfHistoryRecordByOpMumber(String opNumber, ICallback callback) {
        super(callback);
        this.opNumber = opNumber;
    }

    @Override
    protected boolean validate() {
        // opNumber is the only parameter, so an empty one fails validation.
        return !StringUtil.isEmpty(opNumber);
    }

    @Override
    public String getName() {
        return "mhistoryconf.query.confhistories";
    }

    @Override
    public String getUrlPath() {
        return "/mhistoryconf/query/confhistories";
    }
}
