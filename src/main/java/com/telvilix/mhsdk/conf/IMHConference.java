/*
 * Declares the read and write surface of one conference: identity and naming, roles such as
 * chairman, lecturer and layout controller, layout-control, recording and live flags, the
 * participant set with floor requests and member lookups, and call status. Most state is exposed
 * as getter and setter pairs, alongside update and receive methods that return nothing. Nested
 * enums hold the codes for polling, layouts, conference mode, status, release causes and scenes.
 * All of them except Status register a wire value with EnumMapUtil in their constructor and read
 * it back through getValue.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.util.EnumMapUtil;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Extends MHWatch4Conf.IMHConferenceWatchable, so every conference also exposes that interface's
 * methods.
 */
public interface   IMHConference extends MHWatch4Conf.IMHConferenceWatchable {
    /**
     *  业务相关属性
     */

    /**
     获得会议的唯一id
     */
    @NonNull
    String getId();

    /**
     * 获得创建者的uid
     */
    long getInviterId();


    /**
     * 判断会议是否时p2p类型（仅从会议id的角度判断）
     */
    boolean isTypeP2p();

    /**
     * 进入会议前的session
     */
    @Nullable MHISession getSession();

    /**
     * 返回bar上的会议名称
     */
    @NonNull String getName();

    /**
     * 返回创建会议时选择的群组
     */
    @Nullable MHIGroup getGroup();

    /**
     * 返回创建会议时选择的群组id
     */
    @Nullable String getGroupId();

    /**
     * 返回主持人Participant
     */
    @Nullable IMHParticipant getChairman();


    /**
     * 返回屏幕演示人Participant
     */
    @Nullable IMHParticipant getPptShower();


    /**
     * 返回挂断原因
     */
    @Nullable ReleaseCause getReleaseCause();

    String getReleaseCauseExtraInfo();

    /*
     * 返回正在发言的成员id
     */
    @NonNull Set<Integer> getSpeakingMembers();

    @NonNull String getShared();

    /**
     * 会议时长
     */
    long getConferenceMeetinglength();

    void setConferenceMeetinglength(long meetinglength);


    /**
     * 布局控制中被锁定的成员列表
     */
    @NonNull List<Long> getLayoutControlLockedList();

    @NonNull List<Long> getLayoutControlMemberList();

    /**
     * 获取布局控制的轮巡类型
     */
    PollType getLayoutControlPollType();

    /**
     * 上次的过滤设置
     */
    @NonNull long[] getLayoutControlFilters();

    /**
     * 布局风格
     */
    ConfLayoutControl.MemberViewLayoutRect getMemberViewLayoutRect();

    void setMemberViewLayoutRect(ConfLayoutControl.MemberViewLayoutRect layout);

    /**
     * 刷新成员视图的布局
     */
    void refreshMemberViewLayoutRect(ConfLayoutControl.MemberViewLayoutRect layout);

    /**
     * 判断小窗显示控制
     */
    boolean isLayoutControlShowSmallsInPip();

    /**
     * 判断是否为我带的班级会议
     */
    boolean isLessonClass();

    void setLessonClass(boolean lessonClass);

    /**
     * 判断是否强制清除模式
     */
    boolean isForcedClear();

    void setForcedClear(boolean forcedClear);

    /**
     * 判断是否该显示
     */
    boolean isShouldShow();

    void setShouldShow(boolean shouldShow);

    /**
     * 是否处于超时警告状态
     */
    boolean isTimeoutWarning();

    /**
     * 判断是否还是小窗
     */
    boolean isShowSmallConfMemberView();

    void setShowSmallConfMemberView(boolean show);

    /**
     * 获取导播模式
     */
    String getConfScenes();

    /**
     * 获取控制盒的设备ID
     */
    String getControlBoxId();

    /**
     * 获取自动直播
     */
    boolean isAutoLive();

    /**
     * 获取自动本地录制
     */
    boolean isAutoStartLocalRecord();

    void setAutoStartLocalRecord(boolean autoStart);

    /*
     * 获取会议直播信息
     */
    String getLivebox();

    /*
     * 获取录制窗口
     */
    String getLocalRecordBox();

    /*
     * 会议是否正在录制
     */
    boolean isStartRecord();

    /**
     * Has a setter, unlike isStartRecord above, so this flag can be changed through the interface.
     */
    boolean isRecording();

