package com.telvilix.mhsdk.newtork.push;

import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.WatchEventField;

/**
 * The watchable state of one push connection.
 */
public class MHPushConnectionInfo extends MHWatchableObject {

    public enum Status {
        DISCONNECTED,
        /**
         * Socket opening, or open and identify_req not answered yet.
         */
        CONNECTING,
        /**
         * Identified by the server.
         */
        CONNECTED
    }

    /**
     * Volatile because socket callbacks and the keeper's thread read and write it without a lock.
     */
    private volatile Status status = Status.DISCONNECTED;

    public Status getStatus() {
        return status;
    }

    /**
     * Watchers hear of a change only, as a "status" field event.
     */
    void setStatus(Status status) {
        final Status oldStatus = this.status;
        if (oldStatus == status) {
            return;
        }
        this.status = status;
        // The event carries the old and new values. It is raised after the field is set, so
        // watchers read the new status.
        onEvent(new WatchEventField<>("status", oldStatus, status));
    }
}
