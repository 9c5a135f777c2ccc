/*
 * Describes a notary-consultation add-profile request whose lawUID, groupID and remark go out
 * under JSON keys of the same names, and which validates on lawUID alone.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;

class RequestAddNotaryAdvisoryHistoryRecord extends RequestRecord {
    // json 字段命名需与接口中的参数名相同，其余字段名（Java语法要求）无限制
    @SerializedName("lawUID")
    private String lawUID; // @Param lawUID
    @SerializedName("groupID")
    private String groupID; // @Param groupID
    @SerializedName("remark")
    private String remark; // @Param remark

    @Override
    protected boolean validate() {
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

    /**
     * The constructor takes no field values and passes a null callback up to RequestRecord.
     */
    protected RequestAddNotaryAdvisoryHistoryRecord() {
        super(null);
    }

}
