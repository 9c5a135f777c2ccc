/*
 * Builds a status update for one conference member, sent to /conf/{confId}/members/status as a
 * JSON array. Subclasses supply the entry through createMemberInfo, which runs inside this
 * constructor before their own fields are initialized. They then set their specific field on
 * memberInfo after super returns.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.Types;

import java.util.HashSet;
import java.util.Set;

import okhttp3.RequestBody;

/**
 * 更新用户状态
 */
abstract class RequestUpdateMemberInfo<T extends RequestUpdateMemberInfo.MemberInfo> extends RequestConf {
    @SerializedName("members")
    private final Set<T> members = new HashSet<>();
    private final transient String confId;

    /**
     * The same object held in members, so fields a subclass sets on it later still reach the
     * serialized body.
     */
    final transient T memberInfo;

    RequestUpdateMemberInfo(String confId, int mid, CallbackX<Types.Ignored, Types.Ignored> callbackX) {
        super(callbackX);
        this.confId = confId;
        this.memberInfo = createMemberInfo(mid);
        memberInfo.mid = mid;
        members.add(memberInfo);

    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/members/status";
    }

    @Override
    public RequestBody getBody() {
        if (StringUtil.isEmpty(confId) || members.size() <= 0)
            return null;
        return RequestBody.create(MEDIA_TYPE_JSON, GSON.toJson(members));
    }

    @Override
    public boolean makeParams(JsonObject jsonObject) {
        throw new UnsupportedOperationException();
    }

    abstract T createMemberInfo(int mid);

    abstract static class MemberInfo {
        @SerializedName("mid")
        long mid;
    }
}
