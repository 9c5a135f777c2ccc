/*
 * Updates the member type of several members at once, writing the set of mid and mbrType pairs as
 * a bare JSON array body to the conference's members/status path.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

import java.util.HashSet;
import java.util.Set;

import okhttp3.RequestBody;

/**
 * 更新成员类型
 */
class RequestUpdateMbrType extends RequestConf {

    /**
     * 例如：["mid":101, "mbrType":"live"]
     */
    @SuppressWarnings("unused")
    @SerializedName("members")
    private final Set<MemberInfo> members;

    private final transient String conferenceId;

    /**
     * Takes a HashSet specifically, though the field is typed as Set.
     */
    RequestUpdateMbrType(String conferenceId, HashSet<MemberInfo> members, ICallback cb) {
        super(cb);
        this.conferenceId = conferenceId;
        this.members = members;
    }

    @Override
    public RequestBody getBody() {
        // A null or empty set gives a null body; otherwise each entry becomes an object with "mid"
        // and "mbrType". Unlike RequestMuteMember, this class does not override makeParams.
        if(members != null && members.size() > 0) {
            return RequestBody.create(MEDIA_TYPE_JSON, GSON.toJson(members));
        } else return null;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + conferenceId + "/members/status";
    }


    @Override
    public String getName() {
        return "conf.update.mbrType";
    }

    static class MemberInfo{
        @SuppressWarnings("unused")
        @SerializedName("mid")
        int mid;

        @SuppressWarnings("unused")
        @SerializedName("mbrType")
        String mbrType;
    }
}
