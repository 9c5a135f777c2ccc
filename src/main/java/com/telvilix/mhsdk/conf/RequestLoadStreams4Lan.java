/*
 * Builds the request that subscribes to stream addresses on the local network. It extends the
 * generic stream-loading request with a conference id and the main RTP info as extra JSON fields,
 * and uses a local Description subclass that adds a user id.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.CollectionUtil;

import java.util.Set;

/**
 * 订阅局域网流地址
 */
class RequestLoadStreams4Lan extends RequestLoadStreams {
    @SuppressWarnings("unused") @SerializedName("confid")
    private final String confid;

    RequestLoadStreams4Lan(String confId, int mssIndex,int version, Set<Description> descriptions,
                           RtpInfo mainRtpInfo, ICallback cb) {
        // The local Description hides the inherited one, and Java generics do not treat a Set of
        // the subclass as a Set of the parent, so the set goes through CollectionUtil.castSet
        // before it reaches the superclass.
        super(confId, mssIndex,version, CollectionUtil.castSet(descriptions), cb);
        this.confid = confId;
        this.rtpInfo = mainRtpInfo;
    }

    @SuppressWarnings("unused")
    @SerializedName("rtpInfo")
    private final RtpInfo rtpInfo;

    static class Description extends RequestLoadStreams.Description {
        @SuppressWarnings("unused")
        @SerializedName("uid")
        String uid;
    }

    @Override
    public String getName() {
        return "lmsfm.mss";
    }

    @Override
    public String getUrlPath() {
        return "/lmsfm/mss";
    }
}
