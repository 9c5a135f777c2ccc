/*
 * Sends applyFloor as true or false with a PUT to a path naming the conference.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;

public class RequestEduApplyFloor extends RequestConf {
    /**
     * Transient, so Gson skips it; it is used only in the path. Because validate accepts
     * everything, a null id gives "/conf/null/aff/edu".
     */
    private final transient String id;

    @SerializedName("applyFloor")
    private final boolean applyFloor;

    RequestEduApplyFloor(String confId, boolean applyFloor, ICallback callback) {
        super(callback);
        this.id = confId;
        this.applyFloor = applyFloor;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.PUT;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + id + "/aff/edu";
    }

    @Override
    public String getName() {
        return "pgm.conf.apply";
    }

    @Override
    protected boolean validate() {
        return true;
    }
}
