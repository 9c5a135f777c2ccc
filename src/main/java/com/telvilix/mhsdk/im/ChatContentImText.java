/*
 * Holds a plain text message's content, registered as content type 1001. It persists the text
 * after a version byte. It offers a shortened display text and the full text as detail.
 */
package com.telvilix.mhsdk.im;

import com.telvilix.mhsdk.session.ChatContent;
import com.telvilix.mhsdk.session.ChatContentType;
import com.telvilix.mhsdk.session.MHIChatLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Assert;

public class ChatContentImText extends ChatContent {
    public static final ChatContentType type;
    private static ChatContentType.ChatContentHandler handler;

    static {
        handler = new ChatContentType.ChatContentHandler() {
            @Override
            public ChatContent create(ChatContentType chatContentType) {
                // Instances start with empty text; the constructor and deserialize both turn null
                // into "".
                return new ChatContentImText("");
            }
        };
        type = new ChatContentType(1001, "IM_TEXT", handler);
    }

    private String text;

    ChatContentImText(String text) {
        this.text = text == null ? "" : text;
    }

    static void ensureLoaded() {
    }

    @Override
    public String getDisplayText(MHIChatLog mhiChatLog) {
        Assert.assertEquals(mhiChatLog.getStatus(), type.getId());
        // Keeps at most 31 characters: a 40-character text shows its first 31 plus "...", while a
        // 31-character one is shown whole.
        return this.text.length() > 31 ? this.text.substring(0, 31) + "..." : this.text;
    }

    @Override
    public String getDisplayDetail(MHIChatLog mhiChatLog) {
        return this.text;
    }

    @Override
    protected void serialize(ObjectOutputStream oos) throws IOException {
        oos.writeByte(1);
        oos.writeObject(this.text);
    }

    @Override
    protected void deserialize(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        byte ver = ois.readByte();
        // Only version 1 exists, and higher versions are rejected.
        if (ver > 1) {
            throw new IOException();
        }
        this.text = (String) ois.readObject();
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return this.text;
    }
}
