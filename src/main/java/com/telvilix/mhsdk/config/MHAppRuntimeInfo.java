/*
 * Keeps process-wide runtime state in static fields, so every caller in the process reads and
 * writes the same values without creating an instance. init must run before getResources or
 * getScreenRect, because both use the stored Application. getScreenRect and getTvId also need
 * MHConstants to have a device type, because its isTv throws when none is set. Most predicates
 * test the product channel, the sub channel, the model string, the device level or the attached
 * IMHDevice. Channel tests mix substring matches with whole-string matches, so one channel can
 * satisfy several of them.
 */
package com.telvilix.mhsdk.config;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.telvilix.mhsdk.util.EnumMapUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;

public class MHAppRuntimeInfo {
    /**
     * The primary and secondary values are stored apart, but setBarHeights writes the same number
     * into both bar heights.
     */
    private static int primaryBarHeight;
    private static int secondaryBarHeight;
    private static int primaryWidth;
    private static int secondaryWidth;

    /**
     * setLogo stores one bitmap in both logo fields, so getLogo returns it for either flag; only
     * the splash pair can hold two different bitmaps.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static Bitmap logo;
    @SuppressWarnings("FieldCanBeLocal")
    private static Bitmap logoAlt;
    @SuppressWarnings("FieldCanBeLocal")
    private static Bitmap splash;
    @SuppressWarnings("FieldCanBeLocal")
    private static Bitmap splashAlt;

    private static boolean wideScreen;

    private static String shortName;
    private static boolean projecting;
    private static boolean locked;

    public static Application getApplication() {
        return application;
    }

    /**
     * Starts true, so the runtime counts as enabled until setEnabled(false) is called.
     */
    protected static boolean enabled = true;
    protected static boolean initialized;
    @SuppressLint("StaticFieldLeak")
    private static Application application;


    // app metadata
    private static String productChannel;
    private static String subChannel;
    private static int platform;
    private static String productName;


    /**
     * Null until setDevice is called; the X2S, H2 and F1 tests check for null first and then
     * return false.
     */
    @Nullable
    private static IMHDevice device;

    /**
     * Empty by default, so every isModel test is false and getModelCode gives 0 until a model is
     * stored.
     */
    private static String model = "";
    private static String deviceId = "";
    /**
     * A null level makes isLevel0, isLevel1, isLevel2 and hasLevelAndM3S all false, and a level
     * outside 0 to 2 matches none of the level tests.
     */
    @Nullable
    private static Integer deviceLevel;
    @Nullable
    private static Integer deviceRank;


    /**
     * -1 marks a video size that has not been set.
     */
    private static int videoWidth = -1;
    private static int videoHeight = -1;

    private static boolean fullScreen;
    private static boolean muted;
    private static String screenMode;

    private static boolean loggedIn;
    private static boolean recording;
    private static boolean playing;
    private static boolean audioMuted;


    public static void setSubChannel(String subChannel) {
        MHAppRuntimeInfo.subChannel = subChannel;
    }

    /**
     * Must run before getResources or getScreenRect, which read the Application stored here; the
     * sub channel is set separately and keeps any earlier value.
     */
    public static void init(Application application, String productChannel) {
        MHAppRuntimeInfo.application = application;
        MHAppRuntimeInfo.productChannel = productChannel;
    }

    /**
     * get application resource
     *
     * @return resource
     */
    public static Resources getResources() {
        // Throws NullPointerException if init has not stored an Application yet.
        return MHAppRuntimeInfo.application.getResources();
    }

    static boolean debugMode;

