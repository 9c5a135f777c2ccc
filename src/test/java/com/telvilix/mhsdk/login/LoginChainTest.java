package com.telvilix.mhsdk.login;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.LoopbackServer;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHRuntimeInfo;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.MHOperationCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.telvilix.mhsdk.LoopbackServer.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The login chain that the app's login rests on, with the SMS code (loginByTicket), against a
 * server on loopback: digest (401 with realm and nonce) → token (kept in MHSDKPreference) →
 * account → profile; and its failure branch, a token reply without a token, which leaves the
 * user logged out with no token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginChainTest {
    private LoopbackServer server;
    /**
     * Volatile because the server's handler thread reads it after the test thread sets it.
     */
    private volatile String tokenReply;

    private Integer failureCode;
    private boolean succeeded;

    @Before
    public void setUp() throws IOException {
        MHAppRuntimeInfo.init(RuntimeEnvironment.getApplication(), "test");
        // MHSDKManager sets it at the start; the account step sends it.
        MHRuntimeInfo.setVersionName("1.0.0");
        server = new LoopbackServer(exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/mhauth/login/3rd")) {
                // The first call carries no Authorization and gets a 401 digest challenge. The
                // client retries with credentials, so /mhauth/login/3rd shows up twice in paths.
                if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
                    exchange.getResponseHeaders().add("Www-Authenticate", "Digest realm=\"mh\", nonce=\"9876543210abcdef\"");
                    reply(exchange, 401, "{}");
                } else {
                    reply(exchange, 200, tokenReply);
                }
            } else if (path.equals("/mhauth/refresh")) {
                // A 200 without a token.
                reply(exchange, 200, "{\"msg\":\"busy\"}");
            } else if (path.equals("/mhauth/account")) {
                // One server entry gives one fs server info. Its TLS port comes from
                // register_tls_fs_port, 5061 here.
                reply(exchange, 200, "{\"account\":\"13800000000\",\"url\":\"127.0.0.1\",\"code\":\"fs1\","
                        + "\"servers\":[{\"ip\":\"127.0.0.1\"}],\"register_fs_port\":5060,\"register_tls_fs_port\":5061}");
            } else if (path.equals("/mhuser/display/profile")) {
                // An empty user object is enough to complete the chain.
                reply(exchange, 200, "{\"user\":{}}");
            } else {
                reply(exchange, 404, "{}");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void loginWithSmsCode() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        LoginUtil.getLoginService().loginByTicket("13800000000", "246810", "t1",
                new MHOperationCallback.SimpleCallback() {
                    @Override
                    protected void onDone() {
                        succeeded = true;
                        done.countDown();
                    }

                    @Override
                    protected void onFailureCode(int code) {
                        failureCode = code;
                        done.countDown();
                    }
                });
        assertTrue("login did not finish", done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void smsCodeLoginStoresTokenAndLogsIn() throws InterruptedException {
        tokenReply = "{\"token\":\"tok-1\",\"refresh_token\":\"rt-1\"}";
        loginWithSmsCode();

        assertTrue("failed with " + failureCode + " after " + server.paths, succeeded);
        assertEquals("tok-1", MHSDKPreference.getInstance().token.get());
        assertEquals("rt-1", MHSDKPreference.getInstance().refreshToken.get());
        assertEquals("fs1", MHSDKPreference.getInstance().localNetFsCode.get());
        assertTrue(LoginUtil.getLoginService().isLoggedIn());
        assertEquals(1, LoginUtil.getLoginService().getFsServerInfos().size());
        assertEquals("127.0.0.1", LoginUtil.getLoginService().getFsServerInfos().get(0).host);
        assertEquals(5061, LoginUtil.getLoginService().getFsServerInfos().get(0).tlsPort);
        // digest, then token, account and profile, in that order
        assertEquals(java.util.Arrays.asList("/mhauth/login/3rd", "/mhauth/login/3rd",
                "/mhauth/account", "/mhuser/display/profile"), server.paths);
    }

    @Test
    public void refreshReplyWithoutTokenFailsAndKeepsTheToken() throws InterruptedException {
        // Stored tokens that a failed refresh must leave in place.
        MHSDKPreference.getInstance().token.set("tok-1");
        MHSDKPreference.getInstance().refreshToken.set("rt-1");
        final CountDownLatch done = new CountDownLatch(1);
        final Integer[] code = {null};
        LoginUtil.getLoginService().refreshToken(new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(JsonObject value) {
                done.countDown();
            }

            @Override
            public void onFailure(int error, JsonObject errorData) {
                code[0] = error;
                done.countDown();
            }
        });
        assertTrue("refresh did not finish", done.await(20, TimeUnit.SECONDS));
        // The failure code is the HTTP status 200: the call went through, but the body had no
        // token.
        assertEquals(Integer.valueOf(200), code[0]);
        assertEquals("tok-1", MHSDKPreference.getInstance().token.get());
    }

    @Test
    public void tokenReplyWithoutTokenFailsAndLeavesLoggedOut() throws InterruptedException {
        // A 200 with no token field. The chain must stop here, with failure code 200 and no
        // account request.
        tokenReply = "{\"msg\":\"验证码错误\"}";
        loginWithSmsCode();

        assertFalse(succeeded);
        assertEquals(Integer.valueOf(200), failureCode);
        assertNull(MHSDKPreference.getInstance().token.get());
        assertTrue(LoginUtil.getLoginService().isLoggedOut());
        assertFalse(server.paths.contains("/mhauth/account"));
    }
}
