/*
 * System-message payload holding text plus a flag marking it as HTML. Loading the class registers
 * content type 1, whose handler makes empty instances that deserialize then fills. The stored form
 * is a version byte and the text, followed by the flag from version 2 on.
 */
package com.telvilix.mhsdk.session;

import android.text.Html;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ChatContentSysMsg extends ChatContent {
    private String text;
    /** 1 if the text is html and is converted to plain text for display */
    private char html;

    ChatContentSysMsg(String text) {
        this(text, (char) 0);
    }

    ChatContentSysMsg(String text, char html) {
        this.text = text != null ? text : "";
        this.html = html;
    }

    private static ChatContentType.ChatContentHandler handler = new ChatContentType.ChatContentHandler() {
        @Override
        public ChatContent create(ChatContentType type) {
            // Only systemMessage is served; any other type gets null.
            if (type == systemMessage)
                return new ChatContentSysMsg("");
            return null;
        }
    };

    public static final ChatContentType systemMessage = new ChatContentType(1, "SYSTEM_MESSAGE", handler);

    @Override
    public String getDisplayText(MHIChatLog chatLog) {
        // Only the value 1 converts HTML to plain text; any other flag value returns the raw text.
        if (html == 1) {
            return Html.fromHtml(text).toString();
        }
        return text;
    }

    static void ensureLoaded() {
        // calling this makes sure the class is loaded and its content type registered
    }

    @Override
    protected void serialize(ObjectOutputStream out) throws IOException {
        out.writeByte(2);
        out.writeObject(text);
        out.writeChar(html);
    }

    @Override
    protected void deserialize(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // A version above 2 fails with IOException after the text is read. Version 1 or lower
        // stored no flag, so html is set when the text holds an addcontact link. Version 2 reads
        // the flag.
        byte version = in.readByte();
        text = (String) in.readObject();
        if (version > 2)
            throw new IOException();
        else if (version < 2) {
            if (text.contains("<a href=\"addcontact://"))
                html = 1;
        } else {
            html = in.readChar();
        }
    }
}
