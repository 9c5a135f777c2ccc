package com.telvilix.mhsdk.im;

import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.util.MHOperationCallback;

/**
 * Service for storing the IM credentials, checking a group's state and sending a group its
 * push-to-talk audio.
 */
public interface IMHImService {
    void saveCredentials(String imUserId, String imToken);
    boolean isActive(long groupId);
    String[] loadCredentials();

    /**
     * Sends an audio log's recording to the group through the platform.
     */
    void sendAudio(MHIGroup group, MHIChatLog log, MHOperationCallback.SimpleCallback callback);

    /**
     * Posted when an audio log that another member sent to a group is filed in the group's session.
     */
    class MessageEventAudioReceived {
        public final MHIChatLog log;

        MessageEventAudioReceived(MHIChatLog log) {
            this.log = log;
        }
    }
}
