/*
 * Queries courses for one class over a start/end span, with a rootDn sent alongside. All four
 * values are fixed at construction, and makeParams checks three of them before anything is
 * written.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestLessonCourseQuery extends RequestByJson {
    @SerializedName("start")
    private final String start;
    @SerializedName("end")
    private final String end;
    @SerializedName("classUUID")
    private final String classUUID;
    @SerializedName("rootDn")
    private final String rootDn;
    /**
     * rootDn comes fourth and the callback last; the values are stored as final, so a request
     * cannot be retargeted after it is built.
     */
    RequestLessonCourseQuery(String start, String end, String classUUID,String rootDn, ICallback ICallback) {
        super(ICallback);
        this.start = start;
        this.end = end;
        this.classUUID = classUUID;
        this.rootDn = rootDn;
    }

    /**
     * Only start, end and classUUID are required; rootDn is sent whatever its value. For example,
     * an empty end makes this return false and leaves jObj untouched.
     */
    @Override
    public boolean makeParams(JsonObject jObj) {
        if(StringUtil.isEmpty(start)||StringUtil.isEmpty(end)||StringUtil.isEmpty(classUUID)) return false;
        makeThisAsJson(jObj);
        return true;
    }

    @Override
    public String getName() {
        return "mhcourse.course.query";
    }

    @Override
    public String getUrlPath() {
        return "/mhcourse/course/query";
    }
}
