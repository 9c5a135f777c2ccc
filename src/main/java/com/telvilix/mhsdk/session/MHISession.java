package com.telvilix.mhsdk.session;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHWatcher;

/**
 * A conversation with one contact or one group; its chat logs are kept by MHChatLogService.
 */
public interface MHISession extends IMHWatchable {
    int getId();

    boolean isContactSession();

    boolean isGroupSession();

    long getContactId();

    MHIContact getContact();

    String getGroupId();

    MHIGroup getGroup();

    String getDisplayName();

    /**
     * Null when the session has no recent log id. Otherwise the log is looked up through
     * MHChatLogService, cache first.
     */
    MHIChatLog getRecentLog();

    /**
     * Kept in memory only and never written to the session table.
     */
    void setActive(boolean active);

    void addWatcher(MHWatcher watcher);
}
