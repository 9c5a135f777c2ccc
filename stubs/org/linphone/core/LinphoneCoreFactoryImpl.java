// Stand-in for liblinphone (org.linphone.core.LinphoneCoreFactoryImpl), which no registry serves.
// It makes the stand-in core, proxy configs and config readers.
package org.linphone.core;

public class LinphoneCoreFactoryImpl {
    private static final LinphoneCoreFactoryImpl instance = new LinphoneCoreFactoryImpl();

    public static LinphoneCoreFactoryImpl instance() {
        return instance;
    }

    public LinphoneCore createLinphoneCore() {
        return new LinphoneCoreImpl();
    }

    public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister) {
        // Unlike liblinphone, which sets the route on the config, this stub drops the route
        // argument.
        return new LinphoneProxyConfig(identity, proxy, enableRegister);
    }

    public LpConfig createLpConfig(String file) {
        return new LpConfig(file);
    }
}
