package cn.com.dormetra.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.util.MHAppPreference;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.newtork.push.MHPushConnectionAliveKeeper;
import com.telvilix.mhsdk.newtork.push.MHPushconnectionManager;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.MHOperationCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * Logging in by phone and SMS code on the login screen, against the server stand-in: "获取验证码"
 * makes the server send a code, which entered with "登录" logs the user in; "退出登录" in the
 * settings logs out, after which the server no longer accepts the session's token.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        server = startServerForApp();
    }

    /**
     * Starts the server stand-in and points the app at it, as the server address set by hand
     * (InputServerAddressDialog) and a chosen region do.
     */
    public static PlatformServer startServerForApp() throws Exception {
        PlatformServer server = new PlatformServer(0, 0).start();
        MHAppPreference pref = MHAppPreference.getInstance();
        pref.securityHost.set("127.0.0.1");
        pref.casHost.set("127.0.0.1");
        pref.pgmHost.set("127.0.0.1");
        pref.httpPort.set(server.getHttpPort());
        pref.httpsPort.set(server.getHttpPort());
        pref.websocketPort.set(server.getWebsocketPort());
        pref.sifaForLocale.set("bj");
        pref.sifaForSelectCode.set("1");
        PhoneCallApplication.getInstance().loadHostsConfig();
        return server;
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * The login screen's two steps without the screen: the digest that sends the SMS code, then the
     * login with it (account 1001).
     */
    public static void logIn(PlatformServer server) throws Exception {
        logIn(server, 1001, "008613800000001");
    }

    public static void logIn(PlatformServer server, long id, String phone) throws Exception {
        MHCore.getInstance().getLoginService().loginJson(null, null, phone, "phone",
                new MHOperationCallback.JsonCallback());
        assertTrue(waitFor(() -> server.smsCode(id) != null));
        MHCore.getInstance().getLoginService().login(phone, server.smsCode(id), "phone", null);
    }

    /**
     * Starts the server stand-in for the app and logs account 1001 in.
     */
    public static PlatformServer loggedIn() throws Exception {
        PlatformServer server = startServerForApp();
        logIn(server);
        assertTrue(waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));
        return server;
    }

    /**
     * Waits until my push connection has identified with my token, past the keeper's next beat: a
     * connection that the login opened and that is still identifying at that beat is opened anew,
     * and what the server pushes to it in between is lost. Either way the beat renews the last
     * alive time: by the heartbeat's answer or by the new connection's identify.
     */
    public static void waitForPushConnection() throws Exception {
        MHPushConnectionAliveKeeper keeper = MHPushconnectionManager.getInstance().getGlobalKeeper();
        long before = keeper.getLastAliveTime();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        assertTrue(waitFor(() -> keeper.getConnection().isConnected() && keeper.getLastAliveTime() != before));
    }

    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.call();
    }

    @Test
    public void smsCodeLogsTheUserInAndSettingsLogOut() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("step", 1);
        View root = Robolectric.buildActivity(LoginActivity.class, intent).setup().visible().get()
                .getWindow().getDecorView();
        // a phone keypad's sign in the country code stands for no country
        EditText country = root.findViewById(R.id.country_id_show);
        String code = country.getText().toString();
        country.setText("86-");
        country.setText(code);
        ((EditText) root.findViewById(R.id.edt_mobile)).setText("13800000001");
        root.findViewById(R.id.btn_get_captcha).performClick();
        assertTrue(waitFor(() -> server.smsCode(1001) != null));

        ((EditText) root.findViewById(R.id.edt_captcha)).setText(server.smsCode(1001));
        root.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));

        // logging in as another account logs the first one out, and ends logged in as the other
        logIn(server, 1002, "008613800000002");
        assertTrue(waitFor(() -> "008613800000002".equals(MHSDKPreference.getInstance().account.get())));
        final boolean[] done = {false};
        MHCore.getInstance().getLoginService().loadAccountInfo(new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onDone() {
                done[0] = true;
            }
        });
        assertTrue(waitFor(() -> done[0]));
        assertTrue(MHCore.getInstance().getLoginService().isLoggedIn());
        String token = MHSDKPreference.getInstance().token.get();

        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !MHCore.getInstance().getLoginService().isLoggedIn()));
        assertTrue(waitFor(() -> profileStatus(token) == 498));
    }

    /**
     * The HTTP status the server answers a profile request made with this token.
     */
    private int profileStatus(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort()
                + "/mhuser/display/profile").openConnection();
        connection.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString((token + ":0:v1").getBytes(StandardCharsets.UTF_8)));
        return connection.getResponseCode();
    }
}
