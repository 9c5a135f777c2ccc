/*
 * Keeps the state of one conference and changes it from three sources: server JSON, which is
 * parsed into a ConfBean by updateFromJson, updateFromGroupInfo and updateFromBean; an incoming
 * SIP call, through updateFromCall; and member pushes, through updateMemberFromBean and addMember.
 * Members live in a ConfMemberSet and are found by member id or by contact id, and the member
 * whose contact id equals my own becomes the single MHMyself. Most setters compare the old value
 * with the new one and call onEvent only when they differ. release runs once per conference: it
 * sets END, posts CONFERENCE_DISCONNECTED and then hands the conference to
 * ConfService.onConfReleased.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ObjectUtil;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.WatchEvent;

import org.linphone.core.LinphoneCall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One conference (IMHConference): what the server and the SIP call said of it, its members in a
 * ConfMemberSet, myself among them, and its video streams. Each change posts its MHWatch4Conf
 * event; the events of its members reach the conference's watchers too.
 */
class MHConf extends MHWatchableObject implements IMHConference {

    /**
     * Starts as the id given to fromId or the session id given to fromSession, and is replaced by
     * any non-empty id in a later bean; getId turns a null into "".
     */
    private String id;
    private int code = -1;
    private String extraId;
    /**
     * Set by updateFromCall or setLinphoneCall; it stays null for a conference that never had a
     * call bound to it.
     */
    private LinphoneCall linphoneCall;
    @Nullable
    private MHISession session;
    private String groupId;
    private String name = "";
    /**
     * Stays -1 until a bean carries an inviter id.
     */
    private long inviterId = -1;
    private String opNumber;
    private String assCode = "";
    private String shared = "";
    private boolean invited;
    private boolean videoConference = true;
    private boolean videoCall = true;

    /**
     * Starts as NOT_START; becomes ONGOING through setConnected or a bean marked started, and END
     * through release, which does nothing more once END is reached.
     */
    private Status status = Status.NOT_START;
    /**
     * Null until release stores the cause that ended the conference.
     */
    private ReleaseCause releaseCause;
    private String releaseCauseExtraInfo = "";

    /**
     * Final and shared by every member lookup; updateMemberFromBean and addMember change it under
     * this object's lock.
     */
    private final ConfMemberSet members = new ConfMemberSet();
    /**
     * Created at most once, in addMember, for the contact id equal to my id; null until then,
     * which is why the methods that take it handle null.
     */
    private MHMyself myself;
    /**
     * A member id, not a contact id: getChairman and isChairman compare it with member ids; -1
     * means no chairman.
     */
    private long chairmanId = -1;
    /**
     * Looked up as a member id by getPptShower; -1 means nobody is showing, which is the test
     * isPPTShared makes.
     */
    private long pptShowerId = -1;
    /**
     * A member id of the roll-called member; -1 means no roll call, and getLecturer then falls
     * through to the next choice.
     */
    private long takeAttendanceId = -1;
    /**
     * Unlike the chairman, this id is looked up by contact id in getRostrum.
     */
    private long rostrumId = -1;
    /**
     * Member ids; setSpeakingMembers replaces the whole set instead of merging into it.
     */
    private final Set<Integer> speakingMembers = new HashSet<>();
    /**
     * Maps a member id to the time of its floor request in milliseconds; the keys are the
     * applicants, and the values come from the server's "afs" list or from the local clock.
     */
    private final HashMap<Integer, Long> applyFloorTimes = new HashMap<>();
    /**
     * Edu floor requests are kept apart from applyFloorTimes and carry no time.
     */
    private final Set<Integer> applyFloorEduMemberIds = new HashSet<>();
    /**
     * Replaced as a whole by a bean's unmute list, with no event posted.
     */
    private List<Integer> unmuteMemberIds = new ArrayList<>();
    private List<ConfChildrenChangeBean.ConfChildren> confChildren = new ArrayList<>();
    private MyselfMulticast myselfLabel = new MyselfMulticast();

    /**
     * Never lower than the size of the member set after refreshInConfCount, though a bean may set
     * it to any value.
     */
    private int memberCountOfTotal;
    /**
     * Recounted from the members by refreshInConfCount, and also written directly from a bean.
     */
    private int memberCountOfInConf;
    private int memberCountOfLive;
    private int memberCountOfControlTotal;

    private boolean chairControl;
    private boolean localControl;
    private boolean timeoutWarning;
    private boolean recording;
    private boolean living;
    private String videoSource = "";
    private String confScenes = "";
    private String defaultMainScreen = "";
    private String livebox = "";
    private String localRecordBox = "";
    private String schid = "";
    private long meetinglength;

    /**
     * Null when no layout control is in force; reSetControl puts it back to null.
     */
    private IMHConference.LayoutType layoutControlType;
    /**
     * A contact id, looked up by contact id in getLayoutController; -1 means no controller.
     */
    private long layoutControllerUid = -1;
    private IMHConference.PollType layoutControlPollType = PollType.TYPE_NO;
    private List<Long> layoutControlMemberList = new ArrayList<>();
    private List<Long> layoutControlLockedList = new ArrayList<>();
    /**
     * Never null: setLayoutControlFilters turns a null into an empty array.
     */
    private long[] layoutControlFilters = new long[0];
    private boolean layoutControlShowSmallsInPip;
    private ConfLayoutControl.MemberViewLayoutRect memberViewLayoutRect;

