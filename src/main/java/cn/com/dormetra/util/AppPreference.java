/*
 * Holds the app-level preference store as a singleton: an MHPreference named "app" with typed
 * string and boolean items. The instance is created eagerly when the class loads, and getInstance
 * only returns it. Two boolean items default to the negation of MHAppRuntimeInfo.isDsjDevice(),
 * read once at that creation.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHPreference;

/**
 * Android应用中所有相关的Preference
 */
public class AppPreference extends MHPreference {

    // SharedPreferences static instance
    private static AppPreference instance = new AppPreference();

    public static AppPreference getInstance() {
        return instance;
    }


    /**
     * 构造方法。注意，构造方法被私有化。
     */
    private AppPreference() {
        // The private constructor leaves getInstance as the only way to reach the store. The item
        // fields initialise after this super call, in declaration order.
        super("app");
    }


    // #### ##### ##### ##### 默认会议讲稿备注组
    public final MHStringItem defaultPptGroup = new MHStringItem("DEFAULT_PPT_GROUP");

    // #### ##### ##### ##### App回声抑制开关
    public final MHBooleanItem enableEchoCancellation = new MHBooleanItem("APP__ENABLE_ECHO_CANCELLATION", !MHAppRuntimeInfo.isDsjDevice(), "APP", "App回声抑制开关", "");

    // #### ##### ##### ##### App入会后自动全屏
    public final MHBooleanItem confAutoFullscreen = new MHBooleanItem("APP__CONF_AUTO_FULLSCREEN", !MHAppRuntimeInfo.isDsjDevice(), "APP", "App入会后自动全屏", "");

    // #### ##### ##### ##### 内置的地区信息
    public final MHStringItem areaIdOfBuiltin = new MHStringItem("AREA_ID_OF_BUILTIN");

    // #### ##### ##### ##### 下载解析后的地区信息
    public final MHStringItem areaInfoOfDownloaded = new MHStringItem("AREA_INFO_OF_DOWNLOADED");

}
