package com.telvilix.mhsdk.session;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;

/**
 * Implemented by MHSessionService, whose lookups are synchronized and return one object per
 * session id while it lives.
 */
public interface MHISessionService {
    /**
     * The session with this id, from the cache or the session table; null if none.
     */
    MHISession getSession(int id);

    /**
     * The contact's session, created and stored on first use; null for a null contact.
     */
    MHISession getContactSession(MHIContact contact);

    /**
     * The group's session, created and stored on first use; null for a null group.
     */
    MHISession getGroupSession(MHIGroup group);
}
