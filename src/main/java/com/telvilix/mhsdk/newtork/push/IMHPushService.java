/*
 * Declares point-to-point push: a named P2PMessage plus extras is sent over the push connection to
 * one user or several, either only while the receiver is online or regardless of that. A health
 * check is declared beside the publish methods. P2PMessage carries nothing but the name that the
 * receiver uses for routing.
 */
package com.telvilix.mhsdk.newtork.push;

import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashMap;

/**
 * 点对点推送：把一条命名消息经推送连接发给指定用户
 */
public interface IMHPushService {

    /**
     * The receiver gets it only while online (pub_type "online").
     */
    boolean publishOnline(P2PMessage p2PMessage, long userId, HashMap<String, String> extras);

    /**
     * The same online-only publish, for several receivers named as strings rather than by one
     * numeric user id.
     */
    boolean publishOnline(P2PMessage p2PMessage, Collection<String> users, HashMap<String, String> extras);

    /**
     * The extras arrive as a JSON object here instead of a string map.
     */
    boolean publishOnline(P2PMessage message, long userId, JsonObject extras);

    /**
     * pub_type "any": delivered whether or not the receiver is online.
     */
    boolean publishAny(P2PMessage p2PMessage, long userId, HashMap<String, String> extras);

    boolean isHealthy();

    /**
     * A message name; the receiver's dispatcher routes it by this name.
     */
    class P2PMessage {
        /**
         * Receivers route these names through MHPushDispatcher, either by an exact key or by a
         * registered prefix ending in ".".
         */
        public static final P2PMessage MX_SESSION_UPDATE = new P2PMessage("mx.session.update");
        public static final P2PMessage MX_BOX_PHONE_REMOTE = new P2PMessage("mx.box.phone.remote");
        public static final P2PMessage MX_BOX_NOTIFY_MAINCLASS_STATE_SYNC = new P2PMessage("mx.box.notify.mainclass.state.sync");
        public static final P2PMessage MX_BOX_NOTIFY_MAINCLASS_LIVE_And_RECORD_And_RECORDSTYLE = new P2PMessage("mx.box.notify.mainclass.live.and.record.and.recordstyle");
        public static final P2PMessage MX_REMOTE_LAYOUT_MEMBERS_REQUEST = new P2PMessage("mx.remote.layout.members.request");
        public static final P2PMessage MX_REMOTE_LIVEQRINFO_RESPONSE = new P2PMessage("mx.remote.liveqrinfo.response");

        public final String name;

        public P2PMessage(String name) {
            this.name = name;
        }
    }
}
