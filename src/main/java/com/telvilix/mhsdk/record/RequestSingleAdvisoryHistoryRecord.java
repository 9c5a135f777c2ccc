/*
 * Builds the mhlawcounseling query for one consulted record named by opNumber, fixed at
 * construction.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestSingleAdvisoryHistoryRecord extends RequestRecord {
    // json 字段命名需与接口中的参数名相同，其余字段名（Java语法要求）无限制
    @SerializedName("opNumber")
    private final String opNumber; // @Param opNumber

    @Override
    protected boolean validate() {
        // opNumber is the only parameter, so an empty value fails validation.
        return !StringUtil.isEmpty(opNumber);
    }

    RequestSingleAdvisoryHistoryRecord(String opNumber, ICallback callback) {
        super(callback);
        this.opNumber = opNumber;
    }

    @Override
    public String getName() {
        return "mhlawcounseling.query.consulted.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhlawcounseling/query/consulted/profile";
    }

}