    void setRecording(boolean recording);

    boolean isLiving();

    void setLiving(boolean living);

    /*
     * 判断导播状态
     */
    boolean isGuide();

    /*
     * 判断自动导播状态
     */
    boolean isAutoGuide();

    /*
     * 判断是否是E政
     */
    boolean isEGov();

    /*
     * 判断是否是实验室
     */
    boolean isLabRecord();

    /*
     * 获取会议的Schid
     */
    String getConferenceSchid();

    void setConferenceSchid(String schid);

    @NonNull
    String getAssCode();

    boolean getLiveState();

    @Nullable
    IMHParticipant getLecturer(boolean isLive);

    IMHParticipant getCurrentHdmi2Participant();

    void sendToHdmi2(IMHParticipant participant);

    int getMemberCountOfControlTotal();

    int getMemberCountOfInConf();

    int getMemberCountOfLive();

    @Nullable
    IMHParticipant getLayoutController();

    long getLayoutControllerUid();

    LayoutType getLayoutControlType();

    /**
     * 获得默认主屏
     */
    String getDefaultMainScreen();

    /**
     * 是否忽略聊天记录
     */
    boolean isIgnoreChatLog();

    void setIgnoreChatLog(boolean ignore);

    boolean isCallMyDeputy();

    void setCallMyDeputy(boolean callMyDeputy);

    boolean imMainClass();

    boolean isAllStrictSync();

    void setIsAllStrictSync(boolean allStrictSync, boolean local);

    boolean isStrictSyncLocal();

    void setIsStrictSyncLocal(boolean strictSyncLocal);

    boolean isChairControl();

    boolean isLocalControl();

    void setLocalControl(boolean localControl);

    boolean isAllowToLocalControl();

    void reSetControl();

    boolean isUserChangeLayout();

    void setUserChangeLayout(boolean changed);

    boolean isUserChangeLayoutInTakeAttend();

    void setUserChangeLayoutInTakeAttend(boolean changed);

    /**
     * Write-only here: this interface declares no getter for the polling or inspecting flags.
     */
    void setIsPolling(boolean polling);

    void setIsInspecting(boolean inspecting);

    boolean isPPTShared();

    String getVideoSource();

    void updateVideoSelectState();

    /**
     * The X2S members come in getter and setter pairs over long uids plus one boolean insert flag.
     */
    long getX2SMasterUid();

    void setX2SMasterUid(long uid);

    long getX2SPPTUid();

    void setX2SPPTUid(long uid);

    boolean isX2SPPTInsert();

    void setX2SPPTInsert(boolean insert);

    String getRequireLiveQRInfoFromUid();

    void updateLabExamDeviceNotify();

    void updateLabMasterBroadcast();

    void updateLabMasterExtend();

    /**
     * 人物相关属性
     */
    /**
     * 获取参会人集合
     */
    @NonNull Set<IMHParticipant> getParticipants();

    void setFocusedMembers(Set<IMHParticipant> members);

    /**
     * 检查是否是会议主持人
     * 如果想知道当前用户是否是主持人，请调用{@link #imChairman()}
     */
    boolean isChairman(IMHParticipant participant);

    /**
     * 检查自己是否是会议主持人
     */
    boolean imChairman();

    /**
     * 获得自己
     */
    @Nullable IMHMyself getMyself();

    /**
     * 获取点名对象
     */
    @Nullable IMHParticipant getTakeAttendance();

    /**
     * 获取未被禁言的人
     */
    List<IMHParticipant> getUnmutedIMHParticipants();

    /**
     * Typed with the MHConfMember class, while getUnmutedIMHParticipants returns the
     * IMHParticipant interface.
     */
    Collection<MHConfMember> getUnmutedMembersCopy();

    /**
     * 获取申请举手列表
     */
    @NonNull
    Set<Integer> getApplyFloorMemberIds();

    /**
     * Kept apart from getApplyFloorMemberIds; both are annotated non-null sets of Integer ids.
     */
    @NonNull
    Set<Integer> getApplyFloorForEduMemberIds();

    int getApplyFloorCount();

    long getApplyFloorTime(IMHParticipant participant);

    /**
     * 判断该需要人员是否已经举手
     */
    boolean isAppliedFloor(IMHParticipant participant);

    boolean isAppliedFloorForEdu(IMHParticipant participant);

    boolean imTakeFoorEdu();

