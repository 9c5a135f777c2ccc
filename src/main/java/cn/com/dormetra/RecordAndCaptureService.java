/*
 * Takes still photos for the recorder on request. A start whose intent carries TAKE_PICTURE_ACTION
 * as true opens the camera and shoots through an offscreen preview. The callback then writes the
 * JPEG, named by the current time, into LawInstrument/TakePictures on external storage and plays
 * the shutter voice. The running instance is kept in a static field from onCreate to onDestroy so
 * other code can reach it.
 */
package cn.com.dormetra;

import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.os.IBinder;

import cn.com.dormetra.util.VoicePlayerUtil;

import com.telvilix.mhsdk.util.MxLog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 执法记录仪的录制服务。运行期间拍照键的请求（"TAKE_PICTURE_ACTION"）交给它拍照，
 * 照片存到LawInstrument/TakePictures/，由上传服务取走。
 */
public class RecordAndCaptureService extends Service {
    private static RecordAndCaptureService serviceInstance;

    /**
     * The running service, null when it is not running.
     */
    public static RecordAndCaptureService getServiceInstance() {
        return serviceInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceInstance = this;
    }

    @Override
    public void onDestroy() {
        serviceInstance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("TAKE_PICTURE_ACTION", false)) {
            takePicture();
        }
        // Not sticky: a restart would arrive without a picture request, so there would be nothing
        // to do.
        return START_NOT_STICKY;
    }

    /**
     * Opens the back camera for one still and releases it once the JPEG is written.
     */
    private void takePicture() {
        final File dir = new File(Environment.getExternalStorageDirectory(), "LawInstrument/TakePictures");
        Camera opened = null;
        try {
            // Throws if the camera cannot be opened; the catch below then logs, and there is
            // nothing to release.
            final Camera camera = Camera.open();
            opened = camera;
            // The Camera API needs a running preview before takePicture, and an offscreen texture
            // gives it a target without any view on screen.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    // Released before the file is written, so the camera is free again even when
                    // saving fails.
                    camera.release();
                    dir.mkdirs();
                    // The name is the local time to the second plus the .jpeg suffix.
                    String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpeg";
                    try {
                        FileOutputStream out = new FileOutputStream(new File(dir, name));
                        out.write(data);
                        out.close();
                        VoicePlayerUtil.getInstance(getApplicationContext()).play(VoicePlayerUtil.VoiceType.TAKE_PICTURE_VOICE_TYPE);
                    } catch (Exception e) {
                        MxLog.errorWithThrowable(null, e, "save picture failed");
                    }
                }
            });
        } catch (Exception e) {
            // opened is set right after open succeeds, so a failure in preview setup or in
            // takePicture still frees the camera.
            MxLog.errorWithThrowable(null, e, "take picture failed");
            if (opened != null) {
                opened.release();
            }
        }
    }
}
