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

import static org.junit.Assert.assertEquals;

/**
 * Another user of the server stand-in, acting through its HTTP API as that user's own device
 * would: logs in by phone and SMS code (the digest chain), then sends requests with its token.
 */
public class SecondAccount {

    private final PlatformServer server;
    private final String token;

    public SecondAccount(PlatformServer server, long id, String phone) throws Exception {
        this.server = server;
        final String body = "{\"username\":\"" + phone + "\",\"type\":\"phone\"}";
        final HttpURLConnection digest = open("/mhauth/login", null);
        send(digest, body);
        final String challenge = digest.getHeaderField("Www-Authenticate");
        final String realm = value(challenge, "realm");
        final String nonce = value(challenge, "nonce");
        final String response = md5(md5(phone + ":" + realm + ":" + server.smsCode(id)) + nonce);
        final HttpURLConnection login = open("/mhauth/login", "Digest username=\"" + phone + "\", realm=\"" + realm
                + "\", nonce=\"" + nonce + "\", response=\"" + response + "\"");
        token = JsonParser.parseString(send(login, body)).getAsJsonObject().get("token").getAsString();
    }

    /**
     * POSTs the JSON to the path as this user; the answer must be 200.
     */
    public JsonObject post(String path, String json) throws Exception {
        return JsonParser.parseString(request(path, json)).getAsJsonObject();
    }

    /**
     * The text that the path answers to this user (a GET when json is null).
     */
    public String request(String path, String json) throws Exception {
        final HttpURLConnection connection = open(path, "Basic " + Base64.getEncoder().encodeToString(
                (token + ":" + System.currentTimeMillis() + ":v1").getBytes(StandardCharsets.UTF_8)));
        final String answer = send(connection, json);
        assertEquals(answer, 200, connection.getResponseCode());
        return answer;
    }

    private HttpURLConnection open(String path, String authorization) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort() + path)
                .openConnection();
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        return connection;
    }

    private static String send(HttpURLConnection connection, String json) throws Exception {
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        final InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            final byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String value(String header, String name) {
        final Matcher matcher = Pattern.compile(name + "=\"([^\"]*)\"").matcher(header);
        matcher.find();
        return matcher.group(1);
    }

    private static String md5(String text) throws Exception {
        final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
