/*
 * Robolectric tests that store account 1001 in the SDK preferences and start the manager, then
 * follow the default proxy config that updateSipAccount builds. They show that a later call for
 * another server edits the same proxy object rather than adding one. They also show that the
 * logout sequence leaves that proxy cleared and no longer the default.
 */
package org.linphone;

import android.app.Application;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.preference.MHSDKPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneProxyConfig;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class LinphoneUtilsTest {

    @Before
    public void setUp() {
        MHAppRuntimeInfo.init(RuntimeEnvironment.getApplication(), "test");
        MHSDKPreference.getInstance().account.set("1001");
        LinphoneManager.createAndStart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LinphoneManager.destroy();
    }

    @Test
    public void sipAccountIsTheDefaultProxyThatRegisters() {
        Config.setEncrytSip(false);
        LinphoneUtils.updateSipAccount("fs.example.org", "fs1.example.org:6650", "realm");
        LinphoneProxyConfig cfg = LinphoneManager.getLc().getDefaultProxyConfig();
        assertEquals("sip:1001@fs.example.org", cfg.getIdentity());
        assertEquals("sip:fs1.example.org:6650", cfg.getProxy());
        // Registered at once: the core marks a proxy RegistrationOk when it registers with a
        // positive expiry and the network is reachable.
        assertTrue(cfg.isRegistered());

        // another FS server edits the same proxy
        Config.setEncrytSip(true);
        LinphoneUtils.updateSipAccount("fs.example.org", "fs2.example.org:6653", "realm");
        assertSame(cfg, LinphoneManager.getLc().getDefaultProxyConfig());
        // With encrypted SIP on, ";transport=tls" is appended to the proxy.
        assertEquals("sip:fs2.example.org:6653;transport=tls", cfg.getProxy());
    }

    @Test
    public void logoutClearsTheRegistrationAndTheProxy() {
        LinphoneUtils.updateSipAccount("fs.example.org", "fs1.example.org:6650", "realm");
        LinphoneCore lc = LinphoneManager.getLc();
        // as LoginService.doLogout does
        LinphoneProxyConfig cfg = lc.getDefaultProxyConfig();
        cfg.edit();
        cfg.setExpires(0);
        lc.setDefaultProxyConfig(cfg);
        cfg.enableRegister(true);
        cfg.done();
        // With the expiry now 0, refreshRegisters moves a RegistrationOk proxy to
        // RegistrationCleared. removeProxyConfig then drops it and, because it is the default,
        // sets the default to null.
        lc.refreshRegisters();
        lc.removeProxyConfig(cfg);

        assertFalse(cfg.isRegistered());
        assertEquals(LinphoneCore.RegistrationState.RegistrationCleared, cfg.getState());
        assertNull(lc.getDefaultProxyConfig());
    }
}
