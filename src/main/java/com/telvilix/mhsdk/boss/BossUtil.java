package com.telvilix.mhsdk.boss;

/**
 * Returns the MHBossService singleton that MHCore.init stores.
 */
public class BossUtil {

    public static MHBossService getService(){
        return MHBossService.getInstance();
    }

}
