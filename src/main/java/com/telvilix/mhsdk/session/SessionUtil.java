/*
 * Static entry points to the session service singleton and to the session table's names; each
 * session lookup delegates to MHISessionService.
 */
package com.telvilix.mhsdk.session;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;

public class SessionUtil {
    public static MHISessionService getSessionService() {
        return MHSessionService.getInstance();
    }

    public static String getTableName() {
        // Shared with MHSessionPersistence, which reads and writes this table.
        return "TBL_SESSION";
    }

    static String getSessionColumnName() {
        // Taken from the column definition so it always matches the stored id column.
        return DbColumn4MHSession.idColumn.getColumnName();
    }

    public static MHISession getSession(int id) {
        return getSessionService().getSession(id);
    }

    public static MHISession getSessionForContact(MHIContact contact) {
        return getSessionService().getContactSession(contact);
    }

    public static MHISession getSessionForGroup(MHIGroup group) {
        return getSessionService().getGroupSession(group);
    }
}
