package com.telvilix.mhsdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.config.MHServerHosts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * A plain HTTP server on an ephemeral loopback port that the SDK's server hosts point at: every
 * request is recorded (path alone, and method and path), then given to the test's handler.
 */
public class LoopbackServer {
    private final HttpServer server;
    /** The paths asked, in order */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    /** "METHOD /path" of each request, in order */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public LoopbackServer(final HttpHandler handler) throws IOException {
        // Port 0 asks the system for a free ephemeral port, so repeated runs do not collide; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Logging comes before the handler runs, so a request is counted even if the handler
            // throws or answers 404.
            paths.add(exchange.getRequestURI().getPath());
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            handler.handle(exchange);
        });
        server.start();
        // The real port is known only after binding; it fills every port slot of the single host
        // entry below.
        String port = String.valueOf(server.getAddress().getPort());
        // HTTPS is turned off because this server speaks plain HTTP only.
        MHConstants.setHttpsEnabled(false);
        MHServerHosts.setup(Collections.singletonList(
                new MHServerHosts("127.0.0.1", "127.0.0.1", "127.0.0.1", port, port, port)),
                Collections.<String>emptyList(), 0, 0);
    }

    public void stop() {
        server.stop(0);
    }

    public static void reply(HttpExchange exchange, String body) throws IOException {
        reply(exchange, 200, body);
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The length sent is the UTF-8 byte count rather than the string length, so multi-byte
        // characters are not cut off.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void notFound(HttpExchange exchange) throws IOException {
        // A length of -1 declares that no body follows; closing the exchange then completes the
        // response.
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    public static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until the stream reports its end with -1.
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Polls the condition until it holds, failing after 10 s.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is fixed once, ten seconds after the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // This fails the test only once the condition is false past the deadline; otherwise it
            // sleeps 20 ms and checks again.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