    private boolean lessonClass;
    private boolean forcedClear;
    private boolean shouldShow = true;
    private boolean showSmallConfMemberView = true;
    private boolean autoStartLocalRecord;
    private boolean ignoreChatLog;
    private boolean callMyDeputy;
    private boolean allStrictSync;
    private boolean strictSyncLocal;
    private boolean userChangeLayout;
    private boolean userChangeLayoutInTakeAttend;
    private boolean polling;
    private boolean inspecting;
    private boolean takeFloorEdu;
    private boolean dealAllControlEvent;
    private long x2sMasterUid = -1;
    private long x2sPptUid = -1;
    private boolean x2sPptInsert;
    private IMHParticipant hdmi2Participant;
    /**
     * Matched by contact id in isFocusedMember; setFocusedMembers turns a null into an empty set.
     */
    private Set<IMHParticipant> focusedMembers = new HashSet<>();

    private final VideoQos videoQos = new VideoQos();
    /**
     * Created on the first call to getVideoStreamManager and kept for the life of the conference.
     */
    private VideoStreamManager videoStreamManager;

    /**
     * The QoS level of the received video: 0 is normal, below 0 the network is poor.
     */
    static class VideoQos {
        private int qosLevel;

        int getQosLevel() {
            return qosLevel;
        }

        void setQosLevel(int qosLevel) {
            this.qosLevel = qosLevel;
        }
    }

    /**
     * Private, so every conference is made through fromId or fromSession.
     */
    private MHConf(String id) {
        this.id = id;
    }

    @NonNull
    static MHConf fromId(String confId) {
        return new MHConf(confId);
    }

    /**
     * A conference started from a session: the session's id until the server gives the real one.
     */
    @NonNull
    static MHConf fromSession(@NonNull MHISession session) {
        // The session id stands in as the conference id until updateFromBean sees a non-empty
        // server id.
        MHConf conf = new MHConf(String.valueOf(session.getId()));
        conf.session = session;
        // The group id is copied only for a group session that has a group; otherwise it stays
        // null, which isTypeP2p reads as no group.
        if (session.isGroupSession() && session.getGroup() != null) {
            conf.groupId = session.getGroup().getId();
        }
        return conf;
    }

    @Override
    public String toString() {
        // For example, it gives "[conf@1a2b3c:1234 ONGOING]", with the hash code in hex followed
        // by the id and the status.
        return String.format(Locale.getDefault(), "[conf@%x:%s %s]", hashCode(), id, status);
    }

    //------------------------------------ watchers --------------------------------------------

    @Override
    public void addConfWatcher(MHWatch4Conf.ConfWatcher watcher) {
        getWatchInfo().addWatcher(watcher);
    }

    @Override
    public void addParticipantWatcher(MHWatch4Participant.ParticipantWatcher watcher, MHThreadModeEnum threadMode, long throttleMs) {
        // The thread mode and throttle go through to the watch info; the other add methods
        // register with its defaults.
        getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
    }

    @Override
    public void addParticipantWatcher(MHWatch4Participant.ParticipantWatcher watcher) {
        getWatchInfo().addWatcher(watcher);
    }

    @Override
    public void addMyselfWatcher(MHWatch4Myself.MyselfWatcher watcher) {
        getWatchInfo().addWatcher(watcher);
    }

    //------------------------------------ keys ------------------------------------------------

    @NonNull
    @Override
    public String getId() {
        return id == null ? "" : id;
    }

    int getCode() {
        return code;
    }

    String getExtraId() {
        return extraId;
    }

    LinphoneCall getLinphoneCall() {
        return linphoneCall;
    }

    void setLinphoneCall(LinphoneCall call) {
        this.linphoneCall = call;
    }

    void setInvited(boolean invited) {
        this.invited = invited;
    }

    //------------------------------------ updates ---------------------------------------------

    void updateFromJson(@NonNull JsonObject json) {
        // The whole object is read as a ConfBean first, so a bean that ends the conference
        // releases it before the members in the same JSON are applied.
        ConfBean bean = MHConstants.gson.fromJson(json, ConfBean.class);
        updateFromBean(bean, false);
        JsonArray memberArray = GsonUtil.getJsonArray(json, "members");
        if (memberArray != null) {
            // Elements of "members" that are not objects are skipped; each object is merged
            // through updateMemberFromBean, which adds or updates that member.
            for (JsonElement e : memberArray) {
                if (e.isJsonObject()) {
                    updateMemberFromBean(ConfMemberBean.parseFromJson(e.getAsJsonObject()));
                }
            }
        }
        // Only a present "speakers" key changes the set; a key whose list is null clears it, while
        // an absent key leaves it as it was.
        if (json.has("speakers")) {
            ConfBean.SpeakingList speaking = MHConstants.gson.fromJson(json, ConfBean.SpeakingList.class);
            setSpeakingMembers(speaking.speakers == null ? Collections.<Integer>emptyList() : speaking.speakers);
        }
        if (json.has("afs")) {
            ConfBean.AppliedFloorList applied = MHConstants.gson.fromJson(json, ConfBean.AppliedFloorList.class);
            // The map is cleared before it is refilled, so members missing from "afs" lose their
            // request, and the event is posted even when nothing changed; a member id listed twice
            // keeps its last time.
            applyFloorTimes.clear();
            if (applied.afs != null) {
                for (ConfBean.AppliedFloorList.AppliedInfo info : applied.afs) {
                    applyFloorTimes.put(info.memberID, info.applyTS);
                }
            }
            onEvent(new MHWatch4Conf.APPLIED_FLOOR_MEMBERS());
        }
        if (json.has("children")) {
            setConfChildren(MHConstants.gson.fromJson(json, ConfChildrenChangeBean.class).getChildrenList());
        }
        String theme = GsonUtil.getString(json, "confTheme");
        // An empty or missing theme keeps the present name.
        if (!StringUtil.isEmpty(theme)) {
            name = theme;
        }
    }

