// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Groups: list, brief, detail (with or without members), create, modify, add / remove members,
 * real-name invitations and approvals, member remarks, dismiss, share id (enable, disable, join),
 * conference authority, the saved list, open-group attach, online state, locations, push-to-talk
 * recordings (a member PUTs one to /ptt/groupid/name, the others get "mx.im.audio" {groupid, userid,
 * url, extension, size, time} and GET it from url); and the scheduled meetings (latest per group,
 * mine, change length, book one).
 * <p>
 * A group is {groupid, name, owner, grouptype, invite, confauth, members[{id, remark, gnick}],
 * appendings[{id}] (waiting for approval), invitees[{id}] (invited, not yet accepted), share_id,
 * tp_chatid, attach_password}. Changes are pushed to the members as "mx.group.*" notifies with
 * {groupid, groupname, userid, operatorId}: created (to its creator), invite (added by another),
 * self_added (joined myself), changed (changeType info_change, or new_member with members
 * [{memberId}]), kick (userid left, to the others), removed / quit (to the one who left), confauth
 * (changeType: the new value), dismissed, invited and apply (real-name groups), reservation
 * {schid, tile, meetinglength, meetingdesc, name}.
 */
class GroupApi {

    private final PlatformServer server;
    private final Store store;

    GroupApi(PlatformServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.on("/user/v2/list/groups", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonArray groups = new JsonArray();
                final JsonArray sysgroups = new JsonArray();
                for (JsonObject group : store.groups.values()) {
                    if (isMember(group, me) || contains(Store.array(store.account(me), "savedGroups"), Store.str(group, "groupid"))) {
                        final JsonObject id = new JsonObject();
                        id.addProperty("id", Store.str(group, "groupid"));
                        ("system".equals(Store.str(group, "grouptype")) ? sysgroups : groups).add(id);
                    }
                }
                final JsonObject reply = new JsonObject();
                reply.add("groups", groups);
                reply.add("sysgroups", sysgroups);
                return reply;
            }
        });
        server.on("/group/list/brief", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonArray groups = new JsonArray();
                for (JsonElement id : Store.array(body, "groups")) {
                    final JsonObject group = store.groups.get(id.getAsString());
                    if (group != null) {
                        groups.add(detail(group, false));
                    }
                }
                final JsonObject reply = new JsonObject();
                reply.add("groups", groups);
                return reply;
            }
        });
        server.on("/group/v2/display/detail", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                JsonObject group = store.groups.get(Store.str(body, "groupid"));
                if (group == null && !Store.str(body, "shareid").isEmpty()) {
                    group = byShareId(Store.str(body, "shareid"));
                }
                if (group == null && !Store.str(body, "chatid").isEmpty()) {
                    for (JsonObject g : store.groups.values()) {
                        if (Store.str(g, "tp_chatid").equals(Store.str(body, "chatid"))) {
                            group = g;
                        }
                    }
                }
                return detail(required(group), true);
            }
        });
        server.on("/group/display/withoutmember", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                return detail(group(body), false);
            }
        });
        server.on("/group/create/group", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final String id = String.valueOf(store.nextId());
                final JsonObject group = new JsonObject();
                group.addProperty("groupid", id);
                group.addProperty("name", Store.str(body, "name"));
                group.addProperty("owner", Store.str(body, "owner").isEmpty() ? me : Long.parseLong(Store.str(body, "owner")));
                group.addProperty("grouptype", "normal");
                group.addProperty("invite", Store.str(body, "invite"));
                group.addProperty("confauth", Store.str(body, "confauth"));
                group.add("addservices", Store.array(body, "addservices"));
                group.addProperty("tp_chatid", "chat-" + id);
                final JsonArray members = new JsonArray();
                members.add(memberEntry(me, ""));
                for (JsonElement e : Store.array(body, "members")) {
                    final long uid = Long.parseLong(Store.str(e.getAsJsonObject(), "id"));
                    if (uid != me) {
                        members.add(memberEntry(uid, Store.str(e.getAsJsonObject(), "remark")));
                    }
                }
                group.add("members", members);
                group.add("appendings", new JsonArray());
                group.add("invitees", new JsonArray());
                store.groups.put(id, group);
                server.push.notify(me, null, me, "mx.group.created", notifyBody(group, me));
                final JsonObject invite = notifyBody(group, me);
                invite.addProperty("operatorId", me);
                for (long uid : members(group)) {
                    if (uid != me) {
                        server.push.notify(uid, null, me, "mx.group.invite", invite);
                    }
                }
                final JsonObject reply = new JsonObject();
                reply.addProperty("groupid", id);
                return reply;
            }
        });
        server.on("/group/mod/group", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = group(body);
                for (String field : new String[]{"name", "owner", "mainclassroom", "mainlecturer"}) {
                    if (!Store.str(body, field).isEmpty()) {
                        group.addProperty(field, Store.str(body, field));
                    }
                }
                changed(group, me, new ArrayList<Long>(), null);
                return null;
            }
        });
        server.on("/group/mod/confauth", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = group(body);
                group.addProperty("confauth", Store.str(body, "confauth"));
                final JsonObject notify = notifyBody(group, me);
                notify.addProperty("changeType", Store.str(body, "confauth"));
                server.push.notifyAll(members(group), me, "mx.group.confauth", notify);
                return null;
            }
        });
        server.on("/group/add/members", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = group(body);
                final List<Long> added = new ArrayList<>();
                for (long uid : ids(Store.array(body, "members"))) {
                    if (!isMember(group, uid)) {
                        Store.array(group, "members").add(memberEntry(uid, ""));
                        added.add(uid);
                    }
                }
                changed(group, me, added, "mx.group.invite");
                return null;
            }
        });
        server.on("/group/authadd/members", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                // real-name group: the invited must accept; invited by a non-owner, the owner
                // approves first
                final JsonObject group = group(body);
                final boolean owner = Store.str(group, "owner").equals(String.valueOf(me));
                final JsonArray list = owner ? Store.array(group, "invitees") : Store.array(group, "appendings");
                for (long uid : ids(Store.array(body, "members"))) {
                    if (!isMember(group, uid)) {
                        final JsonObject entry = new JsonObject();
                        entry.addProperty("id", uid);
                        entry.addProperty("inviter", me);
                        list.add(entry);
                        if (owner) {
                            final JsonObject notify = notifyBody(group, me);
                            notify.addProperty("username", AddressApi.nickname(store.account(me)));
                            server.push.notify(uid, null, me, "mx.group.invited", notify);
                        }
                    }
                }
                group.add(owner ? "invitees" : "appendings", list);
                if (!owner) {
                    final JsonObject notify = notifyBody(group, me);
                    notify.addProperty("username", Store.str(store.account(me), "name"));
                    notify.addProperty("usernickname", AddressApi.nickname(store.account(me)));
                    final JsonArray applied = new JsonArray();
                    for (long uid : ids(Store.array(body, "members"))) {
                        final JsonObject member = new JsonObject();
                        member.addProperty("id", uid);
                        member.addProperty("name", AddressApi.nickname(store.account(uid)));
                        applied.add(member);
                    }
                    notify.add("members", applied);
                    server.push.notify(Long.parseLong(Store.str(group, "owner")), null, me, "mx.group.apply", notify);
                }
                return null;
            }
        });
        server.on("/group/approve/newmember", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = group(body);
                if (!Store.str(group, "owner").equals(String.valueOf(me))) {
                    throw new Exchange.Failure(403, "不是群主");
                }
                for (long uid : ids(Store.array(body, "members"))) {
                    removeEntry(Store.array(group, "appendings"), uid);
                    final JsonObject entry = new JsonObject();
                    entry.addProperty("id", uid);
                    Store.array(group, "invitees").add(entry);
                    final JsonObject notify = notifyBody(group, me);
                    notify.addProperty("username", AddressApi.nickname(store.account(me)));
                    server.push.notify(uid, null, me, "mx.group.invited", notify);
                }
                changed(group, me, new ArrayList<Long>(), null);
                return null;
            }
        });
        server.on("/group/accept/invitation", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = group(body);
                if (!removeEntry(Store.array(group, "invitees"), me)) {
                    throw new Exchange.Failure(403, "没有邀请");
                }
                Store.array(group, "members").add(memberEntry(me, ""));
                changed(group, me, Collections.singletonList(me), "mx.group.self_added");
                return null;
            }
        });
        server.on("/group/remove/member", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = group(body);
                final Set<Long> uids = new LinkedHashSet<>();
                if (!Store.str(body, "userid").isEmpty()) {
                    uids.add(Long.parseLong(Store.str(body, "userid")));
                }
                for (JsonElement e : Store.array(body, "userids")) {
                    uids.add(e.getAsLong());
                }
                for (long uid : uids) {
                    removeEntry(Store.array(group, "members"), uid);
                    server.push.notify(uid, null, me, uid == me ? "mx.group.quit" : "mx.group.removed", notifyBody(group, uid));
                    server.push.notifyAll(members(group), me, "mx.group.kick", notifyBody(group, uid));
                }
                return null;
            }
        });
        server.route("/group/remove/members", server.routeOf("/group/remove/member"));
        server.on("/group/mod/member/remark", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = group(body);
                final JsonObject member = entry(Store.array(group, "members"), Long.parseLong(Store.str(body, "userid")));
                if (member == null) {
                    throw new Exchange.Failure(404, "不是群成员");
                }
                member.addProperty("remark", Store.str(body, "remark"));
                changed(group, me, new ArrayList<Long>(), null);
                return null;
            }
        });
        server.on("/group/dismiss/group", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = group(body);
                if (!Store.str(group, "owner").equals(String.valueOf(me))) {
                    throw new Exchange.Failure(403, "不是群主");
                }
                tell(group, me, "mx.group.dismissed");
                store.groups.remove(Store.str(group, "groupid"));
                return null;
            }
        });
        server.on("/group/id/enable/share", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = group(body);
                if (Store.str(group, "share_id").isEmpty()) {
                    group.addProperty("share_id", String.valueOf(100000 + store.nextId() % 900000));
                }
                final JsonObject reply = new JsonObject();
                reply.addProperty("shareid", Store.str(group, "share_id"));
                return reply;
            }
        });
        server.on("/group/id/disable/share", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                group(body).addProperty("share_id", "");
                final JsonObject reply = new JsonObject();
                reply.addProperty("shareid", "");
                return reply;
            }
        });
        server.on("/group/id/join", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = byShareId(Store.str(body, "shareid"));
                if (group == null) {
                    throw new Exchange.Failure(404, "分享号无效");
                }
                if (!isMember(group, me)) {
                    Store.array(group, "members").add(memberEntry(me, ""));
                    changed(group, me, Collections.singletonList(me), "mx.group.self_added");
                }
                return detail(group, true);
            }
        });
        server.on("/user/add/group", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject account = store.account(me);
                final JsonArray saved = Store.array(account, "savedGroups");
                if (!contains(saved, Store.str(body, "groupid"))) {
                    saved.add(Store.str(body, "groupid"));
                }
                account.add("savedGroups", saved);
                return null;
            }
        });
        server.on("/user/remove/group", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonArray saved = Store.array(store.account(me), "savedGroups");
                for (int i = saved.size() - 1; i >= 0; i--) {
                    if (saved.get(i).getAsString().equals(Store.str(body, "groupid"))) {
                        saved.remove(i);
                    }
                }
                return null;
            }
        });
        server.on("/group/enable/attach", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = required(store.groups.get(Store.str(body, "id")));
                group.addProperty("attach_password", Store.str(body, "password"));
                return null;
            }
        });
        server.on("/group/disable/attach", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                required(store.groups.get(Store.str(body, "id"))).remove("attach_password");
                return null;
            }
        });
        server.on("/group/attach/group", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = required(store.groups.get(Store.str(body, "id")));
                if (!group.has("attach_password") || !Store.str(group, "attach_password").equals(Store.str(body, "password"))) {
                    throw new Exchange.Failure(403, "密码错误");
                }
                final JsonObject member = entry(Store.array(group, "members"), me);
                if (member == null) {
                    final JsonObject entry = memberEntry(me, "");
                    entry.addProperty("is_attacher", true);
                    Store.array(group, "members").add(entry);
                }
                return new JsonObject();
            }
        });
        server.on("/group/cancelattach/group", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = required(store.groups.get(Store.str(body, "id")));
                final JsonObject member = entry(Store.array(group, "members"), me);
                if (member != null && member.has("is_attacher")) {
                    removeEntry(Store.array(group, "members"), me);
                }
                return new JsonObject();
            }
        });
        server.on("/group/attach/keepalive", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                if (entry(Store.array(required(store.groups.get(Store.str(body, "id"))), "members"), me) == null) {
                    throw new Exchange.Failure(404, "未加入");
                }
                return new JsonObject();
            }
        });
        server.on("/cooper/online/state", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = group(body);
                final JsonArray states = new JsonArray();
                for (long uid : ids(Store.array(group, "members"))) {
                    final JsonObject state = new JsonObject();
                    state.addProperty("id", String.valueOf(uid));
                    state.addProperty("state", server.push.isOnline(uid) ? "online" : "offline");
                    states.add(state);
                }
                final JsonObject reply = new JsonObject();
                reply.addProperty("groupid", Store.str(group, "groupid"));
                reply.add("memberstates", states);
                return reply;
            }
        });
        server.on("/group/location/fetch", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = group(body);
                final JsonArray locations = new JsonArray();
                for (long uid : ids(Store.array(group, "members"))) {
                    final JsonObject account = store.account(uid);
                    if (account != null && account.has("location")) {
                        final JsonObject entry = new JsonObject();
                        entry.addProperty("id", String.valueOf(uid));
                        entry.add("location", account.get("location"));
                        entry.addProperty("time", Store.str(account, "locationTime"));
                        locations.add(entry);
                    }
                }
                final JsonObject reply = new JsonObject();
                reply.addProperty("groupid", Store.str(group, "groupid"));
                reply.add("locations", locations);
                return reply;
            }
        });
        server.on("/cooper/open/cooper", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject group = group(body);
                group.addProperty("loc_interval", Store.str(body, "loc_interval"));
                tell(group, me, "mx.group.cooper");
                return null;
            }
        });
        server.routePattern("/ptt/([0-9]+)/([^/]+)", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final long me = ex.me();
                final String groupId = ex.params.get("1");
                final String name = ex.params.get("2");
                synchronized (store) {
                    if (!"PUT".equals(ex.method)) {
                        ex.file = store.pttAudio.get(groupId + "/" + name);
                        if (ex.file == null) {
                            throw new Exchange.Failure(404, "没有该语音");
                        }
                        ex.setHeader("Content-Type", "application/octet-stream");
                        return null;
                    }
                    final JsonObject group = required(store.groups.get(groupId));
                    if (!isMember(group, me)) {
                        throw new Exchange.Failure(403, "不是该群成员");
                    }
                    final String extension = name.substring(name.lastIndexOf('.') + 1);
                    final String file = store.nextId() + "." + extension;
                    store.pttAudio.put(groupId + "/" + file, ex.raw);
                    final JsonObject notify = new JsonObject();
                    notify.addProperty("groupid", groupId);
                    notify.addProperty("userid", me);
                    notify.addProperty("url", "http://" + ex.header("Host") + "/ptt/" + groupId + "/" + file);
                    notify.addProperty("extension", extension);
                    notify.addProperty("size", ex.raw.length);
                    notify.addProperty("time", System.currentTimeMillis() / 1000);
                    final List<Long> others = members(group);
                    others.remove(Long.valueOf(me));
                    server.push.notifyAll(others, me, "mx.im.audio", notify);
                }
                return null;
            }
        });

        //<editor-fold desc="schedules">
        server.on("/mhschedule/latest/schedule", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final String field = Store.str(body, "field_name").isEmpty() ? "groupid" : Store.str(body, "field_name");
                final Set<String> values = new LinkedHashSet<>();
                for (JsonElement e : Store.array(body, "field_values")) {
                    values.add(e.getAsString());
                }
                final JsonArray data = new JsonArray();
                for (JsonObject schedule : store.schedules) {
                    if (values.isEmpty() || values.contains(Store.str(schedule, field))) {
                        data.add(schedule(schedule));
                    }
                }
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        server.on("/mhschedule/user/schedule", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final long uid = Store.str(body, "userid").isEmpty() ? me : Long.parseLong(Store.str(body, "userid"));
                final JsonArray schedules = new JsonArray();
                for (JsonObject schedule : store.schedules) {
                    final JsonObject group = store.groups.get(Store.str(schedule, "groupid"));
                    if (group != null && isMember(group, uid)) {
                        final JsonObject out = schedule(schedule);
                        final JsonObject chairman = new JsonObject();
                        final JsonObject account = store.account(schedule.get("chairman").getAsLong());
                        chairman.addProperty("name", Store.str(account, "name"));
                        chairman.addProperty("nickName", AddressApi.nickname(account));
                        out.add("chairman_info", chairman);
                        schedules.add(out);
                    }
                }
                final JsonObject entry = new JsonObject();
                entry.add("schedules", schedules);
                final JsonArray data = new JsonArray();
                data.add(entry);
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        server.on("/mhschedule/add/schedule", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                // a meeting booked for a group, by another client (the app only reads them)
                final JsonObject group = group(body);
                final JsonObject schedule = body.deepCopy();
                schedule.addProperty("schid", "S" + store.nextId());
                schedule.addProperty("chairman", me);
                schedule.addProperty("userid", me);
                if (!schedule.has("meetingtime")) {
                    schedule.addProperty("meetingtime", System.currentTimeMillis());
                }
                store.schedules.add(schedule);
                final JsonObject notify = notifyBody(group, me);
                notify.addProperty("schid", Store.str(schedule, "schid"));
                notify.addProperty("tile", Store.str(body, "title"));
                notify.addProperty("meetinglength", Store.str(body, "meetinglength"));
                notify.addProperty("meetingdesc", Store.str(body, "meetingdesc"));
                notify.addProperty("name", AddressApi.nickname(store.account(me)));
                server.push.notifyAll(members(group), me, "mx.group.reservation", notify);
                final JsonObject reply = PlatformServer.ok();
                reply.addProperty("schid", Store.str(schedule, "schid"));
                return reply;
            }
        });
        server.on("/mhschedule/mod/schedule", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                for (JsonObject schedule : store.schedules) {
                    if (Store.str(schedule, "schid").equals(Store.str(body, "schid"))) {
                        schedule.addProperty("meetinglength", body.get("meetinglength").getAsLong());
                        return null;
                    }
                }
                throw new Exchange.Failure(404, "日程不存在");
            }
        });
        //</editor-fold>
    }

    /**
     * The schedule with the date fields (year, month, day, hour, minute, weekday) taken from its
     * meetingtime (ms).
     */
    private static JsonObject schedule(JsonObject schedule) {
        final JsonObject out = schedule.deepCopy();
        final Calendar at = Calendar.getInstance();
        at.setTimeInMillis(schedule.get("meetingtime").getAsLong());
        out.addProperty("year", at.get(Calendar.YEAR));
        out.addProperty("month", at.get(Calendar.MONTH) + 1);
        out.addProperty("day", at.get(Calendar.DAY_OF_MONTH));
        out.addProperty("hour", at.get(Calendar.HOUR_OF_DAY));
        out.addProperty("minute", String.format("%02d", at.get(Calendar.MINUTE)));
        out.addProperty("weekday", String.valueOf(at.get(Calendar.DAY_OF_WEEK) - 1));
        out.addProperty("conf_start_time", schedule.get("meetingtime").getAsLong());
        if (!out.has("uuid")) {
            out.addProperty("uuid", UUID.nameUUIDFromBytes(Store.str(schedule, "schid").getBytes()).toString());
        }
        return out;
    }

    private JsonObject detail(JsonObject group, boolean withMembers) {
        final JsonObject out = new JsonObject();
        for (String field : new String[]{"groupid", "grouptype", "name", "mainclassroom", "mainlecturer", "tp_chatid",
                "invite", "confauth", "vip", "vipname", "open_id", "isRandomSort"}) {
            out.addProperty(field, Store.str(group, field));
        }
        out.addProperty("owner", Long.parseLong(Store.str(group, "owner")));
        out.addProperty("share_id", Store.str(group, "share_id"));
        out.addProperty("scheduleTag", group.has("scheduleTag") ? group.get("scheduleTag").getAsLong() : 0);
        out.addProperty("members_total", Store.array(group, "members").size());
        out.addProperty("invitees_total", Store.array(group, "invitees").size());
        out.addProperty("membersflag", String.valueOf(Store.array(group, "members").toString().hashCode()));
        out.add("addservices", Store.array(group, "addservices"));
        if (withMembers) {
            final JsonArray members = new JsonArray();
            for (JsonElement e : Store.array(group, "members")) {
                final JsonObject member = e.getAsJsonObject().deepCopy();
                final JsonObject account = store.account(member.get("id").getAsLong());
                member.addProperty("type", Store.str(account, "type"));
                members.add(member);
            }
            out.add("members", members);
            // the app reads appendings as the invited who have not accepted yet (invitees_total of them)
            final JsonArray appendings = new JsonArray();
            for (long uid : ids(Store.array(group, "invitees"))) {
                final JsonObject entry = new JsonObject();
                entry.addProperty("id", uid);
                appendings.add(entry);
            }
            out.add("appendings", appendings);
        }
        return out;
    }

    private JsonObject group(JsonObject body) {
        return required(store.groups.get(Store.str(body, "groupid")));
    }

    private static JsonObject required(JsonObject group) {
        if (group == null) {
            throw new Exchange.Failure(404, "群组不存在");
        }
        return group;
    }

    private JsonObject byShareId(String shareId) {
        for (JsonObject group : store.groups.values()) {
            if (!shareId.isEmpty() && shareId.equals(Store.str(group, "share_id"))) {
                return group;
            }
        }
        return null;
    }

    static boolean isMember(JsonObject group, long uid) {
        return entry(Store.array(group, "members"), uid) != null;
    }

    static List<Long> members(JsonObject group) {
        return ids(Store.array(group, "members"));
    }

    private static JsonObject memberEntry(long uid, String remark) {
        final JsonObject member = new JsonObject();
        member.addProperty("id", uid);
        member.addProperty("remark", remark);
        return member;
    }

    private static JsonObject entry(JsonArray list, long uid) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && Long.parseLong(Store.str(e.getAsJsonObject(), "id")) == uid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean removeEntry(JsonArray list, long uid) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isJsonObject() && Long.parseLong(Store.str(list.get(i).getAsJsonObject(), "id")) == uid) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private static List<Long> ids(JsonArray list) {
        final List<Long> ids = new ArrayList<>();
        for (JsonElement e : list) {
            ids.add(Long.parseLong(e.isJsonObject() ? Store.str(e.getAsJsonObject(), "id") : e.getAsString()));
        }
        return ids;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject notifyBody(JsonObject group, long uid) {
        final JsonObject body = new JsonObject();
        body.addProperty("groupid", Store.str(group, "groupid"));
        body.addProperty("groupname", Store.str(group, "name"));
        body.addProperty("userid", uid);
        return body;
    }

    /**
     * Pushes the change to every member of the group.
     */
    private void tell(JsonObject group, long by, String name) {
        server.push.notifyAll(members(group), by, name, notifyBody(group, by));
    }

    /**
     * Tells the members added (by name) that they are in, and the others that the group changed:
     * new_member with the added, or info_change when none was added.
     */
    private void changed(JsonObject group, long by, List<Long> added, String name) {
        final JsonObject notify = notifyBody(group, by);
        notify.addProperty("operatorId", by);
        notify.addProperty("changeType", added.isEmpty() ? "info_change" : "new_member");
        final JsonArray members = new JsonArray();
        for (long uid : added) {
            final JsonObject member = new JsonObject();
            member.addProperty("memberId", uid);
            members.add(member);
        }
        notify.add("members", members);
        for (long uid : members(group)) {
            server.push.notify(uid, null, by, added.contains(uid) ? name : "mx.group.changed", notify);
        }
    }
}
