/*
 * Builds a lawaid page-search request keyed by applicantUID, on the same endpoint as the agent and
 * approver variants, from which it differs only in sending applicantUID. All values are immutable
 * strings fixed at construction, so a number such as 1 is passed as "1".
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * <p>
 * 说明：根据applicant获取相关的所有的法律援助信息
 * </p>
 */
class RequestApplicantAllLawHelpHistoryRecord extends RequestRecord {
    @SerializedName("applicantUID")
    private final String applicantUID;

    @SerializedName("lawaidStatus")
    private final String lawaidStatus;

    @SerializedName("page")
    private final String page;

    @SerializedName("cnt")
    private final String cnt;

    @SerializedName("pagecnt")
    private final String pagecnt;

    RequestApplicantAllLawHelpHistoryRecord(String applicantUID, String lawaidStatus, String page, String cnt,
                                            String pagecnt, ICallback callback) {
        super(callback);
        this.applicantUID = applicantUID;
        this.lawaidStatus = lawaidStatus;
        this.page = page;
        this.cnt = cnt;
        this.pagecnt = pagecnt;
    }

    @Override
    protected boolean validate() {
        // lawaidStatus is not checked and may be empty; applicantUID, page, cnt and pagecnt must
        // each be non-empty.
        return !StringUtil.isEmpty(applicantUID) && !StringUtil.isEmpty(page) && !StringUtil.isEmpty(cnt) &&
                !StringUtil.isEmpty(pagecnt);
    }

    @Override
    public String getName() {
        return "mhlawaid.page.search.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhlawaid/page/search/profile";
    }
}
