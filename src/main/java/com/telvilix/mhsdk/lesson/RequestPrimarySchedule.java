/*
 * Requests the primary schedule for a single classUUID through "mhcourse.schedule.primary", with
 * no typed reply class here.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestPrimarySchedule extends RequestByJson {
    @SerializedName("classUUID")
    private String classUUID;

    @Override
    public boolean makeParams(JsonObject jObj) {
        // An empty classUUID stops the request before jObj is written.
        if(StringUtil.isEmpty(classUUID)) return false;
        makeThisAsJson(jObj);
        return true;
    }

    @Override
    public String getName() {
        return "mhcourse.schedule.primary";
    }

    @Override
    public String getUrlPath() {
        return "/mhcourse/schedule/primary";
    }

    /**
     * Passes a null callback; protected, so only this package or subclasses can create one.
     */
    protected RequestPrimarySchedule() {
        super(null);
    }
}
