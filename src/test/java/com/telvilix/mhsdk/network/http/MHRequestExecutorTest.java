package com.telvilix.mhsdk.network.http;

import com.sun.net.httpserver.HttpServer;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.login.RequestCaptchaCreate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules every request rests on, run by MHRequestExecutor against a server on loopback: the
 * body of a 2xx is parsed into the callback's type, a failure status reaches onFailure with its
 * code, and a 2xx whose body does not parse is a failure with code -3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MHRequestExecutorTest {
    private HttpServer server;
    private String path;
    private String method;
    private int status;
    private String body;

    private RequestCaptchaCreate.SuccessRsp success;
    private Integer failureCode;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            method = exchange.getRequestMethod();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String port = String.valueOf(server.getAddress().getPort());
        MHConstants.setHttpsEnabled(false);
        MHServerHosts.setup(Collections.singletonList(
                new MHServerHosts("127.0.0.1", "127.0.0.1", "127.0.0.1", port, port, port)),
                Collections.<String>emptyList(), 0, 0);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void execute(int status, String body) {
        this.status = status;
        this.body = body;
        MHRequestExecutor.execute(new RequestCaptchaCreate(new HttpCallback1<RequestCaptchaCreate.SuccessRsp>() {
            @Override
            public boolean isSynchronous() {
                return true;
            }

            @Override
            protected void onSuccess(RequestCaptchaCreate.SuccessRsp data) {
                success = data;
            }

            @Override
            protected void onFailure(int code) {
                failureCode = code;
            }
        }));
    }

    @Test
    public void successIsParsedIntoTheCallbacksType() {
        execute(200, "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"session_id\":\"s1\",\"image\":\"i\"}}");
        assertEquals("POST /mhcaptcha/session/create", method + " " + path);
        assertEquals("s1", success.captchaData.session_id);
        assertNull(failureCode);
    }

    @Test
    public void failureStatusReachesOnFailureWithItsCode() {
        execute(404, "{\"msg\":\"not found\"}");
        assertEquals(Integer.valueOf(404), failureCode);
        assertNull(success);
    }

    @Test
    public void successBodyThatDoesNotParseGivesCodeMinus3() {
        execute(200, "[1, 2]");
        assertEquals(Integer.valueOf(-3), failureCode);
        assertNull(success);
    }
}
