/*
 * Describes a POST to /mhcourse/query/schedule that sends one class_uuid string, created through a
 * protected no-argument constructor with a null callback.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestLessonList extends RequestContact {

    @SerializedName("class_uuid")
    private String class_uuid;

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    /**
     * A null or empty class_uuid fails validation.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(class_uuid);
    }

    @Override
    public String getName() {
        return "mhcourse.query.schedule";
    }

    @Override
    public String getUrlPath() {
        return "/mhcourse/query/schedule";
    }

    protected RequestLessonList() {
        super(null);
    }
}
