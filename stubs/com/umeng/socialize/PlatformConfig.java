// Stand-in for umeng share (com.umeng.socialize.PlatformConfig), which no registry serves.
// Sharing is not wired to WeChat here: setting its app id and secret does nothing.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }
}