    void setTakeFoorEdu(boolean takeFloor);

    @Nullable
    IMHParticipant getRostrum();

    boolean imLecturer(IMHParticipant participant);

    List<ConfChildrenChangeBean.ConfChildren> getConfChildrenList();

    /**
     * 根据memberId返回参会人
     */
    @Nullable
    IMHParticipant getMemberByMemberId(int memberId);

    @Nullable
    IMHParticipant getMemberByUserId(long userId);

    int getMemberCount();

    @Nullable
    IMHParticipant getP2pPeer();

    /**
     * Overloads imLecturer(IMHParticipant); compare imChairman and isChairman, where the
     * documented im form checks the current user.
     */
    boolean imLecturer();

    boolean isLocalRecord();


    /**
     *  业务相关方法
     */
    void receiveStudentErrorBroadcast();

    void receiveStudentConfirmBroadcast();

    void receiveRestoreBroadcast();

    void setISDealAllControlEvent(boolean b);


    /**
     * 状态相关属性
     */
    MyselfMulticast getMyselfLabel();

    /**
     * 是否被邀请
     */
    boolean isInvited();

    /**
     * 获取op号码
     */
    String getOpNumber();

    /**
     * 检查会议是否已经开始
     */
    boolean isStarted();

    /**
     * 检测会议是否已经结束
     */
    boolean isEnded();

    /**
     * 是否是视频会议
     */
    boolean isVideoConference();

    /**
     * 是否使用视频呼出
     */
    boolean isVideoCall();

    void setVideoCall(boolean videoCall);

    /**
     * Poll interval choices; each timed constant registers the number in its name, so TYPE_30S
     * registers 30. TYPE_manually and TYPE_1BY1 register Integer.MAX_VALUE and one less: far above
     * any timed value and distinct from each other, so each constant keeps its own value for
     * lookup.
     */
    enum PollType {
        TYPE_NO(0),
        TYPE_10S(10),
        TYPE_30S(30),
        TYPE_60S(60),
        TYPE_180S(180),
        TYPE_manually(Integer.MAX_VALUE),
        TYPE_1BY1(Integer.MAX_VALUE-1)
        ;

        PollType(int val){
            // Registration runs once per constant as the enum class initializes, before any
            // getValue or valueOf call can reach it; getValue casts the stored value back to
            // Integer.
            EnumMapUtil.register(this, val);
        }

        public int getValue(){
            return (Integer) EnumMapUtil.getValue(this);
        }

        /**
         * Overloads the compiler-generated valueOf(String) with a lookup by registered int, so
         * valueOf(60) asks for TYPE_60S.
         */
        public static PollType valueOf(int val){
            return EnumMapUtil.getEnumByValue(PollType.class, val);
        }
    }

    /**
     * Each layout carries a registered code and a window count, which often differ: PIP registers
     * 0 but has 6 windows, and PIP_2 registers 102 with 2. Window counts repeat, since TILE_4 and
     * GRID_2X2 both have 4, so only the code tells layouts apart. Code 4 belongs to GRID_2X2,
     * while TILE_4 is code 104.
     */
    enum LayoutType {
        PIP(0, 6),
        PIP_2(102, 2),
        PIP_4(103, 4),

        TILE_1(1, 1),
        TILE_2(2, 2),
        TILE_3(3, 3),
        TILE_4(104, 4),

        SURROUND_6(6, 6),
        SURROUND_8(8, 8),
        SURROUND_10(10, 10),

        GRID_2X2(4, 4),
        GRID_3X3(9, 9),
        GRID_4X4(16, 16),
        ;

        /**
         * Number of windows in the layout, independent of the registered code.
         */
        int winCount;

        LayoutType(int val, int winCount){
            EnumMapUtil.register(this, val);
            this.winCount = winCount;
        }

        public int getValue(){
            return (Integer) EnumMapUtil.getValue(this);
        }

        public int getWinCount() {
            return winCount;
        }

        public static LayoutType valueOf(int val){
            return EnumMapUtil.getEnumByValue(LayoutType.class, val);
        }
    }

    /**
     * The registered string equals each constant's name, so getValue and name() give the same
     * text; no lookup by value is declared.
     */
    enum ConfMode {
        NORMAL("NORMAL"),
        OBSERVED("OBSERVED"),
        CONTROL("CONTROL");

