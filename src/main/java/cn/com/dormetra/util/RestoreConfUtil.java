/*
 * Provides one shared instance of the conference store, created when the nested holder class is
 * first initialized.
 */
package cn.com.dormetra.util;

public class RestoreConfUtil extends RestoreConfCommonUtil{
    private RestoreConfUtil() {
    }

    public static RestoreConfUtil getInstance() {
        return RestoreConfUtil.SingletonInstance.INSTANCE;
    }

    static class SingletonInstance {
        private static RestoreConfUtil INSTANCE = new RestoreConfUtil();
    }
}
