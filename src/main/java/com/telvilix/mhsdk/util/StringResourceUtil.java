/*
 * Lazily created singleton that loads a string resource and fills its format placeholder with a
 * meeting alias chosen by build type and login state.
 */
package com.telvilix.mhsdk.util;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;

public class StringResourceUtil {
    private static StringResourceUtil instance;


    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized StringResourceUtil getInstance(){
        if(instance == null){
            instance = new StringResourceUtil();
        }
        return instance;
    }

    public void reset(){
    }

    /**
     * On TV the alias is the short name if set, else the logged-in theme text, else one of two
     * fixed literals picked by isEducationOrJy(); on App it is the same literal used outside that
     * mode; other builds get the resource unformatted. A resource without a placeholder comes back
     * unchanged, the alias ignored.
     */
    public String getStringWithMeetingAlias(final int resourceId) {
        if (MHConstants.isTv()) {
            if (!StringUtil.isEmpty(MHAppRuntimeInfo.getShortName())) {
                return String.format(MHAppRuntimeInfo.getApplication().getString(resourceId), MHAppRuntimeInfo.getShortName());
            } else {
                if (MHAppRuntimeInfo.isLoggedIn() && !StringUtil.isEmpty(MHUIResourcePreference.getInstance().themeTextDescript.get())) {
                    return String.format(MHAppRuntimeInfo.getApplication().getString(resourceId), MHUIResourcePreference.getInstance().themeTextDescript.get());
                }
                return String.format(MHAppRuntimeInfo.getApplication().getString(resourceId),
                        MHAppRuntimeInfo.isEducationOrJy() ? "课堂" : "会议");
            }
        } else if (MHConstants.isApp()) {
            return String.format(MHAppRuntimeInfo.getApplication().getString(resourceId), "会议");
        } else {
            return MHAppRuntimeInfo.getApplication().getString(resourceId);
        }
    }




    private StringResourceUtil(){

    }
}
