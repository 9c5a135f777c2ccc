/*
 * One chat message record whose persisted fields are watchable, so their setters notify observers.
 * Its ChatContent payload is serialized to bytes for storage and rebuilt from them. The log links
 * its watch info under the content's and also watches the content, re-emitting content changes as
 * a CONTENT event. Message direction is decided by comparing the sender with the current user.
 */
package com.telvilix.mhsdk.session;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.watch.DbColumn;
import com.telvilix.mhsdk.watch.MHChangedInfo;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.NotifiableField;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

class ChatLog extends MHWatch4ChatLog.WatchableChatLog implements MHIChatLog, Serializable {
    @DbColumn
    @NotifiableField
    private ChatContent content;
    @DbColumn
    @NotifiableField
    private int type;
    @DbColumn
    @NotifiableField
    private int status = -1;
    /**
     * Four general-purpose long slots, each -1 until set, reached by index 0 to 3 through
     * getFieldValue and setExtField.
     */
    @DbColumn
    @NotifiableField
    private long ex0 = -1L;
    @DbColumn
    @NotifiableField
    private long ex1 = -1L;
    @DbColumn
    @NotifiableField
    private long ex2 = -1L;
    @DbColumn
    @NotifiableField
    private long ex3 = -1L;
    @DbColumn
    private final int id;
    @DbColumn
    private final MHISession session;
    @DbColumn
    private final MHIContact sender;
    @NonNull
    @DbColumn
    private final Calendar timestamp;

    /**
     * type and status go through the watchable setters. A null timestamp becomes the current time.
     */
    ChatLog(int id, MHISession session, Calendar timestamp, MHIContact sender, int type, int status) {
        this.id = id;
        this.session = session;
        this.sender = sender;
        setType(type);
        setStatus(status);
        if (timestamp == null)
            timestamp = Calendar.getInstance();
        this.timestamp = timestamp;

        // contentWatcher is already assigned at this point, because field initializers run before
        // the constructor body.
        getWatchInfo().addWatcherWithMode(contentWatcher, MHThreadModeEnum.POSTING, 0L);
    }

    private static final long serialVersionUID = 1l;

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "ChatLog@%d", getId());
    }

    private static MHIContact getCurrentUser() {
        return MHCore.getInstance().getContactService().getMyself();
    }

    @Override
    public long getId() {
        return id;
    }

    @NonNull
    @Override
    public Calendar getTime() {
        return timestamp;
    }

    @Override
    public MHISession getSession() {
        return session;
    }

    @Override
    public MHIContact getContact() {
        return sender;
    }

    @Override
    public long getSenderId() {
        // Returns -1 when the log has no sender.
        return sender == null ? -1 : sender.getId();
    }

    @Override
    public boolean isOutgoing() {
        // Reference comparison with the contact service's own record. isIncoming is its exact
        // negation, so a null sender counts as incoming unless there is no current user.
        return sender == getCurrentUser();
    }

    @Override
    public boolean isIncoming() {
        return sender != getCurrentUser();
    }

    @Override
    public ChatContentType getContentType() {
        return ChatContentType.findById(getStatus());
    }

    @Override
    public boolean isUnread() {
        return getType() == 11;
    }

    void updateRecallStatus() {
        // value 11 is switched to 12
        if (getType() == 11)
            setStatus(12);
    }

    private long[] getExtFields() {
        return new long[] { getEx0(), getEx1(), getEx2(), getEx3() };
    }

    private void setExtFields(long[] values) {
        setEx0(values[0]);
        setEx1(values[1]);
        setEx2(values[2]);
        setEx3(values[3]);
    }

    @Override
    public long getFieldValue(int index) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return getExtFields()[index];
    }

    void setExtField(int index, long value) {
        // Reads all four slots, replaces one, and writes all four back, each through its watchable
        // setter.
        long[] ex = getExtFields();
        ex[index] = value;
        setExtFields(ex);
    }

    byte[] serializeContent() {
        ChatContent content = getContent();
        return content == null ? null : content.serializeToBytes();
    }

    @Override
    public String getContentText(boolean showSender) {
        ChatContent content = getContent();
        if (content == null)
            return "";
        String text = content.getDisplayText(this);
        // In group sessions the sender's name is prefixed with a fullwidth colon. For example,
        // sender Lee and text hi give "Lee：hi".
        if (showSender && sender != null && session.isGroupSession() && session.getGroup() != null)
            text = sender.getName() + "\uff1a" + text;
        return text;
    }

    @Override
    public String getTitle() {
        ChatContent content = getContent();
        if (content == null)
            return "";
        return content.getDisplayDetail(this);
    }

    @Override
    public void setContent(ChatContent content) {
        // Stores through the watchable setter first. For non-null content, the log's watch info
        // then becomes a child of the content's.
        super.setContent(content);
        if (content == null)
            return;

        MxLog.debugObjects(new Object[] { content.getDisplayDetail(this) });
        content.getWatchInfo().addChild(getWatchInfo());
    }

    private MHWatch4ChatContent.ChatContentWatcherCombined contentWatcher =
            new MHWatch4ChatContent.ChatContentWatcherCombined() {
                // Passes the changed content as both values of the CONTENT event.
                @Override public void onChanged(@NonNull ChatContent chatContent
                        , MHChangedInfo mhChangedInfo) {
                    getWatchInfo().notifyEvent(new MHWatch4ChatLog.CONTENT(chatContent, chatContent));
                }
            };

    public void setContentFromBytes(byte[] contentData) {
        // Unlinks the current content before replacing it, so the old content no longer has this
        // log as a watch child.
        if (content != null)
            content.getWatchInfo().removeChild(getWatchInfo());
        // Decodes using getStatus() as the content type id, the same value getContentType looks
        // up. Null or undecodable data leaves the content null.
        setContent(ChatContent.deserializeContent(getStatus(), contentData));
    }
}
