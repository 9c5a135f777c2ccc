/*
 * Writes contact-push notices into the chat session of a contact, either as a plain system message
 * or as a box-user invitation entry. Both overloads look up the session through the core session
 * service.
 */
package com.telvilix.mhsdk.contact;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.session.MHChatLogService;

/**
 * 联系人推送写入会话的系统消息
 */
class ContactChatLog {

    /**
     * 在与 contact 的会话中加一条系统消息
     */
    static void addMessage(MHIContact contact, String text) {
        MHChatLogService.getInstance().addSysMsgLog(
                MHCore.getInstance().getSessionService().getContactSession(contact), text);
    }

    /**
     * from 邀请 to (自己) 成为设备 device 的使用人: 邀请(带附言)记在与 from 的会话中
     */
    static void addMessage(MHIContact from, MHIContact to, MHIContact device, String comment) {
        // The device's id and current display name are copied into the content when this runs, so
        // a later rename of the device does not change the stored invitation.
        MHChatLogService.getInstance().addLog(MHCore.getInstance().getSessionService().getContactSession(from), -1L,
                from, new ChatContentBoxUserInvite(device.getId(), device.getDisplayName(), comment),
                ChatContentBoxUserInvite.inviteType.getId(), 11);
    }
}
