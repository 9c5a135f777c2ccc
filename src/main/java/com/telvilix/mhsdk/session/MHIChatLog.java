package com.telvilix.mhsdk.session;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.watch.IMHWatchable;

import java.util.Calendar;

/**
 * One entry of a session's chat log. The status holds the id of the content's ChatContentType,
 * the type holds the entry's flag (11 unread incoming, 12 read, 1 from the user).
 */
public interface MHIChatLog extends IMHWatchable {
    long getId();

    @NonNull
    Calendar getTime();

    MHISession getSession();

    MHIContact getContact();

    long getSenderId();

    boolean isOutgoing();

    boolean isIncoming();

    boolean isUnread();

    ChatContentType getContentType();

    ChatContent getContent();

    int getType();

    int getStatus();

    /**
     * index is an extension value index, 0 to 3, as written by updateLogField in MHChatLogService.
     */
    long getFieldValue(int index);

    String getContentText(boolean showSender);

    String getTitle();

    void setContent(ChatContent content);
}