    void updateFromGroupInfo(@NonNull JsonObject json) {
        // Only the nested "ginfo" object is read; without it nothing changes.
        JsonObject ginfo = GsonUtil.getJsonObject(json, "ginfo");
        if (ginfo != null) {
            updateFromBean(MHConstants.gson.fromJson(ginfo, ConfBean.class), false);
        }
    }

    /**
     * Takes every value the bean holds; absent (null) values keep the present ones.
     */
    void updateFromBean(@NonNull ConfBean bean, boolean force) {
        MxLog.debugObjects(this, bean, force);
        // the server's id replaces the session id a new conference had
        if (!StringUtil.isEmpty(bean.getId())) {
            id = bean.getId();
        }
        if (bean.getGroupId() != null) {
            groupId = bean.getGroupId();
        }
        if (bean.getInviterId() != null) {
            inviterId = bean.getInviterId();
        }
        if (bean.getOpNumber() != null) {
            opNumber = bean.getOpNumber();
        }
        if (bean.getAssCode() != null) {
            assCode = bean.getAssCode();
        }
        if (bean.getShared() != null) {
            shared = bean.getShared();
        }
        if (bean.getDefaultMainScreen() != null) {
            defaultMainScreen = bean.getDefaultMainScreen();
        }
        if (bean.getLivebox() != null) {
            livebox = bean.getLivebox();
        }
        if (bean.getLocalRecordBox() != null) {
            localRecordBox = bean.getLocalRecordBox();
        }
        if (bean.getConfScenes() != null) {
            confScenes = bean.getConfScenes();
        }
        if (bean.getChairmanId() != null) {
            setChairmanId(bean.getChairmanId());
        }
        if (bean.getPptShowerId() != null) {
            setPptShowerId(bean.getPptShowerId());
        }
        if (bean.getTakeAttendance() != null) {
            setTakeAttendanceId(bean.getTakeAttendance());
        }
        if (bean.getControlMode() != null) {
            // Any control mode other than CONTROL_MODE_CHAIR turns chair control off; a null mode
            // leaves it as it was.
            setChairControl(ConfService.CONTROL_MODE_CHAIR.equals(bean.getControlMode()));
        }
        if (bean.getVideoSource() != null) {
            setVideoSource(bean.getVideoSource());
        }
        if (bean.getTimeout() != null) {
            setTimeoutWarning(bean.getTimeout());
        }
        if (bean.getUnmuteMembers() != null) {
            // The bean's list is kept as it is, not copied.
            unmuteMemberIds = bean.getUnmuteMembers();
        }
        if (bean.getMemberCountOfTotal() != null) {
            setMemberCountOfTotal(bean.getMemberCountOfTotal());
        }
        if (bean.getMemberCountOfInConf() != null) {
            setMemberCountOfInConf(bean.getMemberCountOfInConf());
        }
        if (bean.getMemberCountOfLive() != null) {
            setMemberCountOfLive(bean.getMemberCountOfLive());
        }
        if (bean.getMemberCountOfControlTotal() != null) {
            setMemberCountOfControlTotal(bean.getMemberCountOfControlTotal());
        }
        // endConf wins over started. A started flag moves only NOT_START to ONGOING, so it never
        // revives an ended conference, and a null flag does neither.
        if (Boolean.TRUE.equals(bean.getEndConf())) {
            release(bean.getReleaseCause());
        } else if (Boolean.TRUE.equals(bean.getStarted()) && status == Status.NOT_START) {
            setStatus(Status.ONGOING);
        }
    }

    /**
     * An incoming call names the conference in its display name; the call is kept as the media
     * call of the conference.
     */
    void updateFromCall(@NonNull LinphoneCall call) {
        // Marks the conference as invited and keeps the call as its media call.
        linphoneCall = call;
        invited = true;
        // The display name is used only while no name is set, so a theme or a name set earlier is
        // kept.
        if (call.getRemoteAddress() != null && StringUtil.isEmpty(name)) {
            name = call.getRemoteAddress().getDisplayName();
        }
    }

    /**
     * Adds or updates the member the bean describes; mine becomes myself. Synchronized with
     * addMember, so that a push and my own join looking for the same member add it once.
     */
    @Nullable
    synchronized MHConfMember updateMemberFromBean(@NonNull ConfMemberBean bean) {
        MHConfMember member = null;
        // The member id is searched first, and only when it is non-negative; the contact id is the
        // fallback, and then only for uid >= 0.
        if (bean.getMemberId() != null && bean.getMemberId() >= 0) {
            member = members.getMemberById(bean.getMemberId());
        }
        long uid = bean.getUserIdAsLong();
        if (member == null && uid >= 0) {
            member = members.getMemberByContactId(uid);
        }
        if (member == null) {
            // A missing member id becomes -1, which addMember treats as unknown.
            member = addMember(uid, bean.getMemberId() == null ? -1 : bean.getMemberId(), bean.getName(), bean);
        } else {
            // Recounting happens only when the in-conference state flips; for example, a member
            // who leaves makes refreshInConfCount lower memberCountOfInConf by one.
            boolean wasInConf = member.isInConf();
            member.updateFromBean(bean);
            members.updateMember(member);
            if (wasInConf != member.isInConf()) {
                refreshInConfCount();
            }
        }
        return member;
    }

