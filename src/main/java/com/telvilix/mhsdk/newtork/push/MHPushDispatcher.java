package com.telvilix.mhsdk.newtork.push;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.util.MxLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息分发：按消息名前缀找到注册的处理者
 */
public class MHPushDispatcher {

    private static class SingletonInstance {
        private static final MHPushDispatcher instance = new MHPushDispatcher();
    }

    public static MHPushDispatcher getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * One handler per key; a key is a prefix ("mx.fx.") or a whole name ("mx.dm.command").
     */
    private final HashMap<String, MHIPushMessageHandler> handlers = new HashMap<>();

    private MHPushDispatcher() {
    }

    /**
     * Registering a key again replaces its handler.
     */
    public void registerHandler(String prefix, MHIPushMessageHandler handler) {
        synchronized (handlers) {
            handlers.put(prefix, handler);
        }
    }

    /**
     * The handler registered under the name, and every handler whose prefix key (ending in ".")
     * the name starts with, get the message, on the caller's thread.
     */
    void dispatch(String name, JsonObject body, String id) {
        // Matches are collected under the lock and called outside it, so a handler may register
        // others meanwhile.
        final ArrayList<MHIPushMessageHandler> matched = new ArrayList<>();
        synchronized (handlers) {
            for (Map.Entry<String, MHIPushMessageHandler> entry : handlers.entrySet()) {
                // For example, "mx.fx." matches "mx.fx.rouse", while "mx.fx" matches only "mx.fx".
                // Call order follows the hash map, not registration.
                if (name.equals(entry.getKey()) || entry.getKey().endsWith(".") && name.startsWith(entry.getKey())) {
                    matched.add(entry.getValue());
                }
            }
        }
        if (matched.isEmpty()) {
            MxLog.warnObjects("no handler for push", name);
        }
        for (MHIPushMessageHandler handler : matched) {
            try {
                handler.onMessageReceived(name, body, id);
            } catch (Exception e) {
                MxLog.errorThrowable(null, e);
            }
        }
    }
}
