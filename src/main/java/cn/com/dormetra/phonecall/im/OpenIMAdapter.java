package cn.com.dormetra.phonecall.im;

import com.telvilix.mhsdk.util.MxLog;

/**
 * 阿里OpenIM的接入。OpenIM在这里只有一个替身（com.alibaba.wxlib.util.SysUtil），没有IM服务，
 * 所以enabled为false：换区域时不需要为OpenIM清数据重启。
 */
public class OpenIMAdapter {

    public static boolean enabled = false;

    /**
     * 所选业务系统的IM应用ID，在进程启动或选区域时设置
     */
    public static String imAppId;

    static void init() {
        MxLog.infoObjects("OpenIM init", imAppId);
    }

    static void logout() {
        MxLog.infoObjects("OpenIM logout");
    }
}
