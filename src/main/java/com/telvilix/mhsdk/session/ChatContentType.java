/*
 * Registry of chat content types. Constructing a type records it by id and by name in static
 * tables. createContent later looks up an id and asks that type's handler for a fresh instance.
 * Ids and names must both be unique.
 */
package com.telvilix.mhsdk.session;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import java.util.HashMap;

import org.junit.Assert;

public class ChatContentType {
    private final int id;
    @NonNull private final String name;
    @NonNull private final ChatContentHandler handler;

    private static final SparseArray<ChatContentType> registry = new SparseArray<>();
    private static final HashMap<String, Integer> idByName = new HashMap<>();
    private static int nextId = 0;

    public ChatContentType(int id, @NonNull String name, @NonNull ChatContentHandler handler) {
        // A duplicate id or name fails these JUnit assertions with AssertionError before anything
        // is registered.
        Assert.assertNull(registry.get(id));
        Assert.assertNull(idByName.get(name));
        this.id = id;
        this.name = name;
        this.handler = handler;
        registry.put(id, this);
        idByName.put(name, id);
    }

    /**
     * @return chat content type identifier
     */
    public int getId() {
        return id;
    }

    static ChatContentType findById(int id) {
        return registry.get(id);
    }

    static ChatContent createContent(int id) {
        ChatContentType type = registry.get(id);
        // Unknown ids give null rather than an error.
        if (type == null)
            return null;
        return type.handler.create(type);
    }

    public interface ChatContentHandler {
        ChatContent create(ChatContentType type);
    }

}
