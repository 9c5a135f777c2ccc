/*
 * Builds a paged mhnotarycounseling consulted-profile listing from page, cnt and pagecnt strings
 * fixed at construction.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestListNotarizationAdvisoryHistoryRecord extends RequestRecord {
    // json 字段命名需与接口中的参数名相同，其余字段名（Java语法要求）无限制
    @SerializedName("page")
    private final String page; // @Param page

    @SerializedName("cnt")
    private final String cnt; // @Param cnt

    @SerializedName("pagecnt")
    private final String pagecnt; // @Param pagecnt


    @Override
    protected boolean validate() {
        // Each of the three strings must be non-empty for the request to validate.
        return !StringUtil.isEmpty(page) && !StringUtil.isEmpty(cnt) &&
                !StringUtil.isEmpty(pagecnt);
    }

    RequestListNotarizationAdvisoryHistoryRecord(String page, String cnt, String pagecnt,
                                                 ICallback callback) {
        super(callback);
        this.page = page;
        this.cnt = cnt;
        this.pagecnt = pagecnt;
    }

    @Override
    public String getName() {
        return "mhnotarycounseling.page.query.consulted.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhnotarycounseling/page/query/consulted/profile";
    }

}