    /**
     * Adds the member of that contact (myself for my own id) unless it is there; posts
     * MEMBERS_SET.Added for a new one.
     */
    @NonNull
    synchronized MHConfMember addMember(long contactId, int memberId, @Nullable String name, @Nullable ConfMemberBean bean) {
        // A negative contact id never matches an existing member, so each such call adds a new
        // member.
        MHConfMember member = contactId >= 0 ? members.getMemberByContactId(contactId) : null;
        boolean added = false;
        if (member == null) {
            long myId = MHCore.getInstance().getContactService().getMyId();
            // Myself is created only while none exists; otherwise my own id gets an ordinary
            // MHConfMember.
            if (contactId == myId && myself == null) {
                myself = new MHMyself(this, memberId, String.valueOf(contactId));
                member = myself;
            } else {
                MHIContact contact = contactId >= 0 ? MHCore.getInstance().getContactService().getContact(contactId) : null;
                member = new MHConfMember(this, contact, memberId, String.valueOf(contactId));
            }
            added = true;
        } else if (memberId >= 0) {
            member.setMemberId(memberId);
        }
        // A null name keeps the present one.
        if (name != null) {
            member.setName(name);
        }
        if (bean != null) {
            member.updateFromBean(bean);
        }
        // A new member is put into the set and announced with Added and MEMBER_COUNT_CHANGED; a
        // known member is passed to updateMember, so the set sees its changes. This method is
        // synchronized like updateMemberFromBean, and because Java monitors are reentrant, the
        // nested call from there takes the same lock without blocking.
        if (added) {
            members.putMember(member);
            onEvent(new MHWatch4Conf.MEMBERS_SET.Added(member));
            onEvent(new MHWatch4Conf.MEMBER_COUNT_CHANGED());
        } else {
            members.updateMember(member);
        }
        refreshInConfCount();
        return member;
    }

    private void refreshInConfCount() {
        // Counts the members whose isInConf is true, then only raises the total. For example, with
        // 5 members and a server total of 3 the total becomes 5, while a server total of 8 stays
        // 8.
        int inConf = 0;
        for (MHConfMember m : members.getMembers()) {
            if (m.isInConf()) {
                inConf++;
            }
        }
        setMemberCountOfInConf(inConf);
        if (memberCountOfTotal < members.size()) {
            setMemberCountOfTotal(members.size());
        }
    }

    /**
     * Ends the conference here: it leaves the active set, its call is hung up and watchers get
     * CONFERENCE_DISCONNECTED.
     */
    void release(ReleaseCause cause) {
        MxLog.debugObjects(this, cause);
        // A second release keeps the first cause and posts no second disconnect.
        if (status == Status.END) {
            return;
        }
        // The cause is stored before setStatus, so watchers of the STATUS event can already read
        // it.
        releaseCause = cause;
        setStatus(Status.END);
        // told before it leaves the active set, so the service's watchers hear it too
        onEvent(new MHWatch4Conf.CONFERENCE_DISCONNECTED());
        // ConfService is told last, after the status change and the disconnect event.
        ConfService.getInstance().onConfReleased(this);
    }

    void release(ReleaseCause cause, String extraInfo) {
        // Extra info is stored only before the end, matching release, which keeps the first cause;
        // a null becomes "".
        if (status != Status.END) {
            releaseCauseExtraInfo = extraInfo == null ? "" : extraInfo;
        }
        release(cause);
    }

    void setConnected() {
        // STATUS is posted only when the conference was not already ONGOING, but
        // CONFERENCE_CONNECTED is posted on every call.
        setStatus(Status.ONGOING);
        onEvent(new MHWatch4Conf.CONFERENCE_CONNECTED());
    }

    //------------------------------------ setters that post -----------------------------------

    void setStatus(Status status) {
        Status old = this.status;
        // The event carries both the old and the new status; setting the same status posts
        // nothing.
        if (old != status) {
            this.status = status;
            onEvent(new MHWatch4Conf.STATUS(old, status));
        }
    }

    /**
     * The chairman's member id in the conference (ConfBean's "chair").
     */
    void setChairmanId(long memberId) {
        long old = chairmanId;
        if (old != memberId) {
            chairmanId = memberId;
            onEvent(new MHWatch4Conf.CHAIRMAN_ID(old, memberId));
        }
    }

    void setPptShowerId(long uid) {
        long old = pptShowerId;
        if (old != uid) {
            pptShowerId = uid;
            // A change of shower posts two events, the id change first and the generic sharing
            // change second.
            onEvent(new MHWatch4Conf.PPT_SHOWER_ID(old, uid));
            onEvent(new MHWatch4Conf.PPT_SHARING_CHANGED());
        }
    }

    void setTakeAttendanceId(long memberId) {
        long old = takeAttendanceId;
        if (old != memberId) {
            takeAttendanceId = memberId;
            onEvent(new MHWatch4Conf.TAKE_ATTENDANCE_CHANGED(old, memberId));
        }
    }

    void setChairControl(boolean value) {
        boolean old = chairControl;
        if (old != value) {
            chairControl = value;
            onEvent(new MHWatch4Conf.CONTROL_MODE(old, value));
        }
    }

    void setVideoSource(String value) {
        String old = videoSource;
        // A null-safe compare, so a change from null to null posts nothing while a change from
        // null to "" does.
        if (!ObjectUtil.equalsNullSafe(old, value)) {
            videoSource = value;
            onEvent(new MHWatch4Conf.VIDEO_SOURCE(old, value));
        }
    }

    void setTimeoutWarning(boolean value) {
        boolean old = timeoutWarning;
        if (old != value) {
            timeoutWarning = value;
            onEvent(new MHWatch4Conf.TIMEOUT_WARNING(old, value));
        }
    }

    void setMemberCountOfTotal(int value) {
        int old = memberCountOfTotal;
        if (old != value) {
            memberCountOfTotal = value;
            onEvent(new MHWatch4Conf.MEMBER_COUNT_OF_TOTAL(old, value));
        }
    }

