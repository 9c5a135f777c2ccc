package com.telvilix.mhsdk.config;

/**
 * Runtime facts of the SDK that MHSDKManager.init sets up.
 */
public class MHRuntimeInfo {
    /**
     * Null until setVersionName is called.
     */
    private static String versionName;

    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String versionName) {
        MHRuntimeInfo.versionName = versionName;
    }
}
