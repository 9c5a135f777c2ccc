/*
 * Describes a POST to /mhcourse/query/record keyed by courseId and uuid; it takes no constructor
 * arguments and gives RequestContact a null callback.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestLessionRecord extends RequestContact {

    @SerializedName("courseId")
    private String courseId;

    @SerializedName("uuid")
    private String uuid;

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    /**
     * Both courseId and uuid must be non-empty, so with their default null values this fails.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(courseId) && !StringUtil.isEmpty(uuid);
    }

    @Override
    public String getName() {
        return "mhcourse.query.record";
    }

    @Override
    public String getUrlPath() {
        return "/mhcourse/query/record";
    }

    protected RequestLessionRecord() {
        super(null);
    }
}
