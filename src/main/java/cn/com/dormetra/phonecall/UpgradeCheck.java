/*
 * Checks a server for a newer APK on a background thread and reacts on the thread that called
 * start. start throttles checks to one per two hours unless forced, then runs Check, which
 * compares the installed version name with the server's and posts one of four message codes to
 * UpdateHandle. The handler shows an update dialog, or for forced checks a toast, and downloadApk
 * runs the download behind a progress dialog. All state is static, so the latest start call
 * decides which activity and handler the later steps use.
 */
package cn.com.dormetra.phonecall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.entity.UpdateInfoFromServer;
import cn.com.dormetra.ui.async.DownloadAsyncTask;
import cn.com.dormetra.util.APKUtil;
import cn.com.dormetra.util.Connect2Server;
import cn.com.dormetra.util.MHNetworkUtil;
import cn.com.dormetra.util.WidgetUtil;
import cn.com.dormetra.util.audioUtil.MyAlertDialogBuilder;

import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.Calendar;

/**
 * APK检测升级 提示
 */
public class UpgradeCheck {

    /**
     * Shared by Check, UpdateHandle and downloadApk; each start call replaces activity and
     * handler, so a check that is still running posts to the newest handler.
     */
    private static Activity activity;
    private static UpdateHandle updateHandler;
    private static Calendar lastCheckTime = null;
    /**
     * True from the moment a check thread is posted until its run finishes; isChecking exposes it.
     */
    private static boolean checking = false;

    public static void start (Activity actv, boolean force) {
        activity = actv;

        // Handler() with no looper binds to the calling thread's looper, so start must run on a
        // thread that has one, such as the main thread, where the dialogs are then shown.
        updateHandler = new UpdateHandle (force);

        // 2小时内不需要重复检查
        long timeStamp = Calendar.getInstance ().getTimeInMillis ();
        // Without force, a check runs only if none has run yet or the last one started more than
        // 7,200,000 ms ago; a skipped call leaves checking unchanged.
        if (force || (null == lastCheckTime || lastCheckTime.getTimeInMillis () < timeStamp - 2 * 60 * 60 * 1000L) ) {
            checking = true;
            ThreadUtil.postNewThread (new Check ());
            // The time is recorded when a check starts, not when it succeeds, so a failed check
            // still blocks unforced retries for the full interval.
            lastCheckTime = Calendar.getInstance ();
        }
    }

