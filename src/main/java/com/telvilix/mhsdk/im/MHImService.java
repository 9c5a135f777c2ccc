/*
 * Implements the IM service. Credentials go through ImPersistence, activity checks read the chat
 * log, and outgoing audio is sent as a RequestSendAudio through MHRequestExecutor. Incoming group
 * audio arrives as a push. Building the singleton registers the chat content types and the push
 * handler, so both happen once, on the first getInstance call.
 */
package com.telvilix.mhsdk.im;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.network.http.HttpCallback0;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.newtork.push.MHIPushMessageHandler;
import com.telvilix.mhsdk.newtork.push.MHPushDispatcher;
import com.telvilix.mhsdk.session.MHChatLogService;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.session.SessionUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;

public class MHImService implements IMHImService {
    public static MHImService getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * The JVM initializes this holder, and so builds the instance, only when getInstance first
     * touches it.
     */
    private static class SingletonInstance {
        private static final MHImService instance = new MHImService();
    }

    private MHImService() {
        // 调用 ensureLoaded() 以注册各类聊天内容的处理
        ChatContentImText.ensureLoaded();
        ChatContentImAudio.ensureLoaded();
        ChatContentImImage.ensureLoaded();
        // the audio that a group's other members send; the name is the server stand-in's (README)
        MHPushDispatcher.getInstance().registerHandler("mx.im.audio", new AudioReceivedHandler());
    }

    @Override
    public void saveCredentials(String im_uid, String im_token) {
        ImPersistence.getInstance().saveCredentials(im_uid, im_token);
    }

    @Override
    public String[] loadCredentials() {
        return ImPersistence.getInstance().loadCredentials();
    }

    @Override
    public boolean isActive(long id){
        // Counts the rows queryLogCursor returns for this id, with 0 as its first argument; for id
        // 42 the key is "42". The cursor is closed before returning, and any count above zero
        // means active.
        Cursor cursor = MHChatLogService.getInstance().queryLogCursor(0, String.valueOf(id));
        int size = cursor.getCount();
        cursor.close();
        return size > 0;
    }

    /**
     * The log's content must be a ChatContentImAudio, because it is cast to read the file path.
     * The caller's callback is wrapped in HttpCallback0 to receive the HTTP result.
     */
    @Override
    public void sendAudio(MHIGroup group, MHIChatLog log, MHOperationCallback.SimpleCallback callback) {
        MHRequestExecutor.execute(new RequestSendAudio(group.getId(), ((ChatContentImAudio) log.getContent()).getPath(),
                new HttpCallback0(callback)));
    }

    /**
     * Files the audio in the group's session, unread, under its sender, to be downloaded from its
     * url; the app is told with MessageEventAudioReceived.
     */
    private static class AudioReceivedHandler implements MHIPushMessageHandler {
        @Override
        public void onMessageReceived(String name, JsonObject body, String id) {
            // Gson maps body keys onto the Notify fields by name. Keys that are absent leave 0 or
            // null.
            Notify notify = MHConstants.gson.fromJson(body, Notify.class);
            MHIGroup group = MHCore.getInstance().getGroupService().findCachedGroup(String.valueOf(notify.groupid));
            // Only groups already in the group service's cache are handled. An unknown group id is
            // logged and the push is dropped with no event.
            if (group == null) {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }
            // notify.size fills two arguments. The sender is looked up in the contact service by
            // user id.
            MHIChatLog log = ImChatLog.createAudioLogDetailed(SessionUtil.getSessionForGroup(group), notify.time,
                    MHCore.getInstance().getContactService().getContact(notify.userid), notify.url, notify.extension,
                    notify.size, notify.size, 11, notify.groupid);
            MHCore.getInstance().getEventBus().post(new MessageEventAudioReceived(log));
        }

        static class Notify {
            long groupid;
            long userid;
            String url;
            String extension;
            int size;
            long time;
        }
    }
}
