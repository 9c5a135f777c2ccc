/*
 * Callback for watchers that get all pending events of one watchable together in a single
 * MHChangedInfo.
 */
package com.telvilix.mhsdk.watch;

import android.support.annotation.NonNull;

interface IMHWatcherComposited<T extends IMHWatchable> {
    // Note: 由于支持通过addChild来增添子MHWatchable，所以参数中带上MHWatchable
    void onChanged(@NonNull T mhWatchable, MHChangedInfo changedInfo);
}
