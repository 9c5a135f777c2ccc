/*
 * Empty marker type that MHWatcher implements and IMHWatchable.removeWatcher accepts.
 */
package com.telvilix.mhsdk.watch;

public interface IMHWatcher {
}
