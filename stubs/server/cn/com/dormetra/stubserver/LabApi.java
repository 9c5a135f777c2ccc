// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The lab exams (/mhlab/exam/*): subjects, the devices under a dn, an exam a master creates,
 * starts, commands, broadcasts and extends, and the state of each student device of the exam's
 * conference (checked, reported, commanded, notified, restored). Exams are in the store's table
 * labExam (activity_id), device states in labDevice (conf_id + slave_id), subjects in labSubject.
 * Changes of an exam or a device are pushed to the device / the master as a notify "lab".
 */
class LabApi {

    private final PlatformServer server;
    private final Store store;

    LabApi(PlatformServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.on("/mhlab/exam/subject/list", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonArray subjects = new JsonArray();
                for (JsonObject subject : store.table("labSubject")) {
                    subjects.add(subject);
                }
                final JsonObject data = new JsonObject();
                data.add("subjects", subjects);
                return data(data);
            }
        });
        server.on("/mhlab/exam/device/list", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                // the terminals under the dn, in a row of ten seats
                final JsonArray devices = new JsonArray();
                for (JsonObject account : store.accounts.values()) {
                    if ("TERMINAL".equals(Store.str(account, "type")) && AddressApi.under(Store.str(account, "dn"), Store.str(body, "dn"))) {
                        final JsonObject device = new JsonObject();
                        device.addProperty("x", devices.size() % 10);
                        device.addProperty("y", devices.size() / 10);
                        device.addProperty("dn", Store.str(account, "dn"));
                        device.addProperty("displayDn", Store.str(account, "dn"));
                        device.addProperty("cn", Store.str(account, "name"));
                        device.addProperty("parentDisplayName", Store.str(account, "orgUnit"));
                        device.addProperty("type", "device");
                        device.addProperty("nickName", Store.str(account, "nickName"));
                        device.addProperty("uid", Store.str(account, "id"));
                        device.addProperty("terminalType", Store.str(account, "terminalType"));
                        device.addProperty("serialNumber", Store.str(account, "sn"));
                        device.addProperty("uuid", Store.str(account, "id"));
                        devices.add(device);
                    }
                }
                final JsonObject data = new JsonObject();
                data.add("recorder_devices", new JsonArray());
                data.add("other_devices", devices);
                return data(data);
            }
        });
        server.on("/mhlab/exam/master/create", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject exam = body.deepCopy();
                final long id = store.nextId();
                exam.addProperty("id", id);
                exam.addProperty("activity_id", String.valueOf(id));
                exam.addProperty("status", "0");
                exam.addProperty("create_time", System.currentTimeMillis());
                store.table("labExam").add(exam);
                return data(exam);
            }
        });
        server.on("/mhlab/exam/master/start", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject exam = exam(body);
                exam.addProperty("status", "1");
                exam.addProperty("start_time", System.currentTimeMillis());
                tell(exam, me);
                return data(exam);
            }
        });
        server.on("/mhlab/exam/master/command", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject exam = exam(body);
                merge(exam, body);
                exam.addProperty(Store.str(body, "status").equals("2") ? "stop_time" : "update_time", System.currentTimeMillis());
                tell(exam, me);
                return data(exam);
            }
        });
        server.on("/mhlab/exam/master/broadcast", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject exam = exam(body);
                merge(exam, body);
                tell(exam, me);
                return null;
            }
        });
        server.on("/mhlab/exam/master/extend", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject device = device(Store.str(body, "conf_id"), Store.str(body, "slave_id"));
                put(device, "activity_id", Store.str(body, "activity_id"));
                device.addProperty("extension", Store.str(body.getAsJsonObject("extra"), "extension"));
                tell(device, me);
                return data(device);
            }
        });
        server.on("/mhlab/exam/device/find/activity", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                return data(latest(Store.str(body, "conf_id")));
            }
        });
        server.on("/mhlab/exam/confer/activity", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                // the device's state in its latest exam, and that exam
                JsonObject student = null;
                for (JsonObject device : store.table("labDevice")) {
                    if (Store.str(device, "slave_id").equals(Store.str(body, "device_id"))) {
                        student = device;
                    }
                }
                final JsonObject data = new JsonObject();
                data.add("student", student);
                data.add("labExam", student == null ? null : store.row("labExam", "activity_id", Store.str(student, "activity_id")));
                return data(data);
            }
        });
        server.on("/mhlab/exam/confer/devices", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonArray devices = new JsonArray();
                for (JsonObject device : store.table("labDevice")) {
                    if (Store.str(device, "conf_id").equals(Store.str(body, "conf_id"))) {
                        devices.add(device);
                    }
                }
                final JsonObject data = new JsonObject();
                data.add("devices", devices);
                return data(data);
            }
        });
        server.on("/mhlab/exam/device/check", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject device = device(Store.str(body, "conf_id"), Store.str(body, "slave_id"));
                merge(device, body);
                final JsonObject data = new JsonObject();
                data.addProperty("number", Store.str(device, "number"));
                data.addProperty("name", Store.str(device, "name"));
                data.addProperty("candidate_id", Store.str(device, "number"));
                return data(data);
            }
        });
        server.on("/mhlab/exam/device/command", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject device = device(Store.str(body, "conf_id"), Store.str(body, "slave_id"));
                merge(device, body);
                device.addProperty("start_time", System.currentTimeMillis());
                tell(device, me);
                final JsonObject data = new JsonObject();
                data.addProperty("action", Store.str(device, "status"));
                data.addProperty("start_time", device.get("start_time").getAsLong());
                return data(data);
            }
        });
        server.on("/mhlab/exam/device/notify", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                for (JsonElement e : Store.array(body, "target")) {
                    final JsonObject target = e.getAsJsonObject();
                    final JsonObject device = device(Store.str(target, "conf_id"), Store.str(target, "slave_id"));
                    merge(device, target);
                    device.addProperty("status", Store.str(body, "status"));
                    put(device, "master_id", Store.str(body, "master_id"));
                    tell(device, me);
                }
                return null;
            }
        });
        server.on("/mhlab/exam/confer/extend", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                for (JsonElement e : Store.array(body, "devices")) {
                    restore(e.getAsJsonObject(), me);
                }
                return data(new JsonObject());
            }
        });
        server.on("/mhlab/exam/confer/confirm", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject device = restore(body, me);
                final JsonObject data = new JsonObject();
                data.add("student", device);
                data.add("labExam", store.row("labExam", "activity_id", Store.str(device, "activity_id")));
                return data(data);
            }
        });
        server.on("/mhlab/exam/confer/report", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject device = device(Store.str(body, "conf_id"), Store.str(body, "device_id"));
                put(device, "activity_id", Store.str(body, "activity_id"));
                put(device, "dn", Store.str(body, "dn"));
                put(device, "master_id", Store.str(body, "master_id"));
                put(device, "number", Store.str(body, "student_id"));
                put(device, "name", Store.str(body, "student_name"));
                tell(device, me);
                return null;
            }
        });
    }

    /**
     * The exam of the body's activity_id, else the latest of its conf_id.
     */
    private JsonObject exam(JsonObject body) {
        final JsonObject exam = store.row("labExam", "activity_id", Store.str(body, "activity_id"));
        final JsonObject found = exam != null ? exam : latest(Store.str(body, "conf_id"));
        if (found == null) {
            throw new Exchange.Failure(404, "考试不存在");
        }
        return found;
    }

    private JsonObject latest(String confId) {
        JsonObject latest = null;
        for (JsonObject exam : store.table("labExam")) {
            if (Store.str(exam, "conf_id").equals(confId)) {
                latest = exam;
            }
        }
        return latest;
    }

    /**
     * The state of the student device in the conference, made when new (with the name of its
     * account).
     */
    private JsonObject device(String confId, String slaveId) {
        for (JsonObject device : store.table("labDevice")) {
            if (Store.str(device, "conf_id").equals(confId) && Store.str(device, "slave_id").equals(slaveId)) {
                return device;
            }
        }
        final JsonObject device = new JsonObject();
        device.addProperty("id", store.nextId());
        device.addProperty("conf_id", confId);
        device.addProperty("slave_id", slaveId);
        final JsonObject account = slaveId.matches("\\d+") ? store.account(Long.parseLong(slaveId)) : null;
        device.addProperty("device_name", Store.str(account, "name"));
        device.addProperty("dn", Store.str(account, "dn"));
        final JsonObject exam = latest(confId);
        device.addProperty("activity_id", Store.str(exam, "activity_id"));
        store.table("labDevice").add(device);
        return device;
    }

    /**
     * An error state a student device sends back (error_status, error_id, extra.extension).
     */
    private JsonObject restore(JsonObject body, long me) {
        final JsonObject device = device(Store.str(body, "conf_id"), Store.str(body, "slave_id"));
        put(device, "master_id", Store.str(body, "master_id"));
        put(device, "error_status", Store.str(body, "error_status"));
        put(device, "error_id", Store.str(body, "error_id"));
        if (body.has("extra") && body.get("extra").isJsonObject()) {
            device.addProperty("extension", Store.str(body.getAsJsonObject("extra"), "extension"));
        }
        tell(device, me);
        return device;
    }

    /**
     * Sets the field when the value is not empty.
     */
    private static void put(JsonObject into, String field, String value) {
        if (!value.isEmpty()) {
            into.addProperty(field, value);
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            into.add(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Pushes the exam or device state to its master and its student device, an exam also to the
     * student devices of its conference (not to the sender).
     */
    private void tell(JsonObject what, long me) {
        final java.util.Set<String> ids = new java.util.HashSet<>();
        ids.add(Store.str(what, "master_id"));
        ids.add(Store.str(what, "slave_id"));
        if (!what.has("slave_id")) {
            for (JsonObject device : store.table("labDevice")) {
                if (Store.str(device, "conf_id").equals(Store.str(what, "conf_id"))) {
                    ids.add(Store.str(device, "slave_id"));
                }
            }
        }
        for (String id : ids) {
            if (id.matches("\\d+") && Long.parseLong(id) != me) {
                server.push.notify(Long.parseLong(id), null, me, "lab", what);
            }
        }
    }

    private static JsonObject data(JsonElement data) {
        final JsonObject reply = PlatformServer.ok();
        reply.add("data", data);
        return reply;
    }
}
