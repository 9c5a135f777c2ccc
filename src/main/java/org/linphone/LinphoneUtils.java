package org.linphone;

import android.text.TextUtils;

import com.telvilix.mhsdk.preference.MHSDKPreference;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreFactoryImpl;
import org.linphone.core.LinphoneProxyConfig;

public class LinphoneUtils {

    /**
     * Points the default proxy at the FS server: identity sip:account@domain, proxy
     * sip:host:port (TLS when Config.isEncrytSip()), registering. The first call adds the proxy;
     * later ones edit it. Does nothing while there is no core.
     *
     * @param realm the FS server's digest realm; nothing authenticates here yet, so it is not used
     */
    public static void updateSipAccount(String domain, String hostPort, String realm) {
        // With no core (service not running, or destroyed), the account is left as it is.
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }
        // Without a domain of its own, the account's domain is the host it registers with.
        String identity = "sip:" + MHSDKPreference.getInstance().account.get() + "@"
                + (TextUtils.isEmpty(domain) ? hostPort.split(":")[0] : domain);
        // E.g. hostPort "h:5060" with an empty domain gives identity "sip:<account>@h" and proxy
        // "sip:h:5060".
        String proxy = "sip:" + hostPort + (Config.isEncrytSip() ? ";transport=tls" : "");
        LinphoneProxyConfig cfg = lc.getDefaultProxyConfig();
        if (cfg == null) {
            cfg = LinphoneCoreFactoryImpl.instance().createProxyConfig(identity, proxy, null, true);
            lc.addProxyConfig(cfg);
            // Made the default so later calls edit this proxy instead of adding another.
            lc.setDefaultProxyConfig(cfg);
        } else {
            // The changes go between edit() and done() so the core applies them together.
            cfg.edit();
            cfg.setIdentity(identity);
            cfg.setProxy(proxy);
            cfg.enableRegister(true);
            cfg.done();
        }
    }
}
