/*
 * Describes the tour4box course request, which must carry a non-empty schoolDn to pass validate.
 * It is built with a null callback through a protected constructor, and this class has no setter
 * for schoolDn.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestQueryDn extends RequestByJson {

    @SerializedName("schoolDn")
    private String schoolDn;

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(schoolDn);
    }

    @Override
    public String getName() {
        return "mhcourse.class.tour4box";
    }

    @Override
    public String getUrlPath() {
        return "/mhcourse/class/tour4box";
    }

    protected RequestQueryDn() {
        super(null);
    }
}
