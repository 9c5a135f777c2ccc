/*
 * Keeps one conference's screen state in plain fields and collections. Layout members come from
 * the fixed main members when set, otherwise from the queried layout list, with locked members
 * added after them. The filter, the custom selection and the tailored ids all read the
 * selected-participant list, and the pinned and fixed ids both read the locked set. Layout, member
 * and stream changes run the listener Runnables on the caller's thread. Lock and filter changes
 * are posted on EventBus instead. Polling is reported as off.
 */
package cn.com.dormetra.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.dormetra.others.ConferenceScreen;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the screen state of one conference in memory; the conference itself is looked up by id
 * each time, so a model outlives a reconnect of the same conference.
 */
class MHConferenceInfoModelImpl implements IMHConferenceInfoModel {
    /**
     * Four members per page. With more than four in total, patrol is allowed even while it is not
     * active.
     */
    private static final int PAGE_SIZE = 4;

    private final String conferenceId;
    private IMHConference.LayoutType layoutType;
    /**
     * Filled by setLayoutParticipants. It is a separate list, so later changes to the caller's
     * list do not affect it.
     */
    private final List<IMHParticipant> layoutParticipants = new ArrayList<>();
    /**
     * Null falls back to layoutParticipants. An empty list is different from null: it leaves only
     * the locked members on the main screen.
     */
    @Nullable
    private List<IMHParticipant> mainMembers;
    /**
     * LinkedHashSet keeps the order of locking and ignores duplicates, so locking a member twice
     * reports no change.
     */
    private final Set<IMHParticipant> lockedParticipants = new LinkedHashSet<>();
    /**
     * Kept in the order members were marked, with no duplicates.
     */
    private final Set<IMHParticipant> priorityMembers = new LinkedHashSet<>();
    /**
     * A list, so an id given twice to setFilter adds its member twice.
     */
    private final List<IMHParticipant> selectedParticipants = new ArrayList<>();
    /**
     * The single selected member, separate from selectedParticipants; clear resets both.
     */
    @Nullable
    private IMHParticipant selectedParticipant;
    /**
     * The presence of a key is what isDisplayed reports. It is emptied by clear and by
     * updateStreams with null streams.
     */
    private final Map<IMHParticipant, Long> mainTimes = new HashMap<>();
    private final Map<IMHParticipant, Long> refreshTimes = new HashMap<>();
    /**
     * Read only by isPatrolAllowed.
     */
    private int totalCount;
    /**
     * Starts shown, and clear does not reset it.
     */
    private boolean smallMembersShown = true;
    /**
     * Mirrored into the conference by setInspecting.
     */
    private boolean inspecting;
    private boolean patrolActive;
    /**
     * Set together by setListeners; each may be null.
     */
    @Nullable
    private Runnable onMembersChanged, onStreamsChanged, onLayoutChanged;

