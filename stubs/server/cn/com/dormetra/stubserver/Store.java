// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server's state, in memory, seeded from seed.json: accounts, contact lists, the organisation
 * tree, law firms and lawyers, orders, groups, schedules and records; conferences, tokens and codes
 * as requests make them. Handlers lock on the store while they read or change it.
 */
public class Store {

    static final String SEED = "cn/com/dormetra/stubserver/seed.json";

    final JsonObject seed;
    final Map<Long, JsonObject> accounts = new LinkedHashMap<>();
    /**
     * uid → the contact entries of that user ({id, remark, star}).
     */
    final Map<Long, List<JsonObject>> contacts = new HashMap<>();
    /**
     * uid → the photo that account uploaded.
     */
    final Map<Long, byte[]> photos = new HashMap<>();
    /**
     * "groupid/file" → a push-to-talk recording sent to that group.
     */
    final Map<String, byte[]> pttAudio = new HashMap<>();
    final List<JsonObject> org = new ArrayList<>();
    final List<JsonObject> lawFirms = new ArrayList<>();
    final List<JsonObject> lawyers = new ArrayList<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    final List<JsonObject> schedules = new ArrayList<>();
    final Map<String, JsonObject> confs = new LinkedHashMap<>();
    /**
     * Record kind (lawcounseling, notarycounseling, lawaid, mediation, universallaw, confhistory)
     * → its records, each with an opNumber.
     */
    final Map<String, List<JsonObject>> records = new HashMap<>();
    /**
     * What the app uploaded: feedback, alarm, event, log, deviceinfo, qos, location, attend ...
     */
    final Map<String, List<JsonElement>> uploads = new HashMap<>();
    /**
     * Lessons, labs, lives and device bindings: table name (timetable, course, confTimetable,
     * confCourseType, courseConfig, labSubject, labExam, labDevice, live, bind) → its rows.
     */
    final Map<String, List<JsonObject>> tables = new HashMap<>();

    final Map<String, Long> tokens = new HashMap<>();
    /**
     * refresh token → the token it was issued with.
     */
    final Map<String, String> refreshTokens = new HashMap<>();
    /**
     * login name → the nonce of its last digest challenge.
     */
    final Map<String, String> nonces = new HashMap<>();
    /**
     * uid → the SMS code last sent to that account.
     */
    final Map<Long, String> smsCodes = new HashMap<>();
    /**
     * captcha session id → the code its image shows.
     */
    final Map<String, String> captchas = new HashMap<>();
    /**
     * login name → failed token attempts since its last login; three or more ask for a picture
     * captcha.
     */
    final Map<String, Integer> loginFailures = new HashMap<>();

    private final AtomicLong lastId = new AtomicLong(100000);

    Store() throws IOException {
        seed = load();
        for (JsonElement e : array(seed, "accounts")) {
            final JsonObject account = e.getAsJsonObject();
            accounts.put(account.get("id").getAsLong(), account);
        }
        final JsonObject contactLists = seed.has("contacts") ? seed.getAsJsonObject("contacts") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : contactLists.entrySet()) {
            final List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : entry.getValue().getAsJsonArray()) {
                final JsonObject contact = new JsonObject();
                contact.addProperty("id", id.getAsLong());
                contact.addProperty("remark", "");
                contact.addProperty("star", "0");
                list.add(contact);
            }
            contacts.put(Long.parseLong(entry.getKey()), list);
        }
        addAll(org, array(seed, "org"));
        addAll(lawFirms, array(seed, "lawFirms"));
        addAll(lawyers, array(seed, "lawyers"));
        addAll(schedules, array(seed, "schedules"));
        for (JsonElement e : array(seed, "orders")) {
            orders.put(e.getAsJsonObject().get("order_seq").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : array(seed, "groups")) {
            groups.put(e.getAsJsonObject().get("groupid").getAsString(), e.getAsJsonObject());
        }
        final JsonObject seededRecords = seed.has("records") ? seed.getAsJsonObject("records") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : seededRecords.entrySet()) {
            final List<JsonObject> list = new ArrayList<>();
            addAll(list, entry.getValue().getAsJsonArray());
            records.put(entry.getKey(), list);
        }
        final JsonObject seededTables = seed.has("tables") ? seed.getAsJsonObject("tables") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : seededTables.entrySet()) {
            addAll(table(entry.getKey()), entry.getValue().getAsJsonArray());
        }
    }

    /**
     * seed.json from the class path (next to this class), else from the file
     * stubs/server/cn/com/dormetra/stubserver/seed.json under the working directory, or from the file
     * the system property stubserver.seed names.
     */
    private static JsonObject load() throws IOException {
        final String override = System.getProperty("stubserver.seed");
        if (override == null) {
            final InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED);
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(reader).getAsJsonObject();
                }
            }
        }
        final File file = new File(override != null ? override : "stubs/server/" + SEED);
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    static JsonArray array(JsonObject object, String name) {
        final JsonElement element = object == null ? null : object.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static void addAll(List<JsonObject> list, JsonArray array) {
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
    }

    long nextId() {
        return lastId.incrementAndGet();
    }

    JsonObject account(long id) {
        return accounts.get(id);
    }

    /**
     * The account a login name names: its phone with or without the "00"/"+" and country code
     * prefix, or its account name (boxes).
     */
    JsonObject accountByLogin(String login) {
        if (login == null || login.isEmpty()) {
            return null;
        }
        for (JsonObject account : accounts.values()) {
            final String phone = str(account, "phone");
            if (login.equals(str(account, "account"))
                    || (!phone.isEmpty() && (login.equals(phone) || login.equals("0086" + phone)
                    || login.equals("86" + phone) || login.equals("+86" + phone)))) {
                return account;
            }
        }
        return null;
    }

    long accountByDn(String dn) {
        for (JsonObject account : accounts.values()) {
            if (dn != null && dn.equalsIgnoreCase(str(account, "dn"))) {
                return account.get("id").getAsLong();
            }
        }
        return 0;
    }

    List<JsonObject> contactsOf(long uid) {
        List<JsonObject> list = contacts.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            contacts.put(uid, list);
        }
        return list;
    }

    List<JsonObject> records(String kind) {
        List<JsonObject> list = records.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            records.put(kind, list);
        }
        return list;
    }

    List<JsonObject> table(String name) {
        List<JsonObject> list = tables.get(name);
        if (list == null) {
            list = new ArrayList<>();
            tables.put(name, list);
        }
        return list;
    }

    /**
     * The first row of the table whose field has the value, null when none.
     */
    JsonObject row(String name, String field, String value) {
        for (JsonObject row : table(name)) {
            if (str(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    void upload(String kind, JsonElement what) {
        List<JsonElement> list = uploads.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            uploads.put(kind, list);
        }
        list.add(what);
    }

    /**
     * The string value of a member ("" when absent or null).
     */
    static String str(JsonObject object, String name) {
        final JsonElement element = object == null ? null : object.get(name);
        return element == null || element.isJsonNull() ? ""
                : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
