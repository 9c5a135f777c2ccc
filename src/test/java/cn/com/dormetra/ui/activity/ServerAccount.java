package cn.com.dormetra.ui.activity;

import cn.com.dormetra.stubserver.PlatformServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A second account acting through the server stand-in's HTTP API, as its own client would: it logs
 * in by phone and SMS code (the digest login), then sends requests with its token, so that what
 * it does reaches the app as pushes.
 */
class ServerAccount {
    private final PlatformServer server;
    private final String token;

    ServerAccount(PlatformServer server, long id, String phone) throws Exception {
        this.server = server;
        String login = "0086" + phone;
        HttpURLConnection digest = send("POST", "/mhauth/login", "{\"username\":\"" + login + "\"}", null);
        String challenge = digest.getHeaderField("Www-Authenticate");
        String realm = value(challenge, "realm");
        String nonce = value(challenge, "nonce");
        String response = md5(md5(login + ":" + realm + ":" + server.smsCode(id)) + nonce);
        String authorization = "Digest username=\"" + login + "\", realm=\"" + realm + "\", nonce=\"" + nonce
                + "\", response=\"" + response + "\"";
        token = read(send("POST", "/mhauth/login", "{}", authorization)).get("token").getAsString();
    }

    /**
     * The JSON answer of a request made as this account (null body for none).
     */
    JsonObject request(String method, String path, String body) throws Exception {
        String basic = Base64.getEncoder().encodeToString((token + ":" + System.currentTimeMillis() + ":v1")
                .getBytes(StandardCharsets.UTF_8));
        return read(send(method, path, body, "Basic " + basic));
    }

    private HttpURLConnection send(String method, String path, String body, String authorization) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort() + path)
                .openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        connection.getResponseCode();
        return connection;
    }

    private static JsonObject read(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
    }

    private static String value(String header, String name) {
        Matcher matcher = Pattern.compile(name + "=\"([^\"]*)\"").matcher(header);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
