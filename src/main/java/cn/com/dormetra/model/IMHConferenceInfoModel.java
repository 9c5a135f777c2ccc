/*
 * Declares the state that the conference screens share for one conference, grouped as layout,
 * members, filter, poll and patrol, and remote control. Setters store member lists, streams and
 * flags, and getters derive the lists the screens draw from them. Changes reach views in two ways:
 * through the three Runnables given to setListeners, and through the EventBus message classes
 * nested at the end. The remote-control checks answer through a callback instead of a return
 * value.
 */
package cn.com.dormetra.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.dormetra.others.ConferenceScreen;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * What the conference screens show of one conference: the layout and its members, the streams
 * opened for them, locked / priority / selected members, filter, poll and patrol state. One per
 * conference (MHConferenceModelFactory); every screen of the conference reads the same one.
 */
public interface IMHConferenceInfoModel {

    /**
     * Null when the conference service holds no conference under this model's id.
     */
    @Nullable
    IMHConference getConference();

    /** 清除会议结束后的状态 */
    void clear();

    /**
     * Any listener may be null. A later call replaces all three at once, so passing null for one
     * removes it.
     */
    void setListeners(@Nullable Runnable onMembersChanged, @Nullable Runnable onStreamsChanged, @Nullable Runnable onLayoutChanged);

    //---------------- layout ----------------//

    IMHConference.LayoutType getLayoutType();

    /**
     * MHConferenceInfoModelImpl runs the layout listener after storing the type.
     */
    void setLayoutType(IMHConference.LayoutType layoutType);

    /** 查询到的布局成员 */
    @NonNull
    List<IMHParticipant> getLayoutParticipants();

    /**
     * Null is treated like an empty list.
     */
    void setLayoutParticipants(@Nullable List<IMHParticipant> participants);

    /**
     * 主画面固定显示的成员；null 时按查询到的布局成员显示
     */
    void setMainMembers(@Nullable List<IMHParticipant> participants);

    /**
     * Ids are resolved to members of the current conference, and ids with no member are dropped.
     * Null ids, or no conference, clear the fixed main members.
     */
    void setMainMemberIds(@Nullable Collection<Long> contactIds, boolean inOrder);

    /** 主画面依次显示的成员 */
    @NonNull
    List<IMHParticipant> getLayoutMembers();

    /** 由角色布局给出的流；成员按流的顺序显示 */
    void setLayoutStreams(@Nullable List<MHStreamDescription> streams);

    /**
     * True once a main-screen time has been recorded for the participant through
     * setMainParticipantTime.
     */
    boolean isDisplayed(IMHParticipant participant);

    /**
     * The number of members on one page. Patrol is allowed only when the total count set below
     * exceeds it.
     */
    int getPageSize();

    /**
     * The member count that isPatrolAllowed compares with the page size.
     */
    void setTotalCount(int totalCount);

    boolean isSmallMembersShown();

    void setSmallMembersShown(boolean shown);

    ConferenceScreen.ConferenceScreenEnum getCurrentScreen();

    /**
     * 打开 streams 并关闭其余的流；参数都为 null 时关闭所有流
     */
    void updateStreams(@Nullable Set<MHStreamDescription> streams, @Nullable IMHConference.LayoutType layoutType,
                       @Nullable List<IMHParticipant> sequences);

    /**
     * Records when the participant was put on the main screen; this record is what isDisplayed
     * reports.
     */
    void setMainParticipantTime(IMHParticipant participant, long unixTime);

    void setRefreshTime(IMHParticipant participant, long unixTime, boolean polling);

    //---------------- members ----------------//

    boolean isVideoEnabled(IMHParticipant participant);

    boolean isSharingScreen(IMHParticipant participant);

    boolean isSharingPpt(IMHParticipant participant);

    /**
     * The member holding the floor, as the conference reports it. Null without a conference.
     */
    @Nullable
    IMHParticipant getTakeAttendance();

    @NonNull
    Set<IMHParticipant> getInvitees();

    void refreshMembers();

    boolean isLocked(IMHParticipant participant);

    /** 锁定/解锁主画面成员，返回是否有改变 */
    boolean setLocked(IMHParticipant participant, boolean lock);

