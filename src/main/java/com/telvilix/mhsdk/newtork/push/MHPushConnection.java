/*
 * Runs one WebSocket push connection. connect builds the ws or wss URL from the current PGM host
 * and port and opens the socket. The listener's onOpen then sends an identify request; an identify
 * reply with code 200 marks it CONNECTED, and any other code disconnects it. Incoming text is
 * routed by its "type": heartbeat replies stamp lastAliveTime and post an event, and messages with
 * a "name" are acknowledged and handed to MHPushDispatcher. connect and disconnect change
 * webSocket under this object's lock, and listener callbacks act only while their socket is still
 * the stored one.
 */
package com.telvilix.mhsdk.newtork.push;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.login.AuthorizationInfo;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MxLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 一条推送连接：WebSocket 连到当前 PGM 主机的 websocket 端口，以 JSON 文本消息交互；HTTPS 开启时走 wss。
 * The global connection has a null confid; a conference connection carries its conference id.
 * Its keeper opens it, sends the heartbeats and opens it again when it drops.
 */
public class MHPushConnection {

    /**
     * One OkHttp client shared by every connection.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final String confId;
    private final MHPushConnectionInfo connectionInfo = new MHPushConnectionInfo();
    /**
     * Null while disconnected; set as soon as connect starts the socket, so it is non-null while
     * still opening.
     */
    private volatile WebSocket webSocket;
    /**
     * Kept from onOpen so the identify result posted later carries the authorization that was
     * sent.
     */
    private AuthorizationInfo authorizationInfo;
    /**
     * Wall-clock time of the last identify success or heartbeat response.
     */
    volatile long lastAliveTime;

    public MHPushConnection(String confId) {
        this.confId = confId;
    }

    public MHPushConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * True once the server has identified the connection.
     */
    public boolean isConnected() {
        return connectionInfo.getStatus() == MHPushConnectionInfo.Status.CONNECTED;
    }

    /**
     * @param identified send only on an identified connection
     * @return false when not sent
     */
    public boolean send(String text, boolean identified) {
        final WebSocket ws = webSocket;
        // identified false lets the identify request and acks go out before the server has
        // answered identify.
        if (ws == null || (identified && !isConnected())) {
            return false;
        }
        MxLog.debugObjects(confId, text);
        // Returns what WebSocket.send reports, which is false when the message will not be queued.
        return ws.send(text);
    }

