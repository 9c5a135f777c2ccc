/*
 * Callback for watchers that get each pending WatchEvent of a watchable through its own onEvent
 * call.
 */
package com.telvilix.mhsdk.watch;

import android.support.annotation.NonNull;

interface IMHWatcherSeparately<T extends IMHWatchable> {
    // Note: 由于支持通过addChild来增添子MHWatchable，所以参数中带上MHWatchable
    void onEvent(@NonNull T mhWatchable, WatchEvent watchEvent);
}
