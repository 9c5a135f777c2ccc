/*
 * Builds a lawaid page-search request keyed by agentUID, on the same endpoint name and path as the
 * applicant and approver variants, from which it differs in sending agentUID. All five values are
 * immutable strings, so a number for page, cnt or pagecnt is passed as text, for example 2 as "2".
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * <p>
 * 说明：根据agent获取相关的所有的法律援助信息
 * </p>
 */
class RequestAgentAllLawHelpHistoryRecord extends RequestRecord {
    @SerializedName("agentUID")
    private final String agentUID;

    @SerializedName("lawaidStatus")
    private final String lawaidStatus;

    @SerializedName("page")
    private final String page;

    @SerializedName("cnt")
    private final String cnt;

    @SerializedName("pagecnt")
    private final String pagecnt;

    RequestAgentAllLawHelpHistoryRecord(String agentUID, String lawaidStatus, String page, String cnt, String pagecnt,
                                        ICallback callback) {
        super(callback);
        this.agentUID = agentUID;
        this.lawaidStatus = lawaidStatus;
        this.page = page;
        this.cnt = cnt;
        this.pagecnt = pagecnt;
    }

    @Override
    protected boolean validate() {
        // lawaidStatus is left out of the check and may be empty, while agentUID and the three
        // paging strings must all be non-empty.
        return !StringUtil.isEmpty(agentUID) && !StringUtil.isEmpty(page) && !StringUtil.isEmpty(cnt) &&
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
