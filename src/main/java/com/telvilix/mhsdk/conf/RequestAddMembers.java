/*
 * Builds the request that adds members to a conference. It sends a JSON array of member entries to
 * a path built from the conference id.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

import java.util.Set;

import okhttp3.RequestBody;

class RequestAddMembers extends RequestConf {

    /**
     * Transient, so Gson leaves it out of the JSON; it is used only in the URL path.
     */
    private final transient String confId;

    @SerializedName("members")
    private final Set<MemberInfo> members;

    static class MemberInfo {
        @SerializedName("uid")
        String userId;

        @SerializedName("name")
        String name;

        @SerializedName("required")
        boolean required;
    }

    RequestAddMembers(String confId, Set<MemberInfo> members, ICallback callback) {
        super(callback);
        this.confId = confId;
        this.members = members;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/members/add";
    }

    @Override
    public RequestBody getBody() {
        // A null or empty set gives a null body. Otherwise the set itself is serialized, so the
        // body is a bare array such as [{"uid":"u1","name":"n1","required":true}] and the members
        // key is not used.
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
        return "pgm.conf.add";
    }
}
