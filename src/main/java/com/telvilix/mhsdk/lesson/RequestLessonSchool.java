/*
 * Sends orgType and dn to "address2.query.ancestor". Both are required, so makeParams returns
 * false and leaves jObj untouched when either is empty.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * Looks up the ancestor org of the given org type (e.g. "school") above a dn.
 */
public class RequestLessonSchool extends RequestByJson {
    @SerializedName("orgType")
    private final String orgType;
    @SerializedName("dn")
    private final String dn;
    /**
     * orgType comes before dn; both are final, so one instance serves one lookup.
     */
    RequestLessonSchool(String orgType, String dn, ICallback ICallback) {
        super(ICallback);
        this.orgType = orgType;
        this.dn = dn;
    }

    @Override
    public boolean makeParams(JsonObject jObj) {
        if(StringUtil.isEmpty(orgType)||StringUtil.isEmpty(dn)) return false;
        makeThisAsJson(jObj);
        return true;
    }

    @Override
    public String getName() {
        return "address2.query.ancestor";
    }

    @Override
    public String getUrlPath() {
        return "/address2/query/ancestor";
    }
}
