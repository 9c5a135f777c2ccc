/*
 * Converts a dp length to whole pixels with the system display density, rounding to the nearest
 * pixel.
 */
package cn.com.dormetra.util;

import android.content.res.Resources;

/**
 * dp与像素的换算，按屏幕密度四舍五入
 */
public class DensityUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