    public static void setDebugMode(boolean debugMode) {
        MHAppRuntimeInfo.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static int getPlatform() {
        return platform;
    }

    public static void setProductName(String productName) {
        MHAppRuntimeInfo.productName = productName;
    }

    public static String getProductName() {
        return productName;
    }

    @NonNull
    public static IMHDevice getDevice() {
        return device;
    }

    public static void setDevice(@Nullable IMHDevice device) {
        MHAppRuntimeInfo.device = device;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Each model test is a whole-string, case-insensitive match, so "m1s" counts as M1S but not as
     * M1.
     */
    public static boolean isModelM2() {
        return model.equalsIgnoreCase("M2");
    }

    public static boolean isModelM1S() {
        return model.equalsIgnoreCase("M1S");
    }

    public static boolean isModelM1() {
        return model.equalsIgnoreCase("M1");
    }

    public static boolean isModelM4() {
        return model.equalsIgnoreCase("M4");
    }

    public static boolean isModelM4S() {
        return model.equalsIgnoreCase("M4S");
    }

    public static boolean isModelM3S() {
        return model.equalsIgnoreCase("M3S");
    }

    public static boolean isModelM3() {
        return model.equalsIgnoreCase("M3");
    }

    /**
     * True only when some level is known, whatever its value, and the model is M3S.
     */
    public static boolean hasLevelAndM3S() {
        return deviceLevel != null && isModelM3S();
    }

    public static boolean isX2S() {
        return isX2SSlot1() || isX2SSlot2();
    }

    /**
     * The slot is read from the device channel: 1 means slot 1 and 2 means slot 2. Any other
     * channel makes both slot tests false, and so isX2S is false too.
     */
    public static boolean isX2SSlot1() {
        return device != null && device.getModel() == IMHDevice.Model.X2S && device.getChannel() == 1;
    }

    public static boolean isX2SSlot2() {
        return device != null && device.getModel() == IMHDevice.Model.X2S && device.getChannel() == 2;
    }

    public static boolean isH2() {
        return isH2Slot1() || isH2Slot2();
    }

    public static boolean isH2Slot1() {
        return device != null && device.getModel() == IMHDevice.Model.H2 && device.getChannel() == 1;
    }

    public static boolean isH2Slot2() {
        return device != null && device.getModel() == IMHDevice.Model.H2 && device.getChannel() == 2;
    }

    public static boolean isF1() {
        return device != null && device.getModel() == IMHDevice.Model.F1;
    }

    public static int getVideoWidth() {
        return videoWidth;
    }

    public static int getVideoHeight() {
        return videoHeight;
    }

    public static boolean isLevel0() {
        return deviceLevel != null && deviceLevel == 0;
    }

    public static boolean isLevel1() {
        return deviceLevel != null && deviceLevel == 1;
    }

    public static boolean isLevel2() {
        return deviceLevel != null && deviceLevel == 2;
    }

    public static boolean isDsjDevice() {
        // Matches either substring anywhere in the OS build model. The match is case-sensitive and
        // does not look at the stored model field.
        return Build.MODEL.contains("DSJ") || Build.MODEL.contains("k39tv1_bsp_1g");
    }

    public static boolean isGm1910Device() {
        // Logs the build model on every call before testing it.
        MxLog.infoObjects("LSDTest", Build.MODEL);
        return Build.MODEL.contains("GM1910");
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public static int getModelCode() {
        // Checks run in the order M1, M2, M1S, M3S, M3, M4, M4S, and the first match wins; each
        // check is an exact match, so at most one is true. Example: model "m4s" gives 51, and an
        // empty or unknown model gives 0.
        return isModelM1() ? 1 : isModelM2() ? 2 : isModelM1S() ? 3 : isModelM3S() ? 4 : isModelM3() ? 5 : isModelM4() ? 50 : isModelM4S() ? 51 : 0;
    }


    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        MHAppRuntimeInfo.enabled = enabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isFullScreen() {
        return fullScreen;
    }

    public static boolean isMuted() {
        return muted;
    }

    /**
     * 面板电子笔
     */
    public static boolean isExamTouchScreen() {
        return StringUtil.equalsNullSafe("EXAMTOUCHSCREEN", screenMode);
    }

    /**
     * 自启动无纸化录制
     */
    public static boolean isMsRecorder() {
        return StringUtil.equalsNullSafe("MSRECORDER", screenMode);
    }


    /**
     * Cached screen size, empty until the first getScreenRect call fills it.
     */
    private static final Rect screenRect = new Rect();

    public static Rect getScreenRect() {
        // Recomputed only while the cache has a zero side, so once filled it keeps the first
        // measurement even if the display later rotates.
        if (screenRect.width() == 0 || screenRect.height() == 0) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;

            // Example: a phone that reports 1920 by 1080 is stored as 0,0,1080,1920, while a TV
            // that reports the same keeps 1920 by 1080. isTv throws if MHConstants has no device
            // type yet.
            if (MHConstants.isTv()) {
                // on TV, use the display size as is
                screenRect.set(0, 0, width, height);
            } else {
                // on app, the shorter side is the width, i.e. width <= height
                screenRect.set(0, 0, Math.min(width, height), Math.max(width, height));
            }

        }
        // Returns a copy so callers cannot change the cached rectangle.
        return new Rect(screenRect);
    }

    private static String tvId = null;

    /**
     * @return TV ID
     */
    public static String getTvId() {
        // Fails with AssertionError when the device type is not TV, and isTv itself throws if no
        // type is set.
        Assert.assertTrue(MHConstants.isTv());

        return tvId;
    }

    private static String userName = null;
    private static String userToken = null;

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static boolean isRecording() {
        return recording;
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static void setAudioMuted(boolean audioMuted) {
        MHAppRuntimeInfo.audioMuted = audioMuted;
    }

    public static boolean isAudioMuted() {
        return audioMuted;
    }

    public static String getProductChannel() {
        return productChannel;
    }

    public static boolean isMainChannel() {
        // A whole-string, case-insensitive match, unlike the substring tests below it.
        return "main".equalsIgnoreCase(productChannel);
    }

    public static boolean isSifa() {
        // A substring test, so "yn-sifa" and "liantong-sifa" also count as sifa; a null or empty
        // channel gives false.
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.contains("sifa");
        } else {
            return false;
        }
    }

    /**
     * 普通版教育
     * 关键字：common_education
     */
    public static boolean isCommonEducation() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.contains("common_education");
        } else {
            return false;
        }
    }

