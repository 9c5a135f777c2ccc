/*
 * Builds a paged mhuniversallaw search request from three paging strings and a set of types, all
 * fixed at construction. The paging key here is pageindex, as in the counseling listing, not the
 * page key used by the lawaid searches.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Set;

class RequestListLawHistoryRecord extends RequestRecord {
    // json 字段命名需与接口中的参数名相同，其余字段名（Java语法要求）无限制
    @SerializedName("pageindex")
    private final String pageindex;

    @SerializedName("cnt")
    private final String cnt;

    @SerializedName("pagecnt")
    private final String pagecnt;

    /**
     * Gson writes the Set as a JSON array under types, so a type added twice is sent once.
     */
    @SerializedName("types")
    private final Set<String> types;

    RequestListLawHistoryRecord(String pageindex, String cnt, String pagecnt, Set<String> types,
                                ICallback callback) {
        super(callback);
        this.pageindex = pageindex;
        this.cnt = cnt;
        this.pagecnt = pagecnt;
        this.types = types;
    }

    @Override
    protected boolean validate() {
        // Besides the three non-empty paging strings, at least one type is required; a null or
        // empty set fails.
        return !StringUtil.isEmpty(cnt) && !StringUtil.isEmpty(pagecnt) && !StringUtil.isEmpty(pageindex)
                && types != null && types.size() > 0;
    }


    @Override
    public String getName() {
        return "mhuniversallaw.page.search.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhuniversallaw/page/search/profile";
    }



}
