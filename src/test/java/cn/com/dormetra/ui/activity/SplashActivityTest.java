package cn.com.dormetra.ui.activity;

import android.content.Intent;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.MHAppPreference;

import com.telvilix.mhsdk.MHCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts from its launcher (the manifest's application, PhoneCallApplication, is created
 * by Robolectric) and, logged out, arrives at the login screen.
 * The sifa channel has no servers until an area is chosen, and every screen's start asks the
 * current server (onEnterForeground); the servers are set as the manual server dialog sets them.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensLoginScreenWhenLoggedOut() {
        MHAppPreference.getInstance().securityHost.set("127.0.0.1");
        MHAppPreference.getInstance().casHost.set("127.0.0.1");
        MHAppPreference.getInstance().pgmHost.set("127.0.0.1");
        PhoneCallApplication.getInstance().loadHostsConfig();
        assertFalse(MHCore.getInstance().getLoginService().isLoggedIn());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.locate_layout));
        assertNotNull(login.findViewById(R.id.imageView1));
        assertNotNull(login.findViewById(R.id.button_log_in));
    }
}
