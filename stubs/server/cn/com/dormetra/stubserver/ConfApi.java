// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A plain conference server: it keeps each conference's general info (id, gid, uri, chair, mode,
 * ginfo values ...), its members (mid, uid, name, role, mute, ol, vs, mbrType, cause, tft ...) and
 * the floor applications as requests set them, and tells the members:
 * "mx.conf.invite" (the general info, to each member called), "mx.conf.update" ({id, v, ...changed
 * general values, members: the changed members}) and "mx.conf.end" ({id, endConf: true, cause}).
 * There is no media: a member is in the conference (ol) once it joined or called in.
 */
class ConfApi {

    private final PlatformServer server;
    private final Store store;

    ConfApi(PlatformServer server) {
        this.server = server;
        this.store = server.store;
    }

    private interface Body {
        JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me);
    }

    /**
     * The body as an object; the bare JSON array that the member requests send is put under
     * "members".
     */
    private static JsonObject members(Exchange ex) {
        final JsonElement body = ex.jsonElement();
        if (!body.isJsonArray()) {
            return ex.json();
        }
        final JsonObject wrapped = new JsonObject();
        wrapped.add("members", body);
        return wrapped;
    }

    /**
     * A route /conf/{id}/... whose handler gets the conference (404 when unknown).
     */
    private void on(String suffix, final Body body) {
        server.routePattern("/conf/([^/]+)" + suffix, new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final long me = ex.me();
                synchronized (store) {
                    final JsonObject conf = store.confs.get(ex.params.get("1"));
                    if (conf == null) {
                        throw new Exchange.Failure(404, "会议不存在");
                    }
                    return body.answer(ex, conf, members(ex), me);
                }
            }
        });
    }

    void register() {
        server.route("/conf/createconf/group", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                return create(ex, true);
            }
        });
        server.route("/conf/createconf/multi", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                return create(ex, false);
            }
        });
        server.route("/conf/queryconf", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                ex.me();
                final JsonObject reply = new JsonObject();
                synchronized (store) {
                    for (JsonElement gid : Store.array(members(ex), "members")) {
                        for (JsonObject conf : store.confs.values()) {
                            if (gid.getAsString().equals(Store.str(conf, "gid"))) {
                                reply.addProperty(gid.getAsString(), Store.str(conf, "id"));
                            }
                        }
                    }
                }
                return reply;
            }
        });
        // GET /conf/{id}?param=GENERAL&param=MEMBERS...: the info; DELETE: end it
        on("", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                if ("DELETE".equals(ex.method)) {
                    end(conf, me, null);
                    return null;
                }
                final JsonObject info = general(conf);
                info.add("members", conf.get("members").deepCopy());
                info.add("afs", afs(conf));
                info.add("speakers", new JsonArray());
                return info;
            }
        });
        on("/members/join", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final JsonObject member = memberOf(conf, me, Store.str(body, "name"));
                member.addProperty("ol", true);
                member.addProperty("cause", "");
                member.addProperty("tft", System.currentTimeMillis());
                if (!Store.str(body, "mbrType").isEmpty()) {
                    member.addProperty("mbrType", Store.str(body, "mbrType"));
                }
                if (body.has("vs")) {
                    member.add("vs", body.get("vs"));
                }
                changed(conf, me, member);
                return joined(conf, member);
            }
        });
        on("/callme", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final JsonObject member = memberOf(conf, me, null);
                member.addProperty("ol", true);
                member.addProperty("cause", "");
                if (!Store.str(body, "mbrType").isEmpty()) {
                    member.addProperty("mbrType", Store.str(body, "mbrType"));
                }
                changed(conf, me, member);
                return joined(conf, member);
            }
        });
        on("/members/add", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final List<JsonObject> added = new ArrayList<>();
                for (JsonElement e : Store.array(body, "members")) {
                    final JsonObject info = e.getAsJsonObject();
                    final JsonObject member = memberOf(conf, Long.parseLong(Store.str(info, "uid")), Store.str(info, "name"));
                    added.add(member);
                    invite(conf, member, me);
                }
                changed(conf, me, added.toArray(new JsonObject[0]));
                return null;
            }
        });
        on("/members/kick", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final List<JsonObject> kicked = new ArrayList<>();
                for (JsonElement mid : Store.array(body, "members")) {
                    final JsonObject member = byMid(conf, mid.getAsInt());
                    member.addProperty("ol", false);
                    // the app's own cause values: a member's state is NOT_IN_CONF_ and its cause
                    // (IMHParticipant.CallStatus), a kick names who kicked (MediaTimeoutUtil)
                    member.addProperty("cause", "KICK_FROM_CONFER@" + me);
                    kicked.add(member);
                }
                final JsonObject update = changed(conf, me, kicked.toArray(new JsonObject[0]));
                // each member hung up is told too: its update, then the end of the conference for it
                // (the app's ReleaseCause CALLER_EXIT_FORM_CHAIRMAN_LET_OUT), which ends its call
                for (JsonObject member : kicked) {
                    final long uid = Long.parseLong(Store.str(member, "uid"));
                    server.push.notify(uid, null, me, "mx.conf.update", update);
                    server.push.notify(uid, null, me, "mx.conf.end", ended(conf, 271));
                }
                return null;
            }
        });
        on("/member/quit", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final JsonObject member = Store.str(body, "mid").isEmpty() ? memberOf(conf, me, null)
                        : byMid(conf, Integer.parseInt(Store.str(body, "mid")));
                final boolean declined = !member.get("ol").getAsBoolean();
                member.addProperty("ol", false);
                member.addProperty("cause", declined ? "REJECT" : "NORMAL_CLEARING");
                changed(conf, me, member);
                // a one-to-one call ends when either side leaves (the app's ReleaseCause CALLEE_REJECT
                // where it never joined, else CALLER_EXIT_FORM_P2P_END)
                if (Store.str(conf, "gid").isEmpty() && Store.array(conf, "members").size() == 2) {
                    end(conf, me, declined ? 102 : 257);
                }
                return null;
            }
        });
        // role, vs, mbrType, voice level, mic proxy ...: every value sent is kept; ol true for a
        // member not in the conference calls it (it is in once it joins)
        on("/members/status", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final List<JsonObject> members = new ArrayList<>();
                for (JsonElement e : Store.array(body, "members")) {
                    final JsonObject values = e.getAsJsonObject();
                    final JsonObject member = byMid(conf, values.get("mid").getAsInt());
                    final boolean call = values.has("ol") && values.get("ol").getAsBoolean() && !member.get("ol").getAsBoolean();
                    for (Map.Entry<String, JsonElement> value : values.entrySet()) {
                        if (!call || !"ol".equals(value.getKey())) {
                            member.add(value.getKey(), value.getValue());
                        }
                    }
                    if (call) {
                        member.addProperty("cause", "");
                        invite(conf, member, me);
                    }
                    members.add(member);
                }
                changed(conf, me, members.toArray(new JsonObject[0]));
                return null;
            }
        });
        on("/members/mute", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final List<JsonObject> members = new ArrayList<>();
                for (JsonElement e : Store.array(body, "members")) {
                    final JsonObject member = byMid(conf, e.getAsJsonObject().get("mid").getAsInt());
                    member.add("mute", e.getAsJsonObject().get("mute"));
                    members.add(member);
                }
                changed(conf, me, members.toArray(new JsonObject[0]));
                return null;
            }
        });
        on("/members", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final Set<String> uids = strings(body, "uids");
                final Set<String> mids = strings(body, "mids");
                final JsonArray members = new JsonArray();
                for (JsonElement e : Store.array(conf, "members")) {
                    final JsonObject member = e.getAsJsonObject();
                    if (uids.contains(Store.str(member, "uid")) || mids.contains(Store.str(member, "mid"))) {
                        members.add(member.deepCopy());
                    }
                }
                final JsonObject reply = new JsonObject();
                reply.add("members", members);
                return reply;
            }
        });
        on("/members/page", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final List<JsonObject> members = filtered(conf, body);
                final int cnt = body.has("cnt") ? body.get("cnt").getAsInt() : members.size();
                final int page = body.has("page") ? Math.max(body.get("page").getAsInt(), 1) : 1;
                final JsonObject reply = new JsonObject();
                reply.addProperty("total", members.size());
                reply.addProperty("v", conf.get("v").getAsInt());
                reply.add("members", slice(members, (page - 1) * cnt, cnt));
                return reply;
            }
        });
        on("/rotation", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final List<JsonObject> members = filtered(conf, body);
                final int seq = body.has("seq") ? body.get("seq").getAsInt() : 0;
                final int cnt = body.has("cnt") && body.get("cnt").getAsInt() > 0 ? body.get("cnt").getAsInt() : members.size();
                final JsonObject reply = new JsonObject();
                reply.addProperty("v", conf.get("v").getAsInt());
                reply.add("members", slice(members, seq, cnt));
                reply.addProperty("nextseq", members.isEmpty() ? 0 : (seq + cnt) % members.size());
                return reply;
            }
        });
        on("/patrol", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final List<JsonObject> members = new ArrayList<>();
                final Set<String> exclude = strings(body, "exclude");
                for (JsonObject member : filtered(conf, body)) {
                    if (!exclude.contains(Store.str(member, "uid")) && !exclude.contains(Store.str(member, "mid"))) {
                        members.add(member);
                    }
                }
                final int seq = body.has("seq") ? body.get("seq").getAsInt() : 0;
                final int cnt = body.has("cnt") && body.get("cnt").getAsInt() > 0 ? body.get("cnt").getAsInt() : members.size();
                final JsonObject reply = new JsonObject();
                reply.addProperty("v", conf.get("v").getAsInt());
                reply.addProperty("length", members.size());
                reply.addProperty("progress", Math.min(seq + cnt, members.size()));
                reply.add("members", slice(members, seq, cnt));
                reply.add("name_rank", new JsonObject());
                return reply;
            }
        });
        on("/filters/online", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final Set<String> uids = strings(body, "uids");
                final Set<String> mids = strings(body, "mids");
                int total = 0;
                int online = 0;
                for (JsonElement e : Store.array(conf, "members")) {
                    final JsonObject member = e.getAsJsonObject();
                    if ((uids.isEmpty() && mids.isEmpty()) || uids.contains(Store.str(member, "uid"))
                            || mids.contains(Store.str(member, "mid"))) {
                        total++;
                        online += member.get("ol").getAsBoolean() ? 1 : 0;
                    }
                }
                final JsonObject reply = new JsonObject();
                reply.addProperty("total", total);
                reply.addProperty("cnt", online);
                return reply;
            }
        });
        on("/selfinfo", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                return memberOf(conf, me, null).deepCopy();
            }
        });
        // mode, videoSource, ppt, control sync, timeout, liveBox, confScenes ...: kept as sent
        on("/ginfo", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final JsonObject ginfo = conf.getAsJsonObject("ginfo");
                for (Map.Entry<String, JsonElement> value : body.entrySet()) {
                    ginfo.add(value.getKey(), value.getValue());
                }
                if (body.has("pptUid")) {
                    final JsonElement ppt = body.has("ppt") && body.get("ppt").getAsBoolean()
                            ? memberOf(conf, Long.parseLong(Store.str(body, "pptUid")), null).get("mid") : null;
                    ginfo.add("ppt", ppt);
                    ginfo.addProperty("pptShareStartTime", System.currentTimeMillis());
                }
                changed(conf, me);
                return new JsonObject();
            }
        });
        on("/rollcall", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final JsonArray mids = Store.array(body, "mids");
                conf.getAsJsonObject("ginfo").add("takeAttendance", mids.size() > 0 ? mids.get(0) : null);
                conf.getAsJsonObject("ginfo").addProperty("rollCalledTime", System.currentTimeMillis());
                changed(conf, me);
                return null;
            }
        });
        final Body floor = new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                final JsonObject member = memberOf(conf, me, null);
                final JsonObject afs = conf.getAsJsonObject("afs");
                final boolean apply = body.has("applyFloor") ? body.get("applyFloor").getAsBoolean()
                        : !body.has("apply") || body.get("apply").getAsBoolean();
                if (apply) {
                    afs.addProperty(Store.str(member, "mid"), System.currentTimeMillis());
                } else {
                    afs.remove(Store.str(member, "mid"));
                }
                changed(conf, me);
                return null;
            }
        };
        on("/aff", floor);
        on("/aff/edu", floor);
        final Body callAll = new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                for (JsonElement e : Store.array(conf, "members")) {
                    if (!e.getAsJsonObject().get("ol").getAsBoolean()) {
                        invite(conf, e.getAsJsonObject(), me);
                    }
                }
                return null;
            }
        };
        on("/callall", callAll);
        on("/callall/auto", callAll);
        on("/mbrstatus/subscription", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                memberOf(conf, me, null).add("subscribed", body.get("mids"));
                return null;
            }
        });
        on("/members/mss/(\\d+)", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject conf, JsonObject body, long me) {
                memberOf(conf, me, null).add("mss" + ex.params.get("2"), body.get("mss"));
                return new JsonObject();
            }
        });
    }

    private JsonElement create(Exchange ex, boolean group) {
        final long me = ex.me();
        final JsonObject body = ex.json();
        synchronized (store) {
            final String id = String.valueOf(store.nextId());
            final JsonObject conf = new JsonObject();
            conf.addProperty("id", id);
            final String gid = group ? Store.str(body, "gid") : "";
            conf.addProperty("gid", gid);
            conf.addProperty("uri", "sip:" + id + "@" + sipHost(ex));
            conf.addProperty("assCode", String.valueOf(1000 + store.nextId() % 9000));
            conf.addProperty("v", 0);
            conf.addProperty("start", true);
            conf.addProperty("inviter", me);
            conf.addProperty("opNumber", Store.str(body, "opNumber").isEmpty() ? "OP" + id : Store.str(body, "opNumber"));
            conf.addProperty("confTheme", Store.str(body, "confTheme"));
            conf.addProperty("ctime", System.currentTimeMillis());
            final JsonObject ginfo = new JsonObject();
            ginfo.addProperty("mode", "free");
            for (String field : new String[]{"confScenes", "defaultMainScreen", "shared", "liveStyle", "livebox", "schema"}) {
                if (!Store.str(body, field).isEmpty()) {
                    ginfo.addProperty(field, Store.str(body, field));
                }
            }
            conf.add("ginfo", ginfo);
            conf.add("members", new JsonArray());
            conf.add("afs", new JsonObject());
            store.confs.put(id, conf);
            final JsonObject chair = memberOf(conf, me, null);
            chair.addProperty("role", 1);
            chair.addProperty("ol", true);
            chair.addProperty("tft", System.currentTimeMillis());
            conf.addProperty("chair", chair.get("mid").getAsInt());
            // the members sent, else (a group conference that is not only me) the group's members
            final Set<Long> called = new LinkedHashSet<>();
            for (JsonElement e : Store.array(body, "members")) {
                called.add(Long.parseLong(Store.str(e.getAsJsonObject(), "uid")));
            }
            final JsonObject groupInfo = store.groups.get(gid);
            if (called.isEmpty() && groupInfo != null && !(body.has("onlyself") && body.get("onlyself").getAsBoolean())) {
                called.addAll(GroupApi.members(groupInfo));
            }
            called.remove(me);
            // each is invited once all are members, so that each invite tells the whole count
            final List<JsonObject> members = new ArrayList<>();
            for (Long uid : called) {
                members.add(memberOf(conf, uid, null));
            }
            for (JsonObject member : members) {
                invite(conf, member, me);
            }
            PlatformServer.log("conf", "conference " + id + " created by " + me + " (group " + gid + "), calling " + called);
            return joined(conf, chair);
        }
    }

    private String sipHost(Exchange ex) {
        final JsonArray servers = Store.array(store.seed.getAsJsonObject("sip"), "servers");
        return servers.size() > 0 ? servers.get(0).getAsString() : ex.host();
    }

    /**
     * CreateOrJoinConfSuccessRsp: mode, uri, id, mbrmode, conf_id, hicap, rtmpuri, live_uri, asstcode.
     */
    private static JsonObject joined(JsonObject conf, JsonObject member) {
        final JsonObject reply = new JsonObject();
        reply.addProperty("id", Store.str(conf, "id"));
        reply.addProperty("conf_id", Store.str(conf, "id"));
        reply.addProperty("uri", Store.str(conf, "uri"));
        reply.addProperty("mode", Store.str(conf.getAsJsonObject("ginfo"), "mode"));
        reply.addProperty("mbrmode", Store.str(member, "mbrType"));
        reply.addProperty("hicap", false);
        reply.addProperty("rtmpuri", "");
        reply.addProperty("live_uri", "");
        reply.addProperty("asstcode", Store.str(conf, "assCode"));
        reply.addProperty("mid", member.get("mid").getAsInt());
        return reply;
    }

    /**
     * The member of the account in the conference, added (not in it) when it has none.
     */
    private JsonObject memberOf(JsonObject conf, long uid, String name) {
        final JsonArray members = Store.array(conf, "members");
        for (JsonElement e : members) {
            if (Store.str(e.getAsJsonObject(), "uid").equals(String.valueOf(uid))) {
                return e.getAsJsonObject();
            }
        }
        final JsonObject account = store.account(uid);
        final JsonObject member = new JsonObject();
        member.addProperty("mid", members.size() + 1);
        member.addProperty("uid", String.valueOf(uid));
        member.addProperty("name", name != null && !name.isEmpty() ? name : AddressApi.nickname(account));
        member.addProperty("role", 0);
        member.addProperty("mute", false);
        member.addProperty("ol", false);
        member.addProperty("vs", 1);
        member.addProperty("mbrType", "normal");
        member.addProperty("cause", "");
        member.addProperty("v", 0);
        members.add(member);
        return member;
    }

    private static JsonObject byMid(JsonObject conf, int mid) {
        for (JsonElement e : Store.array(conf, "members")) {
            if (e.getAsJsonObject().get("mid").getAsInt() == mid) {
                return e.getAsJsonObject();
            }
        }
        throw new Exchange.Failure(404, "成员不存在: " + mid);
    }

    private static JsonObject general(JsonObject conf) {
        final JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> value : conf.entrySet()) {
            if (!"members".equals(value.getKey()) && !"afs".equals(value.getKey())) {
                info.add(value.getKey(), value.getValue().deepCopy());
            }
        }
        for (Map.Entry<String, JsonElement> value : conf.getAsJsonObject("ginfo").entrySet()) {
            info.add(value.getKey(), value.getValue().deepCopy());
        }
        int online = 0;
        for (JsonElement e : Store.array(conf, "members")) {
            online += e.getAsJsonObject().get("ol").getAsBoolean() ? 1 : 0;
        }
        info.addProperty("olTotal", online);
        info.addProperty("total", Store.array(conf, "members").size());
        return info;
    }

    private static JsonArray afs(JsonObject conf) {
        final JsonArray afs = new JsonArray();
        for (Map.Entry<String, JsonElement> applied : conf.getAsJsonObject("afs").entrySet()) {
            final JsonObject info = new JsonObject();
            info.addProperty("mid", Integer.parseInt(applied.getKey()));
            info.add("applyTS", applied.getValue());
            afs.add(info);
        }
        return afs;
    }

    private void invite(JsonObject conf, JsonObject member, long by) {
        final JsonObject body = general(conf);
        body.addProperty("inviter", by);
        body.addProperty("mid", member.get("mid").getAsInt());
        server.push.notify(Long.parseLong(Store.str(member, "uid")), null, by, "mx.conf.invite", body);
    }

    /**
     * A new version; every member in the conference (and the one acting) gets {id, v, general
     * values, members: the changed members}, which is returned.
     */
    private JsonObject changed(JsonObject conf, long by, JsonObject... members) {
        final int v = conf.get("v").getAsInt() + 1;
        conf.addProperty("v", v);
        final JsonArray changedMembers = new JsonArray();
        for (JsonObject member : members) {
            member.addProperty("v", v);
            changedMembers.add(member.deepCopy());
        }
        final JsonObject body = general(conf);
        body.add("members", changedMembers);
        body.add("afs", afs(conf));
        for (JsonElement e : Store.array(conf, "members")) {
            final long uid = Long.parseLong(Store.str(e.getAsJsonObject(), "uid"));
            if (e.getAsJsonObject().get("ol").getAsBoolean() || uid == by) {
                server.push.notify(uid, null, by, "mx.conf.update", body);
            }
        }
        return body;
    }

    /**
     * Ends the conference: every member is told (with why, when a cause is given), and it becomes a
     * conference history (by opNumber).
     */
    private void end(JsonObject conf, long by, Integer cause) {
        final JsonObject body = ended(conf, cause);
        for (JsonElement e : Store.array(conf, "members")) {
            server.push.notify(Long.parseLong(Store.str(e.getAsJsonObject(), "uid")), null, by, "mx.conf.end", body);
        }
        store.confs.remove(Store.str(conf, "id"));
        final JsonObject history = new JsonObject();
        history.addProperty("confID", Store.str(conf, "id"));
        history.addProperty("opNumber", Store.str(conf, "opNumber"));
        history.addProperty("groupID", Store.str(conf, "gid"));
        history.addProperty("chairID", Store.str(conf, "inviter"));
        history.addProperty("confStartTime", Store.str(conf, "ctime"));
        history.addProperty("confStopTime", String.valueOf(System.currentTimeMillis()));
        history.addProperty("liveStatus", "0");
        history.add("confRecords", new JsonArray());
        store.records("confhistory").add(history);
    }

    private static JsonObject ended(JsonObject conf, Integer cause) {
        final JsonObject body = new JsonObject();
        body.addProperty("id", Store.str(conf, "id"));
        body.addProperty("gid", Store.str(conf, "gid"));
        body.addProperty("endConf", true);
        body.addProperty("cause", cause);
        return body;
    }

    private static List<JsonObject> filtered(JsonObject conf, JsonObject body) {
        final Set<String> filters = strings(body, "filters");
        final List<JsonObject> members = new ArrayList<>();
        for (JsonElement e : Store.array(conf, "members")) {
            final JsonObject member = e.getAsJsonObject();
            if (!filters.contains("online") || member.get("ol").getAsBoolean()) {
                members.add(member);
            }
        }
        return members;
    }

    private static JsonArray slice(List<JsonObject> members, int from, int cnt) {
        final JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < members.size() && out.size() < cnt; i++) {
            out.add(members.get(i).deepCopy());
        }
        return out;
    }

    private static Set<String> strings(JsonObject body, String name) {
        final Set<String> set = new LinkedHashSet<>();
        for (JsonElement e : Store.array(body, name)) {
            set.add(e.getAsString());
        }
        return set;
    }
}
