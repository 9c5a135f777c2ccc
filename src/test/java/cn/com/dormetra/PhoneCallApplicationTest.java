package cn.com.dormetra;

import android.content.Intent;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric creates the manifest's application, PhoneCallApplication, and runs its onCreate
 * before the test: the app instance is set, the job and location services are started, and the
 * last step (MHAppRuntimeInfo.setEnabled(false)) has run.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallApplicationTest {

    /**
     * Robolectric builds the manifest's application before the test, so onCreate has already run
     * and set the instance that getInstance returns.
     */
    @Test
    public void onCreateRunsThrough() {
        PhoneCallApplication app = (PhoneCallApplication) RuntimeEnvironment.getApplication();
        assertSame(app, PhoneCallApplication.getInstance());

        ShadowApplication shadowApp = shadowOf(app);
        List<String> started = new ArrayList<>();
        Intent intent;
        // Empties the queue of started services; getNextStartedService returns null once none are
        // left. Only membership is checked, so the order of starts does not matter.
        while ((intent = shadowApp.getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(JobSchedulerService.class.getName()));
        assertTrue(started.toString(), started.contains(ForegroundLocationService.class.getName()));

        // setEnabled(false) is onCreate's last step, so this holds only if no earlier step threw.
        assertFalse(MHAppRuntimeInfo.isEnabled());
    }
}
