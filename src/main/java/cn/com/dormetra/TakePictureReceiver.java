/*
 * Handles the "zzx_action_capture" broadcast and turns it into a take-picture request. Repeats
 * that come within 1.2 seconds of the last accepted one are dropped, and nothing happens unless a
 * user is logged in and no call is active. If the record-and-capture service already has an
 * instance, the request goes to that service; otherwise the capture activity is launched. Either
 * way the intent carries the "TAKE_PICTURE_ACTION" extra set to true.
 */
package cn.com.dormetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.com.dormetra.ui.activity.RecordAndCaptureActivity;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.util.MxLog;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCore;

public class TakePictureReceiver extends BroadcastReceiver {
    /**
     * Elapsed-realtime, in milliseconds, of the last broadcast that passed the debounce. It is
     * static so the window holds across receiver instances, and it starts at 0.
     */
    private static long lastCaptureTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        //这边就是根据自己声明的ACTION来判断是否是要接收的捕获
        if ("zzx_action_capture".equals(intent.getAction())) {
            // Logged before the debounce check, so every matching broadcast is logged, including
            // the ones that are then dropped.
            MxLog.infoObjects(TakePictureReceiver.class.getSimpleName(),"intent.getAction()---" + intent.getAction()
                               + "  MHCore.getInstance().getLoginService().isHasLogin()=" + MHCore.getInstance().getLoginService().isLoggedIn()
                               + "  RecordAndCaptureService.getServiceInstance()=" + RecordAndCaptureService.getServiceInstance());
            // Only accepted broadcasts move the window. Example: accepted at 10,000 ms, another at
            // 10,800 ms gives 800 < 1200 and is dropped, and one at 11,300 ms gives 1,300 and is
            // accepted.
            if (SystemClock.elapsedRealtime() - lastCaptureTime < 1200) {
                return;
            }

            // The time is stored before the login and call checks, so a broadcast later ignored
            // for either reason still blocks the next 1.2 seconds.
            lastCaptureTime = SystemClock.elapsedRealtime();

            //未登录的用户就不弹录制的框框了。
            if (MHCore.getInstance().getLoginService().isLoggedIn()) {


                // 如果当前是开会状态，快门不生效
                LinphoneCore lc = LinphoneManager.getLc();
                // A null core is treated the same as having no calls.
                if(lc != null && lc.getCallsNb() > 0 ) {
                    WidgetUtil.showToast("当前正在会议，忽略当次拍照操作");
                    return;
                }


                //利用Context来启动自己写的应用,并在intent里面加了拍照的标记
                if (context != null) {
                    // Whether the service instance exists decides the route: a running service
                    // gets the request, otherwise the activity opens.
                    if (RecordAndCaptureService.getServiceInstance() != null) {
                        //这里如果是录制状态了，则启动capture的服务
                        Intent i = new Intent(context, RecordAndCaptureService.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("TAKE_PICTURE_ACTION", true);
                        context.startService(i);
                    } else {
                        Intent i = new Intent(context, RecordAndCaptureActivity.class);
                        // The receiver's context is not an Activity, so starting an activity from
                        // it needs FLAG_ACTIVITY_NEW_TASK.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("TAKE_PICTURE_ACTION", true);
                        context.startActivity(i);
                    }
                }
            }
        }
    }
}
