/*
 * Stores the login access point and pushes it to the server host configuration. A lazily created
 * singleton is the entry point, and the account-info login step calls saveLoginAP with the access
 * point read from the server reply.
 */
package com.telvilix.mhsdk.login;

import android.text.TextUtils;

import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.MxLog;

public class LoginAPManager {
    private static LoginAPManager instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized LoginAPManager getInstance() {
        if (instance == null) {
            instance = new LoginAPManager();
        }
        return instance;
    }

    public class MessageEventUpdateLoginAP {

    }

    void saveLoginAP(String loginAP) {
        MxLog.infoObjects("loginAP：", loginAP);
        MxLog.infoObjects("PgmHost：", MHServerHosts.getInstance().getPgmHost());
        // an empty access point is stored and applied as null
        if (TextUtils.isEmpty(loginAP)) {
            loginAP = null;
        }
        // The value is committed to preferences first, then set on both host fields, so the stored
        // and applied values are the same after the call.
        MHSDKPreference.getInstance()
                .loginAP.setAndCommit(loginAP);
        MHServerHosts.getInstance().setLoginAP(loginAP);
        MHServerHosts.getInstance().setPgmLoginAP(loginAP);
    }
}
