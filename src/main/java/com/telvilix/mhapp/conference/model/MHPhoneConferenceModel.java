/*
 * Phone version of MHConferenceModel. My id, names and sort keys come from ContactUtil. The count,
 * chat and mic callbacks only log. Every uid, and the floating window, count as visible.
 */
package com.telvilix.mhapp.conference.model;

import android.content.Context;

import cn.com.dormetra.model.MHConferenceModel;

import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;

/**
 * 手机端的会议模型：成员名、排序都取自通讯录；手机上会议浮窗总是可见。
 */
public class MHPhoneConferenceModel extends MHConferenceModel {

    public MHPhoneConferenceModel(String conferenceId) {
        super(conferenceId);
    }

    @Override
    protected long getSelfUid() {
        return ContactUtil.getMyContactId();
    }

    @Override
    public String getDisplayName(long uid) {
        MHIContact contact = ContactUtil.getContact(uid);
        // A contact missing from the address book is shown by its number, so uid 1024 shows
        // "1024".
        return contact == null ? String.valueOf(uid) : contact.getName();
    }

    @Override
    protected String getSortKey(MHIContact contact) {
        // Members sort by their contact remark.
        return contact.getRemark();
    }

    @Override
    public void onCountChanged(int count) {
        MxLog.debugObjects(count);
    }

    @Override
    public void startChat(Context context, long uid) {
        MxLog.debugObjects(uid);
    }

    @Override
    public void onMicStateChanged(boolean muted) {
        MxLog.debugObjects(muted);
    }

    @Override
    public long getConfId() {
        // Gives -1 when there is no conference, or when its id does not parse as a long.
        return conference == null ? -1 : SundryUtil.parseLongOrDefault(conference.getId(), -1L);
    }

    @Override
    protected boolean isVisibleUid(long uid) {
        return true;
    }

    @Override
    protected boolean isFloatingVisible() {
        return true;
    }
}
