/*
 * Downloads the upgrade package from the URL in the given UpdateInfoFromServer to upgrade.apk in
 * the app's external cache directory, on the AsyncTask worker thread. Percent progress is
 * published only when the server reports a content length, and it is shown in the dialog on the
 * main thread. When the task finishes, the dialog is dismissed and the package installer is
 * started through a FileProvider content URI; on a null result, the info and last percentage go to
 * UpgradeCheck.downloadApk instead.
 */
package cn.com.dormetra.ui.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;

import cn.com.dormetra.entity.UpdateInfoFromServer;
import cn.com.dormetra.phonecall.UpgradeCheck;

import com.telvilix.mhsdk.util.MxLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载升级安装包：进度显示在传入的对话框中，下载完成后打开安装界面；失败时由UpgradeCheck显示重试对话框。
 */
public class DownloadAsyncTask extends AsyncTask<UpdateInfoFromServer, Integer, File> {

    private final Activity activity;
    private final ProgressDialog progressDialog;
    /**
     * Set on the worker thread in doInBackground and read in onPostExecute for the retry.
     */
    private UpdateInfoFromServer info;
    /**
     * Last percentage shown; stays 0 if no progress was published.
     */
    private int progress;

    public DownloadAsyncTask(Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Returns the downloaded file, or null when the download failed or was cancelled.
     */
    @Override
    protected File doInBackground(UpdateInfoFromServer... infos) {
        // Only the first argument is used.
        info = infos[0];
        // The same file name is used for every download, so each run overwrites the previous
        // package.
        File apkFile = new File(activity.getExternalCacheDir(), "upgrade.apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            // -1 when the server sends no length, in which case no progress is published.
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apkFile);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Cancellation is checked between chunks; returning here still closes both
                    // streams and disconnects through the finally blocks.
                    if (isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // done is a long, so done * 100 does not overflow for large files.
                        // Example: 4096 of 8192 bytes gives 50.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return apkFile;
        } catch (Exception e) {
            MxLog.errorWithThrowable(null, e, "download failed:", info);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progress = values[0];
        progressDialog.setProgress(progress);
    }

    @Override
    protected void onPostExecute(File apkFile) {
        progressDialog.dismiss();
        if (apkFile == null) {
            UpgradeCheck.downloadApk(info, progress);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus .fileprovider and must match the provider
        // declared by the app.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts it as a separate
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
