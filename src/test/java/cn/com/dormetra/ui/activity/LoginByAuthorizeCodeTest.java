/*
 * Logs in with an authorization code through the login screen. Unlike the LoggedInApp tests, it
 * starts the server itself and stops it in finally, so a failed assertion still frees the server.
 * From the login screen's default step it switches to the code step, enters a code, taps login,
 * waits for the SDK to report a login, and then checks that the next started activity is
 * MainActivity.
 */
package cn.com.dormetra.ui.activity;

import android.view.View;
import android.widget.EditText;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;

import com.telvilix.mhsdk.MHCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static cn.com.dormetra.ui.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Step 0's 授权码登录 (shown in the education channel) leads to the authorization-code step, where
 * a terminal's code logs in against the server stand-in and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginByAuthorizeCodeTest {

    @Test
    public void authorizeCodeLogsInAndOpensMain() throws Exception {
        PlatformServer server = LoginActivityTest.startServerForApp();
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
            View root = activity.getWindow().getDecorView();
            root.findViewById(R.id.txt_authorize_code_login).performClick();
            // Runs pending main-thread work so that the switch to the code step has taken effect
            // before its field is looked up.
            ShadowLooper.idleMainLooper();
            ((EditText) root.findViewById(R.id.ed_authorize)).setText("20260001");
            root.findViewById(R.id.btn_login).performClick();
            assertTrue(waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));

            // The main screen is started from delayed main-looper work, so 300 ms of simulated
            // time are run off before the started activity is read.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
