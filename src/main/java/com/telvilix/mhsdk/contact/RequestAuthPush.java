/*
 * Describes a POST call to /mhoper/authpub that sends a notify JSON object to a collection of
 * receiver ids, passing the callback given at construction up to RequestContact. Its nested
 * SuccessRsp mirrors the reply: a msg, a ret string and a data object that lists legal_receivers.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.IRequestAPI;

import java.util.Collection;
import java.util.List;

public class RequestAuthPush extends RequestContact {

    @SerializedName("receivers")
    private final Collection<String> receivers;
    @SerializedName("notify")
    private final JsonObject notify;

    RequestAuthPush(Collection<String> receivers, JsonObject notify,
                    CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.receivers = receivers;
        this.notify = notify;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    /**
     * Rejects a request with an empty receiver collection; the size check needs receivers to be
     * non-null.
     */
    @Override
    protected boolean validate() {
        return receivers.size() > 0;
    }

    @Override
    public String getName() {
        return "mhoper.authpub";
    }

    @Override
    public String getUrlPath() {
        return "/mhoper/authpub";
    }

    public static class SuccessRsp {
        @SerializedName("data")
        public Data data;
        @SerializedName("msg")
        public String msg;
        @SerializedName("ret")
        public String ret;

        public class Data {
            @SerializedName("legal_receivers")
            public List<String> legal_receivers;
        }
    }

}
