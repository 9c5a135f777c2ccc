/*
 * Sends a versioned set of stream descriptions to a path naming the conference and an index. Each
 * description holds a label, a level and a selected value.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

import java.util.Set;

class RequestLoadStreams extends RequestConf {

    /**
     * Both path values are transient, so Gson omits them from the JSON. For example, id 7 with
     * index 1 gives "/conf/7/members/mss/1".
     */
    private final transient String confId;

    private final transient int mssIndex;

    @SerializedName("v")
    private final int version;

    @SerializedName("mss")
    private final Set<Description> descriptions;

    RequestLoadStreams(String confId, int mssIndex, int version, Set<Description> descriptions, ICallback callback) {
        super(callback);
        this.confId = confId;
        this.mssIndex = mssIndex;
        this.version = version;
        this.descriptions = descriptions;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/members/mss/" + mssIndex;
    }

    /**
     * Only a null set fails. An empty set passes, and confId is not checked.
     */
    @Override
    protected boolean validate() {
        return descriptions != null;
    }

    @Override
    public String getName() {
        return "pgm.conf.mss";
    }

    static class Description {

        @SerializedName("label")
        int label;

        @SerializedName("level")
        int level;

        @SerializedName("selected")
        int selected;

    }

    /**
     * Holds an RTP address, with the port typed as a String.
     */
    static class RtpInfo {

        @SerializedName("rtpIP")
        String rtpIP;

        @SerializedName("rtpPort")
        String rtpPort;

    }
}
