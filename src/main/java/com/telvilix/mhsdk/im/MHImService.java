package com.telvilix.mhsdk.im;

import android.database.Cursor;

import com.telvilix.mhsdk.session.MHChatLogService;

public class MHImService implements IMHImService {
    public static MHImService getInstance() {
        return SingletonInstance.instance;
    }

    private static class SingletonInstance {
        private static final MHImService instance = new MHImService();
    }

    /**
     * Chat content types must be loaded before any message is handled, which is why they are
     * loaded in the constructor.
     */
    private MHImService() {
        // 调用 ensureLoaded() 以注册各类聊天内容的处理
        ChatContentImText.ensureLoaded();
        ChatContentImAudio.ensureLoaded();
        ChatContentImImage.ensureLoaded();
    }

    @Override
    public void bindGroup(String im_uid, String im_token) {
        // The id and token go straight to persistence with no validation, so null or empty values
        // are stored as given.
        ImPersistence.getInstance().saveCredentials(im_uid, im_token);
    }

    @Override
    public String[] getIds() {
        return ImPersistence.getInstance().loadCredentials();
    }

    @Override
    public boolean isActive(long id){
        // The id is matched as a string key; the first argument 0 is passed through unchanged.
        Cursor cursor = MHChatLogService.getInstance().queryLogCursor(0, String.valueOf(id));
        int size = cursor.getCount();
        // The cursor is closed before returning so it is not leaked; an exception from getCount
        // would skip the close.
        cursor.close();
        return size > 0;
    }


}
