package cn.com.dormetra.phonecall.im;

/**
 * 应用对IM的统一入口，只在OpenIM启用时转给OpenIMAdapter。
 */
public class IMInterface {

    public static void init() {
        if (OpenIMAdapter.enabled) {
            OpenIMAdapter.init();
        }
    }

    public static void logout() {
        if (OpenIMAdapter.enabled) {
            OpenIMAdapter.logout();
        }
    }
}
