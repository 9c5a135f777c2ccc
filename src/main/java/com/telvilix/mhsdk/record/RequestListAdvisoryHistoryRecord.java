/*
 * Builds a paged mhlawcounseling consulted-profile listing from three strings fixed at
 * construction, pageindex, cnt and pagecnt; it sends no user id.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestListAdvisoryHistoryRecord extends RequestRecord {

    // json 字段命名需与接口中的参数名相同，其余字段名（Java语法要求）无限制
    @SerializedName("pageindex")
    private final String pageindex; // @Param pageindex

    @SerializedName("cnt")
    private final String cnt; // @Param cnt

    @SerializedName("pagecnt")
    private final String pagecnt; // @Param pagecnt


    @Override
    protected boolean validate() {
        // Each of the three strings must be non-empty; they are text, so a value such as 10 is
        // passed as "10".
        return !StringUtil.isEmpty(pageindex) && !StringUtil.isEmpty(cnt) &&
                !StringUtil.isEmpty(pagecnt);
    }

    RequestListAdvisoryHistoryRecord(String pageindex, String cnt, String pagecnt,
                                     ICallback callback) {
        super(callback);
        this.pageindex = pageindex;
        this.cnt = cnt;
        this.pagecnt = pagecnt;
    }

    @Override
    public String getName() {
        return "mhlawcounseling.page.query.consulted.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhlawcounseling/page/query/consulted/profile";
    }

}
