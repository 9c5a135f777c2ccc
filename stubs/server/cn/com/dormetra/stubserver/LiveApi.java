// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Live and record of a conference, kept on its conference history (records "confhistory", by
 * confID): live start, record start, the history of one conference, its live message (sync) and the
 * stream a box pushes; and the device mapping of the security host: bind a user (searchKey, with
 * the SMS code sent to that user) to a device, unbind, and the binders of a device (the box's
 * binders, its admin with role "admin").
 */
class LiveApi {

    private final PlatformServer server;
    private final Store store;

    LiveApi(PlatformServer server) {
        this.server = server;
        this.store = server.store;
    }

    private interface Body {
        JsonElement answer(Exchange ex, JsonObject body, long me);
    }

    private void on(String path, final Body body) {
        server.route(path, new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final long me = ex.me();
                synchronized (store) {
                    return body.answer(ex, ex.json(), me);
                }
            }
        });
    }

    void register() {
        on("/mhistoryconf/live/start", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final String confId = Store.str(body, "conferID");
                final JsonObject history = history(confId, me);
                history.addProperty("liveStatus", "1");
                history.addProperty("liveBox", String.valueOf(me));
                history.addProperty("shared", Store.str(body, "shared"));
                history.addProperty("liveUri", "rtmp://" + ex.host() + "/live/" + confId);
                return data(history);
            }
        });
        on("/mhistoryconf/record/start", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonObject history = history(Store.str(body, "confID"), me);
                final JsonObject record = new JsonObject();
                record.addProperty("recordID", store.nextId());
                record.addProperty("recordStartTime", body.has("startTime") ? body.get("startTime").getAsLong() : System.currentTimeMillis());
                record.addProperty("recordUri", Store.str(body, "localUri"));
                record.addProperty("recordHost", Store.str(body, "localHost"));
                record.addProperty("recorder", Store.str(body, "uid").isEmpty() ? String.valueOf(me) : Store.str(body, "uid"));
                record.addProperty("recordPlayNum", 0);
                final JsonArray records = Store.array(history, "confRecords");
                records.add(record);
                history.add("confRecords", records);
                history.addProperty("shared", Store.str(body, "shared"));
                return data(record);
            }
        });
        on("/mhistoryconf/display/confhistory", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                return data(find(Store.str(body, "confID")));
            }
        });
        on("/mhlivemgr/common/sync", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                return data(find(Store.str(body, "confID")));
            }
        });
        on("/live/push/stream", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                // the live whose uri this is now comes from me
                for (JsonObject history : store.records("confhistory")) {
                    if (Store.str(history, "liveUri").equals(Store.str(body, "uri"))) {
                        history.addProperty("liveStatus", "1");
                        history.addProperty("liveBox", String.valueOf(me));
                        return data(history);
                    }
                }
                throw new Exchange.Failure(404, "直播不存在");
            }
        });
        on("/mhuser/bind/device", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonObject box = box(Store.str(body, "deviceID"));
                final JsonObject user = Store.str(body, "searchKey").isEmpty() ? store.account(me)
                        : store.accountByLogin(Store.str(body, "searchKey"));
                if (user == null) {
                    throw new Exchange.Failure(404, "用户不存在");
                }
                final long uid = user.get("id").getAsLong();
                if (!Store.str(body, "verCode").equals(store.smsCodes.get(uid))) {
                    throw new Exchange.Failure(400, "验证码错误");
                }
                store.smsCodes.remove(uid);
                new AddressApi(server).bind(box, uid);
                return null;
            }
        });
        on("/mhuser/unbind/device", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonObject box = box(Store.str(body, "deviceId"));
                final long uid = Long.parseLong(Store.str(body, "userId"));
                AddressApi.remove(Store.array(box, "binders"), uid);
                final JsonObject notify = AddressApi.binderNotify(store, box, uid);
                notify.addProperty("removeby", me);
                server.push.notify(uid, null, me, "mx.bindbox.quit", notify);
                return null;
            }
        });
        on("/mhuser/query/bind4device", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                // the device of the deviceID parameter, else the asking box itself
                final String deviceId = ex.params.containsKey("deviceID") ? ex.params.get("deviceID") : String.valueOf(me);
                final JsonObject box = box(deviceId);
                final JsonArray infos = new JsonArray();
                for (JsonElement binder : Store.array(box, "binders")) {
                    final JsonObject info = new JsonObject();
                    info.addProperty("role", binder.getAsString().equals(Store.str(box, "admin")) ? "admin" : "user");
                    info.addProperty("userID", binder.getAsString());
                    info.addProperty("searchKey", Store.str(store.account(binder.getAsLong()), "phone"));
                    info.addProperty("deviceID", box.get("id").getAsLong());
                    infos.add(info);
                }
                final JsonObject reply = PlatformServer.ok();
                reply.add("bindinfo", infos);
                return reply;
            }
        });
    }

    /**
     * The conference history of confID, made (chaired by me) when there is none.
     */
    private JsonObject history(String confId, long me) {
        for (JsonObject history : store.records("confhistory")) {
            if (Store.str(history, "confID").equals(confId)) {
                return history;
            }
        }
        final JsonObject history = new JsonObject();
        history.addProperty("confID", confId);
        history.addProperty("opNumber", "OP" + store.nextId());
        history.addProperty("chairID", String.valueOf(me));
        history.addProperty("confStartTime", String.valueOf(System.currentTimeMillis()));
        history.addProperty("liveStatus", "0");
        history.addProperty("livePlayNum", "0");
        history.addProperty("liveUri", "");
        history.add("confRecords", new JsonArray());
        store.records("confhistory").add(history);
        return history;
    }

    private JsonObject find(String confId) {
        for (JsonObject history : store.records("confhistory")) {
            if (Store.str(history, "confID").equals(confId)) {
                return history;
            }
        }
        throw new Exchange.Failure(404, "会议记录不存在");
    }

    private JsonObject box(String id) {
        final JsonObject box = id.matches("\\d+") ? store.account(Long.parseLong(id)) : null;
        if (box == null || !"TERMINAL".equals(Store.str(box, "type"))) {
            throw new Exchange.Failure(404, "设备不存在");
        }
        return box;
    }

    private static JsonObject data(JsonElement data) {
        final JsonObject reply = PlatformServer.ok();
        reply.add("data", data);
        return reply;
    }
}
