package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * Builds the mhlawaid search for one record named by opNumber, the single-record partner of the
 * lawaid page searches.
 */
class RequestSingleLawHelpHistoryRecord extends RequestRecord {
    @SerializedName("opNumber")
    private final String opNumber;

    @Override
    protected boolean validate() {
        // An empty opNumber fails validation, as nothing else is sent.
        return !StringUtil.isEmpty(opNumber);
    }

    RequestSingleLawHelpHistoryRecord(String opNumber, ICallback callback) {
        super(callback);
        this.opNumber = opNumber;
    }

    @Override
    public String getName() {
        return "mhlawaid.search.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhlawaid/search/profile";
    }

}
