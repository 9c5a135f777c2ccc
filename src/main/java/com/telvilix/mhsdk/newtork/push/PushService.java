/*
 * Implements IMHPushService by building pub_req JSON messages and sending them over the global
 * push connection held by MHPushconnectionManager. Each publish overload wraps a single user id
 * into a one-element collection and rejects a null message or name. It then uses one of two
 * parallel builders: sendPubRequest works with org.json and string extras, and sendPubRequestJson
 * works with Gson and JsonElement extras. Both builders refuse to send while the connection
 * reports it is not connected, stamp a fresh random UUID as the message id, and nest the receivers
 * and notify fields under event.
 */
package com.telvilix.mhsdk.newtork.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.util.MxLog;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class PushService implements IMHPushService {

    private static class SingletonInstance {
        private static final PushService instance = new PushService();
    }

    static PushService getInstance() {
        return SingletonInstance.instance;
    }

    private PushService() {
    }

    @Override
    public boolean publishOnline(P2PMessage p2PMessage, long userId, HashMap<String, String> extras) {
        // Example: userId 42 becomes receivers ["42"] with pub_type online.
        return publishWithMap(p2PMessage, Collections.singleton(String.valueOf(userId)), extras, "online");
    }

    @Override
    public boolean publishOnline(P2PMessage p2PMessage, Collection<String> users, HashMap<String, String> extras) {
        return publishWithMap(p2PMessage, users, extras, "online");
    }

    /**
     * Returns false for a null message or a null name without touching the connection. Otherwise
     * the result comes from sendPubRequest.
     */
    private boolean publishWithMap(P2PMessage p2PMessage, Collection<String> users, HashMap<String, String> extras, String pubType) {
        if (p2PMessage == null) {
            return false;
        }

        final String msgName = p2PMessage.name;
        if (msgName == null) {
            return false;
        }

        return sendPubRequest(users, msgName, pubType, extras);
    }

    @Override
    public boolean publishOnline(IMHPushService.P2PMessage message, long userId, JsonObject extras) {
        return publishWithJson(message, Collections.singleton(String.valueOf(userId)), extras, "online");
    }

    @Override
    public boolean publishAny(P2PMessage p2PMessage, long userId, HashMap<String, String> extras) {
        // Same path as publishOnline, but with pub_type any.
        return publishWithMap(p2PMessage, Collections.singleton(String.valueOf(userId)), extras, "any");
    }

    @Override
    public boolean isHealthy() {
        // Reads the health flag straight from the global keeper, so it reflects only the shared
        // connection and not conference ones.
        return MHPushconnectionManager.getInstance().getGlobalKeeper().healthy;
    }

    private boolean publishWithJson(P2PMessage p2PMessage, Collection<String> users, JsonObject extras, String pubType) {
        if (p2PMessage == null) {
            return false;
        }

        final String msgName = p2PMessage.name;
        if (msgName == null) {
            return false;
        }

        return sendPubRequestJson(users, msgName, pubType, extras);
    }

    private boolean sendPubRequest(Collection<String> users, String msgName, String pubType, HashMap<String, String> extras) {
        // Checked first, so nothing is built while disconnected and the caller gets false.
        if (!MHPushconnectionManager.getInstance().getConnection().isConnected()) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "pub_req");
            final String msgUuid = UUID.randomUUID().toString();
            jsonObject.put("id", msgUuid);

            JSONObject eventJsonObject = new JSONObject();

            JSONArray receiverJsonArray = new JSONArray();
            // Users are added in iteration order. An empty collection yields an empty receivers
            // array.
            for(String user: users) {
                receiverJsonArray.put(user);
            }
            eventJsonObject.put("receivers", receiverJsonArray);

            JSONObject notifyJsonObject = new JSONObject();

            notifyJsonObject.put("name", msgName);
            notifyJsonObject.put("pub_type", pubType);
            notifyJsonObject.put("nty_type", "app");

            // Extras are put after the fixed notify fields. An extra keyed name, pub_type or
            // nty_type therefore replaces the fixed value.
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    notifyJsonObject.put(entry.getKey(), entry.getValue());
                }
            }

            eventJsonObject.put("notify", notifyJsonObject);
            jsonObject.put("event", eventJsonObject);

            // Resulting shape: {type: pub_req, id: uuid, event: {receivers: [...], notify: {name,
            // pub_type, nty_type: app, ...extras}}}; the boolean passed to send is true for every
            // pub request.
            MHPushconnectionManager.getInstance().getConnection().send(jsonObject.toString(), true);
            return true;
        } catch (Exception e) {
            MxLog.errorObjects(e.getMessage());
        }

        return true;
    }

    private boolean sendPubRequestJson(Collection<String> users, String msgName, String pubType, JsonObject extras) {

        if (!MHPushconnectionManager.getInstance().getConnection().isConnected()) {
            return false;
        }

        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("type", "pub_req");
            final String msgUuid = UUID.randomUUID().toString();
            jsonObject.addProperty("id", msgUuid);

            JsonObject eventJsonObject = new JsonObject();

            JsonArray receiverJsonArray = new JsonArray();
            for(String user: users) {
                receiverJsonArray.add(user);
            }
            eventJsonObject.add("receivers", receiverJsonArray);

            JsonObject notifyJsonObject = new JsonObject();

            notifyJsonObject.addProperty("name", msgName);
            notifyJsonObject.addProperty("pub_type", pubType);
            notifyJsonObject.addProperty("nty_type", "app");

            // JsonObject.add also replaces existing keys, so extras override the fixed notify
            // fields in the same way as the org.json path.
            if (extras != null) {
                for (Map.Entry<String, JsonElement> entry : extras.entrySet()) {
                    notifyJsonObject.add(entry.getKey(), entry.getValue());
                }
            }

            eventJsonObject.add("notify", notifyJsonObject);
            jsonObject.add("event", eventJsonObject);

            MHPushconnectionManager.getInstance().getConnection().send(jsonObject.toString(), true);
            return true;
        } catch (Exception e) {
            MxLog.errorObjects(e.getMessage());
        }

        return true;
    }
}
