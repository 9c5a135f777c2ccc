/*
 * Reads the device model, and a one-line summary of maker, model, Android release, API level and
 * screen size, from Build and the context's display metrics.
 */
package cn.com.dormetra.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 上报设备状态用的设备信息
 */
public class SystemInfo {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 厂商、型号、系统版本和屏幕分辨率
     */
    public static String getDeviceDetail(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Text has the form "<maker> <model>, Android <release> (API <level>), <width>x<height>",
        // with sizes in pixels.
        return Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + ", " + dm.widthPixels + "x" + dm.heightPixels;
    }
}
