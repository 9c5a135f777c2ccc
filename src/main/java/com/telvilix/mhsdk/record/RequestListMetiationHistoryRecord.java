/*
 * Builds a paged mhmediation bemediation query for one userID, with pageindex, cnt and pagecnt
 * strings fixed at construction. The endpoint pair follows the same dotted and slash pattern,
 * mhmediation.page.query.bemediation and /mhmediation/page/query/bemediation.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 分页查询调解记录
 */
class RequestListMetiationHistoryRecord extends RequestRecord {
    // json 字段命名需与接口中的参数名相同，其余字段名（Java语法要求）无限制
    @SerializedName("userID")
    private final String userID;

    @SerializedName("pageindex")
    private final String pageindex;

    @SerializedName("cnt")
    private final String cnt;

    @SerializedName("pagecnt")
    private final String pagecnt;


    @Override
    protected boolean validate() {
        // All four strings, userID included, must be non-empty; unlike the single mediation query,
        // userID is required here.
        return !StringUtil.isEmpty(userID) && !StringUtil.isEmpty(pageindex) &&
                !StringUtil.isEmpty(cnt) && !StringUtil.isEmpty(pagecnt);
    }

    RequestListMetiationHistoryRecord(String userID, String pageindex, String cnt, String pagecnt,
                                      ICallback callback) {
        super(callback);
        this.userID = userID;
        this.pageindex = pageindex;
        this.cnt = cnt;
        this.pagecnt = pagecnt;
    }

    @Override
    public String getName() {
        return "mhmediation.page.query.bemediation";
    }

    @Override
    public String getUrlPath() {
        return "/mhmediation/page/query/bemediation";
    }


}
