/*
 * Request body for the "/mhlawcounseling/add/profile" endpoint carrying lawUID, groupID and
 * remark. Its validate requires only lawUID to be non-empty.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 追加 律师电话 历史记录
 * {"lawUID": "id-4334-33432-0983", "groupID": "2283", "remark": "记录详情"}
 */
class RequestAddAdvisoryHistoryRecord extends RequestRecord {
    @SerializedName("lawUID")
    private String lawUID;
    @SerializedName("groupID")
    private String groupID;
    @SerializedName("remark")
    private String remark;

    @Override
    protected boolean validate() {
        if (StringUtil.isEmpty(lawUID)) {
            return false;
        }
        return true;
    }

    /**
     * Name and path match RequestAddAdvisoryHistoryRecordNew, so both classes target the same
     * endpoint with different bodies.
     */
    @Override
    public String getName() {
        return "mhlawcounseling.add.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhlawcounseling/add/profile";
    }

    /**
     * Passes a null callback and sets no field, so validate returns false until lawUID is filled,
     * for example by Gson.
     */
    protected RequestAddAdvisoryHistoryRecord() {
        super(null);
    }

}