    /**
     * 天翼云教育
     * 关键字：tianyi_education
     */
    public static boolean isTianyiEducation() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.contains("tianyi_education");
        } else {
            return false;
        }
    }

    /**
     * 普通版党建
     */
    public static boolean isCommonDangjian() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.contains("common_dangjian");
        } else {
            return false;
        }
    }

    public static boolean isJiulian() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.contains("jiulian");
        } else {
            return false;
        }
    }


    public static boolean isDebugChannel() {
        // Only null is guarded here; an empty channel does not contain "debug" and gives false
        // anyway.
        if (productChannel != null) {
            return productChannel.contains("debug");
        } else {
            return false;
        }
    }

    public static boolean isYnSifa() {
        return "yn-sifa".equalsIgnoreCase(productChannel);
    }

    public static boolean isLiantongSifa() {
        return "liantong-sifa".equalsIgnoreCase(productChannel);
    }

    public static boolean isXinjiang() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.contains("xinjiang");
        } else {
            return false;
        }
    }

    public static boolean isAppType() {
        return MHConstants.isApp();
    }

    public static boolean isDongguanEducation() {
        // Logs the channel on every call.
        MxLog.infoObjects("productChannel " + productChannel);
        if (!TextUtils.isEmpty(productChannel)) {
            // A non-null sub channel replaces the channel check. With channel "dongguan_education"
            // and sub channel "jy" the result is false, but with "common_education" and
            // "Dongguan_Province_Education" it is true.
            if (subChannel != null) {
                return productChannel.contains("common_education") && "dongguan_province_education".equalsIgnoreCase(subChannel);
            }
            return productChannel.contains("dongguan_education");

        } else {
            return false;
        }
    }

    public static boolean isZhongkeDianxinEducation() {
        if (!TextUtils.isEmpty(productChannel)) {
            // Exact and case-sensitive, unlike the equalsIgnoreCase tests elsewhere in this class.
            return productChannel.equals("zhongke_dianxin_education");
        } else {
            return false;
        }
    }

    public static boolean isEducation() {
        if (!TextUtils.isEmpty(productChannel)) {
            // A substring test, so any channel that contains "education" passes, including the
            // common, tianyi, anhui and akesu channels.
            return productChannel.contains("education");
        } else {
            return false;
        }
    }

    public static boolean isAkesuCloudServer() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.equals("akesu_education_for_cloudserver");
        } else {
            return false;
        }
    }

    public static boolean isAkesuLocalServer() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.equals("akesu_education_for_localserver");
        } else {
            return false;
        }
    }

    public static boolean isAkesuEducation() {
        // True for either of the two exact akesu channels, cloud or local.
        return isAkesuCloudServer() || isAkesuLocalServer();
    }

    public static boolean isXinjiangAletai() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.equals("xinjiang-aletai");
        } else {
            return false;
        }
    }


    public static boolean isGansuEducation() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.equals("gansu_education");
        } else {
            return false;
        }
    }

    public static boolean isChengduEducation() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.equals("chengdu_education");
        } else {
            return false;
        }
    }

    public static boolean isAnhuiEducation() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.contains("anhui_education");
        } else {
            return false;
        }
    }

    public static boolean isUcloudEducation() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.contains("ucloud_education");
        } else {
            return false;
        }
    }

    public static boolean isUcloudMeeting() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.contains("ucloud_meeting");
        } else {
            return false;
        }
    }

    public static boolean isDongguanEdu() {
        // Matches "dongguan_edu" as a substring, so a channel containing "dongguan_education" also
        // passes here.
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.contains("dongguan_edu");
        } else {
            return false;
        }
    }

    public static boolean isJiangxiEducation() {
        if (!TextUtils.isEmpty(productChannel)) {
            return productChannel.equals("jiangxi_education");
        } else {
            return false;
        }
    }

    public static boolean isEducationOrJy() {
        // Either condition is enough: a common_education channel with any sub channel, or sub
        // channel "jy" in any case with any channel.
        return isCommonEducation() || "jy".equalsIgnoreCase(subChannel);
    }

    public static boolean isDj() {
        return "dj".equalsIgnoreCase(subChannel);
    }

    /**
     * Sets both bar heights to the same value, so getBarHeight returns it for either flag.
     */
    public static void setBarHeights(int barHeight) {
        MHAppRuntimeInfo.secondaryBarHeight = barHeight;
        MHAppRuntimeInfo.primaryBarHeight = barHeight;
    }

    public static int getBarHeight(boolean isPrimary) {
        return isPrimary ? primaryBarHeight : secondaryBarHeight;
    }

    /**
     * The argument order is secondary first, then primary: setSizes(320, 640) makes getSize(true)
     * return 640.
     */
    public static void setSizes(int secondarySize, int primarySize) {
        MHAppRuntimeInfo.secondaryWidth = secondarySize;
        MHAppRuntimeInfo.primaryWidth = primarySize;
    }

    public static int getSize(boolean isPrimary) {
        return isPrimary ? primaryWidth : secondaryWidth;
    }

    public static void setLogo(Bitmap logoBitmap) {
        logoAlt = logoBitmap;
        logo = logoBitmap;
    }

    public static Bitmap getLogo(boolean isPrimary) {
        return isPrimary ? logoAlt : logo;
    }

    /**
     * The second argument is the bitmap returned for the primary flag: setSplash(a, b) makes
     * getSplash(true) return b and getSplash(false) return a.
     */
    public static void setSplash(Bitmap splashBitmap, Bitmap splashAltBitmap) {
        splash = splashBitmap;
        splashAlt = splashAltBitmap;
    }

    public static Bitmap getSplash(boolean isPrimary) {
        return isPrimary ? splashAlt : splash;
    }


    public static boolean isWideScreen() {
        return wideScreen;
    }

    public static void setWideScreen(boolean wideScreen) {
        MHAppRuntimeInfo.wideScreen = wideScreen;
    }

    private static final LongSparseArray<String> stringCache = new LongSparseArray<>();
    private static final Set<Long> idSet = new HashSet<>();

    public static boolean hasStringForId(long id) {
        // A key that maps to null counts as missing, the same as an absent key.
        return stringCache.get(id) != null;
    }

    public static String getStringForId(long id) {
        return stringCache.get(id);
    }

    public static boolean containsId(long id) {
        return idSet.contains(id);
    }

    public static String getShortName() {
        return shortName;
    }

    public static void setShortName(String shortName) {
        MHAppRuntimeInfo.shortName = shortName;
    }

    /**
     * -1 until an order is stored.
     */
    private static int sortOrder = -1;

    public static int getSortOrder() {
        return sortOrder;
    }

    /**
     * Each constant registers its display string with EnumMapUtil in its constructor, and getValue
     * reads that string back with a cast to String.
     */
    public enum BusinessType {
        BusinessType_ZH("会议"),
        BusinessType_EDU("课堂");

        BusinessType(String v) {
            EnumMapUtil.register(this, v);
        }

        public String getValue() {
            return (String) EnumMapUtil.getValue(this);
        }
    }

    public enum InputScreenType {
        DEFAULT(""),   //默认
        MAIN_LECTURER_INPUT("main_lecturer_input"),   //输入-主讲
        PPT_INPUT("ppt_input");   //输入-ppt画面

        InputScreenType(String v) {
            EnumMapUtil.register(this, v);
        }

        public String getValue() {
            return (String) EnumMapUtil.getValue(this);
        }
    }

    public enum OutputScreenType {
        DEFAULT(""),   //默认
        LOCAL_OUTPUT("local_output"),   //输出-自身画面(合堂).
        PPT_OUTPUT("ppt_output"),   //输出-ppt画面
        MAIN_LECTURER_PPT_OUTPUT("main_lecturer_ppt_output");  //主讲+ppt(分区)

        OutputScreenType(String v) {
            EnumMapUtil.register(this, v);
        }

        public String getValue() {
            return (String) EnumMapUtil.getValue(this);
        }
    }

    /**
     * Empty by default, which equals the DEFAULT value of both screen enums, so each screen-code
     * test below is false until a code is set.
     */
    private static String inputScreenCode = "";
    private static String outputScreenCode = "";

    public static String getInputScreenCode() {
        return inputScreenCode;
    }

    public static String getOutputScreenCode() {
        return outputScreenCode;
    }

    public static boolean isPptInput() {
        // Example: input code "ppt_input" matches, while "main_lecturer_input" or "" does not.
        return StringUtil.equalsNullSafe(InputScreenType.PPT_INPUT.getValue(), getInputScreenCode());
    }

    public static boolean isLocalOutput() {
        return StringUtil.equalsNullSafe(OutputScreenType.LOCAL_OUTPUT.getValue(), getOutputScreenCode());
    }

    public static boolean isPptOutput() {
        return StringUtil.equalsNullSafe(OutputScreenType.PPT_OUTPUT.getValue(), getOutputScreenCode());
    }

    public static boolean isMainLecturerPptOutput() {
        return StringUtil.equalsNullSafe(OutputScreenType.MAIN_LECTURER_PPT_OUTPUT.getValue(), getOutputScreenCode());
    }

    public static void setProjecting(boolean projecting) {
        MHAppRuntimeInfo.projecting = projecting;
    }

    public static boolean isProjecting() {
        return projecting;
    }

    public static void setLocked(boolean locked) {
        MHAppRuntimeInfo.locked = locked;
    }

    public static boolean isLocked() {
        return locked;
    }

    /*
     * The editions, devices and features below are named by no product channel, sub channel,
     * model or setting in the tree, so like every channel test above for a channel it does not
     * name, they are false.
     */

    public static boolean isHostedEducation() {
        return false;
    }

    public static boolean isMirrorControlEducation() {
        return false;
    }

    public static boolean isEducationTerminal() {
        return false;
    }

    /**
     * The device types are TV and APP only.
     */
    public static boolean isPcClient() {
        return false;
    }

    public static boolean isSubScreen() {
        return false;
    }

    public static boolean isPrivateDeployment() {
        return false;
    }

    public static boolean isNetworkStatusHidden() {
        return false;
    }

    public static boolean isTopNetworkStatusDisabled() {
        return false;
    }

    public static boolean isSmallViewDisabled() {
        return false;
    }

    public static boolean isVideoTransitionEnabled() {
        return false;
    }

    public static boolean isCustomUiResourceEnabled() {
        return false;
    }

    public static boolean isLocationSettingDisabled() {
        return false;
    }

    public static boolean isParticipantLeaveEnabled() {
        return false;
    }
}
