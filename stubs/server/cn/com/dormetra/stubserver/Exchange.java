// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request as the handlers see it: path, query and form parameters, the JSON body, the
 * account its Authorization header names, and the headers of the answer.
 */
public class Exchange {

    /**
     * Thrown by a handler to answer with this status and {"ret": status, "msg": msg}.
     */
    public static class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    final HttpExchange http;
    public final String method;
    public final String path;
    public final String body;
    public final byte[] raw;
    public final Map<String, String> params = new HashMap<>();
    /**
     * The account id of the token in the Authorization header, 0 when none or not valid.
     */
    public long uid;
    public String token;
    /**
     * Bytes answered instead of the handler's JSON (a file download), with their Content-Type.
     */
    byte[] file;

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        this.method = http.getRequestMethod();
        this.path = http.getRequestURI().getPath();
        this.raw = read(http.getRequestBody());
        this.body = new String(raw, StandardCharsets.UTF_8);
        parseParams(http.getRequestURI().getRawQuery());
        final String type = header("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) {
            parseParams(body);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void parseParams(String query) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    public String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    public void setHeader(String name, String value) {
        http.getResponseHeaders().set(name, value);
    }

    /**
     * The host this request was sent to, without its port.
     */
    public String host() {
        final String host = header("Host");
        if (host == null) {
            return "127.0.0.1";
        }
        final int colon = host.lastIndexOf(':');
        return colon > 0 ? host.substring(0, colon) : host;
    }

    /**
     * The JSON body as an element (JsonNull when empty or not JSON).
     */
    public JsonElement jsonElement() {
        try {
            final JsonElement element = JsonParser.parseString(body);
            return element == null ? com.google.gson.JsonNull.INSTANCE : element;
        } catch (RuntimeException e) {
            return com.google.gson.JsonNull.INSTANCE;
        }
    }

    /**
     * The JSON body as an object (empty when it is not one).
     */
    public JsonObject json() {
        final JsonElement element = jsonElement();
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /**
     * The account making the request; answers 498 when the request carries no valid token.
     */
    public long me() {
        if (uid <= 0) {
            throw new Failure(498, "token expired");
        }
        return uid;
    }
}
