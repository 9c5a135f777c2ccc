/*
 * Describes a POST to /mhconfcourse/confer/group/query keyed by a dn string and an integer id; the
 * no-argument constructor passes a null callback to RequestContact.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestConfCourseGroup extends RequestContact {

    @SerializedName("dn")
    private String dn;

    @SerializedName("id")
    private int id;


    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    /**
     * Needs an id of at least 1 and a non-empty dn, so the field defaults (id 0, dn null) fail.
     */
    @Override
    protected boolean validate() {
        return id > 0 && !StringUtil.isEmpty(dn);
    }

    @Override
    public String getName() {
        return "mhconfcourse.confer.group.query";
    }

    @Override
    public String getUrlPath() {
        return "/mhconfcourse/confer/group/query";
    }

    protected RequestConfCourseGroup() {
        super(null);
    }
}
