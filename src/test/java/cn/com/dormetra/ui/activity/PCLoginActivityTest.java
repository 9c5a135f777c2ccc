package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvilix.mhsdk.MHCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static cn.com.dormetra.ui.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A PC asks the server to log in as the user: the push mx.pclogin.request opens the PC login
 * screen, whose 允许 lets the PC in.
 */
@RunWith(RobolectricTestRunner.class)
public class PCLoginActivityTest {

    @Test
    public void acceptingLetsThePcIn() throws Exception {
        PlatformServer server = LoginActivityTest.startServerForApp();
        try {
            LoginActivityTest.logIn(server);
            assertTrue(waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));
            // Without this wait, the pushed request could reach a connection that is still
            // identifying and be lost.
            LoginActivityTest.waitForPushConnection();
            String loginKey = pc(server, "/pclogin/request", "account", "13800000001").get("loginkey").getAsString();

            final Intent[] screen = new Intent[1];
            assertTrue(waitFor(() -> {
                // Drains started intents one by one, discarding any that are not for
                // PCLoginActivity; it stops at the first match, leaving later intents queued.
                for (Intent next; screen[0] == null
                        && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    screen[0] = next.getComponent().getClassName().equals(PCLoginActivity.class.getName()) ? next : null;
                }
                return screen[0] != null;
            }));
            Activity activity = Robolectric.buildActivity(PCLoginActivity.class, screen[0]).setup().get();
            activity.findViewById(R.id.btn_pc_login_accept).performClick();
            // Acceptance reaches the server asynchronously, so each poll posts the key again until
            // the state reads accepted.
            assertTrue(waitFor(() -> pc(server, "/pclogin/status", "loginkey", loginKey).get("state").getAsString()
                    .equals("accepted")));
        } finally {
            // Stopping here frees the server even when an assertion above fails.
            server.stop();
        }
    }

    /**
     * What the PC sends the server: a JSON object of one member, answered with a JSON object.
     */
    private static JsonObject pc(PlatformServer server, String path, String name, String value) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort() + path)
                .openConnection();
        // setDoOutput makes HttpURLConnection send the request as a POST with the written body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        JsonObject body = new JsonObject();
        body.addProperty(name, value);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // For an error status (400 or above), getInputStream throws, so such a reply fails the
        // test instead of being parsed.
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }
}
