// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

/**
 * The rest: feedback (add, log and picture uploads, the feedback web page), the upgrade check and
 * its package, alarm and event upload, device info upload and check, device-management config, the current
 * time, location and attendance reports, authorised pushes (/mhoper/authpub), QR codes
 * (/dimension/*), conference screenshot tasks (/conftask/*), the area servers (/industry2/query),
 * the justice web portal (/portalh5/) and a scheduled meeting's detail page (/scheduleDetail/<schid>).
 */
class MiscApi {

    private final PlatformServer server;
    private final Store store;

    MiscApi(PlatformServer server) {
        this.server = server;
        this.store = server.store;
    }

    /**
     * The package the upgrade offers: the app's own package as the build wrote it (the resource
     * apk that test_config.properties names).
     */
    private static byte[] appPackage() throws IOException {
        final Properties config = new Properties();
        try (InputStream in = MiscApi.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk")));
    }

    /**
     * A route that keeps what was sent under the kind and answers ok.
     */
    private void keep(String path, final String kind) {
        server.route(path, new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final JsonElement body = ex.jsonElement();
                if (body.isJsonObject()) {
                    body.getAsJsonObject().addProperty("uploader", ex.uid);
                    body.getAsJsonObject().addProperty("time", System.currentTimeMillis());
                }
                synchronized (store) {
                    store.upload(kind, body);
                    if ("location".equals(kind) && ex.uid > 0 && body.isJsonObject()) {
                        final JsonObject account = store.account(ex.uid);
                        account.add("location", body.getAsJsonObject().has("location") ? body.getAsJsonObject().get("location") : body);
                        account.addProperty("locationTime", String.valueOf(System.currentTimeMillis()));
                    }
                }
                return null;
            }
        });
    }

    void register() {
        server.route("/mhfeedback/add/feedback", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final JsonObject feedback = ex.json();
                synchronized (store) {
                    final String id = String.valueOf(store.nextId());
                    feedback.addProperty("id", id);
                    feedback.addProperty("uploader", ex.me());
                    feedback.addProperty("time", System.currentTimeMillis());
                    feedback.add("attachments", new JsonArray());
                    store.upload("feedback", feedback);
                    final JsonObject reply = new JsonObject();
                    reply.addProperty("id", id);
                    return reply;
                }
            }
        });
        server.routePattern("/mhfeedback/([^/]+)/upload/(log|picture/.+)", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                synchronized (store) {
                    final JsonObject feedback = feedback(ex.params.get("1"));
                    if (feedback == null) {
                        throw new Exchange.Failure(404, "反馈不存在");
                    }
                    final JsonObject attachment = new JsonObject();
                    attachment.addProperty("name", ex.params.get("2"));
                    attachment.addProperty("bytes", ex.raw.length);
                    feedback.getAsJsonArray("attachments").add(attachment);
                    return null;
                }
            }
        });
        server.route("/feedbackWeb", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final long me = ex.me();
                final StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的反馈</title></head><body><h3>我的反馈</h3>");
                synchronized (store) {
                    for (JsonElement e : list("feedback")) {
                        final JsonObject feedback = e.getAsJsonObject();
                        if (Store.str(feedback, "uploader").equals(String.valueOf(me))) {
                            html.append("<div><b>").append(escape(Store.str(feedback, "title"))).append("</b> ")
                                    .append(new java.util.Date(feedback.get("time").getAsLong())).append("<p>")
                                    .append(escape(Store.str(feedback, "content"))).append("</p><small>附件 ")
                                    .append(feedback.getAsJsonArray("attachments").size()).append("</small></div><hr>");
                        }
                    }
                }
                return html(ex, html.append("</body></html>").toString());
            }
        });
        server.route("/portalh5/", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>法律服务</title></head><body><h3>法律服务</h3><ul>");
                synchronized (store) {
                    for (JsonObject firm : store.lawFirms) {
                        html.append("<li>").append(escape(Store.str(firm, "name"))).append(" ")
                                .append(escape(Store.str(firm, "address"))).append(" ")
                                .append(escape(Store.str(firm, "hotLine"))).append("</li>");
                    }
                }
                return html(ex, html.append("</ul></body></html>").toString());
            }
        });
        server.routePattern("/scheduleDetail/([^/]+)", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                synchronized (store) {
                    for (JsonObject schedule : store.schedules) {
                        if (Store.str(schedule, "schid").equals(ex.params.get("1"))) {
                            final JsonObject group = store.groups.get(Store.str(schedule, "groupid"));
                            final JsonObject chairman = store.account(schedule.get("chairman").getAsLong());
                            return html(ex, "<html><head><meta charset=\"utf-8\"><title>会议详情</title></head><body><h3>"
                                    + escape(Store.str(schedule, "title")) + "</h3><p>" + escape(Store.str(schedule, "meetingdesc"))
                                    + "</p><p>群组：" + escape(Store.str(group, "name")) + "</p><p>主持人：" + escape(Store.str(chairman, "name"))
                                    + "</p><p>时间：" + new java.util.Date(schedule.get("meetingtime").getAsLong()) + "，"
                                    + Store.str(schedule, "meetinglength") + " 分钟</p></body></html>");
                        }
                    }
                }
                throw new Exchange.Failure(404, "日程不存在");
            }
        });
        server.routePattern("/upgrade(/.*)?", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) throws Exception {
                if (ex.path.endsWith(".apk")) {
                    ex.file = appPackage();
                    ex.setHeader("Content-Type", "application/vnd.android.package-archive");
                    return null;
                }
                final JsonObject upgrade = store.seed.getAsJsonObject("upgrade");
                final JsonObject reply = upgrade == null ? new JsonObject() : upgrade.deepCopy();
                reply.addProperty("result", upgrade == null ? "none" : "success");
                reply.addProperty("url", "http://" + ex.header("Host") + "/upgrade/app.apk");
                return reply;
            }
        });
        server.route("/industry2/query", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                // one level below dn: the regions of the tree, or with types APP the apps of a region
                final JsonObject body = ex.json();
                final String dn = Store.str(body, "dn").isEmpty() ? "ou=86,ou=industry2" : Store.str(body, "dn");
                final boolean apps = String.valueOf(body.get("types")).contains("APP");
                final JsonArray found = new JsonArray();
                for (JsonElement e : Store.array(store.seed, apps ? "areas" : "regions")) {
                    final JsonObject entry = e.getAsJsonObject().deepCopy();
                    if (dn.equalsIgnoreCase(apps ? Store.str(entry, "region") : AddressApi.parent(Store.str(entry, "dn")))) {
                        if (apps) {
                            final JsonObject serverInfo = entry.getAsJsonObject("serverInfo");
                            serverInfo.addProperty("http_port", String.valueOf(server.getHttpPort()));
                            serverInfo.addProperty("https_port", String.valueOf(server.getHttpsPort()));
                            serverInfo.addProperty("websocket_port", String.valueOf(server.getWebsocketPort()));
                            serverInfo.addProperty("webUrl", "http://" + ex.header("Host") + "/portalh5/");
                        }
                        found.add(entry);
                    }
                }
                final JsonObject data = new JsonObject();
                data.add(apps ? "APP" : "ORGANIZATIONALUNIT", found);
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        server.route("/dimension/gen/dimension", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final JsonObject body = ex.json();
                body.addProperty("creator", ex.me());
                body.addProperty("time", System.currentTimeMillis());
                synchronized (store) {
                    final String id = "QR" + store.nextId();
                    body.addProperty("id", id);
                    store.upload("dimension", body);
                    final JsonObject reply = new JsonObject();
                    reply.addProperty("id", id);
                    return reply;
                }
            }
        });
        server.route("/dimension/dec/dimension", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                ex.me();
                synchronized (store) {
                    for (JsonElement e : list("dimension")) {
                        if (Store.str(e.getAsJsonObject(), "id").equals(Store.str(ex.json(), "id"))) {
                            final JsonObject reply = new JsonObject();
                            reply.addProperty("id", Store.str(e.getAsJsonObject(), "id"));
                            reply.add("dimension", e.getAsJsonObject().get("dimension"));
                            return reply;
                        }
                    }
                }
                throw new Exchange.Failure(404, "二维码无效");
            }
        });
        server.routePattern("/conftask/([^/]+)/screenshot/(create|retrieve|delete)", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                ex.me();
                final String kind = "screenshot-" + ex.params.get("1");
                synchronized (store) {
                    if ("create".equals(ex.params.get("2"))) {
                        store.upload(kind, ex.json());
                    } else if ("delete".equals(ex.params.get("2"))) {
                        list(kind).clear();
                    }
                    final JsonArray data = new JsonArray();
                    for (JsonElement e : list(kind)) {
                        data.add(e);
                    }
                    final JsonObject reply = PlatformServer.ok();
                    reply.add("data", data);
                    return reply;
                }
            }
        });
        server.route("/conftask/ftpservers", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", Store.array(store.seed, "ftpServers"));
                return reply;
            }
        });
        keep("/dm/device/info", "device");
        keep("/mhueha/activestandby/change", "ha-switchover");
        keep("/mhlab/record/comment/add", "lab-comment");
        keep("/dm/alarm", "alarm");
        keep("/dm/event", "event");
        keep("/dmconfig/deviceinfo/add", "deviceinfo");
        keep("/dmconfig/deviceinfo/check", "deviceinfo-check");
        keep("/mhattend/report", "attend");
        keep("/attendance/report", "attend");
        keep("/cooper/loc/update", "location");
        keep("/cooper/ccperson/loc/update", "location");
        keep("/mhlocation/update/track", "location");
        keep("/mhtrr/report", "test-result");
        keep("/mhbasefile/upload/qos", "qos");
        final PlatformServer.Handler dmConfig = new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                // the seed's dmconfig for the device's sn, else its "default"
                final JsonObject configs = store.seed.getAsJsonObject("dmconfig");
                if (configs == null) {
                    return new JsonObject();
                }
                final JsonElement config = configs.get(Store.str(ex.json(), "sn"));
                return config != null ? config : configs.has("default") ? configs.get("default") : new JsonObject();
            }
        };
        server.route("/dmconfig/parameter", dmConfig);
        server.route("/dmconfig/newconfig", dmConfig);
        server.route("/mhdm/fetch/config", dmConfig);
        server.route("/mhtimer/currrent", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final JsonObject reply = new JsonObject();
                reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                return reply;
            }
        });
        server.route("/mhoper/authpub", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                // delivers the notify to the receivers that are the sender's contacts
                final long me = ex.me();
                final JsonObject body = ex.json();
                final JsonObject notify = body.has("notify") ? body.getAsJsonObject("notify") : new JsonObject();
                final JsonArray legal = new JsonArray();
                synchronized (store) {
                    for (JsonElement receiver : Store.array(body, "receivers")) {
                        final long uid = Long.parseLong(receiver.getAsString());
                        if (AddressApi.find(store.contactsOf(me), uid) != null) {
                            legal.add(receiver.getAsString());
                            server.push.notify(uid, null, me, Store.str(notify, "name"), notify);
                        }
                    }
                }
                final JsonObject data = new JsonObject();
                data.add("legal_receivers", legal);
                final JsonObject reply = PlatformServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
    }

    private List<JsonElement> list(String kind) {
        final List<JsonElement> list = store.uploads.get(kind);
        return list == null ? new java.util.ArrayList<JsonElement>() : list;
    }

    private JsonObject feedback(String id) {
        for (JsonElement e : list("feedback")) {
            if (Store.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement html(Exchange ex, String html) {
        ex.setHeader("Content-Type", "text/html; charset=utf-8");
        return new JsonPrimitive(html);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
