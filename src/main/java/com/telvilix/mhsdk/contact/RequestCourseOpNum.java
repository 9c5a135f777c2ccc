/*
 * Describes the mhcourse.begin.course call, a POST to /mhcourse/begin/course carrying one
 * course_id string; the class is public but its constructor is package-private, so only this
 * package can create it.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestCourseOpNum extends RequestContact {
    @SerializedName("course_id")
    private final String course_id;

    RequestCourseOpNum(String course_id, ICallback callback) {
        super(callback);
        this.course_id = course_id;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    /**
     * A null or empty course_id fails, as in RequestCourseGroup.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(course_id);
    }

    @Override
    public String getName() {
        return "mhcourse.begin.course";
    }

    @Override
    public String getUrlPath() {
        return "/mhcourse/begin/course";
    }
}
