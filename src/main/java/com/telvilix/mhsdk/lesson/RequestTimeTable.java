/*
 * Requests a school's timetable through "mhcourse.timetable.query". The single schoolUUID is fixed
 * at construction and checked before any parameters are built.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestTimeTable extends RequestByJson {
    @SerializedName("schoolUUID")
    private final String schoolUUID;
    /**
     * schoolUUID is final, so each instance queries exactly one school.
     */
    RequestTimeTable(String schoolUUID, ICallback ICallback) {
        super(ICallback);
        this.schoolUUID = schoolUUID;
    }

    /**
     * An empty schoolUUID returns false and leaves jObj untouched; otherwise jObj goes to
     * makeThisAsJson.
     */
    @Override
    public boolean makeParams(JsonObject jObj) {
        if(StringUtil.isEmpty(schoolUUID)) return false;
        makeThisAsJson(jObj);
        return true;
    }

    @Override
    public String getName() {
        return "mhcourse.timetable.query";
    }

    @Override
    public String getUrlPath() {
        return "/mhcourse/timetable/query";
    }
}
