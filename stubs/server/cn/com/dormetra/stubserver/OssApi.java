// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The DSJ record upload (its own names): /mhdsj/upload/info tells a device where its records go
 * {resCode, bucket, dir, endPoint, stsServer, callbackUrl, callbackBody}; /mhdsj/sts hands out
 * temporary keys {AccessKeyId, AccessKeySecret, SecurityToken}; /mhdsj/upload/callback keeps what
 * the object store reports of a finished upload (store uploads "record").
 * <p>
 * The endPoint is a small replacement of the object store (Aliyun OSS) on a port of its own, for
 * the calls of the OSS SDK's resumable upload: InitiateMultipartUpload (POST ?uploads), UploadPart
 * (PUT ?partNumber&uploadId), ListParts (GET ?uploadId), CompleteMultipartUpload (POST ?uploadId,
 * then the POST that its x-oss-callback names, whose answer it passes on) and AbortMultipartUpload
 * (DELETE ?uploadId). It is named "localhost", neither an OSS host nor an IP, so the SDK sends the
 * object key as the path, as to a bucket's own domain: it serves the one bucket BUCKET. A call must
 * carry an x-oss-security-token that /mhdsj/sts issued. Objects are kept in memory.
 */
class OssApi {

    static final String BUCKET = "dsj-records";
    private static final String XML = "Content-Type: application/xml\r\n";

    private final PlatformServer server;
    private final Store store;
    private final Random random = new SecureRandom();
    private ServerSocket socket;
    private final Set<String> securityTokens = new HashSet<>();
    /**
     * uploadId → its object key; uploadId → part number → bytes.
     */
    private final Map<String, String> uploadKeys = new HashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploadParts = new HashMap<>();
    /**
     * "bucket/key" → the object's bytes.
     */
    private final Map<String, byte[]> objects = new HashMap<>();

