package cn.com.dormetra.ui.activity;

import android.content.Context;
import android.content.Intent;

import cn.com.dormetra.TianyuService;
import cn.com.dormetra.stubserver.PlatformServer;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.ContactUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A partner app opens this app's launcher with its ticket (the phone, and the code its user got
 * as loginPlatformCode): the launcher hands the Intent to TianyuService, whose ticket login
 * (/mhauth/login/3rd) logs the account in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Set inside the test and stopped by stopServer, so the server thread is shut down even when
     * an assertion fails midway.
     */
    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void launchWithTicketLogsIn() throws Exception {
        server = LoginActivityTest.startServerForApp();
        // A login POST with no Authorization header is the first step of the digest chain, as in
        // SecondAccount. It comes before server.smsCode(1001) is read for the launch Intent.
        HttpURLConnection code = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort()
                + "/mhauth/login").openConnection();
        code.setDoOutput(true);
        code.getOutputStream().write("{\"username\":\"13800000001\",\"type\":\"phone\"}".getBytes());
        assertEquals(401, code.getResponseCode());

        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("ticket", "13800000001").putExtra("loginPlatformCode", server.smsCode(1001));
        // setup() runs the splash through create, start and resume, which is where it hands the
        // Intent on.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent service;
        // Started services are popped in order until TianyuService turns up. If it never does, the
        // loop ends on null and assertNotNull fails.
        do {
            service = shadowOf(splash).getNextStartedService();
        } while (service != null && !service.getComponent().getClassName().equals(TianyuService.class.getName()));
        assertNotNull(service);
        // Robolectric does not run a started service by itself, so the captured Intent is
        // delivered here with flags 0 and start id 1.
        Robolectric.buildService(TianyuService.class, service).create().startCommand(0, 1);
        // Being logged in is not enough; contact id 1001 shows that the ticket's account is the
        // one logged in.
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()
                && ContactUtil.getMyContactId() == 1001));
    }
}
