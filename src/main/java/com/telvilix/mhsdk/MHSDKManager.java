package com.telvilix.mhsdk;

import android.util.Log;

import com.telvilix.mhsdk.common.MHLocationService;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.config.MHRuntimeInfo;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.login.LoginStatusMonitor;
import com.telvilix.mhsdk.newtork.push.MHPushconnectionManager;
import com.telvilix.mhsdk.util.APKUtil;
import com.telvilix.mhsdk.util.MHLog;
import com.telvilix.mhsdk.util.MxLog;

public class MHSDKManager {

    /**
     * The order matters: the version name and log come first so later steps can log, and the core
     * services must exist before the push, login monitor and login checks use them.
     */
    public static void init(){
        //initialize static value
        MHRuntimeInfo.setVersionName(APKUtil.getVersionName());

        //initialize log
        if(!MHLog.isInitialized()){
            MHLog.init(MHAppRuntimeInfo.getApplication(), "sdklog", ".log", false);
        }

        if(MHConstants.isTv()){
            MxLog.setLevel(Log.VERBOSE);
        }

        //print runtime info
        MxLog.printRuntimeInfo();

        //initialize core, Login,contact etc service
        MHCore.getInstance().init();

        //initialize push module
        MHPushconnectionManager.getInstance().getGlobalKeeper();

        //initialize login status monitor
        LoginStatusMonitor.install();

        //initialize location service
        MHLocationService.getInstance();

        //IF already login, then check whether my own id is valid
        if(MHCore.getInstance().getLoginService().isLoggedIn()){
            // The -1 sentinel covers both a thrown lookup and a stored invalid id. Either one
            // forces a logout so the app does not keep a login that has no self contact.
            long myself = -1;
            try{ myself = ContactUtil.getMyContactId(); }catch (Exception e){MxLog.errorThrowable(null,e);}
            if(myself == -1){
                MxLog.warnObjects("has login but myself id is invalid:",myself);
                MHCore.getInstance().getLoginService().logout(null);
            }
        }
    }
}
