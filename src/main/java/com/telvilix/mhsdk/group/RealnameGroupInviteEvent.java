/*
 * Carries a push notice that an invite to a realname group arrived, holding the inviting contact,
 * and lets a receiver mark it handled and choose rejection over approval; both flags start false.
 */
package com.telvilix.mhsdk.group;

import com.telvilix.mhsdk.contact.MHIContact;

/**
 * 收到了"收到实名认证群的入群邀请"的Push通知。
 */
public class RealnameGroupInviteEvent {
    private MHIContact contact;

    public MHIContact getContact() {
        return contact;
    }

    public RealnameGroupInviteEvent(MHIContact contact) {
        this.contact = contact;
    }

    private boolean handled = false;

    public boolean getHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    /**
     * Whether the invitee is turned down rather than approved when the invite is handled.
     */
    private boolean rejected = false;

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }

    public boolean isRejected() {
        return rejected;
    }
}
