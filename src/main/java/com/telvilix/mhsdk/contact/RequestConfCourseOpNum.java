/*
 * Describes a POST to /mhconfcourse/confer/begin that carries only an integer id, built with a
 * null callback passed to RequestContact.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.IRequestAPI;

public class RequestConfCourseOpNum extends RequestContact {

    @SerializedName("id")
    private int id;

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    /**
     * Zero and negative ids fail, so the field default of 0 is rejected.
     */
    @Override
    protected boolean validate() {
        return id > 0;
    }

    @Override
    public String getName() {
        return "mhconfcourse.confer.begin";
    }

    @Override
    public String getUrlPath() {
        return "/mhconfcourse/confer/begin";
    }

    protected RequestConfCourseOpNum() {
        super(null);
    }
}
