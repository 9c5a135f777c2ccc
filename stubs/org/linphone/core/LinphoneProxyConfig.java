// Stand-in for liblinphone (org.linphone.core.LinphoneProxyConfig), which no registry serves.
// It keeps the identity, proxy address, expiry, register flag and registration state in memory;
// done() has the core it was added to work out the registration state again (LinphoneCoreImpl).
package org.linphone.core;

public class LinphoneProxyConfig {
    private String identity;
    private String proxy;
    private int expires = 3600;
    private boolean register;
    LinphoneCore.RegistrationState state = LinphoneCore.RegistrationState.RegistrationNone;
    LinphoneCoreImpl core;

    LinphoneProxyConfig(String identity, String proxy, boolean register) {
        this.identity = identity;
        this.proxy = proxy;
        this.register = register;
    }

    public void edit() {
    }

    public void done() {
        if (core != null) {
            core.updateRegistration(this);
        }
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public int getExpires() {
        return expires;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void enableRegister(boolean register) {
        this.register = register;
    }

    public boolean registerEnabled() {
        return register;
    }

    public LinphoneCore.RegistrationState getState() {
        return state;
    }

    public boolean isRegistered() {
        return state == LinphoneCore.RegistrationState.RegistrationOk;
    }
}
