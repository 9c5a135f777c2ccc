/*
 * Sends a GET to /mhtimer/currrent that fetches the server time without authorization. The answer
 * is SuccessRsp, whose timestamp arrives as a string. populateForm adds no fields and always
 * returns true. RequestConnectTest subclasses this request and reuses the same call under another
 * name.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByForm;

import okhttp3.FormBody;

public class RequestCurrentTime extends RequestByForm {
    public static class SuccessRsp {
        @SerializedName("timestamp")
        public String timestamp;
    }

    /**
     * Package-private; the callback is typed to receive SuccessRsp.
     */
    RequestCurrentTime(CallbackX<SuccessRsp, ?> callback) {
        super(callback);
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.GET;
    }

    @Override
    protected boolean populateForm(FormBody.Builder form) {
        return true;
    }

    @Override
    public String getName() {
        return "request.time";
    }

    @Override
    public String getUrlPath() {
        return "/mhtimer/currrent";
    }

    @Override
    public boolean requireAuthorization() {
        return false;
    }
}
