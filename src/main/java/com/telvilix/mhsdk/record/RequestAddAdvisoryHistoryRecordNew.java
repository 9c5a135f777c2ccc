/*
 * Request used by RecordRequestUtil.addAdvisoryHistoryRecord, carrying three ids that are fixed
 * once in the constructor and sent under the same name and path as
 * RequestAddAdvisoryHistoryRecord.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestAddAdvisoryHistoryRecordNew extends RequestRecord {
    /**
     * Fields are final and serialized under these keys; there are no setters, so the body cannot
     * change after construction.
     */
    @SerializedName("lawUID")
    private final String lawUID ;
    @SerializedName("lawfirmuuid")
    private final String lawfirmuuid;
    @SerializedName("orgUUID")
    private final String orgUUID;

    /**
     * Package-private, so only code in this package can build it; the callback is handed to
     * RequestRecord.
     */
    RequestAddAdvisoryHistoryRecordNew(String lawUID, String lawfirmuuid,String orgUUID, ICallback callback) {
        super(callback);
        this.lawUID = lawUID;
        this.lawfirmuuid = lawfirmuuid;
        this.orgUUID = orgUUID;
    }

    @Override
    protected boolean validate() {
        // Returns false when lawUID or lawfirmuuid is empty according to StringUtil.isEmpty, and
        // true otherwise.
        if (StringUtil.isEmpty(lawUID) || StringUtil.isEmpty(lawfirmuuid) || StringUtil.isEmpty(lawUID)) {
            return false;
        }
        return true;
    }

    /**
     * Same name and path as RequestAddAdvisoryHistoryRecord.
     */
    @Override
    public String getName() {
        return "mhlawcounseling.add.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhlawcounseling/add/profile";
    }

}
