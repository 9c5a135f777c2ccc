// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A stand-in for the platform's servers on loopback: one HTTP server answers the paths of the
 * security, CAS and PGM hosts (default port 28080, and over TLS on 28443 with a self-signed
 * certificate for 127.0.0.1 that keytool makes at start), and a WebSocket push server (default
 * port 28081). State is in memory, seeded from seed.json. A request that needs authorization and
 * carries no valid token ("Basic " + base64(token:time:v1)) gets 498.
 * <p>
 * {@code new PlatformServer(28080, 28081).start()} ... {@code stop()}; main() starts it with the
 * ports given as arguments (or these defaults) and prints where it listens.
 */
public class PlatformServer {

    public static final int HTTP_PORT = 28080;
    public static final int WEBSOCKET_PORT = 28081;
    public static final int HTTPS_PORT = 28443;

    /**
     * Answers one request: the JSON it returns (null gives {"ret":0,"msg":"ok"}), or a
     * Exchange.Failure.
     */
    public interface Handler {
        JsonElement handle(Exchange exchange) throws Exception;
    }

    /**
     * Paths answered without authorization (the requests that send none).
     */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "/mhauth/login", "/mhauth/login/3rd", "/mhauth/refresh", "/mhauth/logout",
            "/mhcaptcha/session/create", "/dmconfig/changedomain/terminalquery", "/dmconfig/parameter",
            "/dmconfig/newconfig", "/dmconfig/deviceinfo/check", "/mhtrr/report", "/mhtimer/currrent",
            "/industry2/query", "/portalh5/", "/pclogin/request", "/pclogin/status", "/mhdsj/sts",
            "/mhdsj/upload/callback"));

    private final int httpPort;
    private final int websocketPort;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Object[]> patterns = new ArrayList<>();
    Store store;
    PushServer push;
    OssApi oss;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;

    public PlatformServer() {
        this(HTTP_PORT, WEBSOCKET_PORT);
    }

    public PlatformServer(int httpPort, int websocketPort) {
        this.httpPort = httpPort;
        this.websocketPort = websocketPort;
    }

    /**
     * What a route answers, under the store's lock, from the JSON body and the caller's id.
     */
    interface Body {
        JsonElement answer(JsonObject body, long me) throws Exception;
    }

    /**
     * A route whose handler runs under the store's lock with the JSON body and the caller's id.
     */
    void on(String path, final Body body) {
        route(path, new Handler() {
            @Override
            public JsonElement handle(Exchange ex) throws Exception {
                final long me = ex.me();
                synchronized (store) {
                    return body.answer(ex.json(), me);
                }
            }
        });
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    Handler routeOf(String path) {
        return routes.get(path);
    }

    /**
     * A path pattern; its groups are put into the exchange's params as "1", "2" ...
     */
    void routePattern(String regex, Handler handler) {
        patterns.add(new Object[]{Pattern.compile(regex), handler});
    }

    public synchronized PlatformServer start() throws IOException {
        store = new Store();
        push = new PushServer(store, websocketPort);
        new LoginApi(this).register();
        new AddressApi(this).register();
        new GroupApi(this).register();
        new ConfApi(this).register();
        new RecordApi(this).register();
        new MiscApi(this).register();
        new LessonApi(this).register();
        new LabApi(this).register();
        new LiveApi(this).register();
        oss = new OssApi(this);
        oss.register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpPort == 0 ? 0 : HTTPS_PORT), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        executor = Executors.newCachedThreadPool();
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.setExecutor(executor);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.start();
        }
        log("server", "http on 127.0.0.1:" + getHttpPort() + ", https on 127.0.0.1:" + getHttpsPort()
                + ", push (WebSocket) on 127.0.0.1:" + getWebsocketPort());
        return this;
    }

    /**
     * The TLS context of every start in this JVM, made once.
     */
    private static SSLContext tlsContext;

    /**
     * A TLS context whose key and self-signed certificate for 127.0.0.1 keytool writes to a new
     * PKCS12 file, made on the first start only; unless a trust store is set already, this JVM's
     * clients are told to trust that file, as a device would be given the certificate of a test
     * server.
     */
    private static synchronized SSLContext tls() throws IOException {
        if (tlsContext != null) {
            return tlsContext;
        }
        final File store = new File(Files.createTempDirectory("stubserver").toFile(), "tls.p12");
        try {
            final Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "stubserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "stubserver").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            final KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                keys.load(in, "stubserver".toCharArray());
            }
            final KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "stubserver".toCharArray());
            final SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            if (System.getProperty("javax.net.ssl.trustStore") == null) {
                System.setProperty("javax.net.ssl.trustStore", store.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            tlsContext = context;
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public synchronized void stop() throws IOException {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            executor.shutdownNow();
            oss.stop();
        }
        if (push != null) {
            push.stop();
            push = null;
        }
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getHttpsPort() {
        return https.getAddress().getPort();
    }

    public int getWebsocketPort() {
        return push.getPort();
    }

    public PushServer getPush() {
        return push;
    }

    /**
     * The SMS code last sent to the account with this id and not used yet (what a tester reads off
     * the SMS gateway), or null.
     */
    public String smsCode(long accountId) {
        synchronized (store) {
            return store.smsCodes.get(accountId);
        }
    }

    /**
     * The bytes of an object that an upload left in the object store's stand-in (OssApi), or null.
     */
    public byte[] storedObject(String bucket, String key) {
        return oss.object(bucket, key);
    }

    private void serve(HttpExchange httpExchange) throws IOException {
        int status = 200;
        JsonElement answer;
        Exchange exchange = null;
        try {
            exchange = new Exchange(httpExchange);
            log("http", exchange.method + " " + exchange.path + " " + exchange.body);
            Handler handler = routes.get(exchange.path);
            if (handler == null) {
                for (Object[] pattern : patterns) {
                    final Matcher matcher = ((Pattern) pattern[0]).matcher(exchange.path);
                    if (matcher.matches()) {
                        for (int i = 1; i <= matcher.groupCount(); i++) {
                            exchange.params.put(String.valueOf(i), matcher.group(i));
                        }
                        handler = (Handler) pattern[1];
                        break;
                    }
                }
            }
            if (handler == null) {
                throw new Exchange.Failure(404, "no such path");
            }
            authorize(exchange);
            if (!OPEN.contains(exchange.path) && !exchange.path.startsWith("/upgrade")
                    && !exchange.path.startsWith("/scheduleDetail/") && !exchange.path.startsWith("/photo/")) {
                exchange.me();
            }
            answer = handler.handle(exchange);
            if (answer == null) {
                answer = ok();
            }
        } catch (Exchange.Failure failure) {
            status = failure.status;
            answer = ret(failure.status, failure.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = ret(500, String.valueOf(e));
            log("http", "error: " + e);
        }
        // a file the handler set goes as it is, a string answer is a page (its handler set the
        // Content-Type), anything else JSON
        final byte[] bytes = status == 200 && exchange.file != null ? exchange.file
                : (answer.isJsonPrimitive() ? answer.getAsString() : answer.toString()).getBytes(StandardCharsets.UTF_8);
        if (!httpExchange.getResponseHeaders().containsKey("Content-Type")) {
            httpExchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        httpExchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = httpExchange.getResponseBody()) {
            out.write(bytes);
        }
        log("http", "→ " + status + " " + (exchange != null && bytes == exchange.file ? bytes.length + " bytes"
                : bytes.length > 300 ? new String(bytes, 0, 300, StandardCharsets.UTF_8) + "…" : answer));
    }

    /**
     * Finds the account of the token in "Authorization: Basic base64(token:time:v1)".
     */
    private void authorize(Exchange exchange) {
        final String authorization = exchange.header("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return;
        }
        try {
            final String plain = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                    StandardCharsets.UTF_8);
            final String[] parts = plain.split(":");
            if (parts.length == 3 && "v1".equals(parts[2])) {
                synchronized (store) {
                    final Long uid = store.tokens.get(parts[0]);
                    if (uid != null) {
                        exchange.uid = uid;
                        exchange.token = parts[0];
                    }
                }
            }
        } catch (IllegalArgumentException ignored) {
            // not base64: no account
        }
    }

    static JsonObject ret(int ret, String msg) {
        final JsonObject object = new JsonObject();
        object.addProperty("ret", ret);
        object.addProperty("msg", msg);
        return object;
    }

    static JsonObject ok() {
        return ret(0, "ok");
    }

    static synchronized void log(String tag, String line) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [stubserver " + tag + "] " + line);
    }

    public static void main(String[] args) throws Exception {
        final PlatformServer server = new PlatformServer(
                args.length > 0 ? Integer.parseInt(args[0]) : HTTP_PORT,
                args.length > 1 ? Integer.parseInt(args[1]) : WEBSOCKET_PORT).start();
        System.out.println("Platform server stand-in: http://127.0.0.1:" + server.getHttpPort()
                + " and https://127.0.0.1:" + server.getHttpsPort()
                + " (security, CAS and PGM paths), ws://127.0.0.1:" + server.getWebsocketPort() + "/ (push)");
    }
}