    OssApi(PlatformServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() throws IOException {
        server.route("/mhdsj/upload/info", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final String platform = "http://" + ex.host() + ":" + server.getHttpPort();
                final JsonObject info = new JsonObject();
                info.addProperty("resCode", "0");
                info.addProperty("bucket", BUCKET);
                info.addProperty("dir", "dsj/" + ex.me() + "/");
                info.addProperty("endPoint", "http://localhost:" + socket.getLocalPort());
                info.addProperty("stsServer", platform + "/mhdsj/sts");
                info.addProperty("callbackUrl", platform + "/mhdsj/upload/callback");
                info.addProperty("callbackBody", "{\"uid\":" + ex.me()
                        + ",\"bucket\":${bucket},\"object\":${object},\"size\":${size},\"etag\":${etag}}");
                return info;
            }
        });
        server.route("/mhdsj/sts", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final JsonObject keys = new JsonObject();
                keys.addProperty("AccessKeyId", "STS." + secret(64));
                keys.addProperty("AccessKeySecret", secret(128));
                keys.addProperty("SecurityToken", secret(256));
                synchronized (OssApi.this) {
                    securityTokens.add(Store.str(keys, "SecurityToken"));
                }
                return keys;
            }
        });
        server.route("/mhdsj/upload/callback", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                synchronized (store) {
                    store.upload("record", ex.json());
                }
                return null;
            }
        });
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        final Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try (Socket connection = socket.accept()) {
                        serve(connection);
                    } catch (IOException e) {
                        // stopped, or the client went away
                    }
                }
            }
        }, "oss accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    void stop() throws IOException {
        socket.close();
    }

    synchronized byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    private String secret(int bits) {
        return new BigInteger(bits, random).toString(36);
    }

    /**
     * One request on its own connection (HTTP/1.1, Content-Length bodies), answered with the header
     * names as the SDK reads them ("ETag", "Content-Type"), which HttpServer would change.
     */
    private synchronized void serve(Socket connection) throws IOException {
        final InputStream in = new BufferedInputStream(connection.getInputStream());
        final String[] line = WebSocket.readLine(in).split(" ");
        final Map<String, String> headers = new HashMap<>();
        for (String header = WebSocket.readLine(in); !header.isEmpty(); header = WebSocket.readLine(in)) {
            final int colon = header.indexOf(':');
            headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
        }
        final byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
        new DataInputStream(in).readFully(body);
        final URI uri = URI.create(line[1]);
        final String key = uri.getPath().substring(1);
        final Map<String, String> query = new HashMap<>();
        for (String pair : uri.getQuery() == null ? new String[0] : uri.getQuery().split("&")) {
            final int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        final String method = line[0];
        final String uploadId = query.get("uploadId");
        final OutputStream out = connection.getOutputStream();
        PlatformServer.log("oss", method + " /" + key + " " + query + " " + body.length + " bytes");
        // The stub accepts any request whose x-oss-security-token was handed out by /mhdsj/sts and
        // does not check the Authorization signature, unlike OSS, which rejects a request whose
        // signature does not match the access key secret.
        if (!securityTokens.contains(headers.get("x-oss-security-token"))) {
            error(out, 403, "InvalidAccessKeyId", "The security token is not one that the STS issued.");
        } else if (method.equals("POST") && query.containsKey("uploads")) {
            final String id = secret(128);
            uploadKeys.put(id, key);
            uploadParts.put(id, new TreeMap<Integer, byte[]>());
            answer(out, 200, XML, "<InitiateMultipartUploadResult><Bucket>" + BUCKET
                    + "</Bucket><Key>" + key + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        } else if (uploadId == null || !key.equals(uploadKeys.get(uploadId))) {
            error(out, 404, "NoSuchUpload", "No upload " + uploadId + " of " + key);
        } else if (method.equals("PUT")) {
            uploadParts.get(uploadId).put(Integer.valueOf(query.get("partNumber")), body);
            answer(out, 200, XML + "ETag: \"" + md5(body) + "\"\r\n", "");
        } else if (method.equals("GET")) {
            final StringBuilder parts = new StringBuilder();
            for (Map.Entry<Integer, byte[]> part : uploadParts.get(uploadId).entrySet()) {
                parts.append("<Part><PartNumber>").append(part.getKey()).append("</PartNumber><ETag>\"")
                        .append(md5(part.getValue())).append("\"</ETag><Size>").append(part.getValue().length)
                        .append("</Size></Part>");
            }
            // This ListParts always answers with every part and IsTruncated false, ignoring
            // max-parts and part-number-marker, whereas OSS pages a long list of parts.
            answer(out, 200, XML, "<ListPartsResult><Bucket>" + BUCKET + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + uploadId + "</UploadId><IsTruncated>false</IsTruncated>" + parts
                    + "</ListPartsResult>");
        } else if (method.equals("DELETE")) {
            uploadKeys.remove(uploadId);
            uploadParts.remove(uploadId);
            answer(out, 204, XML, "");
        } else {
            complete(out, key, uploadId, new String(body, StandardCharsets.UTF_8), headers.get("x-oss-callback"));
        }
    }

    /**
     * Joins the parts that the request lists, in its order, into the object; then the callback.
     */
    private void complete(OutputStream out, String key, String uploadId, String request, String callback)
            throws IOException {
        final ByteArrayOutputStream object = new ByteArrayOutputStream();
        // Only each listed PartNumber is read. The listed ETags are not compared, the order is not
        // checked and part sizes are not checked. OSS answers InvalidPart for an ETag that does
        // not match, InvalidPartOrder for numbers that are not ascending, and EntityTooSmall for a
        // non-final part below its minimum size.
        final Matcher part = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(request);
        while (part.find()) {
            final byte[] bytes = uploadParts.get(uploadId).get(Integer.valueOf(part.group(1)));
            if (bytes == null) {
                error(out, 400, "InvalidPart", "No part " + part.group(1));
                return;
            }
            object.write(bytes);
        }
        final byte[] bytes = object.toByteArray();
        objects.put(BUCKET + "/" + key, bytes);
        uploadKeys.remove(uploadId);
        uploadParts.remove(uploadId);
        // Here the ETag is the MD5 of the whole joined object. OSS gives an object built by
        // multipart upload an ETag that is not the MD5 of its content.
        final String etag = md5(bytes);
        if (callback == null) {
            answer(out, 200, XML, "<CompleteMultipartUploadResult><Location>/" + key
                    + "</Location><Bucket>" + BUCKET + "</Bucket><Key>" + key + "</Key><ETag>\"" + etag
                    + "\"</ETag></CompleteMultipartUploadResult>");
            return;
        }
        final JsonObject param = JsonParser.parseString(new String(Base64.getDecoder().decode(callback),
                StandardCharsets.UTF_8)).getAsJsonObject();
        final String callbackBody = Store.str(param, "callbackBody")
                .replace("${bucket}", new JsonPrimitive(BUCKET).toString())
                .replace("${object}", new JsonPrimitive(key).toString())
                .replace("${etag}", new JsonPrimitive(etag).toString())
                .replace("${size}", String.valueOf(bytes.length));
        final HttpURLConnection connection = (HttpURLConnection) new URL(Store.str(param, "callbackUrl")).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", Store.str(param, "callbackBodyType"));
        try (OutputStream post = connection.getOutputStream()) {
            post.write(callbackBody.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            error(out, 203, "CallbackFailed", "The callback answered " + connection.getResponseCode());
            return;
        }
        try (InputStream in = connection.getInputStream()) {
            answer(out, 200, "Content-Type: application/json\r\n", new String(Exchange.read(in), StandardCharsets.UTF_8));
        }
    }

    private static void error(OutputStream out, int status, String code, String message) throws IOException {
        answer(out, status, XML, "<Error><Code>" + code + "</Code><Message>" + message + "</Message></Error>");
    }

    private static void answer(OutputStream out, int status, String headers, String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + " OSS\r\n" + headers + "Content-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
        PlatformServer.log("oss", "→ " + status + " " + headers.replace("\r\n", " ") + body);
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
