package cn.com.dormetra.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.IMHQosStatusVideo;
import com.telvilix.mhsdk.conf.IMHVideoStream;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.conf.MHWatch4Participant;
import com.telvilix.mhsdk.watch.MHChangedInfo;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.WatchEvent;

/**
 * View state of one member tile, read from the bound participant and its conference; every change
 * of the participant is passed on to the view's watcher.
 */
class MHMemberViewModelImpl extends MHWatchableObject implements MHIMemberViewModel {
    private IMHParticipant participant;
    private IMHConference conference;
    private MHStreamDescription.LevelEnum streamLevel;

    private final MHWatch4Participant.ParticipantWatcherCombined participantWatcher = new MHWatch4Participant.ParticipantWatcherCombined() {
        @Override
        public void onChanged(@NonNull IMHParticipant mhWatchable, MHChangedInfo changedInfo) {
            onEvent(WatchEvent.ANONYMOUS);
        }
    };

    @Override
    public void addWatcher(MHWatch4MemberView.MemberViewWatcherCombined watcher) {
        getWatchInfo().addWatcher(watcher);
    }

    @Override
    public void bindParticipant(IMHParticipant participant, IMHConference conference, MHStreamDescription.LevelEnum streamLevel) {
        if (this.participant != null) {
            this.participant.removeWatcher(participantWatcher);
        }
        this.participant = participant;
        this.conference = conference;
        this.streamLevel = streamLevel;
        participant.addParticipantWatcher(participantWatcher);
        onEvent(WatchEvent.ANONYMOUS);
    }

    @Nullable
    private IMHVideoStream getVideoStream() {
        return participant.getVideoStream(streamLevel);
    }

    @Override
    public boolean isVisible() {
        return participant.isVideoEnabled() && getVideoStatus() == IMHVideoStream.Status.RUNNING;
    }

    @NonNull
    @Override
    public IMHParticipant getParticipant() {
        return participant;
    }

    @Override
    public String getDisplayName() {
        return participant.getName();
    }

    @Override
    public boolean isSpeaking() {
        return participant.isTalking();
    }

    @Override
    public IMHParticipant.CallStatus getCallStatus() {
        return participant.getCallStatus();
    }

    @Override
    public TalkingStatus getTalkingStatus() {
        if (!participant.isInConf()) {
            return TalkingStatus.NONE_STATUS;
        }
        if (isMuted()) {
            return TalkingStatus.IS_MUTED;
        }
        return participant.isTalking() ? TalkingStatus.IS_TALKING : TalkingStatus.IS_SILENT;
    }

    @Override
    public boolean isInConf() {
        return participant.isInConf();
    }

    @Override
    public boolean isMuted() {
        return Boolean.TRUE.equals(participant.isMute());
    }

    @Override
    public boolean isApplyingFloor() {
        return participant.isAppliedFloor();
    }

    @Override
    public boolean isAttendance() {
        return conference != null && conference.getTakeAttendance() == participant;
    }

    @Override
    public boolean isPptShower() {
        return conference != null && conference.getPptShower() == participant;
    }

    @Override
    public boolean isFocused() {
        return false;
    }

    @Nullable
    @Override
    public IMHQosStatusVideo.SizeEnum getVideoSize() {
        IMHVideoStream stream = getVideoStream();
        return stream == null ? null : stream.getQosStatus().getSize();
    }

    @Override
    public boolean isVideoQualityBad() {
        IMHQosStatusVideo.SizeEnum size = getVideoSize();
        return size == IMHQosStatusVideo.SizeEnum.QCIF || size == IMHQosStatusVideo.SizeEnum.CIF;
    }

    @Override
    public IMHVideoStream.Status getVideoStatus() {
        IMHVideoStream stream = getVideoStream();
        return stream == null ? IMHVideoStream.Status.NOT_SELECTED : stream.getStatus();
    }

    @Override
    public MHStreamDescription.LevelEnum getStreamLevel() {
        return streamLevel;
    }

    @Override
    public ConventioneerType getConventioneerType() {
        return isChairMan() ? ConventioneerType.ChairMan : ConventioneerType.OrdinaryMan;
    }

    @Override
    public boolean isLecturer() {
        return conference != null && conference.getLecturer(false) == participant;
    }

    @Override
    public boolean isChairMan() {
        return conference != null && conference.isChairman(participant);
    }

    /**
     * The speaking volume step, 0 to 5, that picks the volume icon.
     */
    @Override
    public int getVoiceLevel() {
        return Math.min(participant.getVoiceLevel(), 5);
    }

    @Override
    public boolean isHandUp() {
        return participant.getApplyFloorStatus() == IMHParticipant.ApplyFloorStatus.APPLY_FLOOR_ING;
    }
}