        ConfMode(String val){
            EnumMapUtil.register(this, val);
        }

        public String getValue(){
            return (String) EnumMapUtil.getValue(this);
        }
    }

    /**
     * Plain enum with no registered value.
     */
    enum Status {
        NOT_START,
        ONGOING,
        END,
    }

    /**
     * Codes are grouped by range: 100-104 callee side, 200-220 caller ending, 250-271 caller
     * exiting, 300-303 network, media, HTTP and push failures, and 999 OTHER. valueOf(int) maps a
     * received code back, so 102 gives CALLEE_REJECT.
     */
    enum ReleaseCause {
        CALLEE_NO_ANSWER(100),
        CALLEE_NOT_REACHABLE(101),
        CALLEE_REJECT(102),
        CALLEE_BUSY(103),
        CALLEE_UNDER_CONTROL(104),

        CALLER_CANCEL(200),
        CALLER_END_FORM_COMING_LESSON_IS_AUTO(210),
        CALLER_END_FORM_COMING_LESSON_IS_SEMI_AUTO(211),
        CALLER_END_FORM_FINISH_CLASS(212),

        CALLER_END_FORM_MENU_HANGUP(213),
        CALLER_END_FORM_REMOTE_HANGUP(214),
        CALLER_END_FORM_REMOTE_ESCAPE(215),
        CALLER_END_FORM_FINISH_EXAM(216),
        CALLER_END_FORM_CLASS_TIME_OVER(217),
        CALLER_END_FORM_CONF_TIME_UP(218),//时间到自动结束会议
        CALLER_END_FORM_CONF_TIME_OVER(219),//会议超时，强制挂断
        CALLER_END_FORM_TEST(220),//测试专用

        CALLER_EXIT_FORM_SERVER(250),
        CALLER_EXIT_FORM_COMING_LESSON_IS_AUTO(251),
        CALLER_EXIT_FORM_COMING_LESSON_IS_SEMI_AUTO(252),
        CALLER_EXIT_FORM_LOGIN_STATE(253),
        CALLER_EXIT_FORM_REMOVE_SESSION(254),
        CALLER_EXIT_FORM_CLEAR_SESSION(255),
        CALLER_EXIT_FORM_PUSH(256),
        CALLER_EXIT_FORM_P2P_END(257),
        CALLER_EXIT_FORM_UI_SWITCHER(258),

        CALLER_EXIT_FORM_MENU_HANGUP(259),
        CALLER_EXIT_FORM_REMOTE_HANGUP(260),
        CALLER_EXIT_FORM_LAB_ROOM_OVER_TWO_HOURS(261),
        CALLER_EXIT_FORM_STUDENT(262),
        CALLER_EXIT_FORM_STUDENT_SIGN_SUCCESS(263),
        CALLER_EXIT_FORM_CLASS_TIME_OVER(264),
        CALLER_EXIT_FORM_REJECT_BECAUSE_UPDATE(265),
        CALLER_EXIT_FORM_REJECT_BECAUSE_IN_CONF(266),
        CALLER_EXIT_FORM_SYNC_STATE(267),
        CALLER_EXIT_FORM_FORCE_UPDATE(268),//app升级，下线
        CALLER_EXIT_FORM_UPDATE_PICK_UP(270),
        CALLER_EXIT_FORM_CHAIRMAN_LET_OUT(271), //主持人让你出去

        NETWORK(300),
        MEDIA_TIMEOUT(301),
        CALLER_HTTP_FAIL(302),
        CALLER_PUSH_FAIL(303),

        OTHER(999)
        ;

        ReleaseCause(int val){
            EnumMapUtil.register(this, val);
        }

        public int getValue(){
            return (Integer) EnumMapUtil.getValue(this);
        }

        public static ReleaseCause valueOf(int code){
            return EnumMapUtil.getEnumByValue(ReleaseCause.class, code);
        }
    }

    /**
     * E_GOV registers "E-GOV" with a hyphen, so its getValue differs from name(); GUIDE and
     * AUTO_GUIDE match their names.
     */
    enum ConfScenes {
        GUIDE("GUIDE"),
        AUTO_GUIDE("AUTO_GUIDE"),
        E_GOV("E-GOV");

        ConfScenes(String val){
            EnumMapUtil.register(this, val);
        }

        public String getValue(){
            return (String) EnumMapUtil.getValue(this);
        }
    }
}
