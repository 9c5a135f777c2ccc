/*
 * Base for chat message payloads. Subclasses write and read their own fields, and this class wraps
 * that in Java object streams over byte arrays. On read it picks the subclass through the
 * ChatContentType registry. Failures are logged and turned into an empty array or null instead of
 * exceptions.
 */
package com.telvilix.mhsdk.session;

import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.watch.IMHWatchable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class ChatContent extends MHWatch4ChatContent.WatchableChatContent implements IMHWatchable {
    public String getDisplayText(MHIChatLog chatLog) {
        return getDisplayDetail(chatLog);
    }

    public String getDisplayDetail(MHIChatLog chatLog) {
        return "";
    }

    protected abstract void serialize(ObjectOutputStream out) throws IOException;

    protected abstract void deserialize(ObjectInputStream in) throws IOException, ClassNotFoundException;

    /**
     * An unregistered type id returns null without reading the stream.
     */
    private static ChatContent deserialize(int type, ObjectInputStream in) throws IOException, ClassNotFoundException {
        ChatContent content = ChatContentType.createContent(type);
        if (content != null)
            content.deserialize(in);
        return content;
    }

    byte[] serializeToBytes() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            serialize(out);
            out.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
            // An empty array cannot be decoded later, because ObjectInputStream requires a stream
            // header, so deserializeContent turns it into null.
            return new byte[0];
        }
    }

    static ChatContent deserializeContent(int type, byte[] data) {
        if (data == null)
            return null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            // Any read error, including a truncated stream or an unknown stored class, is logged
            // and yields null.
            return deserialize(type, new ObjectInputStream(bais));
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
            return null;
        }
    }
}
