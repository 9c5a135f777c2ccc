/*
 * A chat-content kind for an invitation to become a user of a box device, registered as type 4001
 * under the name BOX_USER_INVITE. The content holds the box id, the box name and an optional note.
 * getDisplayText words the message from the side of the log, and serialize/deserialize write and
 * read the three fields in a fixed order.
 */
package com.telvilix.mhsdk.contact;

import com.telvilix.mhsdk.session.ChatContent;
import com.telvilix.mhsdk.session.ChatContentType;
import com.telvilix.mhsdk.session.MHIChatLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 邀请成为设备(云盒)使用人：记在与邀请人的会话中，点击打开邀请详情接受邀请
 */
public class ChatContentBoxUserInvite extends ChatContent {

    /**
     * Declared above inviteType because static fields are set in text order; moved below it, null
     * would be passed to the ChatContentType constructor.
     */
    private static ChatContentType.ChatContentHandler handler = new ChatContentType.ChatContentHandler() {
        @Override
        public ChatContent create(ChatContentType type) {
            // The handler returns a blank instance with id 0 and empty texts.
            return new ChatContentBoxUserInvite(0, "", "");
        }
    };

    public static final ChatContentType inviteType = new ChatContentType(4001, "BOX_USER_INVITE", handler);

    static void ensureLoaded() {
        // calling this makes sure the class is loaded and its content type registered
    }

    private long boxId;
    private String boxName;
    private String comment;

    /**
     * Null texts become "", so getDisplayText can call comment.isEmpty() without a null check.
     */
    ChatContentBoxUserInvite(long boxId, String boxName, String comment) {
        this.boxId = boxId;
        this.boxName = boxName != null ? boxName : "";
        this.comment = comment != null ? comment : "";
    }

    public long getBoxId() {
        return boxId;
    }

    public String getBoxName() {
        return boxName;
    }

    @Override
    public String getDisplayText(MHIChatLog chatLog) {
        // Example: an outgoing log with boxName "Hall" and comment "hi" gives "邀请对方成为Hall使用人：hi";
        // with an empty comment the "：" part is left off.
        String text = (chatLog.isOutgoing() ? "邀请对方成为" : "邀请您成为") + boxName + "使用人";
        return comment.isEmpty() ? text : text + "：" + comment;
    }

    @Override
    protected void serialize(ObjectOutputStream out) throws IOException {
        out.writeLong(boxId);
        out.writeObject(boxName);
        out.writeObject(comment);
    }

    @Override
    protected void deserialize(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The read order must match serialize: long id, then boxName, then comment.
        boxId = in.readLong();
        boxName = (String) in.readObject();
        comment = (String) in.readObject();
    }
}
