// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Contacts (list, detail, names, remark, star, friends, IM account, person search, photos), boxes (orders,
 * claiming an order's terminals, binders, invitations, control permission), the enterprise and
 * legal-services address book (/address2/*: query by dn and scope, org, search, member lists,
 * subordinate check; law firms and lawyers) and the lawyer look-ups of the law advisory.
 * <p>
 * The organisation tree is the seed's "org" nodes (dn, ou, type, orgType, uuid) plus the accounts'
 * dn ("uid=N,ou=..,o=.."); law firms and lawyers are the seed's "lawFirms" / "lawyers" (dn under
 * o=legalservices; a lawyer's uid is its account).
 */
class AddressApi {

    private final PlatformServer server;
    private final Store store;

    AddressApi(PlatformServer server) {
        this.server = server;
        this.store = server.store;
    }

    /**
     * Tells everyone who has uid as a contact, and uid itself, that its profile changed
     * ("mx.contact.updated" {userid, modby}).
     */
    static void contactUpdated(PlatformServer server, long uid) {
        contactUpdated(server, uid, "mx.contact.updated");
    }

    /**
     * The same, as the push of that name: "mx.contact.icon" when its photo changed.
     */
    static void contactUpdated(PlatformServer server, long uid, String name) {
        final JsonObject body = new JsonObject();
        body.addProperty("userid", uid);
        body.addProperty("modby", uid);
        final Set<Long> receivers = new LinkedHashSet<>();
        receivers.add(uid);
        synchronized (server.store) {
            for (Long owner : server.store.contacts.keySet()) {
                if (find(server.store.contactsOf(owner), uid) != null) {
                    receivers.add(owner);
                }
            }
        }
        server.push.notifyAll(receivers, uid, name, body);
    }

    static JsonObject find(List<JsonObject> list, long id) {
        for (JsonObject entry : list) {
            if (entry.get("id").getAsLong() == id) {
                return entry;
            }
        }
        return null;
    }

    private static long asLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            throw new Exchange.Failure(400, "bad id: " + text);
        }
    }

    private static Set<String> strings(JsonObject body, String name) {
        final Set<String> set = new LinkedHashSet<>();
        for (JsonElement e : Store.array(body, name)) {
            set.add(e.getAsString());
        }
        return set;
    }

    private interface Body {
        JsonElement answer(Exchange ex, JsonObject body, long me);
    }

    /**
     * A route whose handler runs under the store's lock with the JSON body and the caller's id.
     */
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
        //<editor-fold desc="contacts">
        server.routePattern("/photo/([0-9]+)", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final long uid = asLong(ex.params.get("1"));
                if ("PUT".equals(ex.method)) {
                    if (ex.me() != uid) {
                        throw new Exchange.Failure(403, "只能更换自己的头像");
                    }
                    synchronized (store) {
                        store.photos.put(uid, ex.raw);
                    }
                    contactUpdated(server, uid, "mx.contact.icon");
                    return null;
                }
                synchronized (store) {
                    ex.file = store.photos.get(uid);
                }
                if (ex.file == null) {
                    throw new Exchange.Failure(404, "没有头像");
                }
                ex.setHeader("Content-Type", "image/png");
                return null;
            }
        });
        on("/contact/v2/list/contacts", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonArray list = new JsonArray();
                for (JsonObject contact : store.contactsOf(me)) {
                    list.add(contact.deepCopy());
                }
                final JsonObject reply = new JsonObject();
                reply.add("contacts", list);
                reply.add("appendings", new JsonArray());
                reply.addProperty("flag", String.valueOf(list.toString().hashCode()));
                return reply;
            }
        });
        on("/contact/v2/display/detail", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonArray users = new JsonArray();
                for (JsonElement e : Store.array(body, "users")) {
                    final JsonObject account = store.account(asLong(Store.str(e.getAsJsonObject(), "id")));
                    if (account != null) {
                        users.add(detail(account));
                    }
                }
                final JsonObject reply = new JsonObject();
                reply.add("users", users);
                return reply;
            }
        });
        on("/contact/user/queryname", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonArray users = new JsonArray();
                for (String id : strings(body, "users")) {
                    final JsonObject account = store.account(asLong(id));
                    if (account != null) {
                        final JsonObject user = new JsonObject();
                        user.addProperty("id", asLong(id));
                        user.addProperty("nickname", nickname(account));
                        users.add(user);
                    }
                }
                final JsonObject reply = new JsonObject();
                reply.add("users", users);
                return reply;
            }
        });
        on("/contact/user/display", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonObject account = store.account(me);
                final JsonObject info = new JsonObject();
                info.addProperty("tp_userid", Store.str(account, "tp_userid"));
                info.addProperty("tp_pass", Store.str(account, "tp_pass"));
                final JsonObject reply = new JsonObject();
                reply.add("tp_info", info);
                return reply;
            }
        });
        on("/contact/mod/remark", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                return modifyContact(me, body, "remark");
            }
        });
        on("/contact/mod/star", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                return modifyContact(me, body, "star");
            }
        });
        on("/contact/add/friend", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final long other = asLong(Store.str(body, "contactid"));
                if (store.account(other) == null) {
                    throw new Exchange.Failure(404, "用户不存在");
                }
                addContact(me, other);
                addContact(other, me);
                final JsonObject notify = new JsonObject();
                notify.addProperty("userid", me);
                notify.addProperty("comment", Store.str(body, "comment"));
                notify.addProperty("nickname", nickname(store.account(me)));
                notify.addProperty("usertype", Store.str(store.account(me), "type"));
                server.push.notify(other, null, me, "mx.contact.add", notify);
                final JsonObject reply = new JsonObject();
                reply.addProperty("desc", "added");
                return reply;
            }
        });
        on("/contact/remove/friend", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final long other = asLong(Store.str(body, "contactid"));
                store.contactsOf(me).remove(find(store.contactsOf(me), other));
                store.contactsOf(other).remove(find(store.contactsOf(other), me));
                final JsonObject notify = new JsonObject();
                notify.addProperty("userid", me);
                server.push.notify(other, null, me, "mx.contact.removed", notify);
                return null;
            }
        });
        on("/mhuser/search/user", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonObject account = store.accountByLogin(Store.str(body, "phoneNumber"));
                if (account == null) {
                    throw new Exchange.Failure(404, "用户不存在");
                }
                final JsonObject user = new JsonObject();
                user.addProperty("userid", account.get("id").getAsLong());
                user.addProperty("nickName", nickname(account));
                user.addProperty("type", Store.str(account, "type"));
                user.addProperty("sex", account.has("sex") ? account.get("sex").getAsInt() : 0);
                user.addProperty("sign", Store.str(account, "sign"));
                return user;
            }
        });
        //</editor-fold>

        //<editor-fold desc="boxes and orders">
        on("/contact/fetch/order", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonObject order = store.orders.get(Store.str(body, "order_seq"));
                if (order == null) {
                    throw new Exchange.Failure(404, "订单不存在");
                }
                final JsonObject reply = new JsonObject();
                reply.add("order", order.get("order"));
                reply.add("devices", order.get("devices"));
                reply.add("owner", order.get("owner"));
                return reply;
            }
        });
        on("/contact/fetch/devices", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonObject order = store.orders.get(Store.str(body, "order_seq"));
                if (order == null) {
                    throw new Exchange.Failure(404, "订单不存在");
                }
                if (order.has("owner") && !order.get("owner").isJsonNull() && order.get("owner").getAsLong() != me) {
                    throw new Exchange.Failure(403, "订单已被领用");
                }
                order.addProperty("owner", me);
                for (JsonElement e : Store.array(order, "devices")) {
                    final long box = asLong(Store.str(e.getAsJsonObject(), "u_id"));
                    final JsonObject account = store.account(box);
                    account.addProperty("admin", me);
                    bind(account, me);
                }
                return null;
            }
        });
        on("/contact/list/devices", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonArray devices = new JsonArray();
                for (JsonObject order : store.orders.values()) {
                    if (order.has("owner") && !order.get("owner").isJsonNull() && order.get("owner").getAsLong() == me) {
                        devices.addAll(Store.array(order, "devices"));
                    }
                }
                final JsonObject reply = new JsonObject();
                reply.add("devices", devices);
                return reply;
            }
        });
        on("/contact/device/detail", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonArray users = new JsonArray();
                for (String id : strings(body, "users")) {
                    final JsonObject box = store.account(asLong(id));
                    if (box == null || !"TERMINAL".equals(Store.str(box, "type"))) {
                        continue;
                    }
                    final JsonObject info = new JsonObject();
                    info.addProperty("id", asLong(id));
                    info.addProperty("sn", Store.str(box, "sn"));
                    if (box.has("admin") && !box.get("admin").isJsonNull()) {
                        info.add("admin", userBean(box.get("admin").getAsLong()));
                    }
                    final JsonArray binders = new JsonArray();
                    for (JsonElement binder : Store.array(box, "binders")) {
                        binders.add(userBean(binder.getAsLong()));
                    }
                    info.add("users", binders);
                    users.add(info);
                }
                final JsonObject reply = new JsonObject();
                reply.add("users", users);
                return reply;
            }
        });
        on("/contact/device/addbinders", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonObject box = box(body);
                if (!box.has("admin") || box.get("admin").getAsLong() != me) {
                    throw new Exchange.Failure(403, "不是设备管理员");
                }
                final JsonArray invited = Store.array(box, "invited");
                for (String id : strings(body, "contacts")) {
                    invited.add(asLong(id));
                    final JsonObject notify = binderNotify(store, box, me);
                    notify.addProperty("comment", Store.str(body, "comment"));
                    server.push.notify(asLong(id), null, me, "mx.bindbox.invite", notify);
                }
                box.add("invited", invited);
                return null;
            }
        });
        on("/contact/device/scanbind", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonObject box = box(body);
                final JsonArray applied = Store.array(box, "applied");
                applied.add(me);
                box.add("applied", applied);
                if (box.has("admin")) {
                    server.push.notify(box.get("admin").getAsLong(), null, me, "mx.bindbox.apply", binderNotify(store, box, me));
                }
                return null;
            }
        });
        on("/contact/device/acceptbind", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonObject box = box(body);
                if (!contains(Store.array(box, "invited"), me)) {
                    throw new Exchange.Failure(403, "没有邀请");
                }
                remove(Store.array(box, "invited"), me);
                bind(box, me);
                return null;
            }
        });
        on("/contact/device/unbind", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonObject box = box(body);
                final long boxId = box.get("id").getAsLong();
                final Set<String> ids = strings(body, "contacts");
                if (ids.isEmpty()) {
                    ids.add(String.valueOf(me));
                }
                for (String id : ids) {
                    final long uid = asLong(id);
                    remove(Store.array(box, "binders"), uid);
                    store.contactsOf(uid).remove(find(store.contactsOf(uid), boxId));
                    store.contactsOf(boxId).remove(find(store.contactsOf(boxId), uid));
                    final JsonObject notify = binderNotify(store, box, uid);
                    notify.addProperty("removeby", me);
                    server.push.notify(uid, null, me, "mx.bindbox.quit", notify);
                }
                return null;
            }
        });
        on("/contact/transfer/device", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final long to = asLong(Store.str(body, "userid"));
                final JsonArray devices = new JsonArray();
                for (String id : strings(body, "devices")) {
                    final JsonObject box = store.account(asLong(id));
                    if (box != null && box.has("admin") && box.get("admin").getAsLong() == me) {
                        box.addProperty("admin", to);
                        bind(box, to);
                        devices.add(asLong(id));
                    }
                }
                final JsonObject notify = new JsonObject();
                notify.addProperty("userid", me);
                notify.add("devices", devices);
                server.push.notify(to, null, me, "mx.bindbox.transfer", notify);
                return null;
            }
        });
        on("/contact/control/device", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonArray success = new JsonArray();
                final JsonArray fail = new JsonArray();
                final JsonElement sent = ex.jsonElement();
                for (JsonElement list : sent.isJsonArray() ? sent.getAsJsonArray() : firstArray(body)) {
                    final String id = Store.str(list.getAsJsonObject(), "deviceid");
                    final JsonObject box = store.account(asLong(id));
                    final JsonObject entry = new JsonObject();
                    entry.addProperty("deviceid", id);
                    if (box != null && (contains(Store.array(box, "binders"), me)
                            || (box.has("admin") && box.get("admin").getAsLong() == me))) {
                        success.add(entry);
                    } else {
                        entry.addProperty("failcode", "403");
                        fail.add(entry);
                    }
                }
                final JsonObject reply = new JsonObject();
                reply.add("success", success);
                reply.add("fail", fail);
                return reply;
            }
        });
        //</editor-fold>

        //<editor-fold desc="enterprise / legal services address book">
        on("/address2/querycontacts", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final long uid = ex.params.containsKey("uid") ? asLong(ex.params.get("uid")) : me;
                final String dn = Store.str(store.account(uid), "dn");
                final JsonArray data = new JsonArray();
                for (JsonObject node : store.org) {
                    if (parent(Store.str(node, "dn")) == null && under(dn, Store.str(node, "dn"))) {
                        final JsonObject root = new JsonObject();
                        root.addProperty("dn", Store.str(node, "dn"));
                        root.addProperty("displayDn", Store.str(node, "ou"));
                        root.addProperty("count", members(Store.str(node, "dn"), "SUBTREE", null).size());
                        root.addProperty("admin", administers(uid, Store.str(node, "dn")));
                        data.add(root);
                    }
                }
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        on("/address2/query", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final String dn = Store.str(body, "dn");
                final String scope = Store.str(body, "scope").isEmpty() ? "ONELEVEL" : Store.str(body, "scope");
                final Set<String> types = strings(body, "types");
                final boolean all = types.isEmpty() || types.contains("ALL") || types.contains("");
                final JsonObject data = new JsonObject();
                if (all || types.contains("ORGANIZATIONALUNIT")) {
                    final JsonArray units = new JsonArray();
                    for (JsonObject node : store.org) {
                        if (inScope(Store.str(node, "dn"), dn, scope)) {
                            units.add(unit(node));
                        }
                    }
                    data.add("ORGANIZATIONALUNIT", units);
                }
                final String terminalType = Store.str(body.getAsJsonObject("condition"), "terminalType");
                for (String type : new String[]{"PERSON", "TERMINAL"}) {
                    if (all || types.contains(type)) {
                        final JsonArray list = new JsonArray();
                        for (JsonObject member : members(dn, scope, type)) {
                            if (terminalType.isEmpty() || terminalType.equals(Store.str(store.account(
                                    member.get("uid").getAsLong()), "terminalType"))) {
                                list.add(member);
                            }
                        }
                        data.add(type, list);
                    }
                }
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        PlatformServer.Handler org = new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final long me = ex.me();
                synchronized (store) {
                    final JsonObject body = ex.json();
                    String dn = Store.str(body, "dn");
                    if (dn.isEmpty()) {
                        final long uid = Store.str(body, "uid").isEmpty() ? me : asLong(Store.str(body, "uid"));
                        dn = parent(Store.str(store.account(uid), "dn"));
                    }
                    // the unit of dn or the nearest above it (of the orgType the ancestor query asks)
                    final String orgType = ex.path.endsWith("/ancestor") ? Store.str(body, "orgType") : "";
                    JsonObject node = node(dn);
                    while (dn != null && (node == null || !orgType.isEmpty() && !orgType.equals(Store.str(node, "orgType")))) {
                        dn = parent(dn);
                        node = node(dn);
                    }
                    if (node == null) {
                        throw new Exchange.Failure(404, "组织不存在");
                    }
                    final JsonObject data = unit(node);
                    data.addProperty("orgType", Store.str(node, "orgType"));
                    data.addProperty("uuid", Store.str(node, "uuid"));
                    data.addProperty("groupId", Store.str(node, "groupId"));
                    int units = 0;
                    for (JsonObject other : store.org) {
                        if (inScope(Store.str(other, "dn"), dn, "SUBTREE")) {
                            units++;
                        }
                    }
                    data.addProperty("orgSize", units);
                    data.addProperty("person", members(dn, "SUBTREE", "PERSON").size());
                    data.addProperty("terminal", members(dn, "SUBTREE", "TERMINAL").size());
                    final JsonObject reply = PlatformServer.ok();
                    reply.add("data", data);
                    return reply;
                }
            }
        };
        server.route("/address2/query/org", org);
        server.route("/address2/query/ancestor", org);
        on("/address2/search", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final String keyword = Store.str(body, "keyword");
                final JsonArray data = new JsonArray();
                for (JsonObject member : members(Store.str(body, "dn"), "SUBTREE", null)) {
                    if (Store.str(member, "cn").contains(keyword) || Store.str(member, "mobile").contains(keyword)) {
                        data.add(member);
                    }
                }
                if (data.size() == 0) {
                    // no one found: an empty answer
                    return new JsonPrimitive("");
                }
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        server.route("/address2/queryList", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                ex.me();
                synchronized (store) {
                    final JsonArray persons = new JsonArray();
                    final JsonArray terminals = new JsonArray();
                    final JsonElement body = ex.jsonElement();
                    for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
                        final JsonObject info = e.getAsJsonObject();
                        final String scope = Store.str(info, "scope").isEmpty() ? "SUBTREE" : Store.str(info, "scope");
                        for (JsonObject member : members(Store.str(info, "dn"), scope, null)) {
                            ("TERMINAL".equals(Store.str(member, "type")) ? terminals : persons).add(member);
                        }
                    }
                    final JsonObject data = new JsonObject();
                    data.add("PERSON", persons);
                    data.add("TERMINAL", terminals);
                    final JsonObject reply = PlatformServer.ok();
                    reply.add("data", data);
                    return reply;
                }
            }
        });
        on("/auth/auaddress/querysubordinate", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonArray result = new JsonArray();
                for (String uid : strings(body, "uids")) {
                    final JsonObject entry = new JsonObject();
                    entry.addProperty("uid", uid);
                    final JsonObject account = uid.matches("\\d+") ? store.account(Long.parseLong(uid)) : null;
                    entry.addProperty("sub", administers(me, account != null ? Store.str(account, "dn") : uid));
                    result.add(entry);
                }
                final JsonObject reply = new JsonObject();
                reply.add("result", result);
                return reply;
            }
        });
        on("/address2/query/details", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonArray data = new JsonArray();
                for (String uid : strings(body, "data")) {
                    final JsonObject account = uid.matches("\\d+") ? store.account(Long.parseLong(uid)) : null;
                    if (account != null) {
                        data.add(member(account));
                    }
                }
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        server.route("/address2/query/detail", server.routeOf("/address2/query/details"));
        on("/address2/ls/query", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final String dn = Store.str(body, "dn").isEmpty() ? "o=legalservices" : Store.str(body, "dn");
                final Set<String> types = strings(body, "types");
                final boolean all = types.isEmpty() || types.contains("ALL");
                // the base's own entry, as a department's, then its firms and lawyers
                final JsonObject reply = node(dn) == null ? new JsonObject() : unit(node(dn));
                if (all || types.contains("LAWFIRM")) {
                    final JsonArray firms = new JsonArray();
                    for (JsonObject firm : store.lawFirms) {
                        if (under(Store.str(firm, "dn"), dn) || Store.str(firm, "dn").equals(dn)) {
                            final JsonObject out = firm.deepCopy();
                            out.addProperty("count", String.valueOf(lawyersOf(Store.str(firm, "dn")).size()));
                            firms.add(out);
                        }
                    }
                    reply.add("LAWFIRM", firms);
                }
                if (all || types.contains("LAWER")) {
                    final JsonArray lawyers = new JsonArray();
                    for (JsonObject lawyer : lawyersOf(dn)) {
                        lawyers.add(lawyer);
                    }
                    reply.add("LAWER", lawyers);
                }
                return reply;
            }
        });
        on("/mhlawcounseling/lawyer/query", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                final JsonArray statuses = new JsonArray();
                for (String uid : strings(body, "queryList")) {
                    final JsonObject status = new JsonObject();
                    status.addProperty("userid", uid);
                    status.addProperty("status", uid.matches("\\d+") && server.push.isOnline(Long.parseLong(uid))
                            ? "online" : "offline");
                    statuses.add(status);
                }
                final JsonObject data = new JsonObject();
                data.add("userstatus", statuses);
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        on("/mhlawcounseling/lawyer/get", new Body() {
            @Override
            public JsonElement answer(Exchange ex, JsonObject body, long me) {
                // an online lawyer of the place first, then any lawyer of the place, then any lawyer
                final String place = Store.str(body, "locationDn");
                JsonObject chosen = null;
                for (JsonObject lawyer : store.lawyers) {
                    final boolean here = place.isEmpty() || Store.str(lawyer, "location").isEmpty()
                            || under(Store.str(lawyer, "location"), place) || Store.str(lawyer, "location").equals(place);
                    if (here && server.push.isOnline(lawyer.get("uid").getAsLong())) {
                        chosen = lawyer;
                        break;
                    }
                    if (here && chosen == null) {
                        chosen = lawyer;
                    }
                }
                if (chosen == null && !store.lawyers.isEmpty()) {
                    chosen = store.lawyers.get(0);
                }
                if (chosen == null) {
                    throw new Exchange.Failure(404, "没有律师");
                }
                final JsonObject data = new JsonObject();
                data.addProperty("type", Store.str(body, "consulttype"));
                data.addProperty("lawyerUserid", Store.str(chosen, "uid"));
                final JsonObject firm = node(parent(Store.str(chosen, "dn")), store.lawFirms);
                data.addProperty("firmUUID", Store.str(firm, "uuid"));
                data.addProperty("dnUuid", place);
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        //</editor-fold>
    }

    private static JsonArray firstArray(JsonObject body) {
        for (java.util.Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                return entry.getValue().getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    private JsonElement modifyContact(long me, JsonObject body, String field) {
        final JsonObject contact = find(store.contactsOf(me), asLong(Store.str(body, "contactid")));
        if (contact == null) {
            throw new Exchange.Failure(404, "不是联系人");
        }
        contact.addProperty(field, Store.str(body, field));
        return null;
    }

    private void addContact(long owner, long other) {
        if (find(store.contactsOf(owner), other) == null) {
            final JsonObject contact = new JsonObject();
            contact.addProperty("id", other);
            contact.addProperty("remark", "");
            contact.addProperty("star", "0");
            store.contactsOf(owner).add(contact);
        }
    }

    private JsonObject box(JsonObject body) {
        final JsonObject box = store.account(asLong(Store.str(body, "deviceid")));
        if (box == null || !"TERMINAL".equals(Store.str(box, "type"))) {
            throw new Exchange.Failure(404, "设备不存在");
        }
        return box;
    }

    /**
     * Makes uid a binder of the box; both become each other's contacts.
     */
    void bind(JsonObject box, long uid) {
        final JsonArray binders = Store.array(box, "binders");
        if (!contains(binders, uid)) {
            binders.add(uid);
        }
        box.add("binders", binders);
        final long boxId = box.get("id").getAsLong();
        addContact(uid, boxId);
        addContact(boxId, uid);
        final JsonObject notify = binderNotify(store, box, uid);
        server.push.notify(uid, null, boxId, "mx.bindbox.bound", notify);
        server.push.notify(boxId, null, uid, "mx.bindbox.bound", notify);
    }

    /**
     * The body of a box-user push: the box and the user, with their names.
     */
    static JsonObject binderNotify(Store store, JsonObject box, long uid) {
        final JsonObject notify = new JsonObject();
        notify.addProperty("deviceid", box.get("id").getAsLong());
        notify.addProperty("devicename", nickname(box));
        notify.addProperty("userid", uid);
        notify.addProperty("username", nickname(store.account(uid)));
        return notify;
    }

    private static boolean contains(JsonArray array, long id) {
        for (JsonElement e : array) {
            if (e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray array, long id) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsLong() == id) {
                array.remove(i);
            }
        }
    }

    private JsonObject userBean(long uid) {
        final JsonObject user = new JsonObject();
        user.addProperty("id", uid);
        user.addProperty("nickname", nickname(store.account(uid)));
        return user;
    }

    static String nickname(JsonObject account) {
        final String nickname = Store.str(account, "nickName");
        return nickname.isEmpty() ? Store.str(account, "name") : nickname;
    }

    /**
     * The account as RequestContactsDetail's UsersBean reads it.
     */
    static JsonObject detail(JsonObject account) {
        final JsonObject user = new JsonObject();
        user.addProperty("id", Store.str(account, "id"));
        user.addProperty("nickname", nickname(account));
        user.addProperty("name", Store.str(account, "name"));
        user.addProperty("type", Store.str(account, "type"));
        user.addProperty("tp_userid", Store.str(account, "tp_userid"));
        user.addProperty("flag", String.valueOf(account.toString().hashCode()));
        user.addProperty("mail", Store.str(account, "mail"));
        user.addProperty("profession", Store.str(account, "profession"));
        user.addProperty("phoneNumber", Store.str(account, "phone"));
        user.addProperty("mobile", Store.str(account, "phone"));
        user.addProperty("sign", Store.str(account, "sign"));
        user.addProperty("sex", account.has("sex") ? account.get("sex").getAsInt() : 0);
        user.addProperty("orgUnit", Store.str(account, "orgUnit"));
        user.addProperty("organization", Store.str(account, "organization"));
        user.addProperty("stateOrProvince", Store.str(account, "stateOrProvince"));
        user.addProperty("dn", Store.str(account, "dn"));
        user.addProperty("terminalType", Store.str(account, "terminalType"));
        return user;
    }

    /**
     * The account as EnterpriseMemberBean reads it.
     */
    static JsonObject member(JsonObject account) {
        final JsonObject member = new JsonObject();
        member.addProperty("uid", Store.str(account, "id"));
        member.addProperty("cn", Store.str(account, "name"));
        member.addProperty("type", Store.str(account, "type"));
        member.addProperty("dn", Store.str(account, "dn"));
        member.addProperty("mobile", Store.str(account, "phone"));
        member.addProperty("telephoneNumberd", Store.str(account, "telephone"));
        member.addProperty("mail", Store.str(account, "mail"));
        member.addProperty("serialNumber", Store.str(account, "sn"));
        return member;
    }

    private JsonObject unit(JsonObject node) {
        final JsonObject unit = new JsonObject();
        unit.addProperty("ou", Store.str(node, "ou"));
        unit.addProperty("type", Store.str(node, "type"));
        unit.addProperty("dn", Store.str(node, "dn"));
        unit.addProperty("displayDn", displayDn(Store.str(node, "dn")));
        unit.addProperty("size", String.valueOf(members(Store.str(node, "dn"), "SUBTREE", null).size()));
        return unit;
    }

    /**
     * The dn with each part's value replaced by that node's name ("ou=技术部,o=明信科技").
     */
    private String displayDn(String dn) {
        final StringBuilder display = new StringBuilder();
        for (String at = dn; at != null; at = parent(at)) {
            final JsonObject node = node(at);
            final String first = at.split(",")[0];
            display.append(display.length() > 0 ? "," : "").append(first, 0, first.indexOf('=') + 1)
                    .append(node == null ? first.substring(first.indexOf('=') + 1) : Store.str(node, "ou"));
        }
        return display.toString();
    }

    private JsonObject node(String dn) {
        return node(dn, store.org);
    }

    private static JsonObject node(String dn, List<JsonObject> nodes) {
        for (JsonObject node : nodes) {
            if (Store.str(node, "dn").equalsIgnoreCase(dn)) {
                return node;
            }
        }
        return null;
    }

    /**
     * The accounts (as members) under dn within the scope (ONELEVEL: direct children; SUBTREE:
     * all below; BASE: the entry itself), of the type when not null.
     */
    private List<JsonObject> members(String dn, String scope, String type) {
        final List<JsonObject> list = new ArrayList<>();
        for (JsonObject account : store.accounts.values()) {
            if (inScope(Store.str(account, "dn"), dn, scope) && (type == null || type.equals(Store.str(account, "type")))) {
                list.add(member(account));
            }
        }
        return list;
    }

    private List<JsonObject> lawyersOf(String dn) {
        final List<JsonObject> list = new ArrayList<>();
        for (JsonObject lawyer : store.lawyers) {
            if (under(Store.str(lawyer, "dn"), dn)) {
                list.add(lawyer);
            }
        }
        return list;
    }

    private boolean administers(long uid, String dn) {
        for (JsonElement base : Store.array(store.account(uid), "adminOf")) {
            if (dn.equalsIgnoreCase(base.getAsString()) || under(dn, base.getAsString())) {
                return true;
            }
        }
        return false;
    }

    static String parent(String dn) {
        final int comma = dn == null ? -1 : dn.indexOf(',');
        return comma < 0 ? null : dn.substring(comma + 1);
    }

    /**
     * Whether dn lies below base (an empty base is the top of the tree).
     */
    static boolean under(String dn, String base) {
        if (dn == null || dn.isEmpty()) {
            return false;
        }
        return base == null || base.isEmpty() || dn.toLowerCase().endsWith("," + base.toLowerCase());
    }

    static boolean inScope(String dn, String base, String scope) {
        if ("BASE".equalsIgnoreCase(scope)) {
            return dn.equalsIgnoreCase(base);
        }
        if ("SUBTREE".equalsIgnoreCase(scope)) {
            return under(dn, base);
        }
        final String parent = parent(dn);
        return base == null || base.isEmpty() ? parent == null && !dn.isEmpty() : base.equalsIgnoreCase(parent);
    }
}