    /**
     * Opens the socket unless one is open or opening; identify_req follows once it is open.
     */
    synchronized void connect() {
        if (webSocket != null) {
            return;
        }
        final MHServerHosts hosts = MHServerHosts.getInstance();
        // Without a PGM host nothing opens and the status stays as it was.
        if (hosts.getPgmHost() == null) {
            return;
        }
        final String url = (MHConstants.isHttpsEnabled() ? "wss://" : "ws://") + hosts.getPgmHost() + ":" + hosts.getWebsocketPort() + "/";
        MxLog.infoObjects("push connect", confId, url);
        // CONNECTING is set before the socket exists; only a 200 identify reply moves it to
        // CONNECTED.
        connectionInfo.setStatus(MHPushConnectionInfo.Status.CONNECTING);
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    synchronized void disconnect() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code; clearing the field makes this socket's
            // later callbacks be ignored and lets connect open a new one.
            webSocket.close(1000, null);
            webSocket = null;
        }
        connectionInfo.setStatus(MHPushConnectionInfo.Status.DISCONNECTED);
    }

    void sendHeartbeat() {
        final PushMessage.MsgHeartbeatRequest heartbeat = new PushMessage.MsgHeartbeatRequest();
        // The global connection sends no conf id.
        if (confId != null) {
            heartbeat.setConfId(confId);
        }
        // Sent only once identified; otherwise nothing goes out and send's false is ignored.
        send(MHConstants.gson.toJson(heartbeat), true);
    }

    private void onOpen() {
        // Authorization is fetched anew on each open and kept for the identify result.
        authorizationInfo = AuthorizationInfo.refresh(null);
        final PushMessage.MsgIdentifyRequest identify = new PushMessage.MsgIdentifyRequest();
        identify.token = authorizationInfo.getToken();
        identify.setConfid(confId);
        identify.platform = "android";
        // Sent with identified false, since the server has not yet identified the connection.
        send(MHConstants.gson.toJson(identify), false);
    }

    private void onMessage(String text) {
        MxLog.debugObjects(confId, text);
        final JsonObject json = GsonUtil.parseJsonObject(text);
        final String type = GsonUtil.getString(json, "type");
        if ("identify_res".equals(type)) {
            onIdentifyResponse(MHConstants.gson.fromJson(json, PushMessage.MsgIdentifyResponse.class));
        } else if ("heartbeat_res".equals(type)) {
            // Only heartbeat replies and identify success move lastAliveTime; notifies do not.
            lastAliveTime = System.currentTimeMillis();
            MHCore.getInstance().getEventBus().post(new MHPushConnectionAliveKeeper.MessageEventPushHeartbeatResponsed());
        } else if (json != null && json.has("name")) {
            onNotify(json);
        }
    }

    private void onIdentifyResponse(PushMessage.MsgIdentifyResponse identifyResponse) {
        // A reply with no response object counts as code -1, and so as failure.
        final int code = identifyResponse.response == null ? -1 : identifyResponse.response.code;
        MxLog.infoObjects("push identify", confId, code);
        if (code == 200) {
            lastAliveTime = System.currentTimeMillis();
            connectionInfo.setStatus(MHPushConnectionInfo.Status.CONNECTED);
        } else {
            disconnect();
        }
        // Posted for success and failure alike.
        MHCore.getInstance().getEventBus().post(new IdentifyResult(authorizationInfo, code));
    }

    /**
     * Acknowledges the notify, then hands it to the dispatcher. The new form carries the payload
     * in "body"; the old form carries it inline, so the whole message is the payload.
     */
    private void onNotify(JsonObject json) {
        final String id;
        final String name;
        JsonObject body = null;
        if (json.has("body")) {
            final PushMessage.NotifyEventV2 notify = MHConstants.gson.fromJson(json, PushMessage.NotifyEventV2.class);
            id = notify.id;
            name = notify.name;
            // A body that is missing or not an object is dispatched as null.
            if (notify.body != null && notify.body.isJsonObject()) {
                body = notify.body.getAsJsonObject();
            }
        } else {
            final PushMessage.NotifyEvent notify = MHConstants.gson.fromJson(json, PushMessage.NotifyEvent.class);
            id = notify.id;
            name = notify.name;
            body = json;
        }

        final PushMessage.MsgNotifyResponse ack = new PushMessage.MsgNotifyResponse();
        ack.id = id;
        // The ack is sent before the message is dispatched.
        send(MHConstants.gson.toJson(ack), false);

        MHPushDispatcher.getInstance().dispatch(name, body, id);
    }

    /**
     * Callbacks of a socket this connection no longer holds are dropped.
     */
    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            // connect() may not have stored ws yet: its lock is held until it has
            synchronized (MHPushConnection.this) {
                // A socket that was replaced or dropped before it opened sends no identify.
                if (ws == webSocket) {
                    MHPushConnection.this.onOpen();
                }
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            // Read without the lock since webSocket is volatile; messages from a socket no longer
            // stored are ignored.
            if (ws == webSocket) {
                MHPushConnection.this.onMessage(text);
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            // The closing handshake counts as closed at once; the later onClosed for the same
            // socket finds the field cleared and does nothing.
            onClosed(ws, code, reason);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            MxLog.infoObjects("push closed", confId, code, reason);
            dropped(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            MxLog.warnObjects("push failed", confId, t);
            dropped(ws);
        }

        private void dropped(WebSocket ws) {
            synchronized (MHPushConnection.this) {
                // Only the current socket's drop disconnects, so an old socket's late close cannot
                // tear down a newer one.
                if (ws == webSocket) {
                    disconnect();
                }
            }
        }
    }

    /**
     * Posted on the event bus after each identify reply.
     */
    private static class IdentifyResult implements MHIPushIdentifyResult {
        private final AuthorizationInfo authorizationInfo;
        private final int statusCode;

        IdentifyResult(AuthorizationInfo authorizationInfo, int statusCode) {
            this.authorizationInfo = authorizationInfo;
            this.statusCode = statusCode;
        }

        @Override
        public AuthorizationInfo getAuthorizationInfo() {
            return authorizationInfo;
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }
    }
}
