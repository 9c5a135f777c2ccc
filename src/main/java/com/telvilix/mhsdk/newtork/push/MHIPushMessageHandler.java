package com.telvilix.mhsdk.newtork.push;

import com.google.gson.JsonObject;

/**
 * Receives the push messages named as the key it is registered under, or, for a key ending in
 * ".", whose name starts with it.
 */
public interface MHIPushMessageHandler {

    /**
     * @param name the message name, e.g. "mx.fx.rouse"
     * @param body the message's JSON body
     * @param id   the message id the connection acknowledged
     */
    void onMessageReceived(String name, JsonObject body, String id);

    /**
     * A handler that registers itself, under its own message name, when it is built.
     */
    abstract class MHPushMessageHandler implements MHIPushMessageHandler {
        /**
         * Building a second handler under the same name replaces the first in the dispatcher, so
         * only the latest instance receives that name.
         */
        protected MHPushMessageHandler(String name) {
            MHPushDispatcher.getInstance().registerHandler(name, this);
        }
    }
}
