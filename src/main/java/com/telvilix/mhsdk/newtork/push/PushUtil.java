/*
 * Exposes the package-private PushService singleton through its IMHPushService interface.
 */
package com.telvilix.mhsdk.newtork.push;

public class PushUtil {

    public static IMHPushService getService() {
        return PushService.getInstance();
    }
}
