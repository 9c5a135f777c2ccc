package cn.com.dormetra.ui.activity;

import cn.com.dormetra.stubserver.PlatformServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;

/**
 * Another user of the server stand-in, acting through its HTTP API as that user's own device
 * would: logs in by phone and SMS code (the digest chain), then sends requests with its token. A
 * box logs in by its account, with the password its last 8 digits make through the nonce, and
 * {@link #listen()} receives what is pushed to it.
 */
public class SecondAccount {

    private final PlatformServer server;
    private final String token;
    /**
     * The notifies pushed to this account once {@link #listen()} has connected.
     */
    final BlockingQueue<JsonObject> pushes = new LinkedBlockingQueue<>();

    public SecondAccount(PlatformServer server, long id, String phone) throws Exception {
        // A normal account logs in with the SMS code; the other constructor takes "box" for the
        // nonce-derived password.
        this(server, id, phone, "phone");
    }

    SecondAccount(PlatformServer server, long id, String phone, String type) throws Exception {
        this.server = server;
        final String body = "{\"username\":\"" + phone + "\",\"type\":\"" + type + "\"}";
        // The first request carries no Authorization and is answered with the Digest challenge (a
        // 401, as SplashActivityTest expects).
        final HttpURLConnection digest = open("/mhauth/login", null);
        send(digest, body);
        final String challenge = digest.getHeaderField("Www-Authenticate");
        final String realm = value(challenge, "realm");
        final String nonce = value(challenge, "nonce");
        final StringBuilder boxPassword = new StringBuilder();
        // Each of the last 8 digits indexes the nonce. For example, "13800000002" gives digits
        // 0000 0002 and so nonce characters 0,0,0,0,0,0,0,2. The phone needs at least 8
        // characters, and the nonce must be longer than the largest digit.
        for (char digit : phone.substring(phone.length() - 8).toCharArray()) {
            boxPassword.append(nonce.charAt(digit - '0'));
        }
        final String password = "box".equals(type) ? boxPassword.toString() : server.smsCode(id);
        // The digest answer is md5(md5(phone:realm:password) + nonce), in lower-case hex.
        final String response = md5(md5(phone + ":" + realm + ":" + password) + nonce);
        final HttpURLConnection login = open("/mhauth/login", "Digest username=\"" + phone + "\", realm=\"" + realm
                + "\", nonce=\"" + nonce + "\", response=\"" + response + "\"");
        // The same body is sent again, now with the Digest header; the token in the answer signs
        // every later request.
        token = JsonParser.parseString(send(login, body)).getAsJsonObject().get("token").getAsString();
    }

    /**
     * Opens this account's push connection and identifies it with the token.
     */
    void listen() throws Exception {
        // Released by the first message of any kind, taken to be the answer to identify_req.
        final CountDownLatch identified = new CountDownLatch(1);
        new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + server.getWebsocketPort()).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket socket, Response response) {
                        socket.send("{\"type\":\"identify_req\",\"token\":\"" + token + "\"}");
                    }

                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        final JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                        // Only pushes are queued: messages with a msg_type, or of type notify.
                        if (message.has("msg_type") || "notify".equals(message.get("type").getAsString())) {
                            pushes.add(message);
                        }
                        identified.countDown();
                    }
                });
        // Waits at most 10 seconds, and goes on whether or not an answer came.
        identified.await(10, TimeUnit.SECONDS);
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
        final HttpURLConnection connection = open(path, basic());
        final String answer = send(connection, json);
        // The body is the assertion message, so a failure shows the server's error text.
        assertEquals(answer, 200, connection.getResponseCode());
        return answer;
    }

    /**
     * The JSON that the path answers to this user's request of the method, whatever its status.
     */
    JsonObject send(String method, String path, String json) throws Exception {
        final HttpURLConnection connection = open(path, basic());
        // Set before send, which may write a body.
        connection.setRequestMethod(method);
        return JsonParser.parseString(send(connection, json)).getAsJsonObject();
    }

    /**
     * PUTs the bytes to the path as this user; the answer must be 200.
     */
    void put(String path, byte[] bytes) throws Exception {
        final HttpURLConnection connection = open(path, basic());
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(bytes);
        }
        assertEquals(200, connection.getResponseCode());
    }

    private String basic() {
        // Built anew for each request, so every request carries the current time next to the
        // token.
        return "Basic " + Base64.getEncoder().encodeToString(
                (token + ":" + System.currentTimeMillis() + ":v1").getBytes(StandardCharsets.UTF_8));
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
        // On a status of 400 or more the body is read from the error stream; it may be null, which
        // gives an empty string.
        final InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            final byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String value(String header, String name) {
        final Matcher matcher = Pattern.compile(name + "=\"([^\"]*)\"").matcher(header);
        // If the header lacks the name, find fails and group throws IllegalStateException.
        matcher.find();
        return matcher.group(1);
    }

    private static String md5(String text) throws Exception {
        final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x keeps the leading zeros that BigInteger drops, so the hex is always 32 characters.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