    void setMemberCountOfInConf(int value) {
        int old = memberCountOfInConf;
        if (old != value) {
            memberCountOfInConf = value;
            onEvent(new MHWatch4Conf.MEMBER_COUNT_OF_IN_CONF(old, value));
        }
    }

    void setMemberCountOfLive(int value) {
        int old = memberCountOfLive;
        if (old != value) {
            memberCountOfLive = value;
            onEvent(new MHWatch4Conf.MEMBER_COUNT_OF_LIVE(old, value));
        }
    }

    void setMemberCountOfControlTotal(int value) {
        int old = memberCountOfControlTotal;
        if (old != value) {
            memberCountOfControlTotal = value;
            onEvent(new MHWatch4Conf.MEMBER_COUNT_OF_CONTROL_TOTAL(old, value));
        }
    }

    void setSpeakingMembers(Collection<Integer> memberIds) {
        // Always posts SPEAKING_LIST, even when the ids are the same; a null collection makes
        // addAll throw NullPointerException.
        speakingMembers.clear();
        speakingMembers.addAll(memberIds);
        onEvent(new MHWatch4Conf.SPEAKING_LIST());
    }

    void setAppliedFloor(int memberId, boolean apply) {
        if (apply) {
            // Uses the local clock, so a repeated request moves the time forward; removing an id
            // that is not there is harmless, and the event is posted either way.
            applyFloorTimes.put(memberId, System.currentTimeMillis());
        } else {
            applyFloorTimes.remove(memberId);
        }
        onEvent(new MHWatch4Conf.APPLIED_FLOOR_MEMBERS());
    }

    void setAppliedFloorForEdu(int memberId, boolean apply) {
        if (apply) {
            applyFloorEduMemberIds.add(memberId);
        } else {
            applyFloorEduMemberIds.remove(memberId);
        }
        onEvent(new MHWatch4Conf.APPLIED_FLOOR_LIST_FOR_EDU());
    }

    void setLayoutControl(long controllerUid, LayoutType layoutType, PollType pollType, List<Long> memberList, List<Long> lockedList, boolean showSmallsInPip) {
        // Every value is replaced together. A null poll type becomes TYPE_NO, null lists become
        // new empty lists, and non-null lists are kept by reference, so the getters return the
        // same list objects.
        layoutControllerUid = controllerUid;
        layoutControlType = layoutType;
        layoutControlPollType = pollType == null ? PollType.TYPE_NO : pollType;
        layoutControlMemberList = memberList == null ? new ArrayList<Long>() : memberList;
        layoutControlLockedList = lockedList == null ? new ArrayList<Long>() : lockedList;
        layoutControlShowSmallsInPip = showSmallsInPip;
        onEvent(new MHWatch4Conf.CONTROLLED_LAYOUT_CHANGED());
    }

    void setLayoutControlFilters(long[] filters) {
        // Stores the filters without posting an event.
        layoutControlFilters = filters == null ? new long[0] : filters;
    }

    void setRecordingState(boolean value) {
        boolean old = recording;
        if (old != value) {
            recording = value;
            onEvent(new MHWatch4Conf.RECORD_STATE(old, value));
        }
    }

    void setLivingState(boolean value) {
        boolean old = living;
        if (old != value) {
            living = value;
            onEvent(new MHWatch4Conf.IS_START_LIVE(old, value));
        }
    }

    void setConfChildren(List<ConfChildrenChangeBean.ConfChildren> children) {
        // A null becomes an empty list; the event is posted on every call.
        confChildren = children == null ? new ArrayList<ConfChildrenChangeBean.ConfChildren>() : children;
        onEvent(new MHWatch4Conf.CONF_CHILDREN_CHANGE());
    }

    void setName(String name) {
        this.name = name == null ? "" : name;
    }

    void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    //------------------------------------ members ---------------------------------------------

    @Nullable
    MHConfMember getConfMember(@Nullable IMHParticipant participant) {
        if (participant == null) {
            return null;
        }
        // The member id is tried first and the contact id second, as in updateMemberFromBean.
        MHConfMember member = members.getMemberById(participant.getMemberId());
        if (member == null) {
            member = members.getMemberByContactId(participant.getContactId());
        }
        return member;
    }

    @NonNull
    Set<MHConfMember> getMembers() {
        return members.getMembers();
    }

    @NonNull
    VideoQos getVideoQos() {
        return videoQos;
    }

    @NonNull
    VideoStreamManager getVideoStreamManager() {
        if (videoStreamManager == null) {
            videoStreamManager = new VideoStreamManager(this);
        }
        return videoStreamManager;
    }

    @Nullable
    @Override
    public MHMyself getMyself() {
        return myself;
    }

    @NonNull
    @Override
    public Set<IMHParticipant> getParticipants() {
        return members.getParticipants();
    }

    @Override
    public void setFocusedMembers(Set<IMHParticipant> members) {
        // A null becomes an empty set, so isFocusedMember can iterate it without a check.
        focusedMembers = members == null ? new HashSet<IMHParticipant>() : members;
    }

