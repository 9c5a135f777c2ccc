/*
 * Keeps one conference member's server-reported state and its video streams, one per quality
 * level. Server updates enter through updateFromBean, which merges only the values present and
 * then works out callStatus from the online flag and the cause. Display goes through attachStream,
 * applyStream and detachStream. Each finds or makes the VideoStream for a description's level,
 * records which description is current, and attaches or detaches that stream's decoder. Each
 * stream's watch info is linked to the member's with addChild, and the member's to the
 * conference's.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.watch.NotifiableField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Locale;

/**
 * One member of a conference (IMHParticipant): its server state (member id, mute, online, video
 * status, voice level, cause) and its video streams by level. The watched fields post
 * MHWatch4Participant events, which reach the conference's watchers too.
 */
class MHConfMember extends MHWatch4Participant.WatchableParticipant implements IMHParticipant {

    /**
     * Bits of the video status: bits 0-1 the quality level, bit 2 set when no camera, bit 3 set
     * when the video is off (MHMyself.setCameraExists/setVideoEnabled).
     */
    static final int VS_LEVEL_MASK = 0x3;
    /**
     * These are 4 and 8. For example, status 10 gives level 10 & 3 = 2; 10 & 4 = 0, so a camera
     * exists; 10 & 8 = 8, so video is off.
     */
    static final int VS_NO_CAMERA = 1 << 2;
    static final int VS_VIDEO_OFF = 1 << 3;

    /**
     * Queried for speaking members, floor requests and the local member, so those answers always
     * come from the conference.
     */
    @NonNull
    final MHConf conference;
    @Nullable
    private final MHIContact contact;
    /**
     * Is -1 when the member was made without an id, until updateFromBean or setMemberId supplies
     * one.
     */
    private int memberId;
    private String userId;
    private String name;
    private int role;

    @NotifiableField
    private String cause = "";
    @NotifiableField
    private boolean hidingController = false;
    @NotifiableField
    private boolean observedType = false;
    /**
     * Null means the server has not reported mute yet; the starting videoStatus of 0 reads as
     * level 0, camera present and video on.
     */
    @NotifiableField
    private Boolean mute = null;
    @NotifiableField
    private Integer videoStatus = 0;
    @NotifiableField
    private boolean online = false;
    @NotifiableField
    private Integer voiceLevel = 0;

    // a member the server lists is being invited until it says that it is in or why it is not
    private CallStatus callStatus = CallStatus.INVITING;
    /**
     * Server updates never change this; only setApplyFloorStatus does.
     */
    private ApplyFloorStatus applyFloorStatus = ApplyFloorStatus.APPLY_FLOOR_CANCEL;
    private int participantLabFilterId;
    /**
     * Starts as every ability until setVideoAbilities replaces it; the getter returns this same
     * collection, not a copy.
     */
    private Collection<VideoAbility> videoAbilities = EnumSet.allOf(VideoAbility.class);
    /**
     * Holds at most one stream per level; putVideoStream is the only place that writes to it.
     */
    private final EnumMap<MHStreamDescription.LevelEnum, VideoStream> videoStreams = new EnumMap<>(MHStreamDescription.LevelEnum.class);
    private AudioStream audioStream;
    private MHStreamDescription streamDescription;

    /**
     * The user id falls back to the contact id as text, then to an empty string, so getUserId
     * never returns null from here.
     */
    MHConfMember(@NonNull MHConf conference, @Nullable MHIContact contact, Integer memberId, String userId) {
        this.conference = conference;
        this.contact = contact;
        this.memberId = memberId == null ? -1 : memberId;
        this.userId = !StringUtil.isEmpty(userId) ? userId : (contact != null ? String.valueOf(contact.getId()) : "");
        getWatchInfo().addChild(conference.getWatchInfo());
    }

    @Override
    public String toString() {
        // The hash is printed in hex; a name that has never been set prints as null.
        return String.format(Locale.getDefault(), "[member@%x:%s/%d %s]", hashCode(), userId, memberId, name);
    }

