/*
 * Sends one member's voice level to /conf/{confId}/members/status. The constructor stores a single
 * mid-and-voiceLevel entry, and getBody serializes only the member set into a one-element JSON
 * array.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

import okhttp3.RequestBody;

class RequestUpdateVoiceLevelStatus extends RequestConf {
    @SerializedName("members")
    private final Set<MemberInfo> members = new HashSet<>();
    private final transient String confId;

    RequestUpdateVoiceLevelStatus(String confId, int mid, int voiceLevel, ICallback callback) {
        super(callback);
        this.confId = confId;
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.mid = mid;
        memberInfo.voiceLevel = voiceLevel;
        members.add(memberInfo);
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/members/status";
    }

    @Override
    public RequestBody getBody() {
        // The constructor always adds one entry, so only an empty confId returns null here.
        if (StringUtil.isEmpty(confId) || members.size() <= 0)
            return null;
        return RequestBody.create(MEDIA_TYPE_JSON, GSON.toJson(members));
    }

    @Override
    public boolean makeParams(JsonObject jsonObject) {
        // Unsupported; any call throws, and the body is built solely by getBody.
        throw new UnsupportedOperationException();
    }


    @Override
    public String getName() {
        // Shared with the video-status update, so the name alone does not tell the two apart.
        return "pgm.conf.updateMember";
    }

    private static class MemberInfo {
        @SerializedName("mid")
        long mid;
        @SerializedName("voiceLevel")
        int voiceLevel;
    }
}
