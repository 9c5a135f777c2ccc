/*
 * Loads one image for one URL from a static memory map of soft-referenced drawables, then from the
 * file at filePath, then from the network. loadDrawable returns what the first two give at once.
 * When nothing is found, or a download is forced, it queues the loader on one shared background
 * HandlerThread. The download result is posted to a main-looper Handler, which wraps it in a
 * drawable and stores it in the map under the URL. It then calls the ImageCallback with
 * doCompletely true, whereas cached hits reach the callback with false.
 */
package com.telvilix.mhsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.telvilix.mhsdk.common.RequestGetImage;
import com.telvilix.mhsdk.network.http.HttpCallback1;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片
 */
public class AsyncImageLoader {

    /**
     * Receives what 0, carrying a Bitmap, and what 1, carrying an Integer error code, so that
     * callbacks and cache writes happen on the main thread.
     */
    private final Handler mainHandler;
    private Context context;
    private String url;
    private ImageCallback callback;
    private String filePath;
    private boolean saveEnabled;
    private boolean useRequestExecutor;
    private int width;
    private int height;

    public AsyncImageLoader(Context context, String url,
                            String filePath, int width, int height, ImageCallback callback) {
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // If the message carries no Bitmap, the image is decoded from filePath at
                        // the requested size instead; if that also fails, only a debug log follows
                        // and the callback hears nothing.
                        Bitmap result = msg.obj instanceof Bitmap ? (Bitmap) msg.obj : null;
                        if (result == null) {
                            result = ImageUtil.decodeSampledFile(AsyncImageLoader.this.filePath, AsyncImageLoader.this.width, AsyncImageLoader.this.height);
                        }
                        if (result != null) {
                            BitmapDrawable drawable = new BitmapDrawable(AsyncImageLoader.this.context.getResources(), result);
                            // The map is shared by every loader, so a later loader for the same
                            // URL gets this drawable from getDrawable while it is still softly
                            // reachable.
                            bitmapCache.put(AsyncImageLoader.this.url, new SoftReference<>(drawable));
                            if (AsyncImageLoader.this.callback != null) {
                                AsyncImageLoader.this.callback.onImageLoaded(drawable, AsyncImageLoader.this.url, true);
                            }
                        } else {
                            MxLog.debugObjects("Load BitMap Fail ", AsyncImageLoader.this.filePath);
                        }
                        break;
                    case 1:
                        if (AsyncImageLoader.this.callback != null) {
                            // The download paths post -1 for an image that could not be decoded,
                            // or pass through the request's own error code.
                            AsyncImageLoader.this.callback.onError((int) msg.obj);
                        }
                        break;
                }
            }
        };
        this.context = (context == null ? SundryUtil.getContext() : context);
        this.callback = callback;
        this.url = url;
        this.filePath = filePath;
        this.saveEnabled = false;
        this.useRequestExecutor = false;
        this.width = width;
        this.height = height;
    }

    public void setUseRequestExecutor(boolean useRequestExecutor) {
        this.useRequestExecutor = useRequestExecutor;
    }

    /**
     * Nothing here removes keys; the GC may clear a drawable, leaving a key whose reference is
     * empty, which getDrawable steps past.
     */
    private static Map<String, SoftReference<BitmapDrawable>> bitmapCache = new HashMap<>();
    private static Handler loaderHandler;
    private static HandlerThread loaderThread;

    static {
        // One thread serves every loader, so downloads run one at a time in the order they were
        // queued.
        loaderThread = new HandlerThread("AsyncImageLoader");
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    try {
                        ((AsyncImageLoader) msg.obj).downloadBitmap();
                    } catch (Exception e) {
                        // An exception from a download is only logged, and the loader's callback
                        // gets no onError for it.
                        MxLog.errorThrowable(null, e);
                    }
                }
                return true;
            }
        });
    }

    public BitmapDrawable getDrawable() {
        if (bitmapCache.containsKey(url)) {
            SoftReference<BitmapDrawable> bitmapDrawableSoftReference = bitmapCache.get(url);
            if (bitmapDrawableSoftReference != null && bitmapDrawableSoftReference.get() != null) {
                return bitmapDrawableSoftReference.get();
            }
        }
        // The file is read only when external storage is mounted and its folder is ready; a
        // drawable decoded here is not added to the memory map.
        if (prepareCacheDir()) {
            Bitmap bitmap = ImageUtil.decodeSampledFile(filePath, width, height);
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return null;
    }

    /**
     * With forceDownload true a download is queued even on a hit, so the callback may fire twice:
     * first with doCompletely false, then with true.
     */
    public BitmapDrawable loadDrawable(boolean saveEnabled, boolean forceDownload) {
        this.saveEnabled = saveEnabled;
        BitmapDrawable drawable = fetchDrawable();
        if (forceDownload || drawable == null) {
            loaderHandler.obtainMessage(0, this).sendToTarget();
        }
        return drawable;
    }

    /**
     * 获取缓存图，没有返回Null
     */
    public BitmapDrawable fetchDrawable() {
        BitmapDrawable drawable = getDrawable();
        if (drawable != null && callback != null) {
            callback.onImageLoaded(drawable, url, false);
        }
        return drawable;
    }

    /**
     * 从网上下载图片
     */
    private void downloadBitmap() throws Exception {
        // A null URL, the text "null" or an empty string ends the download with no message to
        // either handler.
        if (url == null || url.equals("null") || url.equals("")) {
            return;
        }
        if (!useRequestExecutor) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel instead of four, halving the bitmap's memory but
            // dropping alpha.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream inputStream = new URL(url).openStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
            } finally {
                inputStream.close();
            }

            if (bitmap == null) {
                mainHandler.obtainMessage(1, -1).sendToTarget();
            } else {
                // The bitmap is posted before the file is written, so the main thread may show it
                // while the PNG is still being saved.
                mainHandler.obtainMessage(0, bitmap).sendToTarget();
                if (saveEnabled) {
                    if (prepareCacheDir()){
                        BufferedOutputStream out = null;
                        try {
                            File outputFile = new File(filePath);
                            out = new BufferedOutputStream(new FileOutputStream(outputFile));
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (out != null) {
                                out.flush();
                                out.close();
                            }
                        }
                    }
                }
            }
        } else {
            // The executor path doesn't save the file itself and passes filePath as the save path
            // argument of downloadImage.
            downloadImage(url, filePath, width, height, new MHOperationCallback<Bitmap, Types.Ignored>() {

                @Override
                public void onSuccess(Bitmap object) {
                    // A null Bitmap is reported the same way as an undecodable stream, with error
                    // -1.
                    if (object == null){
                        mainHandler.obtainMessage(1, -1).sendToTarget();
                    } else {
                        mainHandler.obtainMessage(0, object).sendToTarget();
                    }
                }

                @Override
                public void onFailure(int errorCode, Types.Ignored ignored) {
                    mainHandler.obtainMessage(1, errorCode).sendToTarget();
                }
            });
        }
    }

    /**
     * Returns false when external storage is not mounted; otherwise true if filePath's parent
     * folder exists or mkdirs creates it.
     */
    private boolean prepareCacheDir(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File cacheFolder = new File(filePath).getParentFile();
            return cacheFolder.exists() || cacheFolder.mkdirs();
        }
        return false;
    }

    /**
     * 图片加载回调接口
     */
    public interface ImageCallback {
        /**
         * doCompletely is false for a memory or file hit and true for a freshly downloaded image;
         * this class never reads the returned boolean.
         */
        boolean onImageLoaded(BitmapDrawable bitmapDrawable, String imageUrl, boolean doCompletely);

        void onError(int errorCode);
    }

    private static void downloadImage(String url, String savePath, int width, int height, final MHOperationCallback<Bitmap, Types.Ignored> callback) {

        RequestGetImage requestGetImage = new RequestGetImage(url, savePath, new HttpCallback1<byte[]>() {
            @Override
            protected void onSuccess(byte[] response) {
                super.onSuccess(response);
                // The whole byte array is decoded, sampled down toward width by height.
                Bitmap bitmap = ImageUtil.decodeSampledBytes(response, 0, response.length, width, height);
                if (callback != null)
                    callback.onSuccess(bitmap);
            }

            @Override
            protected void onError(int errorCode) {
                super.onError(errorCode);
                if (callback != null)
                    callback.onFailure(errorCode, null);
            }
        });
        MHRequestExecutor.execute(requestGetImage);
    }
}
