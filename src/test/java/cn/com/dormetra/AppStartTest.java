/*
 * Drives the app's start under Robolectric with native graphics. A stub server is started before
 * each test, and its port is handed to the app through system properties. The launcher named by
 * the package manager is then built, its started services are scanned for the SIP service, and the
 * next activity must be the login screen, whose drawn window is written out as a PNG.
 */
package cn.com.dormetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.ui.activity.LoginActivity;

import org.junit.After;
import org.linphone.LinphoneService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as Android runs it (README, "Start"): the platform's server stand-in on
 * loopback, the manifest's application (PhoneCallApplication, created by Robolectric), then the
 * manifest's launcher activity, which starts the SIP service; logged out, it leads to the login screen, whose picture is saved
 * to target/start/login-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        // All four properties point at the same HTTP port of the stub server; the two URL ones
        // keep a trailing slash as a path prefix.
        server = new PlatformServer().start();
        System.setProperty("mx.areaServerHost", "127.0.0.1:" + server.getHttpPort());
        System.setProperty("mx.feedbackHost", "127.0.0.1:" + server.getHttpPort());
        System.setProperty("mx.portalUrl", "http://127.0.0.1:" + server.getHttpPort() + "/portalh5/");
        System.setProperty("mx.scheduleUrl", "http://127.0.0.1:" + server.getHttpPort() + "/scheduleDetail/");
    }

    @After
    public void stopServer() throws Exception {
        // Stopped after each test, so each test's server lives only as long as that test.
        server.stop();
    }

    @Test
    public void launcherLeadsToLoginScreenWhenLoggedOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PhoneCallApplication);
        // The launch intent comes from the manifest, so the test follows whichever activity is
        // declared as launcher instead of naming it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and the launcher starts its
        // service and next activity during these steps.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent service;
        // Started services are taken in order until LinphoneService turns up; if it was never
        // started, the loop ends on null and the assertion below fails.
        do {
            service = shadowOf(splash).getNextStartedService();
        } while (service != null && !service.getComponent().getClassName().equals(LinphoneService.class.getName()));
        assertNotNull(service);
        // Only the first activity the launcher started is checked, so the login screen must come
        // before any other.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // visible() attaches the window so the decor view gets laid out with a size, because
        // createBitmap rejects a zero width or height.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
        assertNotNull(login.findViewById(R.id.locate_layout));
        assertNotNull(login.findViewById(R.id.imageView1));
        assertNotNull(login.findViewById(R.id.button_log_in));

        View screen = login.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/start on the
        // first run.
        File png = new File("target/start/login-screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Login screen: " + png);
    }
}
