/*
 * Holds an image message's content and registers as content type 1004. It persists the log id,
 * remote URL and local path, and keeps the full image and thumbnail as JPEG files named by log id
 * under an im_image folder. getThumbnail tries the cached bitmap, then the file, then a
 * placeholder and an optional download. setThumbnail writes a thumbnail to disk and notifies
 * watchers. init should run first to create the folder and load the default bitmap.
 */
package com.telvilix.mhsdk.im;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.telvilix.mhsdk.session.ChatContent;
import com.telvilix.mhsdk.session.ChatContentType;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.util.AsyncImageLoader;
import com.telvilix.mhsdk.util.FileUtil;
import com.telvilix.mhsdk.util.ImageUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Assert;

public class ChatContentImImage extends ChatContent {
    public static final ChatContentType type;
    /**
     * Set by init; setThumbnail falls back to it for a null bitmap, so it is null until init runs.
     */
    private static Bitmap defaultBitmap;
    private static ChatContentType.ChatContentHandler handler;

    static {
        handler = new ChatContentType.ChatContentHandler() {
            @Override
            public ChatContent create(ChatContentType chatContentType) {
                return new ChatContentImImage();
            }
        };

        type = new ChatContentType(1004, "IM_IMAGE", handler);
    }

    private long logId;
    private String remoteUrl;
    private String localPath;
    private Bitmap thumbnail;
    private Bitmap image;

    private ChatContentImImage() {
    }

    private ChatContentImImage(long logId, String url, String localPath) {
        this();
        this.logId = logId;
        this.remoteUrl = url == null ? "" : url;
        this.localPath = localPath == null ? "" : localPath;
    }

    public ChatContentImImage(long logId,
                              Bitmap thumbnail,
                              String remoteUrl,
                              String localPath) {
        this(logId, remoteUrl, localPath);
        // A non-null thumbnail is saved to its file at once, so logId must already be the final
        // log id.
        setThumbnail(thumbnail);
    }

    ChatContentImImage(long logId, ChatContentImImage from) {
        this();
        this.logId = logId;
        this.remoteUrl = from.remoteUrl;
        this.localPath = from.localPath;
        // The bitmaps are shared by reference with the source; only logId differs, so getPath
        // points at the new id's files.
        this.thumbnail = from.thumbnail;
        this.image = from.image;
    }

    static void ensureLoaded() {
    }

    @Override
    public String getDisplayText(MHIChatLog mhiChatLog) {
        // Throws AssertionError unless the log's status equals 1004.
        Assert.assertEquals(mhiChatLog.getStatus(), type.getId());
        return "[图片]";
    }

    @Override
    protected void serialize(ObjectOutputStream oos) throws IOException {
        // Bitmaps are not written; only the JPEG files at getPath keep them.
        oos.writeByte(2);
        oos.writeLong(this.logId);
        oos.writeObject(this.remoteUrl);
        oos.writeObject(this.localPath);
    }

    @Override
    protected void deserialize(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        byte ver = ois.readByte();
        // The version is checked only in the switch below, after logId and remoteUrl are already
        // read.
        this.logId = ois.readLong();
        this.remoteUrl = (String) ois.readObject();
        this.remoteUrl = this.remoteUrl == null ? "" : this.remoteUrl;
        // Version 1 has no localPath, so it is set to "" as well. Version 2
        // is current.
        switch (ver) {
            case 2:
                this.localPath = (String) ois.readObject();
                this.localPath = localPath == null ? "" : localPath;
                break;
            case 1:
                this.localPath = "";
                break;
            default:
                throw new IOException();
        }
    }

    public long getLogId() {
        return this.logId;
    }

    public String getUrl() {
        return this.remoteUrl;
    }

    private static String getDir() {
        return SundryUtil.getFilesDirPath(false) + "/im_image";
    }

    private static String buildPath(long logId, boolean thumbnail) {
        // E.g. log 42 gives 42_thumbnail.jpg for the thumbnail and 42.jpg for the full image.
        return getDir() + String.format("/%d%s.jpg", logId, thumbnail ? "_thumbnail" : "");
    }

    public String getPath(boolean thumbnail) {
        return buildPath(this.logId, thumbnail);
    }

