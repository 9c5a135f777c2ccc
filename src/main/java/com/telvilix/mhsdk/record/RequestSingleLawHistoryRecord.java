package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * Builds the mhuniversallaw search for one record named by opNumber, the single-record partner of
 * RequestListLawHistoryRecord.
 */
class RequestSingleLawHistoryRecord extends RequestRecord {
    @SerializedName("opNumber")
    private final String opNumber;

    @Override
    protected boolean validate() {
        // An empty opNumber fails validation, as nothing else is sent.
        return !StringUtil.isEmpty(opNumber);
    }

    RequestSingleLawHistoryRecord(String opNumber, ICallback callback) {
        super(callback);
        this.opNumber = opNumber;
    }

    @Override
    public String getName() {
        return "mhuniversallaw.search.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhuniversallaw/search/profile";
    }


}