    MHConferenceInfoModelImpl(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    @Nullable
    @Override
    public IMHConference getConference() {
        // Looked up on every call, so the model does not hold on to a conference object. It is
        // null when the service has none under this id.
        return MHCore.getInstance().getConferenceService().getConference(conferenceId);
    }

    @Override
    public void clear() {
        // Resets member, lock, priority, selection, time and patrol state. It leaves layoutType,
        // totalCount, smallMembersShown and the listeners unchanged, and it runs no listener and
        // posts no event.
        layoutParticipants.clear();
        mainMembers = null;
        lockedParticipants.clear();
        priorityMembers.clear();
        selectedParticipants.clear();
        selectedParticipant = null;
        mainTimes.clear();
        refreshTimes.clear();
        inspecting = false;
        patrolActive = false;
    }

    @Override
    public void setListeners(@Nullable Runnable onMembersChanged, @Nullable Runnable onStreamsChanged, @Nullable Runnable onLayoutChanged) {
        this.onMembersChanged = onMembersChanged;
        this.onStreamsChanged = onStreamsChanged;
        this.onLayoutChanged = onLayoutChanged;
    }

    private static void run(@Nullable Runnable runnable) {
        // Lets a listener that was never set be skipped.
        if (runnable != null) runnable.run();
    }

    //---------------- layout ----------------//

    @Override
    public IMHConference.LayoutType getLayoutType() {
        return layoutType;
    }

    @Override
    public void setLayoutType(IMHConference.LayoutType layoutType) {
        MxLog.debugObjects(layoutType);
        this.layoutType = layoutType;
        // The listener runs after the field is stored, so it sees the new type through
        // getLayoutType.
        run(onLayoutChanged);
    }

    @NonNull
    @Override
    public List<IMHParticipant> getLayoutParticipants() {
        // Returns a copy, which callers may change without touching the model.
        return new ArrayList<>(layoutParticipants);
    }

    @Override
    public void setLayoutParticipants(@Nullable List<IMHParticipant> participants) {
        layoutParticipants.clear();
        // Null is treated like an empty list.
        if (participants != null) layoutParticipants.addAll(participants);
        run(onMembersChanged);
    }

    @Override
    public void setMainMembers(@Nullable List<IMHParticipant> participants) {
        // Copies the list so later changes to the caller's list do not alter the main members.
        mainMembers = participants == null ? null : new ArrayList<>(participants);
        run(onMembersChanged);
    }

    @Override
    public void setMainMemberIds(@Nullable Collection<Long> contactIds, boolean inOrder) {
        IMHConference conference = getConference();
        // Without ids or without a conference, the main members fall back to the queried layout.
        if (contactIds == null || conference == null) {
            setMainMembers(null);
            return;
        }
        List<IMHParticipant> members = new ArrayList<>();
        for (long contactId : contactIds) {
            // Ids with no member are dropped, and repeats are kept. Example: ids 5, 9, 5 with no
            // member 9 give [member 5, member 5].
            IMHParticipant p = conference.getMemberByUserId(contactId);
            if (p != null) members.add(p);
        }
        setMainMembers(members);
    }

    /**
     * The fixed main members when set, else the queried layout members; locked members not in
     * the list take the places after it.
     */
    @NonNull
    @Override
    public List<IMHParticipant> getLayoutMembers() {
        // Example: main members unset, layout [A, B], locked {C, A} gives [A, B, C].
        List<IMHParticipant> members = new ArrayList<>(mainMembers != null ? mainMembers : layoutParticipants);
        for (IMHParticipant locked : lockedParticipants) {
            if (!members.contains(locked)) members.add(locked);
        }
        return members;
    }

    @Override
    public void setLayoutStreams(@Nullable List<MHStreamDescription> streams) {
        // Null streams restore the fallback to the queried layout members.
        if (streams == null) {
            setMainMembers(null);
            return;
        }
        List<IMHParticipant> members = new ArrayList<>();
        for (MHStreamDescription stream : streams) {
            // A member with several streams appears once, at the place of its first stream.
            // Example: streams A, B, A gives [A, B].
            if (!members.contains(stream.getParticipant())) members.add(stream.getParticipant());
        }
        setMainMembers(members);
    }

    @Override
    public boolean isDisplayed(IMHParticipant participant) {
        // True between setMainParticipantTime and either clear or updateStreams with null streams.
        return mainTimes.containsKey(participant);
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public boolean isSmallMembersShown() {
        return smallMembersShown;
    }

    @Override
    public void setSmallMembersShown(boolean shown) {
        smallMembersShown = shown;
    }

    @Override
    public ConferenceScreen.ConferenceScreenEnum getCurrentScreen() {
        // This implementation reports only the main screen.
        return ConferenceScreen.ConferenceScreenEnum.MAIN;
    }

    @Override
    public void updateStreams(@Nullable Set<MHStreamDescription> streams, @Nullable IMHConference.LayoutType layoutType,
                              @Nullable List<IMHParticipant> sequences) {
        // Only null streams clear the display record. A non-null set keeps earlier times, even for
        // members that are no longer streamed.
        if (streams == null) {
            mainTimes.clear();
        }
        // The conference is looked up again here and passed on as found, together with the
        // streams, layout and order.
        MHCore.getInstance().getConferenceService().loadStream(getConference(), streams, layoutType, sequences);
        // The stream listener runs after the service call returns.
        run(onStreamsChanged);
    }

    @Override
    public void setMainParticipantTime(IMHParticipant participant, long unixTime) {
        mainTimes.put(participant, unixTime);
    }

    @Override
    public void setRefreshTime(IMHParticipant participant, long unixTime, boolean polling) {
        refreshTimes.put(participant, unixTime);
    }

    //---------------- members ----------------//

    @Override
    public boolean isVideoEnabled(IMHParticipant participant) {
        return participant.isVideoEnabled();
    }

    @Override
    public boolean isSharingScreen(IMHParticipant participant) {
        IMHConference conference = getConference();
        // Compares by reference with the conference's PPT shower, so it is false for a null
        // participant or when there is no conference.
        return participant != null && conference != null && conference.getPptShower() == participant;
    }

    @Override
    public boolean isSharingPpt(IMHParticipant participant) {
        // Screen sharing and PPT sharing give the same answer here.
        return isSharingScreen(participant);
    }

    @Nullable
    @Override
    public IMHParticipant getTakeAttendance() {
        IMHConference conference = getConference();
        return conference == null ? null : conference.getTakeAttendance();
    }

    @NonNull
    @Override
    public Set<IMHParticipant> getInvitees() {
        // A new set on every call, empty when there is no conference.
        Set<IMHParticipant> invitees = new HashSet<>();
        IMHConference conference = getConference();
        if (conference == null) return invitees;
        for (IMHParticipant p : conference.getParticipants()) {
            // Only members whose call status is INVITING count as invitees.
            if (p.getCallStatus() == IMHParticipant.CallStatus.INVITING) invitees.add(p);
        }
        return invitees;
    }

    @Override
    public void refreshMembers() {
        // Posts the in-conference count event only; onMembersChanged is not run.
        EventBus.getDefault().post(new MessageEventMemberCountOfInConfChanged());
    }

    @Override
    public boolean isLocked(IMHParticipant participant) {
        return lockedParticipants.contains(participant);
    }

    @Override
    public boolean setLocked(IMHParticipant participant, boolean lock) {
        // add is false when the member is already locked, and remove is false when it is not
        // locked. So a repeated lock or unlock returns false and posts nothing.
        boolean changed = lock ? lockedParticipants.add(participant) : lockedParticipants.remove(participant);
        if (changed) {
            EventBus.getDefault().post(new MessageEventLockStatus(participant, lock));
        }
        return changed;
    }

    @NonNull
    @Override
    public Collection<IMHParticipant> getLockedParticipants() {
        // A copy, in the order the members were locked.
        return new ArrayList<>(lockedParticipants);
    }

    @Nullable
    @Override
    public IMHParticipant getSelectedParticipant() {
        return selectedParticipant;
    }

    @Override
    public void setSelectedParticipant(@Nullable IMHParticipant participant) {
        // Stored without any event or listener call.
        selectedParticipant = participant;
    }

    @NonNull
    @Override
    public List<IMHParticipant> getSelectedParticipants() {
        return new ArrayList<>(selectedParticipants);
    }

    @Override
    public boolean isCustomSelection() {
        // Only resolved members count. If setFilter matched no member, this stays false and
        // filtering is off.
        return !selectedParticipants.isEmpty();
    }

    @Override
    public boolean isSelected(long contactId) {
        // A linear scan that compares contact ids, not participant objects.
        for (IMHParticipant p : selectedParticipants) {
            if (p.getContactId() == contactId) return true;
        }
        return false;
    }

    @Override
    public boolean isPriorityMember(IMHParticipant participant) {
        return priorityMembers.contains(participant);
    }

    @Override
    public void setPriorityMember(IMHParticipant participant, boolean priority) {
        // Marks a member as priority without any event; marking a member twice has no further
        // effect.
        if (priority) {
            priorityMembers.add(participant);
        } else {
            priorityMembers.remove(participant);
        }
    }

    @NonNull
    @Override
    public Collection<IMHParticipant> getPriorityMembers() {
        return new ArrayList<>(priorityMembers);
    }

    @NonNull
    @Override
    public long[] getPriorityContactIds() {
        // Contact ids in the order the members were marked.
        return toContactIds(priorityMembers);
    }

    @Nullable
    @Override
    public IMHParticipant getDefaultHdmi2Participant() {
        // With layout members [A, B, C] the default is A; with none it is null.
        List<IMHParticipant> members = getLayoutMembers();
        return members.isEmpty() ? null : members.get(0);
    }

    @NonNull
    @Override
    public long[] getSelectedContactIds() {
        return toContactIds(selectedParticipants);
    }

    @NonNull
    @Override
    public long[] getTailoredUids() {
        // The tailored ids are the selected contact ids.
        return getSelectedContactIds();
    }

    @NonNull
    @Override
    public long[] getPinnedUids() {
        // The pinned ids are the contact ids of the locked members, in the order they were locked.
        return toContactIds(lockedParticipants);
    }

    @NonNull
    @Override
    public long[] getFixedUids() {
        // The fixed ids equal the pinned ids.
        return getPinnedUids();
    }

    private static long[] toContactIds(Collection<IMHParticipant> participants) {
        List<Long> ids = new ArrayList<>();
        for (IMHParticipant p : participants) {
            ids.add(p.getContactId());
        }
        // The ids keep the iteration order of the collection given.
        return SundryUtil.toLongArray(ids);
    }

    //---------------- filter ----------------//

    @Override
    public void setFilter(@Nullable long[] contactIds) {
        // Clearing first makes each call replace the whole filter. Null ids or no conference leave
        // it empty, which turns filtering off.
        selectedParticipants.clear();
        IMHConference conference = getConference();
        if (contactIds != null && conference != null) {
            for (long contactId : contactIds) {
                IMHParticipant p = conference.getMemberByUserId(contactId);
                // Ids with no member in the conference are dropped.
                if (p != null) selectedParticipants.add(p);
            }
        }
        // Both events are posted on every call, even when the selection did not change.
        EventBus.getDefault().post(new MessageEventFilterCountOfInConfChanged());
        EventBus.getDefault().post(new MessageEventFilterInConfOfCountChanged());
    }

    @Override
    public boolean isFilterEnabled() {
        // Enabled exactly when there is a custom selection.
        return isCustomSelection();
    }

    @Override
    public boolean isFiltering() {
        // Filtering has the same meaning as enabled here.
        return isCustomSelection();
    }

    @Override
    public boolean isFiltered(long contactId) {
        // Membership is checked by contact id in the selection.
        return isSelected(contactId);
    }

    /** 过滤的成员中入会的人数 */
    @Override
    public int getFilterCount() {
        int count = 0;
        for (IMHParticipant p : selectedParticipants) {
            // Counts only selected members in the conference. Example: A in and B out gives 1
            // here, while getFilteredMemberCount gives 2.
            if (p.isInConf()) count++;
        }
        return count;
    }

    @Override
    public int getFilteredShownCount() {
        int count = 0;
        // Counts the layout members, including the locked ones added at the end, that are also
        // selected. Null entries are skipped.
        for (IMHParticipant p : getLayoutMembers()) {
            if (p != null && isSelected(p.getContactId())) count++;
        }
        return count;
    }

    @Override
    public int getFilteredMemberCount() {
        return selectedParticipants.size();
    }

    @NonNull
    @Override
    public long[] getFilteredMemberIds() {
        return getSelectedContactIds();
    }

    //---------------- poll & patrol ----------------//

    @Override
    public boolean isPolling() {
        IMHConference.PollType pollType = getPollType();
        // Since getPollType returns TYPE_NO here, this is false.
        return pollType != null && pollType != IMHConference.PollType.TYPE_NO;
    }

    @Override
    public boolean isPollingCandidates() {
        // Polling over candidates is reported as off.
        return false;
    }

    @Override
    public IMHConference.PollType getPollType() {
        // A fixed answer of TYPE_NO.
        return IMHConference.PollType.TYPE_NO;
    }

    @NonNull
    @Override
    public Set<Long> getPollUids() {
        Set<Long> uids = new LinkedHashSet<>();
        // Uses the queried layout list, not the main or locked members. The LinkedHashSet drops
        // repeated ids and keeps the first order.
        for (IMHParticipant p : layoutParticipants) {
            if (p != null) uids.add(p.getContactId());
        }
        return uids;
    }

    @Override
    public void setInspecting(boolean inspecting) {
        // Stored locally and passed to the conference when there is one. Without a conference only
        // the local flag changes, and isPatrolMode reads that flag.
        this.inspecting = inspecting;
        IMHConference conference = getConference();
        if (conference != null) conference.setIsInspecting(inspecting);
    }

    @Override
    public boolean isPatrolMode() {
        // Patrol mode is the inspecting flag set by setInspecting.
        return inspecting;
    }

    /** 巡视要求成员多于一页 */
    @Override
    public boolean isPatrolAllowed() {
        // Example: not active with totalCount 4 gives false, 5 gives true; while active it is true
        // at any count.
        return patrolActive || totalCount > PAGE_SIZE;
    }

    @Override
    public void setPatrolActive(boolean active) {
        // Setting the flag posts no event and runs no listener.
        patrolActive = active;
    }

    //---------------- remote control ----------------//

    /** 遥控：对方是在会的云盒 */
    @Override
    public void checkRemoteControl(IMHParticipant participant, IsShowRemoteControlMenuView callback) {
        // Answers on the caller's thread before returning: true for a member in the conference
        // that is not this device.
        callback.onResult(participant.isInConf() && !participant.isMyself());
    }

    @Override
    public void checkMirrorControl(IMHParticipant participant, IsShowRemoteControlMenuView callback) {
        // Mirror control is offered under the same rule as remote control.
        checkRemoteControl(participant, callback);
    }
}
