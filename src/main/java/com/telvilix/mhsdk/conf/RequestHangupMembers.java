/*
 * Removes members from a conference by sending their numeric ids as a bare JSON array to the
 * conference's members/kick path.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

import java.util.Set;

import okhttp3.RequestBody;

class RequestHangupMembers extends RequestConf {

    private final transient String confId;

    @SerializedName("members")
    private final Set<Long> members;

    RequestHangupMembers(String confId, Set<Long> members, ICallback callback) {
        super(callback);

        this.confId = confId;
        this.members = members;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/members/kick";
    }

    /**
     * Builds the body itself: a set {5, 9} becomes [5,9] with the JSON media type, not an object
     * keyed members. A null or empty set gives null.
     */
    @Override
    public RequestBody getBody() {
        if(members == null || members.size() <= 0) {
            return null;
        }

        return RequestBody.create(MEDIA_TYPE_JSON, GSON.toJson(members));
    }

    /**
     * Throws, so this request cannot be built through the JSON-object parameter route; getBody is
     * its only body source.
     */
    @Override
    public boolean makeParams(JsonObject jsonObject) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        return "pgm.conf.members.kick";
    }

}
