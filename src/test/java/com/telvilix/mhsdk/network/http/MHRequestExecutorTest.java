package com.telvilix.mhsdk.network.http;

import com.telvilix.mhsdk.LoopbackServer;
import com.telvilix.mhsdk.login.RequestCaptchaCreate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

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
    private LoopbackServer server;
    private int status;
    private String body;

    private RequestCaptchaCreate.SuccessRsp success;
    private Integer failureCode;

    @Before
    public void setUp() throws IOException {
        // Echoes whatever status and body execute set for this call.
        server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, status, body));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void execute(int status, String body) {
        this.status = status;
        this.body = body;
        MHRequestExecutor.execute(new RequestCaptchaCreate(new HttpCallback1<RequestCaptchaCreate.SuccessRsp>() {
            @Override
            public boolean isSynchronous() {
                // Synchronous, so success or failureCode is already set when execute returns. No
                // latch is needed.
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
        // Requests are recorded as "METHOD path". The last entry is the one this call made.
        assertEquals("POST /mhcaptcha/session/create", server.requests.get(server.requests.size() - 1));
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
        // Valid JSON, but an array cannot fill the success object, so it counts as a parse failure
        // (-3) despite the 200.
        execute(200, "[1, 2]");
        assertEquals(Integer.valueOf(-3), failureCode);
        assertNull(success);
    }
}
