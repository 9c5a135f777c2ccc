/*
 * Ends a conference with a DELETE to "/conf/" plus its id, sending no parameters of its own.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

class RequestEndConf extends RequestConf {

    private final String confId;

    RequestEndConf(String confId, ICallback callback) {
        super(callback);
        this.confId = confId;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.DELETE;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId;
    }

    /**
     * Adds nothing to the JSON object. Its result serves only as the check that confId is
     * non-empty, so an empty id returns false.
     */
    @Override
    public boolean makeParams(JsonObject jsonObject) {
        return !StringUtil.isEmpty(confId);
    }

    @Override
    public String getName() {
        return "pgm.conf.end";
    }
}