    /**
     * Takes the state the server sent for this member; absent values keep the present ones.
     */
    void updateFromBean(@NonNull ConfMemberBean bean) {
        // Each field is overwritten only when the bean carries it; a userId that is empty also
        // keeps the old one.
        if (bean.getMemberId() != null) {
            memberId = bean.getMemberId();
        }
        if (!StringUtil.isEmpty(bean.getUserId())) {
            userId = bean.getUserId();
        }
        if (bean.getName() != null) {
            name = bean.getName();
        }
        if (bean.getRole() != null) {
            role = bean.getRole();
        }
        if (bean.getMute() != null) {
            setMute(bean.getMute());
        }
        if (bean.getVideoStatus() != null) {
            setVideoStatus(bean.getVideoStatus());
        }
        // an invited member stays invited while it is offline and no new cause (refused, busy, no
        // answer) ends the call
        boolean invited = callStatus == CallStatus.INVITING
                && (StringUtil.isEmpty(bean.getCause()) || bean.getCause().equals(getCause()));
        // The invited flag above must be computed before this call, because it compares the
        // incoming cause with the stored one, and after setCause the two would always match.
        if (bean.getCause() != null) {
            setCause(bean.getCause());
        }
        // Unlike the fields above, the voice level is passed on even when the bean has none.
        setVoiceLevel(bean.getVoiceLevel());
        // Example: an inviting member arrives offline with an empty cause, so invited is true and
        // the status stays INVITING; the same member offline with a new BUSY cause has invited
        // false and goes through setInConf(false). Online true is always applied.
        if (bean.getOnline() != null && (bean.getOnline() || !invited)) {
            setInConf(bean.getOnline());
        }
    }

    /**
     * Online members are IN_CONF. An offline member is in the state that its cause names after
     * NOT_IN_CONF_ (KICK_FROM_CONFER@<uid>, as MediaTimeoutUtil reads it, REJECT, BUSY ...); one
     * that left (NORMAL_CLEARING) or gave no known cause becomes NOT_IN_CONF_NORMAL.
     */
    void setInConf(boolean inConf) {
        callStatus = inConf ? CallStatus.IN_CONF : CallStatus.NOT_IN_CONF_NORMAL;
        // Only the part before '@' counts, so KICK_FROM_CONFER@42 looks up
        // NOT_IN_CONF_KICK_FROM_CONFER. Without a constant of that name, the status stays
        // NOT_IN_CONF_NORMAL.
        String causeState = "NOT_IN_CONF_" + getCause().split("@")[0];
        for (CallStatus status : CallStatus.values()) {
            if (!inConf && status.name().equals(causeState)) {
                callStatus = status;
            }
        }
        // callStatus is settled before the online flag changes.
        setOnline(inConf);
    }

    /**
     * Changes only the status; online and cause stay as they are.
     */
    void setCallStatus(@NonNull CallStatus callStatus) {
        this.callStatus = callStatus;
    }

    @Override
    public int getMemberId() {
        return memberId;
    }

