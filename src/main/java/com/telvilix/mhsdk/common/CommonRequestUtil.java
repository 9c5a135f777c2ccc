/*
 * Static entry points that each build one request and hand it to MHRequestExecutor. Callers
 * outside the package can therefore start requests such as RequestVideoUploadInfo, which is
 * package-private.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;

public class CommonRequestUtil {
    /**
     * expireTime is an Integer and may be null. It is passed through unchanged, with expireUnit.
     */
    public static void generateDimension(JsonObject dimension, Integer expireTime, String expireUnit,
                                         CallbackX<RequestDimensionGenerate.SuccessRsp, ?> callback) {
        MHRequestExecutor.execute(new RequestDimensionGenerate(dimension, expireTime, expireUnit, callback));
    }

    public static void decodeDimension(String dimension, CallbackX<RequestDimensionDecode.SuccessRsp, ?> callback) {
        MHRequestExecutor.execute(new RequestDimensionDecode(dimension, callback));
    }

    /**
     * Reported without a callback.
     */
    public static void uploadPhoneInfo(String snId, String userId, String deviceName, String deviceType,
                                       String meetingId, boolean meetingStatus, String osVersion, String appVersion,
                                       String ipAddress, String macAddress, boolean autoAnswer, String serverAddress) {
        // The arguments follow the UploadPhoneInfo constructor's order. Many are adjacent Strings,
        // so swapping two of them still compiles.
        MHRequestExecutor.execute(new UploadPhoneInfo(snId, userId, deviceName, deviceType, meetingId, meetingStatus,
                osVersion, appVersion, ipAddress, macAddress, autoAnswer, serverAddress, null));
    }

    public static void testInternetConnection(String url, ICallback callback) {
        MHRequestExecutor.execute(new RequestConnectTestInternet(url, callback));
    }

    public static void requestCurrentTime(CallbackX<RequestCurrentTime.SuccessRsp, ?> callback) {
        MHRequestExecutor.execute(new RequestCurrentTime(callback));
    }

    /**
     * The callback receives the upload settings that RequestVideoUploadInfo fetches.
     */
    public static void requestVideoUploadInfo(ICallback callback) {
        MHRequestExecutor.execute(new RequestVideoUploadInfo(callback));
    }
}
