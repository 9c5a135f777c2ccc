/*
 * Holds a voice message's content within a chat log and registers itself as content type 1002. It
 * persists the log id, download URL, extension and sizes through versioned Java serialization. The
 * audio file itself lives under an im_audio folder, named by log id. A recorded file is copied in
 * with saveTo, while a received one is fetched with download, and the file is checked against the
 * expected size once the request ends. Calling the empty ensureLoaded initializes the class and so
 * runs the static block.
 */
package com.telvilix.mhsdk.im;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.common.RequestDownloadFile;
import com.telvilix.mhsdk.network.http.HttpCallback1;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.session.ChatContent;
import com.telvilix.mhsdk.session.ChatContentType;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.util.FileUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Assert;

public class ChatContentImAudio extends ChatContent {
    public static final ChatContentType type;
    private static ChatContentType.ChatContentHandler handler;

    static {
        // The handler returns a blank instance from the private constructor, with null url and
        // extension and both sizes zero.
        handler = new ChatContentType.ChatContentHandler() {
            @Override
            public ChatContent create(ChatContentType chatContentType) {
                return new ChatContentImAudio();
            }
        };
        type = new ChatContentType(1002, "IM_AUDIO", handler);
    }

    private long logId;
    private String extension;
    private String url;
    private int size = 0;
    /**
     * Zero skips the size check after download; a positive value is the byte length the downloaded
     * file must have.
     */
    private int expectedSize = 0;

    /**
     * Stops a second download on this instance while one runs; onDownloadFinished clears it on
     * success and failure.
     */
    private boolean downloading = false;

    private ChatContentImAudio() {
    }

    ChatContentImAudio(long logId, String url, String extension, int size, int expectedSize) {
        // Strips one leading dot, so ".amr" and "amr" both give the file name 42.amr for log 42.
        if (extension != null && extension.startsWith(".")) {
            extension = extension.substring(1);
        }
        this.logId = logId;
        this.url = url == null ? "" : url;
        this.extension = extension == null ? "" : extension;
        this.size = size;
        this.expectedSize = expectedSize;
    }

    public static void ensureDirectory() {
        File file = new File(getDirectory());
        if (!file.exists()) {
            // mkdir creates only the last folder, so the files dir must already exist; a failure
            // is only logged.
            if (!file.mkdir()) {
                MxLog.errorObjects("failed!");
            }
        }
    }

    static void ensureLoaded() {
    }

    @Override
    public String getDisplayDetail(MHIChatLog mhiChatLog) {
        // JUnit's assertEquals throws AssertionError unless the log's status equals 1002.
        Assert.assertEquals(mhiChatLog.getStatus(), type.getId());
        return "[语音]";
    }

    @Override
    protected void serialize(ObjectOutputStream oos) throws IOException {
        // deserialize reads these fields back by position, so their order must match there.
        oos.writeByte(2);
        oos.writeLong(this.logId);

        oos.writeObject(this.url);
        oos.writeObject(this.extension);
        oos.writeInt(size);
        oos.writeInt(expectedSize);
    }

    @Override
    protected void deserialize(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        byte ver = ois.readByte();
        // Rejects versions above 2; version 1 streams end after size.
        if (ver > 2) {
            throw new IOException();
        }
        this.logId = ois.readLong();
        this.url = (String) ois.readObject();
        this.extension = (String) ois.readObject();
        this.size = ois.readInt();
        // Version 1 streams carry no expected size, so it keeps its initial 0 and the size check
        // is skipped.
        if (ver >= 2) {
            this.expectedSize = ois.readInt();
        }
    }

    public int getSize() {
        return this.size;
    }

    private int getExpectedSize() {
        return this.expectedSize;
    }

    private static String getDirectory() {
        return SundryUtil.getFilesDirPath(false) + "/im_audio";
    }

    private static String buildPath(long logId, String extension) {
        return getDirectory() + String.format("/%d.%s", logId, extension);
    }

    @NonNull
    public String getPath() {
        return buildPath(this.logId, this.extension);
    }

    void saveTo(String path) {
        String p = getPath();
        // Copies only when a source is given and it is not already the target file.
        if (path != null && !p.equals(path)) {
            FileUtil.copyFile(path, p);
        }
    }

    public void download(final MHOperationCallback.SimpleCallback simpleCallback) {
        // A call made while a download is running returns without invoking the callback.
        if (downloading) return;
        downloading = true;
        // The file goes to getPath, the same location saveTo uses for this log.
        MHRequestExecutor.execute(new RequestDownloadFile(url, getPath(), new HttpCallback1<File>(simpleCallback) {
            @Override
            protected void onSuccess(File file) {
                super.onSuccess(file);
                onDownloadFinished();
                getWatchInfo().notifyEvent(WatchEvent.ANONYMOUS);
            }

            @Override
            protected void onFailure(int errorCode) {
                super.onFailure(errorCode);
                onDownloadFinished();
            }
        }));
    }

    private void onDownloadFinished() {
        downloading = false;
        // E.g. with expectedSize 2048 and a 1500-byte file, the file is deleted; a missing file or
        // an expectedSize of 0 is left alone.
        if (getExpectedSize() > 0) {
            File file = new File(getPath());
            if (file.exists() && file.length() != getExpectedSize()) {
                MxLog.debugObjects("size error, delete");
                if (!file.delete()) {
                    MxLog.errorObjects("delete failed!");
                }
            }
        }
    }
}
