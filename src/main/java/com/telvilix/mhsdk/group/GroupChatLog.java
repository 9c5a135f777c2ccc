package com.telvilix.mhsdk.group;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.session.MHChatLogService;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.session.MHISession;

import org.junit.Assert;

/**
 * Helpers that create system and notification chat log entries for group events.
 */
class GroupChatLog {

    static MHIChatLog addSysMsgLog(MHIGroup group, String text)
    {
        MHISession session = MHCore.getInstance().getSessionService().getGroupSession(group);
        return MHChatLogService.getInstance().addSysMsgLog(session, text);
    }

    /**
     * Adds a system log only when there is no group session or the session has no recent log;
     * otherwise returns null and adds nothing. A null session is still passed to addSysMsgLog.
     */
    static MHIChatLog addSysMsgLogIfNoRecentLog(MHIGroup group, String text)
    {
        MHISession session = MHCore.getInstance().getSessionService().getGroupSession(group);
        if(session == null || session.getRecentLog() == null){
            return MHChatLogService.getInstance().addSysMsgLog(session, text);
        }
        else {
            return null;
        }
    }

    /**
     * The application and owner are checked here; the applicant needs no check, as a
     * RealnameGroupApplication's constructor asserts its contact.
     */
    static MHIChatLog createRealnameApplicationLog(MHIGroup group, RealnameGroupApplication application) {
        Assert.assertNotNull(application);
        final MHIContact groupOwner = group.getOwner();
        final MHIContact applicant = application.getContact();

        Assert.assertNotNull(group);
        Assert.assertNotNull(groupOwner);

        int localDirection;
        MHISession session;
        // Exactly one of applicant and owner must be the user. If the applicant is the user
        // the entry goes to the owner's contact session with direction 1; if the owner is the user
        // it goes to the applicant's session with direction 11. Anything else throws.
        if (applicant.isMyself()) {
            localDirection = 1;
            session = MHCore.getInstance().getSessionService().getContactSession(groupOwner);
        }
        else if (groupOwner.isMyself()) {
            localDirection = 11;
            session = MHCore.getInstance().getSessionService().getContactSession(applicant);
        }
        else {
            throw new AssertionError("internal error");
        }
        final ChatContentGroupApplication extAttr = new ChatContentGroupApplication(application.getId());

        // -1L is passed as the log's numeric id argument; the sender is always the applicant.
        return MHChatLogService.getInstance().addLog(
                session,
                -1L,
                applicant,
                extAttr,
                ChatContentGroupApplication.applicationType.getId(),
                localDirection
        );
    }

    /**
     * Same direction rule as the application log: "from" being the user gives direction 1 in the
     * recipient's session, "to" being the user gives direction 11 in the sender's session, and
     * otherwise it throws.
     */
    static MHIChatLog createInviteMemberLog(MHIGroup group, MHIContact from, MHIContact to)
    {
        int localDirection;
        MHISession session;
        if (from.isMyself()) {
            localDirection = 1;
            session = MHCore.getInstance().getSessionService().getContactSession(to);
        }
        else if (to.isMyself()) {
            localDirection = 11;
            session = MHCore.getInstance().getSessionService().getContactSession(from);
        }
        else {
            throw new AssertionError("internal error");
        }

        return MHChatLogService.getInstance().addLog(
                session,
                -1L,
                from,
                new ChatContentGroupInviteMember(group.getId(), group.getName()),
                ChatContentGroupInviteMember.inviteType.getId(),
                localDirection);
    }

    static void deactivateSession(MHIGroup group) {
        MHISession session = MHCore.getInstance().getSessionService().getGroupSession(group);
        if(session!= null){
            session.setActive(false);
        }
    }
}
