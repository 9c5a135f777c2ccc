/*
 * Wraps feedback, dimension code, device information and clock-sync requests. It adapts HTTP
 * callbacks to MHOperationCallback by forwarding the useful result field on success, or the error
 * code with null data on failure, before calling the base handler. Uploads check the local file
 * first and fail with -4 without sending anything. syncTime sets the system clock from the server
 * and retries on failure while the device year is below its cutoff.
 */
package com.telvilix.mhsdk.boss;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.common.CommonRequestUtil;
import com.telvilix.mhsdk.common.RequestCurrentTime;
import com.telvilix.mhsdk.common.RequestDeviceInfo;
import com.telvilix.mhsdk.common.RequestDimensionDecode;
import com.telvilix.mhsdk.common.RequestDimensionGenerate;
import com.telvilix.mhsdk.network.http.HttpCallback0;
import com.telvilix.mhsdk.network.http.HttpCallback1;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.util.Types;

import java.io.File;
import java.util.Calendar;

public class MHBossService {

    public static MHBossService getInstance(){
        return SingletonInstance.instance;
    }

    private MHBossService(){}

    // feedback
    public void addFeedback(String sn, String content,
                            String contact, String creator,
                            String appVersion, String sysVersion,
                            String model, String options,
                            final MHOperationCallback<String, Types.Ignored> callback){
        // sn is passed as the feedback title and contact as admin. On success, only the feedbackId
        // from the response reaches the caller.
        BossRequestUtil.sendFeedbackAdd(sn, content,
                contact, creator,
                appVersion,sysVersion,
                model,options,new HttpCallback1<RequestFeedbackAdd.SuccessRsp>(){
                    @Override
                    protected void onSuccess(RequestFeedbackAdd.SuccessRsp result){
                        if(callback != null) callback.onSuccess(result.feedbackId);
                        super.onSuccess(result);
                    }
                    @Override
                    protected void onFailureCode(int code) {
                        if (callback != null) callback.onFailure(code, null);
                        super.onFailureCode(code);
                    }
                });
    }

    public void uploadPicture(String feedbackId, String filePath,
                              MHOperationCallback.SimpleCallback callback){
        MxLog.infoObjects(feedbackId, filePath);
        File f = new File(filePath);
        // Limit is 4 * 1024 * 1024 = 4194304 bytes. A missing file reports length 0 in the log.
        if (!f.exists() || f.length() > 4 * 1024 * 1024){
            MxLog.errorObjects("invalid file:", f.length());
            if (callback != null) callback.onFailure(-4, null);
            return;
        }
        BossRequestUtil.uploadFeedbackPicture(feedbackId,filePath, new HttpCallback0(callback));
    }
    public void uploadLog(String feedbackId, String filePath,
                          MHOperationCallback.SimpleCallback callback){
        MxLog.infoObjects(feedbackId, filePath);
        File f = new File(filePath);
        // Limit is 32 * 1024 * 1024 = 33554432 bytes, eight times the picture limit.
        if (!f.exists() || f.length() > 32 * 1024 * 1024){
            MxLog.errorObjects("invalid file:", f.length());
            if (callback != null) callback.onFailure(-4, null);
            return;
        }
        // runs on the caller's thread: the log task takes the next feedback only once this one's
        // upload has answered
        BossRequestUtil.uploadFeedbackLog(feedbackId, filePath, new HttpCallback0(callback) {
            @Override
            public boolean isSynchronous() {
                return true;
            }
        });
    }

    public void generateDimensionCode(JsonObject json,
                              @Nullable Integer expireTime, @Nullable String expireUnit,
                              final MHOperationCallback<String, Types.Ignored> callback){
        // Expiry time and unit may be null and are passed through unchanged. On success, only qrId
        // reaches the caller.
        CommonRequestUtil.generateDimension(json, expireTime, expireUnit,
                new HttpCallback1<RequestDimensionGenerate.SuccessRsp>(){
                    @Override protected void onSuccess(RequestDimensionGenerate.SuccessRsp result) {
                        if (callback != null) callback.onSuccess(result.qrId);
                        super.onSuccess(result);
                    }
                    @Override
                    protected void onFailureCode(int code) {
                        if (callback != null) callback.onFailure(code, null);
                        super.onFailureCode(code);
                    }
                });
    }