    private static class Check implements Runnable {
        public void run () {
            try {
                String newVersion = "null";
                MxLog.infoObjects ("checkUpdate");
                UpdateInfoFromServer info;
                // With no mounted external storage or no network, run posts no message at all, so
                // even a forced check shows nothing.
                if (Environment.getExternalStorageState ().equals (Environment
                        .MEDIA_MOUNTED)) {
                    if (MHNetworkUtil.isNetworkAvailable (activity)) {
                        info = new Connect2Server (activity).fetchUpdateInfo ();
                        if (info != null) {
                            // Only a "success" result is compared with the installed version; any
                            // other result is reported as code 2.
                            if ("success".equals (info.getResult ())) {
                                String version = new APKUtil (activity).getVersionName ();

                                // Dot-separated parts are compared as numbers, so "1.10" is
                                // treated as newer than "1.9".
                                if (compareVersions (version, info.getVersion ()) < 0) {
                                    // 内容更新
                                    updateHandler.obtainMessage (0, info).sendToTarget ();
                                    newVersion = version;
                                    PhoneCallApplication.newVersion = newVersion;
                                    // The broadcast tells listeners that
                                    // PhoneCallApplication.newVersion changed; it goes out for
                                    // codes 0, 1 and 2, but not for the null-info code 3.
                                    activity.sendBroadcast (new Intent ("cn.com.homedoorbroadcast.newVersion"));
                                } else {
                                    // 无需更新
                                    updateHandler.obtainMessage (1, info).sendToTarget ();
                                    newVersion = null;
                                    PhoneCallApplication.newVersion = newVersion;
                                    activity.sendBroadcast (new Intent ("cn.com.homedoorbroadcast.newVersion"));
                                }
                            } else {
                                // 无需更新
                                updateHandler.obtainMessage (2, info).sendToTarget ();
                                MxLog.warnToLogger ("info.getResult() = %s", info
                                        .getResult ());
                                newVersion = null;
                                PhoneCallApplication.newVersion = newVersion;
                                activity.sendBroadcast (new Intent ("cn.com.homedoorbroadcast.newVersion"));
                            }
                        } else {
                            // 网络错误
                            updateHandler.obtainMessage (3, info).sendToTarget ();
                            MxLog.warnObjects ("info is null");
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception thrown during the check is logged and ends it without posting a
                // message.
                MxLog.errorWithThrowable (null, e, "");
            } finally {
                // Reset in finally, so checking returns to false on every path out of run.
                checking = false;
            }
        }
    }

    /**
     * Codes: 0 newer version, 1 up to date, 2 server result not success, 3 no info. showResult
     * comes from force, so codes 1 to 3 give a toast only for forced checks, while code 0 shows
     * its dialog either way.
     */
    private static class UpdateHandle extends Handler {
        boolean showResult;

        public UpdateHandle (boolean force) {
            showResult = force;
        }

        public void handleMessage (Message msg) {
            switch (msg.what) {
                case 0://内容更新
                {
                    final UpdateInfoFromServer info = (UpdateInfoFromServer) msg.obj;
                    // forceUpdate 1 offers only exiting the process or downloading, 0 also allows
                    // postponing, and any other value shows no dialog.
                    if (info.getForceUpdate () == 1) {
                        MxLog.infoObjects ("强制更新");
                        AlertDialog.Builder builder = new MyAlertDialogBuilder
                                (activity);
                        builder.setTitle ("内容更新");
                        builder.setMessage (info.getTips ());
                        builder.setNegativeButton ("退出应用", new DialogInterface.OnClickListener () {
                            @Override
                            public void onClick (DialogInterface dialog,
                                                 int which) {
                                System.exit (0);
                            }
                        });
                        builder.setPositiveButton ("确定", new DialogInterface.OnClickListener () {
                            @Override
                            public void onClick (DialogInterface dialog,
                                                 int which) {
                                dialog.dismiss ();
                                downloadApk (info, -1);
                            }
                        });
                        // Non-cancelable, so neither the back button nor an outside tap can
                        // dismiss it; the user must pick a button.
                        builder.setCancelable (false);
                        builder.create ().show ();
                    } else if (info.getForceUpdate () == 0) {
                        AlertDialog.Builder builder = new MyAlertDialogBuilder
                                (activity);
                        builder.setTitle ("内容更新");
                        builder.setMessage (info.getTips ());
                        builder.setNegativeButton ("下次再说", new DialogInterface.OnClickListener () {
                            @Override
                            public void onClick (DialogInterface dialog,
                                                 int which) {
                                dialog.dismiss ();
                            }
                        });
                        builder.setPositiveButton ("确定", new DialogInterface.OnClickListener () {
                            @Override
                            public void onClick (DialogInterface dialog,
                                                 int which) {
                                dialog.dismiss ();
                                downloadApk (info, -1);
                            }
                        });
                        builder.setCancelable (false);
                        builder.create ().show ();
                    }
                }
                break;
                case 1://无需更新
                    if (showResult)
                        WidgetUtil.showToast ("您当前已是最新版本，无需升级");
                    break;

                case 2://无需更新
                    if (showResult)
                        WidgetUtil.showToast ("您当前已是最新版本，无需升级...");
                    break;

                case 3://网络错误
                    if (showResult)
                        WidgetUtil.showToast ("网络错误，请重试");
                    break;
                default:
                    break;
            }

        }
    }

    public static boolean isChecking () {
        return checking;
    }

    /**
     * Compares dot-separated parts pairwise and returns the first nonzero result, negative when a
     * is older. A missing part counts as "0", so "2.1" equals "2.1.0". When either part is not a
     * number, the pair falls back to String.compareTo, so "1.b" against "1.a" is positive.
     */
    private static int compareVersions (String a, String b) {
        String[] pa = a.split ("\\.");
        String[] pb = b.split ("\\.");
        for (int i = 0; i < Math.max (pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim () : "0";
            String y = i < pb.length ? pb[i].trim () : "0";
            int c;
            try {
                // Long.compareTo yields -1, 0 or 1, while the string fallback can return any
                // magnitude, so only the sign of the result is meaningful.
                c = Long.valueOf (x).compareTo (Long.valueOf (y));
            } catch (NumberFormatException e) {
                c = x.compareTo (y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * A progress of -1 builds a fresh dialog and task and starts the download; a value of 0 or
     * more shows that progress as a failed download with a retry button and starts nothing. A null
     * info does nothing.
     */
    public static void downloadApk (final UpdateInfoFromServer info, final int progress) {
        MxLog.infoObjects ("updateAPK");
        if (info != null) {
            ProgressDialog pd = new ProgressDialog (activity);
            final DownloadAsyncTask task = new DownloadAsyncTask (activity, pd);
            pd.setProgressStyle (ProgressDialog.STYLE_HORIZONTAL);
            pd.setTitle ("下载升级文件...");
            pd.setMessage (info.getTips ());
            pd.setProgress (100);
            pd.setIndeterminate (false);
            pd.setCancelable (false);
            String cancelText = null;

            if (info.getForceUpdate () == 1) {
                cancelText = "取消并退出应用";
            } else if (info.getForceUpdate () == 0) {
                cancelText = "取消";
            }

            // 设置更新窗口，取消并退出应用
            pd.setButton (DialogInterface.BUTTON_NEGATIVE, cancelText, new
                    DialogInterface.OnClickListener () {
                        @Override
                        public void onClick (DialogInterface dialog, int which) {
                            // With forceUpdate 1 the negative button exits the process; with 0 it
                            // cancels the task without interrupting its thread, since cancel is
                            // passed false, and closes the dialog.
                            if (info.getForceUpdate () == 1) {
                                System.exit (0);
                            } else if (info.getForceUpdate () == 0) {
                                task.cancel (false);
                                dialog.cancel ();
                            }
                        }
                    });
            if (progress >= 0) {
                pd.setTitle ("下载失败");
                pd.setProgress (progress);
                pd.setButton (DialogInterface.BUTTON_POSITIVE, "重试", new
                        DialogInterface.OnClickListener () {
                            @Override
                            public void onClick (DialogInterface dialog, int
                                    which) {
                                // Retry goes back through downloadApk(info, -1), which builds a
                                // new dialog and task, and only then cancels this dialog, so each
                                // attempt has its own task.
                                downloadApk (info, -1);
                                dialog.cancel ();
                            }
                        });
            } else {
                // THREAD_POOL_EXECUTOR runs the download in parallel with other AsyncTasks instead
                // of queuing it on the default serial executor; info is its only argument.
                task.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, info);
            }
            pd.show ();
        }
    }
}
