/*
 * Defines Gson-mapped shapes for push messages: identify request and response, heartbeat request,
 * two notify-event layouts, and the notify acknowledgement. Each @SerializedName fixes the JSON
 * key, so renaming a Java field leaves the wire format unchanged, but editing the annotation
 * string changes it. The outgoing types preset their type field to a fixed tag, which Gson writes
 * on serialization.
 */
package com.telvilix.mhsdk.newtork.push;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * this class is compatible with both old and new format
 * 数据格式
 */
class PushMessage {

    static class MsgIdentifyRequest {

        /**
         * Final constant tag, written with every identify request.
         */
        @SerializedName("type")
        private final String type
                = "identify_req";
        @SerializedName("token")
        String token;
        @SerializedName("confid")
        String confid;
        @SerializedName("platform")
        String platform;

        void setConfid(String confid) {
            this.confid = confid;
        }
    }

    static class MsgIdentifyResponse{

        @SerializedName("type")
        private String type;
        @SerializedName("response")
        Response response;

        static class Response {
            @SerializedName("result")
            private String result;
            @SerializedName("code")
            int code;
        }
    }

    static class MsgHeartbeatRequest {
        @SerializedName("type")
        private String type = "heartbeat";
        /**
         * Defaults to an empty string so the key is still written when no conference is set, since
         * Gson omits null fields by default.
         */
        @SerializedName("inconf")
        private String confId = "";
        @SerializedName("inLive")
        private String inLive = "";

        public void setConfId(String confId) {
            this.confId = confId;
        }

        public void setInLive(String inLive) {
            this.inLive = inLive;
        }
    }

    /**
     * Layout with the sender at top level and the payload kept as a raw JsonElement for later
     * parsing.
     */
    @SuppressWarnings("unused")
    static class NotifyEventV2 {

        @SerializedName("from")
        String from;
        @SerializedName("name")
        String name;
        @SerializedName("body")
        JsonElement body;
        @SerializedName("id")
        public String id;
    }

    /**
     * Layout with the sender nested under headers.from, unlike NotifyEventV2, which carries from
     * at top level together with a body.
     */
    @SuppressWarnings("unused")
    static class NotifyEvent {
        @SerializedName("msg_type")
        private String msg_type;
        @SerializedName("nty_type")
        private String nty_type ;
        @SerializedName("id")
        String id;

        @SerializedName("name")
        String name;
        @SerializedName("headers")
        Headers headers;

        static class Headers{
            @SerializedName("from")
            String from;
        }
    }

    /**
     * Carries the id of a notify with the preset notify_res tag.
     */
    static class MsgNotifyResponse {
        @SerializedName("type")
        private String type = "notify_res";
        @SerializedName("id")
        String id;
    }
}