    /**
     * Returned as a copy, in the order the members were locked.
     */
    @NonNull
    Collection<IMHParticipant> getLockedParticipants();

    @Nullable
    IMHParticipant getSelectedParticipant();

    void setSelectedParticipant(@Nullable IMHParticipant participant);

    @NonNull
    List<IMHParticipant> getSelectedParticipants();

    /**
     * True while the selection holds at least one member; the filter methods rely on the same
     * answer.
     */
    boolean isCustomSelection();

    boolean isSelected(long contactId);

    boolean isPriorityMember(IMHParticipant participant);

    void setPriorityMember(IMHParticipant participant, boolean priority);

    @NonNull
    Collection<IMHParticipant> getPriorityMembers();

    /**
     * The contact ids of the priority members, in the order they were marked.
     */
    @NonNull
    long[] getPriorityContactIds();

    /**
     * The first of getLayoutMembers, or null when that list is empty.
     */
    @Nullable
    IMHParticipant getDefaultHdmi2Participant();

    /** 自定义选择的成员 id */
    @NonNull
    long[] getSelectedContactIds();

    /** 裁剪（只显示）的成员 id */
    @NonNull
    long[] getTailoredUids();

    /** 固定显示的成员 id */
    @NonNull
    long[] getPinnedUids();

    /** 轮询时固定的成员 id */
    @NonNull
    long[] getFixedUids();

    //---------------- filter ----------------//

    boolean isFilterEnabled();

    /** 只显示这些成员；null 取消过滤 */
    void setFilter(@Nullable long[] contactIds);

    /**
     * On while the custom selection is not empty.
     */
    boolean isFiltering();

    boolean isFiltered(long contactId);

    int getFilterCount();

    int getFilteredShownCount();

    int getFilteredMemberCount();

    @NonNull
    long[] getFilteredMemberIds();

    //---------------- poll & patrol ----------------//

    boolean isPolling();

    boolean isPollingCandidates();

    IMHConference.PollType getPollType();

    @NonNull
    Set<Long> getPollUids();

    void setInspecting(boolean inspecting);

    boolean isPatrolMode();

    boolean isPatrolAllowed();

    void setPatrolActive(boolean active);

    //---------------- remote control ----------------//

    void checkRemoteControl(IMHParticipant participant, IsShowRemoteControlMenuView callback);

    void checkMirrorControl(IMHParticipant participant, IsShowRemoteControlMenuView callback);

    /**
     * Receives the answer of checkRemoteControl or checkMirrorControl through onResult.
     */
    interface IsShowRemoteControlMenuView {
        void onResult(boolean isShow);
    }

    //---------------- events ----------------//

    class MessageEventMemberCountOfInConfChanged {
    }

    class MessageEventMemberCountOfLiveChanged {
    }

    /**
     * Posted together with MessageEventFilterInConfOfCountChanged each time the filter is set.
     */
    class MessageEventFilterCountOfInConfChanged {
    }

    class MessageEventFilterInConfOfCountChanged {
    }

    class MessageEventFullScreenClick {
    }

    /**
     * Tells subscribers whether the tap was on the main screen or another one.
     */
    class MessageEventScreenClick {
        public final boolean isMainScreen;

        public MessageEventScreenClick(boolean isMainScreen) {
            this.isMainScreen = isMainScreen;
        }
    }

    /**
     * Posted only when locking or unlocking actually changed the locked set. It carries the
     * participant and the new state.
     */
    class MessageEventLockStatus {
        private final IMHParticipant participant;
        private final boolean locked;

        public MessageEventLockStatus(IMHParticipant participant, boolean locked) {
            this.participant = participant;
            this.locked = locked;
        }

        public IMHParticipant getParticipant() {
            return participant;
        }

        public boolean isLocked() {
            return locked;
        }
    }

    /**
     * start tells subscribers whether control begins or ends; userId names the box concerned.
     */
    class MessageEventLocalControl {
        public final boolean start;
        public final String userId;

        public MessageEventLocalControl(boolean start, String userId) {
            this.start = start;
            this.userId = userId;
        }
    }
}
