/*
 * Builds a stream-loading request that also sends a layout and an RTP info, serialized under
 * "layout" and "rtpInfo". The layout carries a type string and a list of members, each identified
 * by a uid and a mid.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

import java.util.List;
import java.util.Set;

class RequestLoadStreams4SavingBW extends RequestLoadStreams {
    @SuppressWarnings("unused") @SerializedName("layout")
    private final MssLayout mssLayout;
    @SuppressWarnings("unused") @SerializedName("rtpInfo")
    private final RtpInfo mssRtpInfo;

    RequestLoadStreams4SavingBW(String conferenceID, int mssIndex, int version, Set<Description> descriptions,
                                MssLayout mLayout,RtpInfo mRtpInfo, ICallback cb){
        // Description here is the nested type inherited from RequestLoadStreams, so the set passes
        // straight to the superclass with no conversion.
        super(conferenceID,mssIndex,version,descriptions,cb);
        this.mssLayout = mLayout;
        this.mssRtpInfo = mRtpInfo;
    }

    static class MssLayout{
        @SuppressWarnings("unused")
        @SerializedName("type")
        String type;
        @SuppressWarnings("unused")
        @SerializedName("members")
        List<MssMembers> members;
    }

    static class MssMembers{
        @SuppressWarnings("unused")
        @SerializedName("uid")
        long uid;
        @SuppressWarnings("unused")
        @SerializedName("mid")
        long mid;
    }
}
