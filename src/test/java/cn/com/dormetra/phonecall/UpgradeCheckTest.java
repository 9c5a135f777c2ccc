/*
 * Drives the app's upgrade check against a local PlatformServer. The test points the upgrade host
 * preference at that server, starts the check from a bare activity and polls the main looper until
 * the offer dialog appears. It then accepts the offer and polls again until an install intent is
 * started. Both waits sleep between idles, so that work outside the main looper can finish before
 * the results it posted are run.
 */
package cn.com.dormetra.phonecall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.util.MHAppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab's forced update check (MeFragment): the server's newer version is offered, and
 * accepting it downloads the package and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        PlatformServer server = new PlatformServer(0, 0).start();
        // The finally block stops the server whatever the assertions do, so a failed run does not
        // leave it bound to its port.
        try {
            // The URL uses the port the server actually bound.
            MHAppPreference.getInstance().upgradeHost.set("http://127.0.0.1:" + server.getHttpPort() + "/upgrade");
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            UpgradeCheck.start(activity, true);
            // Polls at most 100 times, 50 ms apart, which is about five seconds, and stops as soon
            // as any dialog exists.
            for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(offer);
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            Intent install = null;
            for (int i = 0; i < 100 && install == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                // getNextStartedActivity consumes each intent it returns, so the loop keeps the
                // first one found.
                install = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Reading one byte that is not -1 proves the content URI resolves to a non-empty file.
            assertTrue(activity.getContentResolver().openInputStream(install.getData()).read() >= 0);
        } finally {
            server.stop();
        }
    }
}
