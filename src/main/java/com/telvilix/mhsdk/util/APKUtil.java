/*
 * Reads the running app's own package record through the PackageManager and exposes its version
 * name and package name, plus the system build display string. The record is looked up with the
 * Application held by a lazily created singleton. The version name is cached in a static field
 * after the first lookup, while the package name is looked up again on each call.
 */
package com.telvilix.mhsdk.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

/**
 * 处理APK的工具类
 */
public class APKUtil {

    private final Application application;

    /**
     * The holder class delays creating the instance, and so reading the Application, until
     * getInstance is first called; JVM class initialisation makes that happen once.
     */
    private static class SingletonInstance {
        private static final APKUtil instance = new APKUtil();
    }

    public static APKUtil getInstance() {
        return SingletonInstance.instance;
    }

    private APKUtil() {
        application = MHAppRuntimeInfo.getApplication();
    }

    private static String versionName;

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        if (versionName == null) {
            versionName = loadVersionName();
        }
        return versionName;
    }

    /**
     * 加载版本名称
     */
    public static String loadVersionName() {
        PackageInfo pi = getInstance().getPackageInfo();
        if (pi != null) {
            return pi.versionName;
        }
        return "1.0";
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        PackageInfo pi = getInstance().getPackageInfo();
        if (pi != null) {
            return pi.packageName;
        }
        return "";
    }


    /**
     * 获得当前应用程序的包信息，找不到时返回null
     */
    private PackageInfo getPackageInfo() {
        try {
            // Flag 0 requests no extra sections; an unknown package gives null, which callers turn
            // into "1.0" or an empty string.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return Build.DISPLAY, or an empty string if it is null
     */
    public static String getDisplayVersion() {
        String display = Build.DISPLAY;
        if (display == null) {
            display = "";
        }
        return display;
    }
}
