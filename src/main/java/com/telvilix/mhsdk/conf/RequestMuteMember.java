/*
 * Mutes or unmutes a set of conference members. The body is built directly from the member set as
 * a JSON array of mid and mute pairs, the conference id only forms the URL path, and failures are
 * parsed into a response carrying a message.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;

import java.util.Set;

import okhttp3.RequestBody;

/**
 * 会议中，静音/取消静音成员
 */
public class RequestMuteMember extends RequestConf {
    private final transient String id;

    @SuppressWarnings("unused")
    @SerializedName("members")
    private final Set<MemberInfo> members;

    RequestMuteMember(String id, Set<MemberInfo> members, CallbackX<?, FailureRsp> cb) {
        super(cb);
        this.id = id;
        this.members = members;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUrlPath() {
        return "/conf/" + id + "/members/mute";
    }

    @Override
    public RequestBody getBody() {
        // With a null or empty set no body is built and null is returned; otherwise the whole set
        // is serialized as a bare JSON array, not wrapped under "members".
        if(members != null && members.size() > 0) {
            return RequestBody.create(MEDIA_TYPE_JSON, GSON.toJson(members));
        } else return null;
    }

    @Override
    public boolean makeParams(JsonObject j) {
        // Parameter building is not supported here; the payload comes only from getBody.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        return "pgm.conf.mute";
    }

    /** body实体 */
    static class MemberInfo {
        @SuppressWarnings("unused")
        @SerializedName("mid")
        long mid;

        @SuppressWarnings("unused")
        @SerializedName("mute")
        boolean mute;
    }

    public static class FailureRsp {
        @SuppressWarnings("unused")
        @SerializedName("msg")
        public String msg;
    }
}