    public Bitmap getThumbnail(boolean loadRemote, int placeHolder, final AsyncImageLoader.ImageCallback callback) {
        // Falls back to the thumbnail file, decoded with sampling toward 480 by 480.
        if(this.thumbnail == null) {
            this.thumbnail = ImageUtil.decodeSampledFile(getPath(true), 480, 480);
        }

        if(this.thumbnail == null) {
            // The placeholder is kept in thumbnail, so later calls return it directly until
            // setThumbnail replaces it.
            this.thumbnail = BitmapFactory.decodeResource(
                    SundryUtil.getResources(),
                    placeHolder);
            // A download starts only when asked and both addresses are http ones, and it gets no
            // retries.
            if (loadRemote && isRemote()) {
                downloadThumbnail(0, callback);
            }
        }

        return thumbnail;
    }

    private void setThumbnail(Bitmap thumbnail) {
        // The same reference means no change, so there is no file write and no watcher event.
        if (this.thumbnail != thumbnail) {
            if(thumbnail == null){
                // The default bitmap is not written to disk, so the thumbnail file stays absent.
                this.thumbnail = defaultBitmap;
            } else {
                this.thumbnail = thumbnail;
                ImageUtil.saveJpeg(thumbnail, getPath(true));
            }
            getWatchInfo().notifyEvent(WatchEvent.ANONYMOUS);
        }
    }

    public void setImage(Bitmap image) {
        // Writes the full image to the non-thumbnail path; unlike setThumbnail, it sends no
        // watcher event.
        this.image = image;
        if (image != null) {
            ImageUtil.saveJpeg(image, getPath(false));
        }
    }

    public void downloadThumbnail(final int retry, final AsyncImageLoader.ImageCallback callback) {
        AsyncImageLoader asyncImageLoader;
        asyncImageLoader = new AsyncImageLoader(null, localPath, getPath(true), 480, 480, new AsyncImageLoader.ImageCallback() {
            @Override
            public boolean onImageLoaded(BitmapDrawable drawable, String s, boolean b) {
                // A callback returning true has handled the bitmap itself, and this content is
                // left unchanged.
                if (callback != null &&
                        callback.onImageLoaded(drawable, s, b)) {
                    return true;
                }

                Bitmap bitmap = ImageUtil.drawableToBitmap(drawable);
                if (bitmap != null) {
                    // When the local path equals the remote URL, the loaded bitmap is taken as the
                    // full image; it is saved, and a copy scaled to 480 becomes the thumbnail.
                    if (localPath.equals(remoteUrl)) {
                        setImage(bitmap);
                        bitmap = ImageUtil.scaleBitmap(bitmap, 480, 480);
                        setThumbnail(bitmap);
                    } else {
                        setThumbnail(bitmap);
                    }
                }
                return false;
            }

            @Override
            public void onError(int i) {
                MxLog.warnToLogger("downloadThumbnail failed : %d", i);
                // Retries recursively, so retry 2 allows up to three attempts in total.
                if (retry > 0) {
                    downloadThumbnail(retry - 1, callback);
                }
            }
        });
        asyncImageLoader.loadDrawable(false, false);
    }

    public static void init(int defaultImage) {
        final File file = new File(getDir());
        if (!file.exists()) {
            FileUtil.createDirectory(file);
        }

        defaultBitmap = BitmapFactory.decodeResource(
                SundryUtil.getResources(),
                defaultImage);
    }

    public void makeThumbnail(Bitmap bitmap, int placeHolder) {
        if (bitmap != null) {
            Bitmap bmp = getThumbnail(false, placeHolder, null);
            // An existing thumbnail reaching 480 on either side is kept, e.g. 480 by 320; a 200 by
            // 150 one, such as a small placeholder, is replaced by a scaled copy of bitmap.
            if (bmp != null && (bmp.getWidth() >= 480 || bmp.getHeight() >= 480)) {
                return;
            }
            bmp = ImageUtil.scaleBitmap(bitmap, 480, 480);
            setThumbnail(bmp);
        }
    }

    public boolean isRemote() {
        return this.localPath.matches("http://.*") &&
                this.remoteUrl.matches("http://.*");
    }
}
