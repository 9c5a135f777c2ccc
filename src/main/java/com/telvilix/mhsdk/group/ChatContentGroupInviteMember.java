/*
 * Chat content of type 3001 carrying a group id, a group name and an accepted flag. The display
 * text depends on whether the log's sender is the current user. The detail text falls back to the
 * cached group's name when the stored name is blank. serialize writes version 2 with all three
 * fields, and deserialize also reads version 1 streams, which lack the flag.
 */
package com.telvilix.mhsdk.group;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.R;
import com.telvilix.mhsdk.session.ChatContent;
import com.telvilix.mhsdk.session.ChatContentType;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.util.StringResourceUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Assert;

public class ChatContentGroupInviteMember extends ChatContent {
    /**
     * Creates an instance with empty id and name and accepted false; deserialize then overwrites
     * these values.
     */
    private static ChatContentType.ChatContentHandler handler = new ChatContentType.ChatContentHandler() {
        @Override
        public ChatContent create(ChatContentType type) {
            return new ChatContentGroupInviteMember("", "");
        }
    };

    public static final ChatContentType inviteType =
            new ChatContentType(3001, "GROUP_INVITE_MEMBER", handler);

    /**
     * Calling it forces class initialization, which builds handler and inviteType.
     */
    static void ensureLoaded() {}

    private String groupId;
    private String groupName;
    private boolean accepted;

    ChatContentGroupInviteMember(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    @Override
    public String getDisplayText(MHIChatLog chatLog) {
        Assert.assertEquals(chatLog.getStatus(), inviteType.getId());

        // Compares the sender id with the contact service's own id to choose between the
        // sent-by-me text and the received text.
        if (chatLog.getSenderId() == MHCore.getInstance().getContactService().getMyId()) {
            return "\u60a8\u7684\u9080\u8bf7\u5df2\u53d1\u9001";
        } else {
            return "\u9080\u8bf7\u60a8\u52a0\u5165\u5b9e\u540d\u56e2\u961f";
        }
    }

    @Override
    public String getDisplayDetail(MHIChatLog chatLog) {
        if (chatLog.getContact() != null) {
            String groupName = this.groupName;
            // A null or whitespace-only stored name is replaced by the cached group's name, or by
            // an empty string when groupId is not in the cache.
            if (groupName == null || groupName.trim().length() == 0) {
                groupName = "";
                MHIGroup group = MHGroupService.getInstance().findCachedGroup(groupId);
                if (group != null) groupName = group.getName();
            }

            if (chatLog.getSenderId() == MHCore.getInstance().getContactService().getMyId()) {
                return String.format("\u60a8\u53d1\u8d77\u52a0\u5165%s\u5b9e\u540d\u56e2\u961f\u7684\u9080\u8bf7\uff0c\u70b9\u51fb\u53ef\u67e5\u770b\u8be6\u60c5\u3002", groupName.trim());
            } else {
                return String.format("%s\u9080\u8bf7\u60a8\u52a0\u5165\u5b9e\u540d\u56e2\u961f%s\uff0c\u70b9\u51fb\u53ef\u67e5\u770b\u8be6\u60c5\u3002", chatLog.getContact().getDisplayName(), groupName.trim());
            }
        }
        // Reached only when the log has no contact.
        return StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_mhapp_join_invite);
    }

    @Override
    protected void serialize(ObjectOutputStream o) throws IOException {
        o.writeByte(2); // version
        o.writeObject(groupId);
        o.writeObject(groupName);
        // writeObject boxes the boolean to Boolean, and deserialize unboxes it through a cast.
        o.writeObject(accepted);
    }

    @Override
    protected void deserialize(ObjectInputStream o)
            throws IOException, ClassNotFoundException {
        byte version = o.readByte();
        // Any version above 2 throws IOException.
        if (version > 2)
            throw new IOException();

        groupId = (String) o.readObject();
        groupName = (String) o.readObject();

        // Version 1 streams end after the name, so accepted keeps its current value, which is
        // false on an instance built by the handler.
        if (version > 1) {
            accepted = (Boolean) o.readObject();
        }
    }
}