    public void decodeDimensionCode(String content, final MHOperationCallback.JsonCallback callback){
        CommonRequestUtil.decodeDimension(content, new HttpCallback1<RequestDimensionDecode.SuccessRsp>(){
            @Override protected void onSuccess(RequestDimensionDecode.SuccessRsp result) {
                // Hands the decoded content to the JsonCallback.
                if (callback != null) callback.onSuccess(result.content);
                super.onSuccess(result);
            }
            @Override
            protected void onFailureCode(int code) {
                if (callback != null) callback.onFailure(code, null);
                super.onFailureCode(code);
            }
        });
    }

    public void reportDeviceInfo(String snId, String userId, String deviceName,
                                 String deviceType, String meetingId, boolean meetingStatus,
                                 String osVersion, String appVersion, String ipAddress, String macAddress,
                                 boolean autoAnswer, String serverAddress) {
        // Takes no callback, so the caller cannot learn whether the report succeeded.
        CommonRequestUtil.uploadPhoneInfo(snId, userId, deviceName,
                deviceType, meetingId, meetingStatus,
                osVersion, appVersion, ipAddress, macAddress,
                autoAnswer, serverAddress);
    }

    public void requestDeviceInfo(final MHOperationCallback.SimpleCallback callback) {
        // Calls testInternetConnection with a null first argument; the anonymous subclass only
        // passes callback to HttpCallback1's constructor and overrides nothing.
        CommonRequestUtil.testInternetConnection(null, new HttpCallback1<String>(callback) {
        });
    }

    /**
     * Static attempt counter shared by every syncTime call; it lets each failure tell whether a
     * newer attempt has already been scheduled.
     */
    private static int retryCount;
    // 与服务器同步时间
    public void syncTime() {
        // Snapshot of the counter, compared in onFailureCode to decide whether this failure may
        // schedule a retry.
        final int lastCount = retryCount;
        final long start = SystemClock.elapsedRealtime();
        CommonRequestUtil.requestCurrentTime(new HttpCallback1<RequestCurrentTime.SuccessRsp>() {
            @Override
            public void onSuccess(@Nullable RequestCurrentTime.SuccessRsp result) {
                if (result != null) {
                    // Round-trip time of the request in milliseconds, measured on the monotonic
                    // clock.
                    long diff = SystemClock.elapsedRealtime() - start;
                    String time = result.timestamp;
                    MxLog.debugObjects("requestCurrentTime success:", time, "diff:", diff);
                    // A round trip over one second is not applied once the device year has reached
                    // the cutoff in the check; with an earlier year the clock is set regardless.
                    if (diff > 1000 && Calendar.getInstance().get(Calendar.YEAR) >= 2017) {
                        return;
                    }
                    // Example: timestamp "1000000" with a 400 ms round trip sets the clock to
                    // 999800. Long.valueOf throws NumberFormatException on a non-numeric
                    // timestamp.
                    SystemClock.setCurrentTimeMillis(Long.valueOf(time) - diff / 2);
                    MxLog.debugObjects("set time done");
                }
                super.onSuccess(result);
            }

            @Override
            public void onFailureCode(int errorCode) {
                super.onFailureCode(errorCode);

                MxLog.errorObjects("requestCurrentTime  fail:" + errorCode);
                // Example: the first call sees 0, fails and raises the counter to 1, then
                // schedules a retry that snapshots 1; a late failure still holding 0 returns here.
                if (retryCount != lastCount) {
                    return;
                }
                retryCount++;

                // Retries every 5000 ms on the main thread only while the device year is below the
                // cutoff.
                if (Calendar.getInstance().get(Calendar.YEAR) < 2017) {
                    ThreadUtil.postMainDelayed(5000, new Runnable() {
                        @Override
                        public void run() {
                            syncTime();
                        }
                    });
                }
            }
        });

    }

    /**
     * Forwards a RequestDeviceInfo response or failure code to the callback field, which callers
     * set before the request is sent.
     */
    static class DeviceInfoCallback extends HttpCallback1<RequestDeviceInfo.SuccessRsp> {
        MHOperationCallback callback;

        @Override protected void onSuccess(RequestDeviceInfo.SuccessRsp result) {
            if (callback != null) callback.onSuccess(result);
            super.onSuccess(result);
        }

        @Override
        protected void onFailureCode(int code) {
            if (callback != null) callback.onFailure(code, null);
            super.onFailureCode(code);
        }
    }

    /**
     * Created once when the holder class is first used by getInstance.
     */
    private static class SingletonInstance {
        private final static MHBossService instance = new MHBossService();
    }
}
