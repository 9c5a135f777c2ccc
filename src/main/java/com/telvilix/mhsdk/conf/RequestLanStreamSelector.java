/*
 * Fetches the stream selector list for a conference from /lmsfm/display. The reply's data maps
 * into SelectorInfo: a version number plus one Selector per stream. Each Selector carries its
 * label, user id, level, RTP address and port, and selection state.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

import org.jetbrains.annotations.Nullable;

class RequestLanStreamSelector extends RequestConf{

    @SerializedName("confid")
    private final String confid;

    RequestLanStreamSelector(String confid, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.confid = confid;
    }

    /**
     * Refuses an empty confid.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(confid);
    }

    @Override
    public String getName() {
        return "lan_stream.selector";
    }

    @Override
    public String getUrlPath() {
        return "/lmsfm/display";
    }

    /**
     * Package-private, yet reachable through the public SuccessRsp.data field.
     */
    static class SelectorInfo {
        @SerializedName("v")
        public int version;

        @SerializedName("selector")
        public List<Selector> selectors;

        public static class Selector {
            @SerializedName("label")
            public int label;

            @SerializedName("uid")
            public long uid;

            @SerializedName("level")
            public int level;

            @SerializedName("rtpPort")
            public int rtpPort;

            @SerializedName("rtpIP")
            public String rtpIP;

            /**
             * Boxed and marked Nullable, so an absent selected key stays null and is distinct from
             * 0. The other numeric fields default to 0.
             */
            @SerializedName("selected")
            @Nullable
            public Integer selected;
        }
    }

    public static class SuccessRsp {
        @SerializedName("ret")
        public int ret;

        @SerializedName("data")
        public SelectorInfo data;

        @SerializedName("msg")
        public String msg;
    }
}