    @Override
    public long getContactId() {
        // The contact id wins; if there is no contact, a userId that is not numeric, or is empty,
        // gives -1.
        if (contact != null) {
            return contact.getId();
        }
        try {
            return Long.parseLong(userId);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getRole() {
        return role;
    }

    @Override
    public int getVideoStatus() {
        return super.getVideoStatus();
    }

    @Override
    public boolean isVideoStatusNormal() {
        // With status 10 this is false, because bit 3 marks the video off even though a camera
        // exists.
        return isCameraExists() && isVideoEnabled();
    }

    @Override
    public int getVideoStatusQosLevel() {
        return getVideoStatus() & VS_LEVEL_MASK;
    }

    @Override
    public boolean isVideoEnabled() {
        return (getVideoStatus() & VS_VIDEO_OFF) == 0;
    }

    @Override
    public boolean isCameraExists() {
        return (getVideoStatus() & VS_NO_CAMERA) == 0;
    }

    @Nullable
    @Override
    public IMHAudioStream getAudioStream(boolean createIfNil) {
        // The stream is created once and reused afterwards; with createIfNil false it stays null
        // until some call creates it.
        if (audioStream == null && createIfNil) {
            audioStream = new AudioStream();
        }
        return audioStream;
    }

    @Nullable
    @Override
    public VideoStream getVideoStream(@Nullable MHStreamDescription.LevelEnum level) {
        return level == null ? null : videoStreams.get(level);
    }

    Collection<VideoStream> getVideoStreams() {
        // Returns a copy, so callers can iterate while streams are put.
        return new ArrayList<>(videoStreams.values());
    }

    void putVideoStream(@NonNull MHStreamDescription.LevelEnum level, @NonNull VideoStream stream) {
        // The new stream is linked even when it is the same object as before; in that case no
        // event is posted. A replaced stream is unlinked and an Updated event is posted.
        VideoStream old = videoStreams.put(level, stream);
        stream.getWatchInfo().addChild(getWatchInfo());
        if (old == null) {
            postEvent(new MHWatch4Participant.VIDEO_STREAMS_MAP.Added(level, stream));
        } else if (old != stream) {
            old.getWatchInfo().removeChild(getWatchInfo());
            postEvent(new MHWatch4Participant.VIDEO_STREAMS_MAP.Updated(level, old, stream));
        }
    }

    @Override
    public boolean isTheStreamExist(MHStreamDescription.LevelEnum levelEnum) {
        return videoStreams.get(levelEnum) != null;
    }

    @NonNull
    Collection<VideoAbility> getVideoAbilities() {
        return videoAbilities;
    }

    void setVideoAbilities(@NonNull Collection<VideoAbility> abilities) {
        // Stored by reference, and the event is posted even when nothing changed.
        videoAbilities = abilities;
        postEvent(new MHWatch4Participant.VIDEO_CAPCITY());
    }

    /**
     * The stream of the description's level, created with the slot as label when there is none or
     * when its label is another slot's.
     */
    @NonNull
    VideoStream obtainVideoStream(@NonNull MHStreamDescription desc, int flag, boolean allowCreate) {
        VideoStream stream = getVideoStream(desc.level);
        // Example: a stream labelled 1 is asked for with flag 2. With allowCreate true, the old
        // decoder is detached and a new stream labelled 2 replaces it through putVideoStream,
        // which posts Updated. With allowCreate false, the stream labelled 1 is reused.
        if (stream == null || (allowCreate && stream.getLabel() != flag)) {
            if (stream != null) {
                stream.detachDecoder();
            }
            stream = new VideoStream(this, memberId, desc.level, flag);
            putVideoStream(desc.level, stream);
        }
        return stream;
    }

    /**
     * Shows the described stream in slot `slot`.
     */
    void attachStream(@NonNull MHStreamDescription desc, int slot, boolean allowCreate) {
        MxLog.debugObjects(this, desc, slot);
        VideoStream stream = obtainVideoStream(desc, slot, allowCreate);
        // The description is recorded before the decoder attaches, replacing any earlier one
        // whatever its level.
        setStreamDescription(desc);
        stream.setDecoderView(desc.decoderView);
        stream.attachDecoder();
    }

    /**
     * The description's view or position changed: the stream follows it.
     */
    void applyStream(@NonNull MHStreamDescription desc) {
        // Unlike attachStream this never creates a stream; it does nothing when the level has
        // none.
        VideoStream stream = getVideoStream(desc.level);
        MxLog.debugObjects(this, desc, stream);
        if (stream != null) {
            setStreamDescription(desc);
            stream.setDecoderView(desc.decoderView);
            stream.attachDecoder();
        }
    }

    void detachStream(@NonNull MHStreamDescription desc, boolean superimpose) {
        MxLog.debugObjects(this, desc);
        detachDecoderView(desc, superimpose);
        // Compared by identity, so detaching an older description leaves a newer current one in
        // place.
        if (streamDescription == desc) {
            streamDescription = null;
        }
    }

    void setStreamDescription(@NonNull MHStreamDescription desc) {
        streamDescription = desc;
    }

    void detachDecoderView(@NonNull MHStreamDescription desc, boolean superimpose) {
        // Only the decoder is detached; the stream stays in the map for a later attach.
        VideoStream stream = getVideoStream(desc.level);
        if (stream != null) {
            stream.detachDecoder();
        }
    }

    @Override
    public boolean isTalking() {
        // Checked by member id, so it depends on memberId matching the ids the conference records
        // as speaking.
        return conference.getSpeakingMembers().contains(memberId);
    }

    @Override
    public boolean isAppliedFloor() {
        return conference.isAppliedFloor(this);
    }

    @Override
    public boolean isAppliedFloorEdu() {
        return conference.isAppliedFloorForEdu(this);
    }

    @Override
    public void setApplyFloorStatus(ApplyFloorStatus status) {
        applyFloorStatus = status;
    }

    @NonNull
    @Override
    public ApplyFloorStatus getApplyFloorStatus() {
        return applyFloorStatus;
    }

    @Override
    public boolean isMyself() {
        // An identity check against the conference's local member object.
        return this == conference.getMyself();
    }

    @NonNull
    @Override
    public CallStatus getCallStatus() {
        return callStatus;
    }

    @NonNull
    @Override
    public String getCause() {
        // Returning an empty string instead of null lets setInConf split the cause without a null
        // check.
        String c = super.getCause();
        return c == null ? "" : c;
    }

    @Override
    public boolean isInConf() {
        // This follows the online flag, not callStatus; an INVITING member that is offline gives
        // false.
        return isOnline();
    }

    @Override
    public int getParticipantLabFilterId() {
        return participantLabFilterId;
    }

    @Override
    public void setParticipantLabFilterId(int filterId) {
        participantLabFilterId = filterId;
    }

    @NonNull
    @Override
    public String getName() {
        // The server name is used first, then the contact's name, then the user id.
        if (!StringUtil.isEmpty(name)) {
            return name;
        }
        return contact != null && contact.getName() != null ? contact.getName() : userId;
    }

    void setName(String name) {
        // A plain assignment that posts no event, as with setMemberId.
        this.name = name;
    }

    @NonNull
    @Override
    public String getUserId() {
        return userId;
    }

    void setMemberId(int memberId) {
        this.memberId = memberId;
    }
}
