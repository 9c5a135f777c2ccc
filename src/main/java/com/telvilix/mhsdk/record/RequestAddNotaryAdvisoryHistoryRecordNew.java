/*
 * Builds a notary-consultation add-profile request on the same endpoint name and path as
 * RequestAddNotaryAdvisoryHistoryRecord, but carries lawUID, lawfirmuuid and orgUUID fixed at
 * construction instead of groupID and remark.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestAddNotaryAdvisoryHistoryRecordNew extends RequestRecord {
    // json 字段命名需与接口中的参数名相同，其余字段名（Java语法要求）无限制
    @SerializedName("lawUID")
    private final String lawUID; // @Param lawUID

    @SerializedName("lawfirmuuid")
    private final String lawfirmuuid; // @Param lawfirmuuid

    /**
     * The JSON key here is orgUUID, while RequestAddHistoryRecord uses the key orguuid for its
     * orgUUID field.
     */
    @SerializedName("orgUUID")
    private final String orgUUID; // @Param orgUUID

    @Override
    protected boolean validate() {
        // Only lawUID is checked; lawfirmuuid and orgUUID are sent even when empty.
        return !StringUtil.isEmpty(lawUID);
    }

    @Override
    public String getName() {
        return "mhnotarycounseling.add.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhnotarycounseling/add/profile";
    }

    RequestAddNotaryAdvisoryHistoryRecordNew(String lawUID, String lawfirmuuid, String orgUUID, ICallback callback) {
        super(callback);
        this.lawUID = lawUID;
        this.lawfirmuuid = lawfirmuuid;
        this.orgUUID = orgUUID;
    }
}
