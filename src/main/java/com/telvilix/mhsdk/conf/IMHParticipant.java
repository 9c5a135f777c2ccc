/*
 * Describes one conference member: identity, role, call status, access to audio and video streams,
 * and talking, mute and floor-request state. Most members are getters; the only writable values
 * are the floor-request status and the lab filter id.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IMHParticipant extends MHWatch4Participant.IMHParticipantWatchable{
    int getMemberId();
    long getContactId();
    int getRole();

    int  getVideoStatus();
    boolean isVideoStatusNormal();
    int getVideoStatusQosLevel();
    boolean isVideoEnabled();

    @Nullable IMHAudioStream getAudioStream(boolean createIfNil);
    @Nullable IMHVideoStream getVideoStream(@Nullable MHStreamDescription.LevelEnum level);

    /**
     * 摄像头是否已连接
     */
    boolean isCameraExists();

    /**
     * Returns a boxed Boolean, unlike the other state getters. Unboxing a null result straight
     * into a boolean throws NullPointerException.
     */
    Boolean isMute();
    /**
     * 是否正在说话
     */
    boolean isTalking();
    /**
     * 是否被申请过发言
     */
    boolean isAppliedFloor();
    /**
     * 教育版是否被申请过发言
     */
    boolean isAppliedFloorEdu();
    /**
     * 申请发言状态
     */
    void setApplyFloorStatus(ApplyFloorStatus status);

    @NonNull
    ApplyFloorStatus getApplyFloorStatus();

    /**
     * 是否是自己
     */
    boolean isMyself();

    @NonNull
    CallStatus getCallStatus();

    @NonNull
    String getCause();

    boolean isInConf();
    int getVoiceLevel();

    int getParticipantLabFilterId();

    void setParticipantLabFilterId(int filterId);

    @NonNull String getName();
    @NonNull String getUserId();


    boolean isObservedType();
    boolean isHidingController();
    boolean isTheStreamExist(MHStreamDescription.LevelEnum levelEnum);



    class ApplyFloorStatusChange {
    }

    /**
     * After INVITING and IN_CONF, every remaining constant shares the NOT_IN_CONF_ prefix.
     */
    enum CallStatus {
        INVITING                ,
        IN_CONF                 ,
        NOT_IN_CONF_NORMAL      ,
        NOT_IN_CONF_BUSY        ,
        NOT_IN_CONF_NO_ANSWER   ,
        NOT_IN_CONF_REJECT      ,
        NOT_IN_CONF_UNREACHABLE ,
        NOT_IN_CONF_ABNORMAL_CLEARING,
        NOT_IN_CONF_KICK_FROM_CONFER,
        NOT_IN_CONF_KICK_FROM_GROUP,
        NOT_IN_CONF_IN_DEVICE_CONTROL,
    }
    enum ApplyFloorStatus {
        APPLY_FLOOR_ING,
        APPLY_FLOOR_HIDE,
        APPLY_FLOOR_CANCEL;
    }

}
