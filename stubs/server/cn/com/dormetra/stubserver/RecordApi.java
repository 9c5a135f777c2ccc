// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The justice records: law advisory (lawcounseling) and notary advisory (notarycounseling)
 * consultations (list, single, add), legal aid (lawaid: list by applicant / agent / approver,
 * single), mediation (list, single), universal-law records (list by type, single) and conference
 * histories (by opNumber; a conference that ends adds one). Records are kept per kind; each has an
 * opNumber. A new consultation gets the opNumber that the conference about it carries.
 */
class RecordApi {

    private final PlatformServer server;
    private final Store store;

    RecordApi(PlatformServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        for (final String kind : new String[]{"lawcounseling", "notarycounseling"}) {
            server.on("/mh" + kind + "/add/profile", new PlatformServer.Body() {
                @Override
                public JsonElement answer(JsonObject body, long me) {
                    return add(kind, body, me);
                }
            });
            server.on("/mh" + kind + "/page/query/consulted/profile", new PlatformServer.Body() {
                @Override
                public JsonElement answer(JsonObject body, long me) {
                    final JsonArray records = new JsonArray();
                    for (JsonObject record : store.records(kind)) {
                        if (involves(record, me)) {
                            records.add(record);
                        }
                    }
                    final JsonObject reply = PlatformServer.ok();
                    reply.add("records", page(records, body));
                    reply.addProperty("cnt", records.size());
                    return reply;
                }
            });
            server.on("/mh" + kind + "/query/consulted/profile", new PlatformServer.Body() {
                @Override
                public JsonElement answer(JsonObject body, long me) {
                    return single(kind, body);
                }
            });
        }
        server.on("/mhlawaid/page/search/profile", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final String status = Store.str(body, "lawaidStatus");
                final JsonArray infos = new JsonArray();
                for (JsonObject record : store.records("lawaid")) {
                    final boolean mine = matches(body, "applicantUID", Store.str(record.getAsJsonObject("applicantInfo"), "applicantUID"))
                            || matches(body, "agentUID", Store.str(record.getAsJsonObject("agentInfo"), "applicantUID"))
                            || matches(body, "approverUID", Store.str(record, "approvalUID"))
                            || involves(record, me);
                    if (mine && (status.isEmpty() || !status.matches("\\d+") || status.equals(Store.str(record, "lawaidStatus")))) {
                        infos.add(record);
                    }
                }
                final JsonObject reply = PlatformServer.ok();
                reply.addProperty("lawaidCnt", String.valueOf(infos.size()));
                reply.add("lawaidInfos", page(infos, body));
                return reply;
            }
        });
        server.on("/mhlawaid/search/profile", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                return single("lawaid", body);
            }
        });
        server.on("/mhmediation/page/query/bemediation", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final String uid = Store.str(body, "userID").isEmpty() ? String.valueOf(me) : Store.str(body, "userID");
                final JsonArray infos = new JsonArray();
                for (JsonObject record : store.records("mediation")) {
                    if (involves(record, Long.parseLong(uid))) {
                        infos.add(record);
                    }
                }
                final JsonObject reply = PlatformServer.ok();
                reply.addProperty("bemediationCnt", String.valueOf(infos.size()));
                reply.add("mediationInfos", page(infos, body));
                return reply;
            }
        });
        server.on("/mhmediation/query/bemediation", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                return single("mediation", body);
            }
        });
        server.on("/mhuniversallaw/page/search/profile", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                // one list of the types asked, as LawHistoryRecord reads it: the publicity list
                // only when publicity alone was asked
                final JsonArray types = Store.array(body, "types");
                final JsonArray infos = new JsonArray();
                for (JsonObject record : store.records("universallaw")) {
                    if (types.size() == 0 || types.contains(record.get("consulttype"))) {
                        infos.add(record);
                    }
                }
                final boolean publicityOnly = types.size() == 1 && "publicitylaw".equals(types.get(0).getAsString());
                final JsonObject reply = PlatformServer.ok();
                reply.add(publicityOnly ? "publicitylawInfos" : "lawcounselingInfos", infos);
                reply.addProperty("lawcounselingCnt", String.valueOf(infos.size()));
                return reply;
            }
        });
        server.on("/mhuniversallaw/search/profile", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                return single("universallaw", body);
            }
        });
        server.on("/mhistoryconf/query/confhistories", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonArray histories = new JsonArray();
                for (JsonObject record : store.records("confhistory")) {
                    if (Store.str(record, "opNumber").equals(Store.str(body, "opNumber"))) {
                        histories.add(record);
                    }
                }
                final JsonObject reply = PlatformServer.ok();
                reply.add("confhistories", histories);
                return reply;
            }
        });
    }

    /**
     * A new consultation of me with the lawyer (lawUID), with the lawyer's info (when lawUID is an
     * account) and a new opNumber.
     */
    private JsonElement add(String kind, JsonObject body, long me) {
        // the detailed add at a consultation's end names its conference (orguuid): it completes
        // my record of that conference
        for (JsonObject record : store.records(kind)) {
            if (!Store.str(body, "orguuid").isEmpty() && Store.str(body, "orguuid").equals(Store.str(record, "orgUUID"))
                    && String.valueOf(me).equals(Store.str(record, "userID"))) {
                for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                    record.add(field.getKey(), field.getValue());
                }
                return opNumberReply(Store.str(record, "opNumber"));
            }
        }
        final String lawUid = Store.str(body, "lawUID");
        final JsonObject lawyer = lawUid.matches("\\d+") ? store.account(Long.parseLong(lawUid)) : null;
        final JsonObject record = body.deepCopy();
        final String opNumber = "OP" + store.nextId();
        record.addProperty("opNumber", opNumber);
        record.addProperty("userID", String.valueOf(me));
        record.addProperty("speakerUID", String.valueOf(me));
        record.addProperty("name", Store.str(store.account(me), "name"));
        final String now = String.valueOf(System.currentTimeMillis() / 1000);
        record.addProperty("ctime", now);
        record.addProperty("begintime", now);
        int count = 1;
        for (JsonObject other : store.records(kind)) {
            count += lawUid.equals(Store.str(other, "lawUID")) ? 1 : 0;
        }
        final JsonObject info = new JsonObject();
        info.addProperty("userID", lawUid);
        info.addProperty("mobile", Store.str(lawyer, "phone"));
        info.addProperty("name", Store.str(lawyer, "name"));
        info.addProperty("profession", Store.str(lawyer, "profession"));
        info.addProperty("organization", Store.str(lawyer, "organization"));
        info.addProperty("lawcounselingCnt", String.valueOf(count));
        record.add("lawinfo", info);
        record.add("ignoreUIDs", new JsonArray());
        store.records(kind).add(record);
        return opNumberReply(opNumber);
    }

    private static JsonObject opNumberReply(String opNumber) {
        final JsonObject data = new JsonObject();
        data.addProperty("opNumber", opNumber);
        final JsonObject reply = PlatformServer.ok();
        reply.addProperty("opNumber", opNumber);
        reply.add("data", data);
        return reply;
    }

    private JsonElement single(String kind, JsonObject body) {
        for (JsonObject record : store.records(kind)) {
            if (Store.str(record, "opNumber").equals(Store.str(body, "opNumber"))) {
                return record;
            }
        }
        throw new Exchange.Failure(404, "记录不存在");
    }

    private static boolean matches(JsonObject body, String field, String value) {
        return !Store.str(body, field).isEmpty() && Store.str(body, field).equals(value);
    }

    /**
     * Whether the account takes part in the record (its consulter, lawyer, speaker, applicant,
     * agent, approver, manager, or one of its mediation clients).
     */
    static boolean involves(JsonObject record, long uid) {
        final String id = String.valueOf(uid);
        for (String field : new String[]{"userID", "lawUID", "speakerUID", "approvalUID", "managerUID"}) {
            if (id.equals(Store.str(record, field))) {
                return true;
            }
        }
        if (id.equals(Store.str(record.getAsJsonObject("lawinfo"), "userID"))
                || id.equals(Store.str(record.getAsJsonObject("applicantInfo"), "applicantUID"))
                || id.equals(Store.str(record.getAsJsonObject("agentInfo"), "applicantUID"))) {
            return true;
        }
        for (JsonElement client : Store.array(record, "mediationclients")) {
            if (id.equals(client.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page the body asks for (page / pageindex from 1, cnt per page); all when it asks none.
     */
    private static JsonArray page(JsonArray all, JsonObject body) {
        final String pageText = !Store.str(body, "pageindex").isEmpty() ? Store.str(body, "pageindex") : Store.str(body, "page");
        final String cntText = Store.str(body, "cnt");
        if (!pageText.matches("\\d+") || !cntText.matches("\\d+") || Integer.parseInt(cntText) == 0) {
            return all;
        }
        final int cnt = Integer.parseInt(cntText);
        final int from = (Math.max(Integer.parseInt(pageText), 1) - 1) * cnt;
        final List<JsonElement> list = new ArrayList<>();
        for (int i = from; i < all.size() && list.size() < cnt; i++) {
            list.add(all.get(i));
        }
        final JsonArray page = new JsonArray();
        for (JsonElement e : list) {
            page.add(e);
        }
        return page;
    }
}
