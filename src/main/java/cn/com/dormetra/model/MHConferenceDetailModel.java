package cn.com.dormetra.model;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The member grid's view of a conference: which members it shows (all, or the filtered ones),
 * their lock state, and my microphone.
 */
public class MHConferenceDetailModel {
    private final String conferenceId;

    public MHConferenceDetailModel(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    private IMHConferenceInfoModel getInfoModel() {
        // Looked up on every call rather than cached, so this model always works on the factory's
        // current info model for the id.
        return MHConferenceModelFactory.getInstance().getInfoModelById(conferenceId);
    }

    public boolean isFilterOn() {
        return getInfoModel().isFiltering();
    }

    public int getFilterCount() {
        // Counts every filtered member, whether in the conference or not.
        return getInfoModel().getFilteredMemberCount();
    }

    public void setFilterIds(long[] contactIds) {
        getInfoModel().setFilter(contactIds);
    }

    public void clearFilter() {
        // Null clears the selection, which turns the filter off.
        getInfoModel().setFilter(null);
    }

    public boolean isLocked(IMHParticipant participant) {
        return getInfoModel().isLocked(participant);
    }

    /**
     * The members in grid order: the filtered ones while a filter is on, else all; a hidden
     * controller (myself) is not shown.
     */
    @NonNull
    public List<IMHParticipant> getMembers(@NonNull IMHConference conference) {
        // The order follows conference.getParticipants().
        List<IMHParticipant> members = new ArrayList<>();
        IMHConferenceInfoModel infoModel = getInfoModel();
        for (IMHParticipant p : conference.getParticipants()) {
            // Myself is left out only while hiding as controller; every other member passes this
            // check.
            if (p.isMyself() && p.isHidingController()) continue;
            if (infoModel.isFiltering() && !infoModel.isFiltered(p.getContactId())) continue;
            members.add(p);
        }
        return members;
    }

    /**
     * Tells the views showing a member to redraw, for each member of the conference.
     */
    public void refresh() {
        IMHConference conference = getInfoModel().getConference();
        if (conference == null) return;
        for (IMHParticipant p : conference.getParticipants()) {
            // One event per member, keyed by member id rather than contact id.
            EventBus.getDefault().post(new MessageEventMemberStatusChanged(p.getMemberId()));
        }
    }

    public boolean isLocalMicMuted() {
        return MHCore.getInstance().getConferenceService().isMicMuted();
    }

    /**
     * A member's status (in conference, mute, video) changed; views showing it redraw.
     */
    public static class MessageEventMemberStatusChanged {
        private final int memberId;

        public MessageEventMemberStatusChanged(int memberId) {
            this.memberId = memberId;
        }

        public int getMemberId() {
            return memberId;
        }
    }
}
