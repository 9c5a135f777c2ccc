/*
 * Looks up conference ids for a set of group ids, sending the set itself as a bare JSON array to a
 * fixed path.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

import java.util.Set;

import okhttp3.RequestBody;

/**
 * 通过groupId查询confid
 */

class RequestQueryConfIdByGroup extends RequestConf {
    @SuppressWarnings("unused")
    @SerializedName("groupIds")
    private final Set<String> groupIds;

    RequestQueryConfIdByGroup(Set<String> groupIds, ICallback cb) {
        super(cb);
        this.groupIds = groupIds;
    }

    @Override
    public RequestBody getBody() {
        // A null or empty set yields a null body; otherwise the ids are written as a JSON array of
        // strings, not under "groupIds".
        if (groupIds != null && groupIds.size() > 0) {
            return RequestBody.create(MEDIA_TYPE_JSON, GSON.toJson(groupIds));
        } else return null;
    }

    @Override
    public boolean makeParams(JsonObject j) {
        // Parameter building is unsupported; getBody alone supplies the payload.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        return "pgm.conf.queryconfId";
    }


    @Override
    public String getUrlPath() {
        return "/conf/queryconf" ;
    }
}
