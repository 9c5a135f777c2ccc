/*
 * Sends one member's role to /conf/{confId}/members/status under the name conf.role. The
 * constructor builds a single mid-and-role entry, and getBody serializes the member set alone,
 * giving a one-element JSON array.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

import okhttp3.RequestBody;

class RequestUpdateRole extends RequestConf {
    @SerializedName("members")
    private final Set<MemberInfo> members = new HashSet<>();
    private final transient String confId;

    RequestUpdateRole(String confId, int mid, int role, ICallback callback) {
        super(callback);
        this.confId = confId;

        MemberInfo memberInfo = new MemberInfo();
        memberInfo.mid = mid;
        memberInfo.role = role;
        members.add(memberInfo);
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/members/status";
    }

    @Override
    public RequestBody getBody() {
        // members always holds the entry added by the constructor, so only an empty confId yields
        // a null body.
        if (StringUtil.isEmpty(confId) || members.size() <= 0)
            return null;
        return RequestBody.create(MEDIA_TYPE_JSON, GSON.toJson(members));
    }

    @Override
    public boolean makeParams(JsonObject jsonObject) {
        // The body comes only from getBody; building parameters as a JsonObject is not supported
        // and throws.
        throw new UnsupportedOperationException();
    }


    @Override
    public String getName() {
        return "conf.role";
    }

    private static class MemberInfo {
        @SerializedName("mid")
        long mid;
        @SerializedName("role")
        int role;
    }
}
