/*
 * Defines the view model for one participant tile. It is bound to a participant, a conference and
 * a stream level, and then answers the display state a member view draws: speaking, mute, floor,
 * role, video size and quality, and voice level. Its watchable parent interface lets views observe
 * it.
 */
package cn.com.dormetra.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.IMHQosStatusVideo;
import com.telvilix.mhsdk.conf.IMHVideoStream;
import com.telvilix.mhsdk.conf.MHStreamDescription;

public interface MHIMemberViewModel extends MHWatch4MemberView.MHIMemberViewModelWatchable {

    /**
     * Binds the model to a participant in a conference at the chosen stream level; the other
     * accessors report on the bound participant.
     */
    void bindParticipant(IMHParticipant participant, IMHConference conference, MHStreamDescription.LevelEnum streamLevel);

    boolean isVisible();

    @NonNull
    IMHParticipant getParticipant();

    String getDisplayName();

    boolean isSpeaking();

    IMHParticipant.CallStatus getCallStatus();

    TalkingStatus getTalkingStatus();

    boolean isInConf();

    /**
     * 会议中成员是否静音
     */
    boolean isMuted();

    boolean isApplyingFloor();

    /**
     * 是否被点名发言
     */
    boolean isAttendance();

    /**
     * 是否为铺满人员
     */
    boolean isPptShower();

    /**
     * 是否选中
     */
    boolean isFocused();

    /**
     * May return null, so callers check before using the size.
     */
    @Nullable
    IMHQosStatusVideo.SizeEnum getVideoSize();

    /**
     * 视频分辨率过低（QCIF/CIF）
     */
    boolean isVideoQualityBad();

    IMHVideoStream.Status getVideoStatus();
    MHStreamDescription.LevelEnum getStreamLevel();

    enum TalkingStatus {
        IS_MUTED,//发言被静音
        IS_TALKING,
        IS_SILENT,//没有说话
        NONE_STATUS
    }

    /**
     * 会议中成员的身份
     * 会议主持人、会议管理员、普通成员
     */
    enum ConventioneerType {
        ChairMan,//主持人
        Assistant,//管理员
        OrdinaryMan,//普通成员
    }

    /**
     * 获取会议中人员的身份
     */
    ConventioneerType getConventioneerType();
    /**
     * 是否是主讲
     */
    boolean isLecturer();

    /**
     * 是否是主持人
     */
    boolean isChairMan();

    /**
     * The speaking volume step, 0 to 5, that picks the volume icon.
     */
    int getVoiceLevel();

    public boolean isHandUp();
}
