/*
 * Runs a background service that periodically samples device resources and passes each reading to
 * an alarm generator, whose result goes to AlarmExcutor. CPU and memory are sampled by
 * self-reposting tasks that start once in onCreate, while camera, SD card and data storage are
 * read once per start, 35 seconds after onStartCommand. Each start also sets an alarm one hour
 * ahead, and its broadcast starts the service again through CollectionAlarmBroadCastReceiver. A
 * login-status subscription on the SDK event bus enables or disables ResourceHelper, sends a
 * stored crash event when it is not marked reported, and uploads device details once per service
 * instance.
 */
package com.telvilix.mhalarm.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.com.dormetra.util.APKUtil;

import com.google.gson.JsonObject;
import com.telvilix.device.RequestUploadDevicesInfo;
import com.telvilix.mhalarm.AlarmExcutor;
import com.telvilix.mhalarm.alarm.alarms.CameraAlarmGenerator;
import com.telvilix.mhalarm.alarm.alarms.CpuAlarmGenerator;
import com.telvilix.mhalarm.alarm.alarms.MemoryAlarmGenerator;
import com.telvilix.mhalarm.alarm.alarms.RomAlarmGenerator;
import com.telvilix.mhalarm.alarm.alarms.SDCardAlarmGenerator;
import com.telvilix.mhalarm.alarm.events.CrashEventGenerator;
import com.telvilix.mhalarm.utils.AlarmOrEventPreference;
import com.telvilix.mhalarm.utils.ResourceHelper;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.login.MHILoginService;
import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionAlarmService extends Service {

    /**
     * Created on the thread that runs onCreate, which is the main thread for a service, so every
     * posted task below runs there too; the null checks only recreate it if it was never set.
     */
    private Handler handler;
    /**
     * A lazily built two-decimal formatter shared by the memory, SD card and data storage
     * readings. Locale.US symbols keep the decimal separator a dot, so Double.parseDouble can read
     * the formatted text back.
     */
    private DecimalFormat percentFormat;
    /**
     * Cleared the first time a logged-in event triggers the upload, so device details are
     * attempted at most once per service instance.
     */
    private boolean reportPending = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so onMessageEvent receives login status
        // changes only while the service exists.
        MHCore.getInstance().getEventBus().register(this);

        if (null == handler) {
            handler = new Handler();
        }
        // These tasks start only in onCreate, so later onStartCommand calls add no extra CPU or
        // memory loops. The first CPU sample comes after 60 s and the first memory sample after 30
        // s.
        handler.postDelayed(cpuRateTask, 60000);
        handler.postDelayed(memoryRateTask, 30000);
    }

    /**
     * Reposts itself every 20 s after its first run. The next run is posted as soon as
     * requestCpuUsage returns, not from inside the callback.
     */
    private Runnable cpuRateTask = new Runnable() {
        @Override
        public void run() {
            ResourceHelper.getInstance().requestCpuUsage(new ResourceHelper.RequireCpuInfo() {
                @Override
                public void onCpuUsage(int cpuUsedRate) {

                    MxLog.debugObjects(this.getClass().getSimpleName(), "cpuUsedRate=json---" + cpuUsedRate);
                    // The generator receives the rate as reported, e.g. 42, and its output is
                    // queued on AlarmExcutor.
                    AlarmExcutor.getInstance().execute(new CpuAlarmGenerator().generate(cpuUsedRate));
                }
            });

            if (null == handler) {
                handler = new Handler();
            }
            handler.postDelayed(this, 20 * 1000);
        }
    };
    // 计算内存

    private Runnable memoryRateTask = new Runnable() {
        @Override
        public void run() {

            // The used rate is (total − available) / total × 100; for example, 4096 MB total with
            // 1536 MB available gives 2560 MB used and 62.5.
            double totalMemoryMb = ResourceHelper.getInstance().getMemTotalMb();
            double availableMemoryMb = ResourceHelper.getInstance().getAvailableMemoryMb();
            double memoryUsedMb = totalMemoryMb - availableMemoryMb;

            double memoryUsedRate = (memoryUsedMb / totalMemoryMb) * (100);

            if (percentFormat == null) {
                percentFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            }
            // Rounds through text to two decimals, e.g. 62.4567 becomes "62.46" and then 62.46.
            // Total, used and the rounded percent are then passed on.
            double percent = Double.parseDouble(percentFormat.format(memoryUsedRate));
            MxLog.debugObjects(this.getClass().getSimpleName(), "memoryUsedRate=json---" + percent);

            AlarmExcutor.getInstance().execute(new MemoryAlarmGenerator().generate(totalMemoryMb, memoryUsedMb, percent));
            if (null == handler) {
                handler = new Handler();
            }
            // Reschedules itself every four minutes.
            handler.postDelayed(this, 4 * 60 * 1000);

        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Builds the current device date as an eight-digit yyyyMMdd string for the prefix check
        // below.
        String date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());

        MxLog.debugObjects("CollectionAlarmService", "onStartCommand-----entry---date=" + date);
        // When the year reads 1970 or 2014 the delayed resource read is skipped. The hourly alarm
        // is still scheduled, so the check repeats on the next start.
        if (date.startsWith("1970") || date.startsWith("2014")) {

        } else {
            if (null == handler) {
                handler = new Handler();
            }
            // Posted again on every start, so each hourly restart produces one camera, SD card and
            // data storage reading 35 s later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ResourceHelper.getInstance().requestCameraState(new ResourceHelper.RequireCameraState() {
                        @Override
                        public void onCameraState(String productType, boolean isCameraNormal, boolean isOnline) {
                            MxLog.debugObjects(this.getClass().getSimpleName(),
                                    "isCameraNormal=json---" + isCameraNormal + " productType=" + productType);

                            AlarmExcutor.getInstance().execute(new CameraAlarmGenerator().generate(isCameraNormal));
                        }
                    });

                    //double[]{sdcardTotal mb,sdcardAvailable mb}
                    double[] mb = ResourceHelper.getInstance().getExternalStorageMb();
                    // mb[0] is the total and mb[1] the available space, in MB; e.g. 32000 total
                    // with 8000 available gives 24000 used and 75.0 percent.
                    double sdcardTotal = mb[0];
                    double sdcardUsed = sdcardTotal - mb[1];

                    double sdcardUsedRate = (sdcardUsed / sdcardTotal) * (100);
                    if (percentFormat == null) {
                        percentFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    }
                    double sdcardPercent = Double.parseDouble(percentFormat.format(sdcardUsedRate));
                    MxLog.debugObjects(this.getClass().getSimpleName(),
                            "SDCardUsedRate=json---" + sdcardPercent);

                    // Like memory, the SD card and data storage generators receive total, used and
                    // the rounded percent.
                    AlarmExcutor.getInstance().execute(new SDCardAlarmGenerator().createAlarms(sdcardTotal, sdcardUsed, sdcardPercent));

                    // The same calculation is applied to the pair returned by getDataStorageMb.
                    double[] romMb = ResourceHelper.getInstance().getDataStorageMb();
                    double romTotal = romMb[0];
                    double romUsed = romTotal - romMb[1];

                    double romUsedRate = (romUsed / romTotal) * (100);
                    if (percentFormat == null) {
                        percentFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    }
                    double romPercent = Double.parseDouble(percentFormat.format(romUsedRate));
                    MxLog.debugObjects(this.getClass().getSimpleName(),
                            "romUsedRate=json---" + romPercent);

                    AlarmExcutor.getInstance().execute(new RomAlarmGenerator().createAlarms(romTotal, romUsed, romPercent));
                }
            }, (30 + 5) * 1000);
        }
        // Runs on every start, including when the date check skipped the readings.
        scheduleAlarm();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm one hour from now that broadcasts the collection action.
     * Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same
     * intent, so repeated starts keep one pending alarm instead of stacking them. From API 19 the
     * system may defer set() alarms.
     */
    @SuppressLint("NewApi")
    private void scheduleAlarm() {

        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("com.dormetra.mingxin.COLLECTION_ALARM_PARAM"),
                PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) this.getSystemService(this.ALARM_SERVICE);

        Long fireTime = System.currentTimeMillis() + 60 * 60 * 1000;

        // Without an AlarmManager no alarm is set, so the hourly restart chain stops until
        // something else starts the service.
        if (null == alarmManager) {
            MxLog.errorObjects("alarmManager == null");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, fireTime, alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, fireTime, alarmIntent);
        }
    }

    /**
     * Called on whichever thread posts the login event. When logged in, it re-enables
     * ResourceHelper. The reported flag defaults to true when unset, so a crash event is sent only
     * after false has been stored; it uses the stored UI flag, type and stack trace.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MHILoginService.MessageEventLoginStatus messageEventLoginStatus) {

        if (MHCore.getInstance().getLoginService().isLoggedIn()) {
            Boolean isReported = AlarmOrEventPreference.getInstance().reported.get(true);
            ResourceHelper.getInstance().setEnabled(true);

            MxLog.debugObjects("CollectionAlarmService", "isReported----" + isReported);
            if (!isReported) {

                boolean uiExceptionType = AlarmOrEventPreference.getInstance().uiExceptionType.get(false);
                String exceptionType = AlarmOrEventPreference.getInstance().exceptionType.get("");
                String exceptionStacktrace = AlarmOrEventPreference.getInstance().exceptionStacktrace.get("");

                AlarmExcutor.getInstance().execute(new CrashEventGenerator().createAlarms(uiExceptionType, exceptionType, exceptionStacktrace));
            }

            // Device details are uploaded only when isAppType is false. reportPending is cleared
            // before the call, so later login events skip the upload even if uploadDevicesInfo
            // returns early.
            if (!MHAppRuntimeInfo.isAppType() && reportPending){
                reportPending=false;
                uploadDevicesInfo();

            }
        } else if (MHCore.getInstance().getLoginService().isLoggedOut()) {
            // On logout ResourceHelper is disabled; any other status leaves it unchanged.
            ResourceHelper.getInstance().setEnabled(false);
        }

    }
    /**
     * Reads the contact and runtime values on the calling thread, then builds and sends the
     * request on a new thread. With no current contact nothing is sent, and because reportPending
     * is already false the upload is not retried in this instance.
     */
    private void uploadDevicesInfo() {
        final MHIContact self = MHCore.getInstance().getContactService().getMyself();
        if (null == self) {
            return;
        }

        final String tvId = MHAppRuntimeInfo.getTvId();
        final String userId = "" + self.getId();
        final String userAlias = self.getDisplayName();
        final String userHomeId = MHAppRuntimeInfo.getUserName();
        final String tvIpAddress = APKUtil.getIpAddress2(this);
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                RequestUploadDevicesInfo requestUploadDevicesInfo = new RequestUploadDevicesInfo(tvId, userId,
                        userAlias, userHomeId, tvIpAddress,
                        new HttpJsonObjectCallback(false) {
                    // Both callbacks only log the outcome; nothing retries a failed upload.
                    @Override
                    public void onSuccess(JsonObject json) {
                        MxLog.debugObjects("CollectionAlarmService", "succ-----: " + json);
                    }

                    @Override
                    protected void onFailure(int code, @Nullable JsonObject json) {
                        MxLog.debugObjects("CollectionAlarmService", "  code-----" + code + " json="
                                + json);
                    }
                });
                // The request is sent only when the device has an IPv4 address.
                if (tvIpAddress != null && StringUtil.isIpAddress(tvIpAddress))
                    MHRequestExecutor.execute(requestUploadDevicesInfo);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            // Removing all callbacks stops the self-reposting CPU and memory tasks and any pending
            // delayed read. The alarm from scheduleAlarm is not cancelled and can start the
            // service again.
            handler.removeCallbacksAndMessages(null);
        }
        MHCore.getInstance().getEventBus().unregister(this);
    }
}
