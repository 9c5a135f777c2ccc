package com.telvilix.mhsdk.group;

/**
 * Keeps the favourite, realname and saved groups; watchers see those sets change.
 */
public interface MHIGroupManager extends MHWatch4GroupManager.MHIGroupManagerWatchable {
}
