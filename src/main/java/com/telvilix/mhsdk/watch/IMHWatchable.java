/*
 * Contract for observable objects: a watcher registered on one can be detached through
 * removeWatcher.
 */
package com.telvilix.mhsdk.watch;

@NotifiableClass
public interface IMHWatchable {

    void removeWatcher(IMHWatcher watcher);
}
