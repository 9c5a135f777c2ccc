/*
 * Creates chat log entries for text, image and audio messages through the chat log service and
 * pairs each entry with its content object. Timestamps arrive in seconds and are passed on in
 * milliseconds. Image and audio logs are added first with null content, because their file paths
 * are named by the new log's id; the content is attached afterwards with setLogContent. Three
 * creators also record a group id through updateLogField.
 */
package com.telvilix.mhsdk.im;

import android.graphics.Bitmap;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.session.ChatContent;
import com.telvilix.mhsdk.session.MHChatLogService;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.util.ImageUtil;

public class ImChatLog {
    public static MHIChatLog createTextLog(MHISession session, long timestamp, MHIContact contact, String text, int flag, long grpId) {
        ChatContentImText text2 = new ChatContentImText(text);
        // E.g. a timestamp of 1500 seconds is passed as 1500000.
        MHIChatLog mhiChatLog = MHChatLogService.getInstance().addLog(session, timestamp * 1000, contact, text2, ChatContentImText.type.getId(), flag);
        MHChatLogService.getInstance().updateLogField(mhiChatLog, 0, grpId);
        return mhiChatLog;
    }

    public static MHIChatLog createImageLog(MHISession session, long timestamp, MHIContact contact, Bitmap bmp,
                                            String originUrl, String path, int flag, long grpId) {
        // Added with null content first, since the image content needs the log id to name its
        // files.
        MHIChatLog mhiChatLog = MHChatLogService.getInstance().addLog(session, timestamp * 1000, contact, null, ChatContentImImage.type.getId(), flag);
        // The bitmap becomes the thumbnail and is saved to the thumbnail file during construction.
        ChatContentImImage image = new ChatContentImImage(mhiChatLog.getId(), bmp, originUrl, path);
        MHChatLogService.getInstance().setLogContent(mhiChatLog, image);
        MHChatLogService.getInstance().updateLogField(mhiChatLog, 0, grpId);
        return mhiChatLog;
    }

    public static MHIChatLog createImageLogWithThumb(MHISession session, long timestamp, MHIContact contact, Bitmap bitmap, Bitmap thumb, int flag) {
        MHIChatLog mhiChatLog = MHChatLogService.getInstance().addLog(session, timestamp * 1000, contact, null, ChatContentImImage.type.getId(), flag);
        ChatContentImImage image = new ChatContentImImage(mhiChatLog.getId(), bitmap, null, null);
        MHChatLogService.getInstance().setLogContent(mhiChatLog, image);
        ImageUtil.saveJpeg(thumb, image.getPath(false));
        return mhiChatLog;
    }

    public static MHIChatLog createAudioLog(MHISession session, long timestamp, String path, String extension, int size, int flag) {
        // Audio made here is attributed to the current user, taken from the contact service.
        MHIChatLog mhiChatLog = MHChatLogService.getInstance().addLog(session, timestamp * 1000, MHCore.getInstance().getContactService().getMyself(), null, ChatContentImAudio.type.getId(), flag);
        // No URL and an expected size of 0, so no size check applies to this local file.
        ChatContentImAudio audio = new ChatContentImAudio(mhiChatLog.getId(), "", extension, size, 0);
        // Copies the recording into the log's own path, which needs the id from addLog.
        audio.saveTo(path);
        MHChatLogService.getInstance().setLogContent(mhiChatLog, audio);
        return mhiChatLog;
    }

    public static MHIChatLog createAudioLogDetailed(MHISession session, long timestamp, MHIContact contact, String url, String extension, int size, int expectedSize, int flag, long grpId) {
        MHIChatLog mhiChatLog = MHChatLogService.getInstance().addLog(session, timestamp * 1000, contact, null, ChatContentImAudio.type.getId(), flag);
        // Keeps the URL for a later download and the expected size the finished file is checked
        // against.
        ChatContentImAudio audio = new ChatContentImAudio(mhiChatLog.getId(), url, extension, size, expectedSize);
        MHChatLogService.getInstance().setLogContent(mhiChatLog, audio);
        MHChatLogService.getInstance().updateLogField(mhiChatLog, 0, grpId);
        return mhiChatLog;
    }

    /**
     * The copy is dated now and gets flag 0. It passes the original's status where the other
     * creators pass a content type id.
     */
    public static MHIChatLog copyLog(MHIChatLog log) {
        // Passes milliseconds, as addLog gets elsewhere in this class. Audio and other
        // types throw.
        MHIChatLog newLog = MHChatLogService.getInstance().addLog(log.getSession(), System.currentTimeMillis(), log.getContact(), null, log.getStatus(), 0);
        ChatContent content = log.getContent();
        if (content instanceof ChatContentImText) {
            // text content is reused as is
        } else if (content instanceof ChatContentImImage) {
            // A fresh image content keyed to the new log id, carrying over the source's addresses
            // and bitmaps.
            content = new ChatContentImImage(newLog.getId(), (ChatContentImImage) content);
        } else {
            throw new UnsupportedOperationException();
        }
        MHChatLogService.getInstance().setLogContent(newLog, content);
        return newLog;
    }
}
