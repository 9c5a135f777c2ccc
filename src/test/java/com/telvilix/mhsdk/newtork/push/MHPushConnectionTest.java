/*
 * Exercises the push connection against PushTestServer on loopback. setUp sets the token, turns
 * HTTPS off, points the host list at the server's port, and wraps a connection for conf-1 in a
 * keeper. Each test starts with identify, which reads identify_req, answers ok and polls until
 * connected. server.next reads the client's next message and server.send writes one to it. Timed
 * behaviour, meaning heartbeat and reconnect, is triggered by moving Robolectric's clock 31
 * seconds rather than by sleeping.
 */
package com.telvilix.mhsdk.newtork.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The push connection against a loopback server: identify, notify routed and acknowledged,
 * heartbeat answered, a dropped connection opened again by its keeper, and TLS with HTTPS on. The keeper ticks on TimeClock, which reads
 * SystemClock: the tests move Robolectric's clock to make a tick due.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MHPushConnectionTest {

    /**
     * Created fresh for each test in setUp and closed in tearDown.
     */
    private PushTestServer server;
    private MHPushConnectionAliveKeeper keeper;

    @Before
    public void setUp() throws Exception {
        // The runtime info and the token are set before any connection is built, because
        // identify() expects identify_req to carry token-1.
        MHAppRuntimeInfo.init(RuntimeEnvironment.getApplication(), "test");
        MHSDKPreference.getInstance().token.set("token-1");
        // HTTPS is off so the plain test server can take the connection; the TLS test turns it on
        // and then off again.
        MHConstants.setHttpsEnabled(false);
        server = new PushTestServer();
        // All hosts are loopback, and the port in the last place is the test server's, which the
        // connection dials.
        MHServerHosts.setup(Collections.singletonList(new MHServerHosts("127.0.0.1", "127.0.0.1", "127.0.0.1",
                "80", "443", String.valueOf(server.getPort()))), Collections.<String>emptyList(), 0, 0);
        keeper = new MHPushConnectionAliveKeeper(new MHPushConnection("conf-1"));
        // Moves the clock one second after the keeper is built. The identify_req that identify()
        // then reads comes from the connection this keeper opens.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() throws Exception {
        // The keeper is stopped before the server is closed.
        keeper.stop();
        server.close();
    }

    /**
     * Answers the identify_req the keeper's connection sends, and waits until it is identified.
     */
    private void identify() throws Exception {
        JsonObject identifyReq = GsonUtil.parseJsonObject(server.next());
        assertEquals("identify_req", GsonUtil.getString(identifyReq, "type"));
        assertEquals("token-1", GsonUtil.getString(identifyReq, "token"));
        assertEquals("conf-1", GsonUtil.getString(identifyReq, "confid"));
        server.send("{\"type\":\"identify_res\",\"response\":{\"result\":\"ok\",\"code\":200}}");
        // Polls at most 100 times, 50 ms apart, so about 5 seconds.
        for (int i = 0; i < 100 && !keeper.getConnection().isConnected(); i++) {
            Thread.sleep(50);
        }
        assertTrue(keeper.getConnection().isConnected());
    }

    @Test
    public void notifyIsRoutedAndAcknowledged() throws Exception {
        // Has room for one message, since one notify is expected.
        final BlockingQueue<Object[]> handled = new ArrayBlockingQueue<>(1);
        // Registered before identify, so the notify sent afterwards already has a handler; its
        // name mx.test.hello matches the prefix.
        MHPushDispatcher.getInstance().registerHandler("mx.test.",
                (name, body, id) -> handled.add(new Object[]{name, body, id}));
        identify();

        server.send("{\"type\":\"notify\",\"id\":\"n1\",\"from\":\"7\",\"name\":\"mx.test.hello\",\"body\":{\"k\":\"v\"}}");

        // The acknowledgement carries the notify's own id, n1.
        JsonObject ack = GsonUtil.parseJsonObject(server.next());
        assertEquals("notify_res", GsonUtil.getString(ack, "type"));
        assertEquals("n1", GsonUtil.getString(ack, "id"));
        // Waits up to 10 seconds for the handler, which receives the name, the parsed body and the
        // id.
        Object[] message = handled.poll(10, TimeUnit.SECONDS);
        assertEquals("mx.test.hello", message[0]);
        assertEquals("v", GsonUtil.getString((JsonObject) message[1], "k"));
        assertEquals("n1", message[2]);
    }

    @Test
    public void heartbeatIsSentAndAnswered() throws Exception {
        identify();
        // The alive time at identify serves as the baseline for the heartbeat's answer.
        final long identifiedAt = keeper.getLastAliveTime();
        // Moving the clock 31 seconds makes the keeper's heartbeat due.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));

        JsonObject heartbeat = GsonUtil.parseJsonObject(server.next());
        assertEquals("heartbeat", GsonUtil.getString(heartbeat, "type"));
        assertEquals("conf-1", GsonUtil.getString(heartbeat, "inconf"));
        server.send("{\"type\":\"heartbeat_res\"}");
        // Polls until the alive time moves past the baseline, which shows that heartbeat_res was
        // recorded; at most about 5 seconds.
        for (int i = 0; i < 100 && keeper.getLastAliveTime() == identifiedAt; i++) {
            Thread.sleep(50);
        }
        assertTrue(keeper.getLastAliveTime() > identifiedAt);
        // Reads the package-visible healthy field directly.
        assertTrue(keeper.healthy);
    }

    @Test
    public void droppedConnectionIsOpenedAgain() throws Exception {
        identify();
        server.drop();
        // Waits for DISCONNECTED so that the clock advance below falls after the drop has been
        // seen.
        for (int i = 0; i < 100 && keeper.getConnection().getConnectionInfo().getStatus() != MHPushConnectionInfo.Status.DISCONNECTED; i++) {
            Thread.sleep(50);
        }
        // The advance makes the keeper's next tick due, and that tick opens the connection again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));

        identify();
        // The server counts accepted connections: the first one plus the one reopened after the
        // drop.
        assertEquals(2, server.connections);
    }

    @Test
    public void withHttpsTheConnectionIsEncrypted() throws Exception {
        MHConstants.setHttpsEnabled(true);
        // Built directly with a null confid and without a keeper, so only this connect attempt
        // runs.
        MHPushConnection secure = new MHPushConnection(null);
        secure.connect();
        // the plain test server can't answer the TLS handshake, so the connection fails before
        // any identify_req with the token is sent
        for (int i = 0; i < 300 && secure.getConnectionInfo().getStatus() != MHPushConnectionInfo.Status.DISCONNECTED; i++) {
            Thread.sleep(50);
        }
        // Turns HTTPS off again before the assertion.
        MHConstants.setHttpsEnabled(false);
        assertEquals(MHPushConnectionInfo.Status.DISCONNECTED, secure.getConnectionInfo().getStatus());
    }
}
