/*
 * Holds one conversation's stored state, either a contact session (groupId null) or a group
 * session, plus an in-memory active flag. The @DbColumn fields form the row that
 * MHSessionPersistence writes. The @NotifiableField ones change through inherited watch setters,
 * whose events MHSessionService's saver turns into saves. The recent log is kept only as an id and
 * is looked up through MHChatLogService on each read.
 */
package com.telvilix.mhsdk.session;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.watch.DbColumn;
import com.telvilix.mhsdk.watch.MHWatcher;
import com.telvilix.mhsdk.watch.NotifiableField;

/**
 * A session with one contact (contactId) or one group (groupId), kept in the session table by
 * MHSessionPersistence.
 */
class MHSession extends MHWatch4Session.WatchableSession implements MHISession {
    @DbColumn
    private final int id;
    @DbColumn
    private final long contactId;
    @DbColumn
    private final String groupId;
    /**
     * -1 means no recent log yet; findSession also restores -1 when the stored column is empty.
     */
    @DbColumn
    @NotifiableField
    private long recentLogId = -1L;
    @DbColumn
    @NotifiableField
    private String draft;
    /**
     * Boxed, so a stored NULL stays apart from zero.
     */
    @DbColumn
    @NotifiableField
    private Integer unread;
    @DbColumn
    @NotifiableField
    private String opNumber;

    /**
     * In memory only: false once the session's group is gone.
     */
    private boolean active = true;

    MHSession(int id, long contactId, String groupId) {
        this.id = id;
        this.contactId = contactId;
        this.groupId = groupId;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isContactSession() {
        // A null groupId alone decides the kind, so a session built with a null group id counts as
        // a contact session whatever its contactId.
        return groupId == null;
    }

    @Override
    public boolean isGroupSession() {
        return groupId != null;
    }

    @Override
    public long getContactId() {
        return contactId;
    }

    @Override
    public MHIContact getContact() {
        // Looked up afresh on each call, not kept; null for group sessions.
        return isContactSession() ? MHCore.getInstance().getContactService().getContact(contactId) : null;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public MHIGroup getGroup() {
        return isGroupSession() ? GroupUtil.findGroup(groupId) : null;
    }

    @Override
    public String getDisplayName() {
        if (isGroupSession()) {
            MHIGroup group = getGroup();
            // Empty rather than null when the group or contact can no longer be found.
            return group == null ? "" : group.getName();
        }
        MHIContact contact = getContact();
        return contact == null ? "" : contact.getName();
    }

    @Override
    public MHIChatLog getRecentLog() {
        long logId = getRecentLogId();
        // Any id of zero or below, the -1 default included, means none, and the log service is not
        // asked.
        if (logId <= 0) {
            return null;
        }
        return MHChatLogService.getInstance().getLog(logId);
    }

    boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void addWatcher(MHWatcher watcher) {
        getWatchInfo().addWatcher(watcher);
    }

    /**
     * The log becomes the recent log; watchers get CHAT_LOG.Added.
     */
    void onLogAdded(MHIChatLog log) {
        // The id is set before the event is posted, so a watcher of CHAT_LOG.Added that calls
        // getRecentLog already gets this log.
        setRecentLogId(log.getId());
        getWatchInfo().notifyEvent(new MHWatch4Session.CHAT_LOG.Added(log, null));
    }

    @Override
    public String toString() {
        return "MHSession@" + id;
    }
}
