/*
 * Keeps process-wide configuration as static state: a shared Gson instance, the https flag and the
 * URL scheme built from it, the build variant, the SDK flavor and the device type. The device type
 * can be written only once. setDeviceType must be called exactly once before any isTv or isApp
 * call, because both a second set and a read before the set throw AssertionError.
 */
package com.telvilix.mhsdk.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class MHConstants {

    public static final Object unknownValue = "?";

    /**
     * Lenient parsing accepts loose JSON such as unquoted names. HTML escaping is off, so
     * characters like < and = are written as they are.
     */
    public static final Gson gson = new GsonBuilder()
            .setLenient()
            .disableHtmlEscaping()
            .create();

    /**
     * 是否https
     */
    private static boolean httpsEnabled = true;


    /**
     * 变体类型 区分版本
     */
    public enum VariantType {mingxin, donghu}

    private static VariantType variant = VariantType.mingxin;


    /**
     * 用来表示设备类型
     * hardware 进行TV和APP不同行为控制
     */
    public enum DeviceType {TV, APP}

    private static DeviceType deviceType;

    public static void setDeviceType(DeviceType deviceType) {
        // Throws even when the same type is set again, so the type can be chosen only once per
        // process.
        if (MHConstants.deviceType != null) {
            throw new AssertionError("device type is not null!");
        }
        MHConstants.deviceType = deviceType;
    }

    private static boolean isDeviceType(DeviceType deviceType) {
        if (MHConstants.deviceType == null) {
            throw new AssertionError("device type is null!");
        }
        return MHConstants.deviceType == deviceType;
    }

    public static boolean isTv() {
        return isDeviceType(DeviceType.TV);
    }

    public static boolean isApp() {
        return isDeviceType(DeviceType.APP);
    }


    public static boolean isHttpsEnabled() {
        return httpsEnabled;
    }

    public static void setHttpsEnabled(boolean httpsEnabled) {
        MHConstants.httpsEnabled = httpsEnabled;
    }

    public static String getScheme() {
        return isHttpsEnabled() ? "https://" : "http://";
    }

    public static VariantType getVariant() {
        return variant;
    }

    public static void setVariant(VariantType variant) {
        MHConstants.variant = variant;
    }

    /**
     * 使用类型
     */
    private static String sdkFlavor;

    public static String getSdkFlavor() {
        return sdkFlavor;
    }

    public static void setSdkFlavor(String sdkFlavor) {
        MHConstants.sdkFlavor = sdkFlavor;
    }

    /**
     * No device type, variant or flavor in the tree hides the small self view.
     */
    public static boolean isSmallIndicatorHidden() {
        return false;
    }
}