    boolean isFocusedMember(long contactId) {
        for (IMHParticipant p : focusedMembers) {
            if (p.getContactId() == contactId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isChairman(IMHParticipant participant) {
        // Compares member ids; while chairmanId is -1 nobody is chairman.
        return participant != null && chairmanId >= 0 && participant.getMemberId() == chairmanId;
    }

    @Override
    public boolean imChairman() {
        // A null myself makes this false through the null check in isChairman.
        return isChairman(myself);
    }

    @Nullable
    @Override
    public IMHParticipant getChairman() {
        // chairmanId holds a member id, so it is narrowed to int for the member-id lookup.
        return chairmanId < 0 ? null : members.getMemberById((int) chairmanId);
    }

    @Nullable
    @Override
    public IMHParticipant getPptShower() {
        return pptShowerId < 0 ? null : members.getMemberById((int) pptShowerId);
    }

    @Nullable
    @Override
    public IMHParticipant getTakeAttendance() {
        return takeAttendanceId < 0 ? null : members.getMemberById((int) takeAttendanceId);
    }

    @Override
    public List<IMHParticipant> getUnmutedIMHParticipants() {
        // A new list on each call, so callers can change it without touching the conference.
        return new ArrayList<IMHParticipant>(getUnmutedMembersCopy());
    }

    @Override
    public Collection<MHConfMember> getUnmutedMembersCopy() {
        List<MHConfMember> unmuted = new LinkedList<>();
        for (MHConfMember m : members.getMembers()) {
            // isMute returns a Boolean; only an explicit FALSE counts as unmuted, so a null
            // (unknown) state is left out.
            if (Boolean.FALSE.equals(m.isMute())) {
                unmuted.add(m);
            }
        }
        return unmuted;
    }

    @NonNull
    @Override
    public Set<Integer> getApplyFloorMemberIds() {
        // Returns a copy of the keys, so callers cannot change the request map.
        return new HashSet<>(applyFloorTimes.keySet());
    }

    @NonNull
    @Override
    public Set<Integer> getApplyFloorForEduMemberIds() {
        return new HashSet<>(applyFloorEduMemberIds);
    }

    @Override
    public int getApplyFloorCount() {
        return applyFloorTimes.size();
    }

    @Override
    public long getApplyFloorTime(IMHParticipant participant) {
        Long time = participant == null ? null : applyFloorTimes.get(participant.getMemberId());
        // Gives 0 for a null participant and for a member with no request.
        return time == null ? 0 : time;
    }

    @Override
    public boolean isAppliedFloor(IMHParticipant participant) {
        return participant != null && applyFloorTimes.containsKey(participant.getMemberId());
    }

    @Override
    public boolean isAppliedFloorForEdu(IMHParticipant participant) {
        return participant != null && applyFloorEduMemberIds.contains(participant.getMemberId());
    }

    @Override
    public boolean imTakeFoorEdu() {
        return takeFloorEdu;
    }

    @Override
    public void setTakeFoorEdu(boolean takeFloor) {
        takeFloorEdu = takeFloor;
    }

    @Nullable
    @Override
    public IMHParticipant getRostrum() {
        // Looked up by contact id, unlike the chairman, PPT shower and roll call.
        return rostrumId < 0 ? null : members.getMemberByContactId(rostrumId);
    }

    @Override
    public boolean imLecturer(IMHParticipant participant) {
        // Compares identity with getLecturer(false), which returns the member objects of the set;
        // a null participant is never the lecturer.
        return participant != null && participant == getLecturer(false);
    }

    @Override
    public List<ConfChildrenChangeBean.ConfChildren> getConfChildrenList() {
        return confChildren;
    }

    @Nullable
    @Override
    public IMHParticipant getMemberByMemberId(int memberId) {
        return members.getMemberById(memberId);
    }

    @Nullable
    @Override
    public IMHParticipant getMemberByUserId(long userId) {
        return members.getMemberByContactId(userId);
    }

    @Override
    public int getMemberCount() {
        return members.size();
    }

    /**
     * In a two-party conference, the member who is not me.
     */
    @Nullable
    @Override
    public IMHParticipant getP2pPeer() {
        // Gives the first member that is not myself in the set's iteration order; it is null when
        // only myself is there, and with more than two members which one comes back depends on
        // that order.
        for (MHConfMember m : members.getMembers()) {
            if (m != myself) {
                return m;
            }
        }
        return null;
    }

    @Override
    public boolean imLecturer() {
        return imLecturer(myself);
    }

    @Override
    public boolean isLocalRecord() {
        // Local recording is on exactly when a local record box id is set.
        return !StringUtil.isEmpty(localRecordBox);
    }

    /**
     * The roll-called member, else the PPT shower, else the chairman.
     */
    @Nullable
    @Override
    public IMHParticipant getLecturer(boolean isLive) {
        // For example, with no roll call and member 3 sharing a PPT, member 3 is the lecturer even
        // when a chairman exists.
        IMHParticipant lecturer = getTakeAttendance();
        if (lecturer == null) {
            lecturer = getPptShower();
        }
        if (lecturer == null) {
            lecturer = getChairman();
        }
        return lecturer;
    }

    //------------------------------------ properties ------------------------------------------

    @Override
    public long getInviterId() {
        return inviterId;
    }

    @Override
    public boolean isTypeP2p() {
        // told from the conference, not from where it is filed: no group, me and one other
        return StringUtil.isEmpty(groupId) && memberCountOfTotal <= 2;
    }

    @Nullable
    @Override
    public MHISession getSession() {
        return session;
    }

    void setSession(@Nullable MHISession session) {
        this.session = session;
    }

    @NonNull
    @Override
    public String getName() {
        if (!StringUtil.isEmpty(name)) {
            return name;
        }
        // Falls back from the conference name, to the session's display name, to the id.
        return session != null && session.getDisplayName() != null ? session.getDisplayName() : getId();
    }

    @Nullable
    @Override
    public MHIGroup getGroup() {
        // A group session's group comes first; otherwise the cached group for groupId is used,
        // which is null when that group is not cached.
        if (session != null && session.isGroupSession()) {
            return session.getGroup();
        }
        return StringUtil.isEmpty(groupId) ? null : MHCore.getInstance().getGroupService().findCachedGroup(groupId);
    }

    @Nullable
    @Override
    public String getGroupId() {
        return groupId;
    }

    @Nullable
    @Override
    public ReleaseCause getReleaseCause() {
        return releaseCause;
    }

    @Override
    public String getReleaseCauseExtraInfo() {
        return releaseCauseExtraInfo;
    }

    @NonNull
    @Override
    public Set<Integer> getSpeakingMembers() {
        // A copy, so callers cannot change the speaking set.
        return new HashSet<>(speakingMembers);
    }

    @NonNull
    @Override
    public String getShared() {
        return shared == null ? "" : shared;
    }

    @Override
    public long getConferenceMeetinglength() {
        return meetinglength;
    }

    @Override
    public void setConferenceMeetinglength(long meetinglength) {
        this.meetinglength = meetinglength;
    }

    @NonNull
    @Override
    public List<Long> getLayoutControlLockedList() {
        return layoutControlLockedList;
    }

    @NonNull
    @Override
    public List<Long> getLayoutControlMemberList() {
        return layoutControlMemberList;
    }

    @Override
    public PollType getLayoutControlPollType() {
        return layoutControlPollType;
    }

    @NonNull
    @Override
    public long[] getLayoutControlFilters() {
        return layoutControlFilters;
    }

    @Override
    public ConfLayoutControl.MemberViewLayoutRect getMemberViewLayoutRect() {
        return memberViewLayoutRect;
    }

    @Override
    public void setMemberViewLayoutRect(ConfLayoutControl.MemberViewLayoutRect layout) {
        memberViewLayoutRect = layout;
    }

    @Override
    public void refreshMemberViewLayoutRect(ConfLayoutControl.MemberViewLayoutRect layout) {
        memberViewLayoutRect = layout;
        // Unlike setMemberViewLayoutRect, this also tells watchers through
        // CONTROLLED_LAYOUT_CHANGED.
        onEvent(new MHWatch4Conf.CONTROLLED_LAYOUT_CHANGED());
    }

    @Override
    public boolean isLayoutControlShowSmallsInPip() {
        return layoutControlShowSmallsInPip;
    }

    @Override
    public boolean isLessonClass() {
        return lessonClass;
    }

    @Override
    public void setLessonClass(boolean lessonClass) {
        this.lessonClass = lessonClass;
    }

    @Override
    public boolean isForcedClear() {
        return forcedClear;
    }

    @Override
    public void setForcedClear(boolean forcedClear) {
        this.forcedClear = forcedClear;
    }

    @Override
    public boolean isShouldShow() {
        return shouldShow;
    }

    @Override
    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    @Override
    public boolean isTimeoutWarning() {
        return timeoutWarning;
    }

    @Override
    public boolean isShowSmallConfMemberView() {
        return showSmallConfMemberView;
    }

    @Override
    public void setShowSmallConfMemberView(boolean show) {
        showSmallConfMemberView = show;
    }

    @Override
    public String getConfScenes() {
        return confScenes;
    }

    @Override
    public String getControlBoxId() {
        // The control box id is the local record box id.
        return localRecordBox;
    }

    @Override
    public boolean isAutoLive() {
        // Automatic live is on exactly when a live box id is set.
        return !StringUtil.isEmpty(livebox);
    }

    @Override
    public boolean isAutoStartLocalRecord() {
        return autoStartLocalRecord;
    }

    @Override
    public void setAutoStartLocalRecord(boolean autoStart) {
        autoStartLocalRecord = autoStart;
    }

    @Override
    public String getLivebox() {
        return livebox;
    }

    @Override
    public String getLocalRecordBox() {
        return localRecordBox;
    }

    @Override
    public boolean isStartRecord() {
        return recording;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public void setRecording(boolean recording) {
        setRecordingState(recording);
    }

    @Override
    public boolean isLiving() {
        return living;
    }

    @Override
    public void setLiving(boolean living) {
        setLivingState(living);
    }

    @Override
    public boolean isGuide() {
        // The scene is read by comparing confScenes with the ConfScenes value; isAutoGuide and
        // isEGov work the same way.
        return ConfScenes.GUIDE.getValue().equals(confScenes);
    }

    @Override
    public boolean isAutoGuide() {
        return ConfScenes.AUTO_GUIDE.getValue().equals(confScenes);
    }

    @Override
    public boolean isEGov() {
        return ConfScenes.E_GOV.getValue().equals(confScenes);
    }

    @Override
    public boolean isLabRecord() {
        return false;
    }

    @Override
    public String getConferenceSchid() {
        return schid;
    }

    @Override
    public void setConferenceSchid(String schid) {
        this.schid = schid;
    }

    @NonNull
    @Override
    public String getAssCode() {
        return assCode == null ? "" : assCode;
    }

    @Override
    public boolean getLiveState() {
        return living;
    }

    @Override
    public IMHParticipant getCurrentHdmi2Participant() {
        return hdmi2Participant;
    }

    @Override
    public void sendToHdmi2(IMHParticipant participant) {
        hdmi2Participant = participant;
    }

    @Override
    public int getMemberCountOfControlTotal() {
        return memberCountOfControlTotal;
    }

    @Override
    public int getMemberCountOfInConf() {
        return memberCountOfInConf;
    }

    @Override
    public int getMemberCountOfLive() {
        return memberCountOfLive;
    }

    @Nullable
    @Override
    public IMHParticipant getLayoutController() {
        return layoutControllerUid < 0 ? null : members.getMemberByContactId(layoutControllerUid);
    }

    @Override
    public long getLayoutControllerUid() {
        return layoutControllerUid;
    }

    @Override
    public LayoutType getLayoutControlType() {
        return layoutControlType;
    }

    @Override
    public String getDefaultMainScreen() {
        return defaultMainScreen;
    }

    @Override
    public boolean isIgnoreChatLog() {
        return ignoreChatLog;
    }

    @Override
    public void setIgnoreChatLog(boolean ignore) {
        ignoreChatLog = ignore;
    }

    @Override
    public boolean isCallMyDeputy() {
        return callMyDeputy;
    }

    @Override
    public void setCallMyDeputy(boolean callMyDeputy) {
        this.callMyDeputy = callMyDeputy;
    }

    @Override
    public boolean imMainClass() {
        MHIGroup group = getGroup();
        return group != null && group.isMainClass();
    }

    @Override
    public boolean isAllStrictSync() {
        return allStrictSync;
    }

    @Override
    public void setIsAllStrictSync(boolean allStrictSync, boolean local) {
        // A local change also sets the local flag, so isStrictSyncLocal follows the last local
        // choice.
        this.allStrictSync = allStrictSync;
        if (local) {
            strictSyncLocal = allStrictSync;
        }
    }

    @Override
    public boolean isStrictSyncLocal() {
        return strictSyncLocal;
    }

    @Override
    public void setIsStrictSyncLocal(boolean strictSyncLocal) {
        this.strictSyncLocal = strictSyncLocal;
    }

    @Override
    public boolean isChairControl() {
        return chairControl;
    }

    @Override
    public boolean isLocalControl() {
        return localControl;
    }

    @Override
    public void setLocalControl(boolean localControl) {
        this.localControl = localControl;
    }

    @Override
    public boolean isAllowToLocalControl() {
        return !chairControl || imChairman();
    }

    @Override
    public void reSetControl() {
        // Clears the controller, its type and both lists, but keeps the poll type, the filters and
        // the PIP flag.
        localControl = false;
        layoutControllerUid = -1;
        layoutControlType = null;
        layoutControlMemberList = new ArrayList<>();
        layoutControlLockedList = new ArrayList<>();
        onEvent(new MHWatch4Conf.CONTROLLED_LAYOUT_CHANGED());
    }

    @Override
    public boolean isUserChangeLayout() {
        return userChangeLayout;
    }

    @Override
    public void setUserChangeLayout(boolean changed) {
        userChangeLayout = changed;
    }

    @Override
    public boolean isUserChangeLayoutInTakeAttend() {
        return userChangeLayoutInTakeAttend;
    }

    @Override
    public void setUserChangeLayoutInTakeAttend(boolean changed) {
        userChangeLayoutInTakeAttend = changed;
    }

    @Override
    public void setIsPolling(boolean polling) {
        this.polling = polling;
    }

    @Override
    public void setIsInspecting(boolean inspecting) {
        this.inspecting = inspecting;
    }

    @Override
    public boolean isPPTShared() {
        // Sharing is shown only by a shower id of 0 or more.
        return pptShowerId >= 0;
    }

    @Override
    public String getVideoSource() {
        return videoSource;
    }

    @Override
    public void updateVideoSelectState() {
        // Posts VIDEO_SOURCE with the same old and new value, so watchers read the source again.
        onEvent(new MHWatch4Conf.VIDEO_SOURCE(videoSource, videoSource));
    }

    @Override
    public long getX2SMasterUid() {
        return x2sMasterUid;
    }

    @Override
    public void setX2SMasterUid(long uid) {
        x2sMasterUid = uid;
    }

    @Override
    public long getX2SPPTUid() {
        return x2sPptUid;
    }

    @Override
    public void setX2SPPTUid(long uid) {
        x2sPptUid = uid;
    }

    @Override
    public boolean isX2SPPTInsert() {
        return x2sPptInsert;
    }

    @Override
    public void setX2SPPTInsert(boolean insert) {
        x2sPptInsert = insert;
    }

    @Override
    public String getRequireLiveQRInfoFromUid() {
        IMHParticipant chairman = getChairman();
        // The chairman's contact id as a string, or "" when there is no chairman.
        return chairman == null ? "" : String.valueOf(chairman.getContactId());
    }

    @Override
    public void updateLabExamDeviceNotify() {
        // Posts only the anonymous event and keeps no state; the five lab and broadcast methods
        // below do the same.
        onEvent(WatchEvent.ANONYMOUS);
    }

    @Override
    public void updateLabMasterBroadcast() {
        onEvent(WatchEvent.ANONYMOUS);
    }

    @Override
    public void updateLabMasterExtend() {
        onEvent(WatchEvent.ANONYMOUS);
    }

    @Override
    public void receiveStudentErrorBroadcast() {
        onEvent(WatchEvent.ANONYMOUS);
    }

    @Override
    public void receiveStudentConfirmBroadcast() {
        onEvent(WatchEvent.ANONYMOUS);
    }

    @Override
    public void receiveRestoreBroadcast() {
        onEvent(WatchEvent.ANONYMOUS);
    }

    @Override
    public void setISDealAllControlEvent(boolean b) {
        dealAllControlEvent = b;
    }

    @Override
    public MyselfMulticast getMyselfLabel() {
        return myselfLabel;
    }

    @Override
    public boolean isInvited() {
        return invited;
    }

    @Override
    public String getOpNumber() {
        return opNumber;
    }

    @Override
    public boolean isStarted() {
        // True for ONGOING and also for END; only NOT_START counts as not started.
        return status != Status.NOT_START;
    }

    @Override
    public boolean isEnded() {
        return status == Status.END;
    }

    @Override
    public boolean isVideoConference() {
        return videoConference;
    }

    @Override
    public boolean isVideoCall() {
        return videoCall;
    }

    @Override
    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }
}
