/*
 * Builds feedback and device-configuration request objects and hands each one to
 * MHRequestExecutor, which sends it and reports to the given callback. Device-configuration
 * requests gather their fields here from preferences, runtime info, Build and the Linphone core.
 * Feedback requests take their values from MHBossService.
 */
package com.telvilix.mhsdk.boss;

import android.os.Build;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.config.MHRuntimeInfo;
import com.telvilix.mhsdk.network.http.HttpCallback0;
import com.telvilix.mhsdk.network.http.HttpCallback1;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.StringUtil;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCore;

public class BossRequestUtil{
    static void sendFeedbackAdd( String title, String content, String admin,
                                 String creator, String appVersion, String sysVersion,
                                 String model, String options,
                                 HttpCallback1<RequestFeedbackAdd.SuccessRsp> callback) {
        // The constructor takes creator second, before content and admin, so the arguments are
        // passed in its order rather than this method's.
        RequestFeedbackAdd request = new RequestFeedbackAdd(title,creator,content,
                admin,appVersion,sysVersion,model,options,callback);
        MHRequestExecutor.execute(request);
    }
    static void uploadFeedbackPicture(String feedId, String filepath, HttpCallback0 callback) {
        // The name is the text between the last '/' and ".jpg". Without ".jpg" after that '/', the
        // name runs to the last '.', or to the end of the path if there is none.
        int start = filepath.lastIndexOf("/")+1;
        int end = filepath.lastIndexOf(".jpg");
        if (end < start) end = filepath.lastIndexOf(".");
        if (end < start) end = filepath.length();
        // Examples: "/data/pic.png" has no ".jpg", so the last '.' gives "pic"; "/a.b/c" has its
        // only '.' before the last '/', so the name runs to the end as "c".
        String fileName = filepath.substring(start, end);
        RequestFeedbackUploadPicture request = new RequestFeedbackUploadPicture(feedId,
                fileName, filepath,callback);
        MHRequestExecutor.execute(request);
    }
    static void uploadFeedbackLog(String feedId, String filepath, HttpCallback0 callback) {
        RequestFeedbackUploadLog request = new RequestFeedbackUploadLog(feedId,filepath,callback);
        MHRequestExecutor.execute(request);
    }

    public static void requestDmConfig(HttpCallback1<JsonObject> callback){
        String sn = MHSDKPreference.getInstance().sn.get();
        String version = MHRuntimeInfo.getVersionName();
        // The device type is "STB" when MHConstants.isTv is true and "ANDROID" otherwise. Null
        // Build values become empty strings.
        String deviceType = MHConstants.isTv() ? "STB" : "ANDROID";
        String osVersion = StringUtil.nullToEmpty(Build.DISPLAY);
        String deviceModel = StringUtil.nullToEmpty(Build.MODEL);

        LinphoneCore lc = LinphoneManager.getLc();
        // Sends an empty SDK version when the Linphone core has not been created.
        String sdkVersion = lc == null ? "" : StringUtil.nullToEmpty(lc.getVersion());

        String hardwareVersion = MHAppRuntimeInfo.getDeviceId();

        MHRequestExecutor.execute(new RequestDmConfig(sn, version, deviceType, osVersion, deviceModel, sdkVersion, hardwareVersion, callback));
    }

    public static void requestDmConfigV2(HttpCallback1<JsonObject> callback){
        String sn = MHSDKPreference.getInstance().sn.get();
        // dn stays null on this path, so only sn carries a value.
        String dn = null;

        MHRequestExecutor.execute(new RequestDmConfigV2(sn, dn, callback));
    }
}
