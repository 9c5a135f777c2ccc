package cn.com.dormetra;

import android.content.Intent;
import android.os.Environment;

import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.ui.activity.LoginActivityTest;
import cn.com.dormetra.ui.activity.PttIMActivityTest;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.ContactUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The record upload of a DSJ device (PttIMActivityTest.DsjApplication: the application then starts
 * the upload service): the service's check asks the server where records go, takes temporary keys
 * from its STS server and uploads a captured picture to the object store with the OSS SDK's
 * resumable upload (whose callback the server answers), then deletes it from the disk; after
 * another account logs in, records go where that account's settings say.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PttIMActivityTest.DsjApplication.class,
        shadows = RecordFileUploadServiceTest.ShadowNumericAddressOnly.class)
public class RecordFileUploadServiceTest {

    /**
     * As on a device, only an address literal is numeric: Robolectric's own shadow resolves any host
     * name, so the OSS SDK took the object store's host name for an IP.
     */
    @Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
    public static class ShadowNumericAddressOnly {
        @Implementation
        protected static InetAddress parseNumericAddressNoThrow(String address) {
            try {
                // Dotted digits (IPv4) or hex digits, colons and dots, optionally in brackets
                // (IPv6). Anything else, host names included, yields null without a lookup.
                return address.matches("[\\d.]+|\\[?[\\p{XDigit}:.]+]?") ? InetAddress.getByName(address) : null;
            } catch (UnknownHostException e) {
                return null;
            }
        }
    }

    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void capturedPictureIsUploadedAndDeleted() throws Exception {
        server = LoginActivityTest.loggedIn();
        PhoneCallApplication app = (PhoneCallApplication) RuntimeEnvironment.getApplication();
        Intent started;
        // Skips the other services the application started until the upload service's intent. Null
        // means it was never started, which the assert reports.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(RecordFileUploadService.class.getName()));
        assertNotNull(started);

        // what the camera writes (RecordAndCaptureService)
        File picture = new File(Environment.getExternalStorageDirectory(), "LawInstrument/TakePictures/20260101080000.jpeg");
        byte[] jpeg = "\u00ff\u00d8 picture \u00ff\u00d9".getBytes("ISO-8859-1");
        // mkdirs returns false when the directory already exists, so either outcome passes.
        assertTrue(picture.getParentFile().mkdirs() || picture.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(jpeg);
        }
        // Built with the application's own intent so the service sees the same extras; 1 is the
        // start id.
        Robolectric.buildService(RecordFileUploadService.class, started).create().startCommand(0, 1);
        // The service deletes the file after uploading it, so its disappearance marks the end of
        // the upload.
        assertTrue(LoginActivityTest.waitFor(() -> !picture.exists()));
        // The key is the directory the server named for account 1001, followed by the file name.
        assertTrue(Arrays.equals(jpeg, server.storedObject("dsj-records", "dsj/1001/" + picture.getName())));

        // 1001 logs out and 1003 logs in: the next record goes into 1003's dir
        MHCore.getInstance().getLoginService().logout(null);
        // The logout must finish before another account logs in.
        assertTrue(LoginActivityTest.waitFor(() -> !MHCore.getInstance().getLoginService().isLoggedIn()));
        LoginActivityTest.logIn(server, 1003, "008613800000003");
        assertTrue(LoginActivityTest.waitFor(() -> ContactUtil.getMyContactId() == 1003));
        File next = new File(picture.getParentFile(), "20260101090000.jpeg");
        try (FileOutputStream out = new FileOutputStream(next)) {
            out.write(jpeg);
        }
        // Runs the main-looper tasks due within the next 30 seconds of the paused clock, so
        // delayed work runs now and not in real time.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(LoginActivityTest.waitFor(() -> !next.exists()));
        assertTrue(Arrays.equals(jpeg, server.storedObject("dsj-records", "dsj/1003/" + next.getName())));
    }
}
