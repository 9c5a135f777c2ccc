/*
 * Static accessors for one SharedPreferences file, Constants.SP_NAME, opened through an instance
 * created when the class loads. Every method shares that instance's single Editor. Most setters
 * commit synchronously and recordSipAliveTime uses apply. The consume methods read a key and queue
 * its removal, which reaches storage with the next commit or apply from any method. Changing the
 * PC login state also sends a broadcast.
 */
package cn.com.dormetra.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.com.dormetra.base.PhoneCallBaseApplication;

import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;

public class SharePreferenceUtil {

    private SharedPreferences preferences;
    /**
     * One editor is reused for every write, so changes queued by any method are saved together by
     * the next commit.
     */
    private SharedPreferences.Editor editor;

    /**
     * Built eagerly from the application context, so PhoneCallBaseApplication must exist before
     * any static member here is first used. The null checks in some setters matter only if this
     * public field is set to null.
     */
    public static SharePreferenceUtil instance = new SharePreferenceUtil();

    public SharePreferenceUtil() {
        this(PhoneCallBaseApplication.getInstance().getApplicationContext());
    }

    public SharePreferenceUtil(Context context) {
        String spName = Constants.SP_NAME;
        // A name that is null or lacks the "boxcall" prefix is logged and the check file is looked
        // up. The preferences are opened either way.
        if (spName == null || !spName.startsWith("boxcall")) {
            MxLog.warnObjects("SharePreferenceUtil",spName);
            SundryUtil.fileExists(Constants.SP_CHECK_FILE);
        }

        preferences = context.getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * 保存字符串
     */
    public static void saveString(String key, String value) {
        instance.editor.putString(key, value);
        instance.editor.commit();
    }

    /**
     * Returns the stored mobile or null. The key is only queued for removal here and stays on disk
     * until another write commits the editor.
     */
    public static String consumeMobile() {
        final String key = "mobile";
        String value = instance.preferences.getString(key, null);
        instance.editor.remove(key);
        return value;
    }

    public static String consumeCountryCode() {
        final String key = "country_code";
        String value = instance.preferences.getString(key, null);
        instance.editor.remove(key);
        return value;
    }

    public static void setLastLoginUser(String username) {
        instance.editor.putString("LAST_LOGIN_USER", username);
        instance.editor.commit();
    }

    /**
     * 获取登录用户名
     *
     * @param defaultUsernameWithoutCountryCode
     * @param unifiedRegionNumber 不为null时在前面加上国家代码
     */
    public static String getLastLoginUser(String defaultUsernameWithoutCountryCode, Boolean unifiedRegionNumber) {
        // With a non-null unifiedRegionNumber, the country code from MHSDKPreference (default
        // "86") is put in front, e.g. "86" + "abc" gives "86abc". With null, the stored name or
        // the given default is returned unchanged.
        String usernameWithoutCountryCode = instance.preferences.getString(
                "LAST_LOGIN_USER",
                defaultUsernameWithoutCountryCode);
        if (unifiedRegionNumber != null) {
            String prefix = MHSDKPreference.getInstance().getCountryCode("86", unifiedRegionNumber);
            return prefix + usernameWithoutCountryCode;
        } else {
            return usernameWithoutCountryCode;
        }
    }

    public static void clearLogin() {
        // hasLogin() reads false afterwards, since its default is false.
        instance.editor.remove("hasLogin");
        instance.editor.commit();
    }

    public static boolean hasLogin() {
        return instance.preferences.getBoolean("hasLogin", false);
    }

    public static void setPgmHost(String pgmHost) {
        instance.editor.putString("pgm_host", pgmHost);
        instance.editor.commit();
    }

    public static void setLoginTgt(String tgt) {
        if (instance == null) {
            instance = new SharePreferenceUtil();
        }
        instance.editor.putString("login_tgt", tgt);
        instance.editor.commit();
    }

    public static String getLoginTgt(String defaultTgt) {
        return instance.preferences.getString("login_tgt", defaultTgt);
    }

    public static void setLoginToken(String token) {

        if (instance == null) {
            instance = new SharePreferenceUtil();
        }
        instance.editor.putString("login_token", token);
        instance.editor.commit();
    }

    /**
     * The token comes from MHSDKPreference.loginToken, not from this preferences file.
     */
    public static String getLoginToken(String defaultToken) {
        return MHSDKPreference.getInstance().loginToken.get();
    }

    /**
     * @param enable 开启或者关闭视频通话
     */
    public static void setEnableVideoCall(boolean enable) {
        if (instance == null) {
            instance = new SharePreferenceUtil();
        }
        instance.editor.putBoolean("enableVideoCall", enable);
        instance.editor.commit();
    }

    /**
     * Returns null when the key was never stored. Otherwise it returns the stored flag and queues
     * the key for removal, as consumeMobile does.
     */
    public static Boolean consumeBoxASUser() {
        final String key = "box_sASUSER";
        if (!instance.preferences.contains(key)) {
            return null;
        }
        boolean boxASUser = instance.preferences.getBoolean(key, false);
        instance.editor.remove(key);
        return boxASUser;
    }

    /**
     * 保存电脑端登录的key
     */
    public static void setPCLoginKey(String PCLoginKey) {
        instance.editor.putString("PCLoginKey", PCLoginKey);
        instance.editor.commit();
    }

    /**
     * 获取电脑端登录的key
     */
    public static String getPCLoginKey(String defaultPCLoginKey) {
        return instance.preferences.getString("PCLoginKey", defaultPCLoginKey);
    }

    /**
     * 保存电脑端登录的跳转路径
     * @param path 路径
     */
    public static void setPCLoginPath(String path) {
        instance.editor.putString("PCLoginPath", path);
        instance.editor.commit();
    }

    /**
     * 获取电脑端登录的跳转路径
     */
    public static String getPCLoginPath(String defaultPCLoginPath) {
        return instance.preferences.getString("PCLoginPath", defaultPCLoginPath);
    }

    /**
     * 设置电脑端登录状态
     */
    public static void setPCLoggedIn(boolean loginStatus) {
        // The broadcast carries no extras and is sent only on a real change, so receivers must
        // call isPCLoggedIn to read the new state.
        boolean oldStatus = isPCLoggedIn();
        if (loginStatus != oldStatus) {
            instance.editor.putBoolean("PCLogin_hasLoggedIn", loginStatus);
            instance.editor.commit();
            Intent intent = new Intent("cn.com.homedoorbroadcast.pcLoginStatus");
            PhoneCallBaseApplication.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * 电脑端登录状态
     */
    public static boolean isPCLoggedIn() {
        return instance.preferences.getBoolean("PCLogin_hasLoggedIn", false);
    }

    /**
     * apply updates the in-memory value at once and writes to disk in the background.
     * getSipAliveTime returns 0 until the first call.
     */
    public static void recordSipAliveTime() {
        instance.editor.putLong("LAST_SIP_ALIVE_TIME", System.currentTimeMillis());
        instance.editor.apply();
    }

    public static long getSipAliveTime() {
        return instance.preferences.getLong("LAST_SIP_ALIVE_TIME", 0);
    }

    public static void setIgnoreSipAliveAlert(boolean ignore) {
        instance.editor.putBoolean("IGNORED_ALERT_SIP_ALIVE", ignore);
        instance.editor.commit();
    }

    public static boolean isIgnoreSipAliveAlert() {
        return instance.preferences.getBoolean("IGNORED_ALERT_SIP_ALIVE", false);
    }

    public static void setInternalVersion(boolean isInternalVersion) {
        instance.editor.putBoolean("INTERNAL_VERSION", isInternalVersion);
        instance.editor.commit();
    }

    public static boolean isInternalVersion() {
        return instance.preferences.getBoolean("INTERNAL_VERSION", false);
    }

    public static int getProductType() {
        if (instance == null) {
            instance = new SharePreferenceUtil();
        }
        // Returns 0 when no product type has been stored.
        return instance.preferences.getInt("PRODUCT_TYPE", 0);
    }

    /**
     * Like consumeBoxASUser, this returns null when the key is absent, so the old store's flag
     * moves into MHAppPreference.internalUpgrade only where it was set.
     */
    public static Boolean isInternalUpgrade() {
        if (!instance.preferences.contains("INTERNAL_UPGRADE")) {
            return null;
        }
        return instance.preferences.getBoolean("INTERNAL_UPGRADE", false);
    }

    public static void setServerHostType(String serverHostType) {
        instance.editor.putString("SERVER_HOST_TYPE", serverHostType);
        instance.editor.commit();
    }

    /**
     * Returns "public" when no type has been stored.
     */
    public static String getServerHostType() {
        return instance.preferences.getString("SERVER_HOST_TYPE", "public");
    }

    /**
     * 设置TLS开关
     */
    public static void setTlsOn(String tls_on) {
        instance.editor.putString("tls_on", tls_on);
        instance.editor.commit();
    }

    public static String getDefaultConAndNum(String defaultValue) {
        return instance.preferences.getString("DEFAULT_CON_AND_NUM", defaultValue);
    }

    public static void setRemoteVoiceOn(boolean remoteVoiceOn) {
        instance.editor.putBoolean("REMOTE_VOICE_ON", remoteVoiceOn);
        instance.editor.commit();
    }

    public static boolean isRemoteVoiceOn() {
        return instance.preferences.getBoolean("REMOTE_VOICE_ON", false);
    }

    public static void setRemoteVibrateOn(boolean remoteVibrateOn) {
        instance.editor.putBoolean("REMOTE_VIBRATE_ON", remoteVibrateOn);
        instance.editor.commit();
    }

    public static boolean isRemoteVibrateOn() {
        return instance.preferences.getBoolean("REMOTE_VIBRATE_ON", false);
    }


    /**
     * Stores the string "1"; until then getAutoAnswer returns the caller's default.
     */
    public static void enableAutoAnswer() {
        instance.editor.putString("auto_answer", "1");
        instance.editor.commit();
    }

    public static String getAutoAnswer(String defaultAutoAnswer) {
        return instance.preferences.getString("auto_answer", defaultAutoAnswer);
    }

    public static void setBarragesRecord(String barrages) {
        instance.editor.putString("BARRAGES_RECORD", barrages);
        instance.editor.commit();
    }

    public static String getBarragesRecord() {
        return instance.preferences.getString("BARRAGES_RECORD", "");
    }

}
