/*
 * Public shortcut that hands out the MHImService singleton, typed as IMHImService.
 */
package com.telvilix.mhsdk.im;

public class ImUtil {
    public static IMHImService getImService(){
        return MHImService.getInstance();
    }
}
