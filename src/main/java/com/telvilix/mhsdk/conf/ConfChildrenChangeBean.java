/*
 * Gson bean for a conference's children list, each child with a uid and an RTP address and port
 * kept as strings. version defaults to -1 and confid to null when the JSON omits them.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class ConfChildrenChangeBean {


    public static class ConfChildren {
        @SerializedName("uid")
        String uid;
        @SerializedName("rtpIP")
        public String rtpIP;
        @SerializedName("rtpPort")
        public String rtpPort;
    }

    List<ConfChildren> getChildrenList() {
        return childrenList;
    }

    @SerializedName("v")
    Long version = -1L;

    @SerializedName("id")
    String confid = null;

    @SerializedName("children")
    List<ConfChildren> childrenList;

}
