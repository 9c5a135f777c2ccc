/*
 * Sends a PUT to the conference's aff path. The applyFloor flag is the only serialized field,
 * since the conference id is transient.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;

class RequestApplyFloor extends RequestConf {

    private final transient String confId;

    @SerializedName("applyFloor")
    private final boolean applyFloor;

    RequestApplyFloor(String conf, boolean applyFloor, ICallback callback) {
        super(callback);
        this.confId = conf;
        this.applyFloor = applyFloor;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/aff";
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.PUT;
    }

    @Override
    public String getName() {
        return "pgm.conf.apply";
    }

    /**
     * Always passes, so the conference id is not checked before the request is used.
     */
    @Override
    protected boolean validate() {
        return true;
    }

}
