package com.telvilix.mhsdk.session;

import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.MHWatcherComposited;

/**
 * Watch plumbing for ChatContent: each content type posts its own field events (see the
 * MHWatch4ChatContent* classes of its package); the chat log holding a content forwards them.
 */
public class MHWatch4ChatContent {

    /**
     * Base of every content class. The chat log that holds a content forwards these events to its
     * own watchers.
     */
    public static class WatchableChatContent extends MHWatchableObject {
    }

    public static abstract class ChatContentWatcherCombined extends MHWatcherComposited<ChatContent> {
    }
}
