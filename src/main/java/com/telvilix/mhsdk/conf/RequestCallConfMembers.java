/*
 * Builds a request that sends selected member ids, as a JSON array, to the conference's members
 * status path.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

import java.util.Set;

import okhttp3.RequestBody;

class RequestCallConfMembers extends RequestConf {

    private final transient String confId;

    @SerializedName("members")
    private final Set<MemberInfo> members;

    static class MemberInfo {
        @SerializedName("mid")
        long mid;
        /**
         * Private and set to true, and nothing in this file changes it, so every entry serializes
         * with "ol":true.
         */
        @SerializedName("ol")
        private boolean ol = true;

    }

    RequestCallConfMembers(String confId, Set<MemberInfo> members, ICallback callback) {
        super(callback);
        this.confId = confId;
        this.members = members;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/members/status";
    }

    @Override
    public RequestBody getBody() {
        // A null or empty set gives a null body. Otherwise the bare array is sent, for example
        // [{"mid":7,"ol":true}], and the members key is not used.
        return members == null || members.size() <= 0 ? null :
                RequestBody.create(MEDIA_TYPE_JSON, GSON.toJson(members));
    }

    @Override
    public boolean makeParams(JsonObject params) {
        // Throws if called; this request carries its data only in the body.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        return "pgm.conf.call";
    }
}
