/*
 * Describes a lawaid page-search request keyed by approverUID, on the same endpoint as the agent
 * and applicant variants.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * <p>
 * 说明：根据approver获取法律援助信息
 * </p>
 */
class RequestLawHelpHistoryRecord extends RequestRecord {
    // json 字段命名需与接口中的参数名相同，其余字段名（Java语法要求）无限制
    @SerializedName("approverUID")
    private String approverUID;

    @SerializedName("lawaidStatus")
    private String lawaidStatus;

    @SerializedName("page")
    private String page;

    @SerializedName("cnt")
    private String cnt;

    @SerializedName("pagecnt")
    private String pagecnt;

    @Override
    protected boolean validate() {
        // Unlike the agent and applicant variants, lawaidStatus is required here too, so all five
        // strings must be non-empty for this to return true.
        return !StringUtil.isEmpty(approverUID) && !StringUtil.isEmpty(lawaidStatus) &&
                !StringUtil.isEmpty(page) && !StringUtil.isEmpty(cnt) && !StringUtil.isEmpty(pagecnt);
    }

    @Override
    public String getName() {
        return "mhlawaid.page.search.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhlawaid/page/search/profile";
    }

    /**
     * The constructor sets no fields and passes a null callback up to RequestRecord.
     */
    protected RequestLawHelpHistoryRecord() {
        super(null);
    }

}
