/*
 * Runs a 30-second tick on the main looper that hands each round to a new thread running
 * uploadNext. uploadNext is synchronized, so rounds never overlap. Each round makes sure the
 * upload info belongs to the current account, fetches it synchronously when missing, loads STS
 * credentials into the OSS client, and then starts at most one upload, trying file type 0 before
 * type 1. The volatile fields are written both by onStartCommand on the main thread and by the
 * worker threads.
 */
package cn.com.dormetra;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.com.dormetra.entity.VideoUploadInfo;
import cn.com.dormetra.util.ResumableUploadUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.common.CommonRequestUtil;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.network.http.HttpCallback1;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 执法记录仪录像和照片的上传服务：每30秒取最早的一个已录完的录像（其次是照片）断点上传到OSS，
 * 成功后由ResumableUploadUtil删除本地文件。上传地址等信息（VideoUploadInfo）随启动的Intent
 * 以"videoUploadInfo"传入，没有时或换了帐号后向服务器请求；OSS的临时凭证从其中的STS服务器取得。
 */
public class RecordFileUploadService extends Service {
    private static final long CHECK_INTERVAL_MILLIS = 30 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by a start intent or by the fetch in uploadNext, and cleared when the account changes.
     */
    private volatile VideoUploadInfo videoUploadInfo;
    /**
     * The account that videoUploadInfo belongs to.
     */
    private volatile long infoContactId;
    /**
     * True once the OSS client holds credentials for the current info; each new info and each
     * started upload reset it.
     */
    private volatile boolean ossReady;
    /**
     * Read and written only on the main thread, in onStartCommand and onDestroy, so the loop is
     * posted once however many starts arrive.
     */
    private boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra("videoUploadInfo") != null) {
            videoUploadInfo = (VideoUploadInfo) intent.getSerializableExtra("videoUploadInfo");
            // Info from the intent is tied to the account that is signed in at that moment.
            infoContactId = ContactUtil.getMyContactId();
            ossReady = false;
        }
        if (!running) {
            running = true;
            // The first check runs at once; checkTask then reposts itself.
            handler.post(checkTask);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        // Removes the pending tick; an uploadNext already running on a worker thread still
        // finishes.
        handler.removeCallbacks(checkTask);
        super.onDestroy();
    }

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            ThreadUtil.postNewThread(new Runnable() {
                @Override
                public void run() {
                    uploadNext();
                }
            });
            // Reposted whether or not the last upload finished, because uploadNext itself returns
            // early while one is running.
            handler.postDelayed(this, CHECK_INTERVAL_MILLIS);
        }
    };

    /**
     * One file at a time: nothing starts while an upload runs or a file is still being written.
     */
    private synchronized void uploadNext() {
        if (infoContactId != ContactUtil.getMyContactId()) {
            // 换了帐号: 上传信息和OSS凭证按新帐号重新取
            videoUploadInfo = null;
            infoContactId = ContactUtil.getMyContactId();
        }
        if (videoUploadInfo == null) {
            // isSynchronous returning true makes the request finish before this call returns, so
            // the read just below sees the result; if it fails, videoUploadInfo stays null and
            // this round ends.
            CommonRequestUtil.requestVideoUploadInfo(new HttpCallback1<VideoUploadInfo>() {
                @Override
                public boolean isSynchronous() {
                    return true;
                }

                @Override
                protected void onSuccess(VideoUploadInfo data) {
                    videoUploadInfo = data;
                    ossReady = false;
                }
            });
        }
        // Read once into a local, so a start intent arriving midway cannot change the info used
        // for this upload.
        VideoUploadInfo info = videoUploadInfo;
        ResumableUploadUtil uploadUtil = ResumableUploadUtil.getInstance(getApplicationContext());
        if (info == null || uploadUtil.isUploading()) {
            return;
        }
        if (!ossReady) {
            ossReady = initOss(uploadUtil, info);
            if (!ossReady) {
                return;
            }
        }
        for (int fileType = 0; fileType <= 1; fileType++) {
            File latestFile = uploadUtil.getLatestFile(fileType);
            // A file still being written is skipped, and the next type is tried.
            if (latestFile != null && !uploadUtil.isFileChanging(latestFile)) {
                // The object key is the dir prefix joined directly to the file name: dir
                // "records/" and file a.mp4 give "records/a.mp4", and a null dir gives just
                // "a.mp4".
                String objectKey = (info.getDir() == null ? "" : info.getDir()) + latestFile.getName();
                uploadUtil.uploadFile(handler, info, latestFile, info.getBucket(), objectKey,
                        latestFile.getName(), fileType);
                // STS凭证是临时的: 下一个文件上传前重新取
                ossReady = false;
                return;
            }
        }
    }

    /**
     * The STS server answers with AccessKeyId, AccessKeySecret and SecurityToken.
     */
    private boolean initOss(ResumableUploadUtil uploadUtil, VideoUploadInfo info) {
        try {
            // A blocking network call, which is one reason uploadNext runs off the main thread;
            // any failure, including a body missing the fields, lands in the catch.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(info.getStsServer()).build()).execute();
            JsonObject sts = GsonUtil.parseJsonObject(response.body().string());
            response.close();
            uploadUtil.initOSSClient(info.getEndPoint(), GsonUtil.getString(sts, "AccessKeyId"),
                    GsonUtil.getString(sts, "AccessKeySecret"), GsonUtil.getString(sts, "SecurityToken"));
            return true;
        } catch (Exception e) {
            MxLog.errorWithThrowable(null, e, "sts failed:", info.getStsServer());
            return false;
        }
    }
}
