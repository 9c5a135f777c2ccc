package org.linphone;

import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.ui.activity.LoginActivityTest;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneProxyConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * SIP registration: with the SIP service running (the launcher starts it), a login registers the
 * account with the FS server that the account step names.
 */
@RunWith(RobolectricTestRunner.class)
public class SipRegistrationTest {

    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void loginRegistersTheSipAccount() throws Exception {
        server = LoginActivityTest.startServerForApp();
        Robolectric.buildService(LinphoneService.class).create();
        LoginActivityTest.logIn(server);

        assertTrue(LoginActivityTest.waitFor(() -> LinphoneManager.getLc().getDefaultProxyConfig() != null
                && LinphoneManager.getLc().getDefaultProxyConfig().isRegistered()));
        LinphoneProxyConfig cfg = LinphoneManager.getLc().getDefaultProxyConfig();
        assertEquals("sip:008613800000001@127.0.0.1", cfg.getIdentity());
    }
}
