/*
 * Wraps one conference from the SDK conference service. The constructor looks it up by string,
 * takes info and control models from their factories and, if the conference exists and has not
 * ended, attaches watchers. The watchers turn SDK events into EventBus messages (mostly
 * MessageEventRefreshUI) and toasts, and start side tasks: HDMI polling, a delayed group-member
 * load, a lesson auto-end timer and a delayed video-parameter push. fetchParticipants queries
 * members in poll or page mode, and buildParticipantList merges the result with the current
 * layout; a sequence counter drops stale replies. Roll call walks sorted group contacts page by
 * page, muting everyone except the current contact and myself.
 */
package cn.com.dormetra.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.MHLessonManager;
import cn.com.dormetra.util.ProgressHandler;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.ConfUtil;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.conf.IMHMyself;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHWatch4Conf;
import com.telvilix.mhsdk.conf.MHWatch4Myself;
import com.telvilix.mhsdk.conf.MHWatch4Participant;
import com.telvilix.mhsdk.conf.RequestMuteMember;
import com.telvilix.mhsdk.conf.RequestSetControlMode;
import com.telvilix.mhsdk.conf.RequestTakeAttendance;
import com.telvilix.mhsdk.config.IMHDevice;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.lesson.GetPrimaryScheduleService;
import com.telvilix.mhsdk.lesson.LessonBean;
import com.telvilix.mhsdk.lesson.RequestLessonCourseConfig;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ObjectUtil;
import com.telvilix.mhsdk.util.StringResourceUtil;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.util.Types;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assert;
import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

/**
 * Subclasses supply the self uid, sort keys, visibility and floating-view state. The constructor
 * calls initWatchers before any subclass field initializer or constructor body runs, so an
 * override must not depend on subclass state.
 */
public abstract class MHConferenceModel {
    protected IMHConferenceService conferenceService;
    /**
     * Null when the service has no conference for the constructor's string. Most methods use it
     * directly, so callers should check isValid first.
     */
    protected IMHConference conference;
    /**
     * Assigned only when the conference was found. The watcher and layout paths assume it is set,
     * which holds whenever the watchers were attached.
     */
    @Nullable
    protected IMHConferenceInfoModel infoModel;
    /**
     * Null in the same case as infoModel. stopControlForParticipant reads it on every
     * in-conference change of a participant.
     */
    protected MHConferenceControlModel controlModel;
    /**
     * Handle of the repeating HDMI poll. initWatchers starts a new poll only if there is none or
     * the previous one was cancelled or finished.
     */
    protected Future hdmiPollFuture;
    /**
     * Single-thread scheduler that owns the poll. exitConference and release shut it down with
     * shutdownNow, which interrupts a running poll.
     */
    private ScheduledExecutorService hdmiPollExecutor;
    /**
     * Last HDMI frame state seen. It starts at -2, so the first reading posts an EventHdmiChange
     * unless that reading is also -2.
     */
    protected int hdmiState = -2;

    public class EventEndAutoLessonEvent {
    }

    /**
     * Posted by muteMember when the server rejects a mute change with a message; carries the
     * target's contact id.
     */
    public class MessageEventUnMuteParticipantFailure {
        long uid;

        public MessageEventUnMuteParticipantFailure(long uid) {
            this.uid = uid;
        }

        public long getUid() {
            return uid;
        }
    }

    public class MessageEventRefreshLiveState {
    }

    public class MessageEventRefreshRecordState {
    }

    public class MessageEventRefreshPoll {
    }

    /**
     * Posted when the conference is disconnected, carrying the conference id. Being static, it can
     * be created and consumed without a model instance.
     */
    public static class MessageEventConferenceEnd {
        private final String confId;

        public MessageEventConferenceEnd(String confId) {
            this.confId = confId;
        }

        public String getConfId() {
            return confId;
        }
    }


    /**
     * Posted on each SESSION event. It holds the contact ids of invitees who are neither myself
     * nor already in the conference.
     */
    public class MessageEventInviteFinish {
        private final Set<Long> contactIds;

        public MessageEventInviteFinish(Set<Long> contactIds) {
            this.contactIds = contactIds;
        }

        public Set<Long> getContactIds() {
            return contactIds;
        }
    }

    public class MessageEventRemoveMembersFinish {
    }

    /**
     * Static, so code outside a model instance, such as AddExtraMemberInviteCallback, can create
     * it. The non-static event classes here can only be created inside a model.
     */
    public static class MessageEventInviteEnable {}

    public static class MessageEventIsVideoIng {
        private boolean isVideo;

        public boolean isVideo(){
            return isVideo;
        }
    }

    public static class MessageEventVideoEnable {

        private final boolean mEnable;

        MessageEventVideoEnable(boolean enable) {
            this.mEnable = enable;
        }

        public boolean isEnabled() {
            return mEnable;
        }
    }

    /**
     * Carries the sentence array delivered by the conference service's voice-AI callback.
     */
    public class MessageEventVoiceAiSentence {
        String[] sentences;

        MessageEventVoiceAiSentence(String[] sentences) {
            this.sentences = sentences;
        }
    }

    public class MessageEventAutoLive {

    }

    public class MessageEventModifyedChairControlState {
        public boolean chairControl;
    }

    public class MessageEventRefreshUI {
    }

    public class MessageEventPPTShared {
    }

    public class MessageEventReservationConfTimeOut {
    }

    /**
     * confId stays empty when built with the one-argument constructor, which the TIMEOUT_WARNING
     * handler uses for the donghu variant.
     */
    public class MessageEventConfTimeOut {
        private String confId = "";

        MessageEventConfTimeOut(boolean timeoutWarning) {
            this.timeoutWarning = timeoutWarning;
        }

        MessageEventConfTimeOut(boolean timeoutWarning, String confId) {
            this.timeoutWarning = timeoutWarning;
            this.confId = confId;
        }

        private final boolean timeoutWarning;

        public boolean isTimeoutWarning() {
            return timeoutWarning;
        }

        public String getConfId(){return confId;}
    }

    /**
     * Returned by getSpeakStatus: SPEAKING requires the mic to be open and talking detected,
     * HAS_SPEAK_RIGHT means open but silent.
     */
    public enum SpeakStatusEnum {
        SPEAKING, HAS_SPEAK_RIGHT, NO_SPEAK_RIGHT,
    }

    /**
     * state is the raw value read from getSourceFrameState on each change.
     */
    public class EventHdmiChange {
        public int state;
    }

    /**
     * Refreshed from the conference in initWatchers and on every SESSION event. loadAllMembers
     * reads it on a background thread.
     */
    private MHIGroup group;

    /**
     * Big-view uid chosen by the user. Any value not above zero means no choice, so
     * getBigParticipantUid falls back to findDefaultBigUid.
     */
    private long bigUid = -1;

    /**
     * Each participant query takes a number from nextSequence. A reply is applied only if its
     * number is not below lastAppliedSeq. Example: queries 2 and 3 go out, 3 answers first and
     * sets lastAppliedSeq to 3, then reply 2 arrives and is turned into failure -2.
     */
    private int requestSeq = 1;
    private int lastAppliedSeq = 0;

    /**
     * Reports encoder changes for the local user. Toasts are suppressed while recording or live,
     * or when the floating view is hidden.
     */
    private MHWatch4Myself.MyselfWatcher myselfWatcher = new MHWatch4Myself.SimpleMyselfWatcher() {
        @Override
        public void onEvent(@NonNull IMHMyself myself, @NonNull MHWatch4Myself.ENCODER_CAPABILITY ec) {
            String mess = "网络发生变化,您的画质被调整为：";
            // Reads the capability from myself rather than the event argument. NONE replaces the
            // whole message; the other listed cases append a quality label to the prefix, and an
            // unlisted value leaves the prefix alone.
            switch (myself.getEncoderCapability()) {
                case NONE:
                    mess = "上传带宽不足，为保证通话质量，您的视频已被关闭";
                    break;
                case QCIF:
                case CIF:
                    mess += "低清";
                    break;
                case VGA:
                    mess += "标清";
                    break;
                case _720:
                    mess += "高清";
                    break;
                case _1080:
                    mess += "超清";
                    break;
            }
            if (conference != null && !conference.isRecording() && !conference.isLiving() && isFloatingVisible()) {
                WidgetUtil.showToast(mess);
            }
        }
    };

    /**
     * Reacts to members joining or leaving and refreshes the UI for any participant event.
     */
    private MHWatch4Participant.ParticipantWatcher participantWatcher = new MHWatch4Participant.SimpleParticipantWatcher() {
        @Override
        public void onEvent(@NonNull IMHParticipant participant, @NonNull MHWatch4Participant.IN_CONF inConf) {
            // Runs for every in-conference change, before the product check, so a local control
            // session stops as soon as its target leaves.
            stopControlForParticipant(participant);
            if (1 == SharePreferenceUtil.getProductType()) {
                MHIGroup group = conference.getGroup();
                if (participant.isMyself() && participant.isInConf() && MHAppPreference.getInstance().mhAutoOpenLive.get()) {
                    if (!MHAppRuntimeInfo.isFullScreen()) {
                        boolean isStartLive = conference.isAutoLive();
                        MxLog.info("isAutoLive", isStartLive);
                        if (isStartLive && group != null && group.getLiveId() > 0 && !group.isLiving()) {
                            group.isTemporary();
                        }
                    }
                }
            }
        }

        @Override
        public boolean onAnyEvent(@NonNull IMHParticipant participant, @NonNull WatchEvent event) {
            // Every participant event, whatever its type, triggers one UI refresh.
            EventBus.getDefault().post(new MessageEventRefreshUI());
            return false;
        }
    };

    /**
     * Relays conference events as EventBus messages, toasts or layout and device changes.
     */
    private MHWatch4Conf.ConfWatcher confWatcher = new MHWatch4Conf.SimpleConfWatcher() {
        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.TAKE_ATTENDANCE_CHANGED event) {
            // Outside donghu, a new take-attendance target clears the manual big-view choice. In
            // product type 0 this happens only under chair control; otherwise it happens whenever
            // a target exists.
            if (MHConstants.getVariant() != MHConstants.VariantType.donghu) {
                IMHParticipant participant = conference.getTakeAttendance();
                boolean takeAttendanceChanged;
                if (SharePreferenceUtil.getProductType() == 0) {
                    takeAttendanceChanged = participant != null && conference.isChairControl();
                } else {
                    takeAttendanceChanged = participant != null;
                }
                if (takeAttendanceChanged) {
                    setBigParticipantUid(-1);
                }
            }
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.TIMEOUT_WARNING event) {
            // The donghu variant posts the timeout without a conference id.
            if(MHConstants.getVariant() == MHConstants.VariantType.donghu) {
                EventBus.getDefault().post(new MessageEventConfTimeOut(conference.isTimeoutWarning()));
            }else{
                EventBus.getDefault().post(new MessageEventConfTimeOut(conference.isTimeoutWarning(),conference.getId()));
            }
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.RESERVATION_MEETING_TIME_OUT event) {
            EventBus.getDefault().post(new MessageEventReservationConfTimeOut());
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.APPLIED_FLOOR_MEMBERS event) {
            EventBus.getDefault().post(new MessageEventRefreshUI());
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.APPLIED_FLOOR_LIST_FOR_EDU event) {
            EventBus.getDefault().post(new MessageEventRefreshUI());
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.SESSION event) {
            // group is re-read here so that later member loads and lookups use the session's
            // group.
            group = conference.getGroup();
            // Watchers are attached only after infoModel was assigned, and this handler relies on
            // that.
            assert infoModel != null;
            Set<IMHParticipant> invitees = infoModel.getInvitees();
            Set<Long> inviteesId = new HashSet<>();
            for (IMHParticipant invitee : invitees) {
                if (invitee.isMyself() || invitee.isInConf()) {
                    continue;
                }
                inviteesId.add(invitee.getContactId());
            }
            EventBus.getDefault().post(new MessageEventInviteFinish(inviteesId));
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.PPT_SHARING_CHANGED event) {
            // Level-0 devices get no PPT-shared message.
            if (!MHAppRuntimeInfo.isLevel0()) {
                EventBus.getDefault().post(new MessageEventPPTShared());
            }
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.CONTROL_MODE event) {
            // Once the conference has ended a mode change is ignored. Otherwise the UI refreshes
            // first, and the mode toast is skipped in full-screen or debug mode.
            if (conference.isEnded()) {
                return;
            }
            EventBus.getDefault().post(new MessageEventRefreshUI());

            if (MHAppRuntimeInfo.isFullScreen() || MHAppRuntimeInfo.isDebugMode()) {
                return;
            }
            if (conference.isChairControl()) {
                WidgetUtil.showToast(StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_meeting_name) + "已切换为控制发言模式");
            } else {
                WidgetUtil.showToast(StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_meeting_name) + "已切换为自由发言模式");
            }
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.RELOAD_STREAM_BY_QOS_UP event) {
            // QoS quality changes are toasted only while the floating view is visible.
            if (isFloatingVisible()) {
                WidgetUtil.showToast("已根据网络情况上调视频质量");
            }
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.RELOAD_STREAM_BY_QOS_DOWN event) {
            if (isFloatingVisible()) {
                WidgetUtil.showToast("已根据网络情况下调视频质量");
            }
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.CONFERENCE_DISCONNECTED event) {
            EventBus.getDefault().post(new MessageEventConferenceEnd(conference.getId()));
            // Cancels a pending lesson auto-end so it cannot fire after disconnection.
            ThreadUtil.removeMainCallbacks(autoEndTask);
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.RECORD_STATE event) {
            EventBus.getDefault().post(new MessageEventRefreshRecordState());
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.IS_START_LIVE event) {
            EventBus.getDefault().post(new MessageEventRefreshLiveState());
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.MEMBER_COUNT_OF_IN_CONF event) {
            EventBus.getDefault().post(new MessageEventRefreshUI());
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.MEMBER_COUNT_OF_TOTAL event) {
            EventBus.getDefault().post(new MessageEventRefreshUI());
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.MEMBER_COUNT_OF_LIVE event) {
            EventBus.getDefault().post(new MessageEventRefreshUI());
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.MEMBER_COUNT_CHANGED event) {
            EventBus.getDefault().post(new MessageEventRefreshUI());
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.VIDEO_SOURCE event) {
            // The conference's video-source setting decides which local capture device feeds the
            // call.
            applyVideoSource();
        }

        @Override
        public boolean onAnyEvent(@NonNull IMHConference conference, @NonNull WatchEvent event) {
            // A batched event (WatchEventCollection) produces one UI refresh and returns true;
            // every other event returns false.
            if (event instanceof WatchEventCollection) {
                EventBus.getDefault().post(new MessageEventRefreshUI());
                return true;
            }
            return false;
        }
    };

    /**
     * Forwards mic mute changes as a UI refresh and voice-AI sentence results as
     * MessageEventVoiceAiSentence.
     */
    private IMHConferenceService.Watcher conferenceServiceWatcher = new IMHConferenceService.SimpleWatcher() {
        @Override
        public void onMicMuted(boolean muted) {
            super.onMicMuted(muted);
            EventBus.getDefault().post(new MessageEventRefreshUI());
        }

        @Override
        public void onVoiceAiSentenceEnd(String[] results) {
            super.onVoiceAiSentenceEnd(results);
            EventBus.getDefault().post(new MessageEventVoiceAiSentence(results));
        }
    };

    /**
     * Posted on the main thread by scheduleAutoEnd for the lesson's end time. It does nothing if
     * no conference is active. Otherwise the chairman ends the conference for everyone and anyone
     * else just leaves, both with a class-time-over cause.
     */
    private Runnable autoEndTask = new Runnable() {
        @Override
        public void run() {
            MxLog.debug("auto end class");

            if (!MHCore.getInstance().getConferenceService().isInConf()){
                return;
            }
            WidgetUtil.showToast("下课时间到,课程结束");
            if (conference.imChairman()) {
                endConference(null, IMHConference.ReleaseCause.CALLER_END_FORM_CLASS_TIME_OVER);
            } else {
                exitConference(IMHConference.ReleaseCause.CALLER_EXIT_FORM_CLASS_TIME_OVER, null);
            }
        }
    };

    private boolean chairmanReachable = false;

    /**
     * A missing conference leaves infoModel and controlModel null. Either a missing or an already
     * ended conference skips watcher setup and the chairman lookup.
     */
    public MHConferenceModel(String confInfo) {
        conferenceService = MHCore.getInstance().getConferenceService();
        conference = conferenceService.getConference(confInfo);
        if (conference == null) {
            MxLog.debug("conference null " + confInfo);
        } else {
            infoModel = MHConferenceModelFactory.getInstance().getInfoModel(conference);
            controlModel = MHConferenceControlModelFactory.getModel(confInfo);
        }

        if (isValid()) {
            initWatchers();
            refreshChairmanContact();
        } else {
            MxLog.warn("conference is invalid.");
        }
    }

    /**
     * Attaches the three conference watchers and the service watcher, then starts the side tasks.
     * The constructor calls it only for a valid conference.
     */
    protected void initWatchers() {
        conference.addConfWatcher(confWatcher);
        conference.addParticipantWatcher(participantWatcher);
        conference.addMyselfWatcher(myselfWatcher);
        conferenceService.registerWatcher(conferenceServiceWatcher);

        group = conference.getGroup();
        // Only in PPT-input mode: the frame state is read every 1500 ms starting at once, and an
        // EventHdmiChange is posted only when the value differs from the last one.
        if (MHAppRuntimeInfo.isPptInput()
                && ((hdmiPollFuture == null) || hdmiPollFuture.isCancelled() || hdmiPollFuture.isDone())) {
            hdmiPollExecutor = Executors.newScheduledThreadPool(1);
            hdmiPollFuture = hdmiPollExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    int state = LinphoneManager.getLc2().getSourceFrameState();
                    if (state == hdmiState) return;
                    EventHdmiChange hdmiChangeReq = new EventHdmiChange();

                    MxLog.debug("hdmi in state change. new state: " + state);
                    hdmiChangeReq.state = state;
                    hdmiState = state;

                    EventBus.getDefault().post(hdmiChangeReq);
                }
            }, 0, 1500, TimeUnit.MILLISECONDS);
        }

        if (null != group) {
            // Group members are loaded 9 s after opening, through loadGroup on the main thread.
            ThreadUtil.postMainDelayed(9 * 1000,new Runnable() {
                @Override
                public void run() {
                    loadGroup();//打开会议后 加载群成员列表
                }
            });
        }

        // For product type 1 the lesson number is whatever follows the first underscore of the op
        // number; "A_1234" gives "1234", and that lesson's end time drives scheduleAutoEnd. An op
        // number without an underscore schedules nothing.
        if (1 == SharePreferenceUtil.getProductType()) {
            String opNumber = conference.getOpNumber();
            if (opNumber != null) {
                int index = opNumber.indexOf("_");
                if (index != -1) {
                    String lessonNumber = opNumber.substring(index + 1);
                    LessonBean lesson = MHLessonManager.getInstance().getLessonByNumber(lessonNumber);
                    scheduleAutoEnd(lesson);
                }
            }
        }

        if (!MHConstants.isApp()) {
            // Non-app builds push the preference video parameters to the media core 3 s after
            // opening.
            ThreadUtil.postMainDelayed(3000, videoParamsRunnable);
        }

        LinphoneCore lc = LinphoneManager.getLc();
        if (null != lc) {
            // NACK retransmission follows the enableNack preference each time watchers are
            // initialised.
            boolean enableNack = MHAppPreference.getInstance().enableNack.get();
            MxLog.info("--->  重传" + enableNack);
            lc.enableNack(enableNack);
        }
    }

    /**
     * Runs a local-only fetch first. Only on completion does the full check move to a named
     * background thread, because loadAllMembers asserts that it is not on the main thread. A
     * failed fetch stops the chain.
     */
    private void loadGroup(){
        MHCore.getInstance().getGroupService().fetchMembers(group, false/*只在本地检测*/,
                new MHOperationCallback.SimpleCallback() {
                    @Override
                    protected void onDone() {
                        super.onDone();
                        ThreadUtil.postNamedThread("loadingMembers", new Runnable() {
                            @Override
                            public void run() {
                                loadAllMembers();
                            }
                        });
                    }
                });
    }

    /**
     * Static and shared by all models. It sets QoS loss-rate limits on the current call, then
     * resolution, frame rate and bitrate for the high, middle and low streams from preferences. A
     * value not above zero, or a resolution with either side zero or less, leaves that core
     * setting unchanged.
     */
    static final Runnable videoParamsRunnable = new Runnable() {
        @Override
        public void run() {
            LinphoneCore lc = LinphoneManager.getLc();
            if (lc != null) {
                MxLog.info("---> QOS 开关" + MHAppPreference.getInstance().qosSwitch.get());

                //qos丢包率区间,默认[50,200]
                int qosLostRateLow = MHSDKPreference.getInstance().qosLostRateLow.get(50);
                int qosLostRateHigh = MHSDKPreference.getInstance().qosLostRateHigh.get(200);
                // Loss-rate limits need an active call; without one only the stream settings below
                // are applied.
                LinphoneCall linphoneCall = lc.getCurrentCall();
                if (null != linphoneCall) {
                    linphoneCall.setQosAnalyzeLostRateLimits(qosLostRateLow, qosLostRateHigh);
                }

                int highStreamResolutionWidth = MHAppPreference.getInstance().highStreamResolutionWidth.get();
                int highStreamResolutionHeight = MHAppPreference.getInstance().highStreamResolutionHeight.get();
                MxLog.info("---> video_param_verify  HIGHT_STREAM_RESOLUTION_WIDTH " + highStreamResolutionWidth);
                MxLog.info("---> video_param_verify  HIGHT_STREAM_RESOLUTION_HEIGHT " + highStreamResolutionHeight);
                if (highStreamResolutionWidth > 0 && highStreamResolutionHeight > 0) {
                    lc.setHightVideoSizeMultistream(highStreamResolutionWidth, highStreamResolutionHeight);
                }

                int middleStreamResolutionWidth = MHAppPreference.getInstance().middleStreamResolutionWidth.get();
                int middleStreamResolutionHeight = MHAppPreference.getInstance().middleStreamResolutionHeight.get();
                MxLog.info("---> video_param_verify  MIDDLE_STREAM_RESOLUTION_WIDTH " + middleStreamResolutionWidth);
                MxLog.info("---> video_param_verify  MIDDLE_STREAM_RESOLUTION_HEIGHT " + middleStreamResolutionHeight);
                if (middleStreamResolutionWidth > 0 && middleStreamResolutionHeight > 0) {
                    lc.setMiddleVideoSizeMultistream(middleStreamResolutionWidth, middleStreamResolutionHeight);
                }

                int lowStreamResolutionWidth = MHAppPreference.getInstance().lowStreamResolutionWidth.get();
                int lowStreamResolutionHeight = MHAppPreference.getInstance().lowStreamResolutionHeight.get();
                MxLog.info("---> video_param_verify  LOW_STREAM_RESOLUTION_WIDTH " + lowStreamResolutionWidth);
                MxLog.info("---> video_param_verify  LOW_STREAM_RESOLUTION_HEIGHT " + lowStreamResolutionHeight);
                if (lowStreamResolutionWidth > 0 && lowStreamResolutionHeight > 0) {
                    lc.setLowVideoSizeMultistream(lowStreamResolutionWidth, lowStreamResolutionHeight);
                }

                int highStreamFramerate = MHAppPreference.getInstance().highStreamFramerate.get();
                MxLog.info("---> video_param_verify  HIGHT_STREAM_FRAMERATE " + highStreamFramerate);
                if (highStreamFramerate > 0) {
                    lc.setHightVideoFpsMultistream(highStreamFramerate);
                }

                int middleStreamFramerate = MHAppPreference.getInstance().middleStreamFramerate.get();
                MxLog.info("---> video_param_verify  MIDDLE_STREAM_FRAMERATE " + middleStreamFramerate);
                if (middleStreamFramerate > 0) {
                    lc.setMiddleVideoFpsMultistream(middleStreamFramerate);
                }

                int lowStreamFramerate = MHAppPreference.getInstance().lowStreamFramerate.get();
                MxLog.info("---> video_param_verify  LOW_STREAM_FRAMERATE " + lowStreamFramerate);
                if (lowStreamFramerate > 0) {
                    lc.setLowVideoFpsMultistream(lowStreamFramerate);
                }

                int highStreamBiterate = MHAppPreference.getInstance().highStreamBiterate.get();
                MxLog.info("---> video_param_verify  HIGHT_STREAM_BITERATE " + highStreamBiterate);
                if (highStreamBiterate > 0) {
                    lc.setHightVideoBitrateMultistream(highStreamBiterate);
                }

                int middleStreamBiterate = MHAppPreference.getInstance().middleStreamBiterate.get();
                MxLog.info("---> video_param_verify  MIDDLE_STREAM_BITERATE " + middleStreamBiterate);
                if (middleStreamBiterate > 0) {
                    lc.setMiddleVideoBitrateMultistream(middleStreamBiterate);
                }

                int lowStreamBiterate = MHAppPreference.getInstance().lowStreamBiterate.get();
                MxLog.info("---> video_param_verify  LOW_STREAM_BITERATE " + lowStreamBiterate);
                if (lowStreamBiterate > 0) {
                    lc.setLowVideoBitrateMultistream(lowStreamBiterate);
                }
            }
        }
    };

    /**
     * Loads up to 9999 stored members. If that count differs from the group's member count, it
     * asks the server again with refresh true and no callback. Example: 120 loaded against 125
     * expected triggers the server fetch.
     */
    private void loadAllMembers() {
        // JUnit's assertTrue throws AssertionError when this runs on the main thread.
        Assert.assertTrue(!ThreadUtil.isMainThread());

        MxLog.info("begin to load group members");
        LinkedHashSet members = group.membersQuery(false).loadMembers(9999);
        MxLog.info(members.size() + " loaded");

        if (members.size() != group.getMemberCount()) {
            MxLog.info(group.getMemberCount() + " expected, load from server");
            MHCore.getInstance().getGroupService()
                    .fetchMembers(group, true, null);
        }
    }



    /**
     * Both the constructor and callers use this as the guard before touching the conference.
     */
    public boolean isValid() {
        return conference != null && !conference.isEnded();
    }

    private void stopControlForParticipant(@NonNull IMHParticipant participant) {
        // Stops only when the participant is the current local control target, matched by contact
        // id against its uid, and is no longer in the conference.
        if (controlModel.getLocalControlTarget() != null && participant.getContactId() == controlModel.getLocalControlTarget().getUid() && !participant.isInConf()) {
            EventBus.getDefault().post(new MHConferenceControlModel.MessageEventLocalControlStop());
        }
    }

    public IMHConference getConference() {
        return conference;
    }

    public MHIGroup getGroup(){
        return group;
    }

    /**
     * Detaches watchers only if a conference exists: it clears infoModel and its listeners,
     * removes the three conference watchers, unregisters the service watcher and stops the HDMI
     * poller.
     */
    public void release() {
        if (conference != null){
            conferenceService.unregisterWatcher(conferenceServiceWatcher);
            if (infoModel != null) {
                infoModel.clear();
                infoModel.setListeners(null,null,null);
            }
            // Watchers are detached only when a conference was found. The HDMI poller is
            // stopped here as well as in exitConference.
            confWatcher.removeAll();
            participantWatcher.removeAll();

            myselfWatcher.removeAll();
            if (hdmiPollFuture != null) {
                hdmiPollFuture.cancel(true);
            }
            if (hdmiPollExecutor != null) {
                hdmiPollExecutor.shutdownNow();
            }
        }

    }

    /**
     * @param p 可为null
     * @return 发言状态
     */
    public SpeakStatusEnum getSpeakStatus(IMHParticipant p) {
        // Null, outside the conference, and muted all mean no right to speak. An unmuted member is
        // SPEAKING only while talking.
        if (p == null || !p.isInConf()) return SpeakStatusEnum.NO_SPEAK_RIGHT;
        if (p.isMute()) {
            return SpeakStatusEnum.NO_SPEAK_RIGHT;
        } else {
            if (p.isTalking()) return SpeakStatusEnum.SPEAKING;
            return SpeakStatusEnum.HAS_SPEAK_RIGHT;
        }
    }

    public boolean isMicMuted() {
        return conferenceService.isMicMutedByUser();
    }

    public boolean isPolling(){
        return (infoModel != null && infoModel.isPolling());
    }

    /**
     * Stops the HDMI poller before asking the service to leave, so polling does not outlive the
     * model's conference.
     */
    public void exitConference(IMHConference.ReleaseCause cause, String releaseText) {
        if (hdmiPollFuture != null) {
            hdmiPollFuture.cancel(true);
        }
        if (hdmiPollExecutor != null) {
            hdmiPollExecutor.shutdownNow();
        }
        conferenceService.exitConf(conference, cause, releaseText);
    }

    /**
     * On failure the server's message, if it has one, is toasted, and a UI refresh is posted
     * whether or not a message came.
     */
    public void setChairControl(boolean useChairControl){
        conferenceService.setControlMode(conference, useChairControl,
                new CallbackX<Types.Ignored, RequestSetControlMode.FailureRsp>() {
                    @Override
                    protected void onFailure(int code, RequestSetControlMode.FailureRsp rspBody) {
                        super.onFailure(code, rspBody);
                        if (rspBody != null) {
                            if (!StringUtil.isEmpty(rspBody.msg)) {
                                WidgetUtil.showToast(rspBody.msg);
                            }
                        }
                        EventBus.getDefault().post(new MHConferenceModel.MessageEventRefreshUI());
                    }
                });
    }

    public void muteMic(boolean muted, @NonNull String reason) {
        MHCore.getInstance().getConferenceService().muteMic(muted, reason);
    }

    private boolean isChairman() {
        return conference.imChairman();
    }

    private boolean isChairmanInConf() {
        IMHParticipant owner = conference.getChairman();
        return owner != null && owner.isInConf();
    }

    /**
     * A non-chairman may end the conference only while the chairman is absent; otherwise a toast
     * explains why. The optional progress dialog is shown first and dismissed on either outcome;
     * autoEndTask passes null.
     */
    public void endConference(ProgressHandler progressHandler, IMHConference.ReleaseCause cause) {
        if (!isChairman() && isChairmanInConf()) {
            WidgetUtil.showToast(StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_meeting_owner_in_not_finish));
        } else {

            if (progressHandler != null) {
                progressHandler.show("结束中，请稍后...");
            }

            conferenceService.endConf(conference, cause, new MHOperationCallback.JsonCallback() {
                @Override
                public void onSuccess(@Nullable JsonObject data) {
                    if (progressHandler != null) {
                        progressHandler.dismiss();
                    }
                }
                @Override
                public void onFailure(int ret, @Nullable JsonObject data) {
                    if (progressHandler != null) {
                        progressHandler.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Refused for temporary groups (hasUnrealMembers toasts itself) and for p2p conferences. A
     * member already being invited gets a toast instead of a second call.
     */
    public void dialParticipant(IMHParticipant member) {
        if (hasUnrealMembers()) return;
        if(conference.isTypeP2p()) return;

        if (member.getCallStatus() == IMHParticipant.CallStatus.INVITING) {
            WidgetUtil.showToast("正在呼叫...");
        } else {
            callParticipant(member);
        }
    }

    /**
     * Same rule as endConference: a non-chairman can hang up a member only while the chairman is
     * absent.
     */
    public void hangupMember(IMHParticipant participant) {
        IMHParticipant owner = conference.getChairman();
        boolean isChariIn = owner != null && owner.isInConf();
        if (!conference.imChairman() && isChariIn) {
            WidgetUtil.showToast(StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_meeting_owner_in_not_finish));
        } else {
            hangupParticipant(participant);
        }
    }

    public void muteByUser(boolean muted) {
        muteMic(muted, "BY_USER");
    }


    /**
     * Not a pure query: it shows a toast whenever it returns true.
     */
    public boolean hasUnrealMembers() {
        MHIGroup group = conference.getGroup();
        if (group != null && group.isTemporary()) {
            WidgetUtil.showToast(StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_group_not_real_members));
            return true;
        }
        return false;
    }

    /**
     * Only a failure that carries a non-empty message is toasted and posts
     * MessageEventUnMuteParticipantFailure; other failures stay silent.
     */
    public void muteMember(IMHParticipant participant, boolean muted) {
        conferenceService.muteConfMember(conference, participant, muted,
                new CallbackX<Types.Ignored, RequestMuteMember.FailureRsp>() {
                    @Override
                    protected void onFailure(int code, RequestMuteMember.FailureRsp rspBody) {
                        super.onFailure(code, rspBody);
                        if (rspBody != null) {
                            if (!StringUtil.isEmpty(rspBody.msg)) {
                                WidgetUtil.showToast(rspBody.msg);
                                EventBus.getDefault().post(new MHConferenceModel.MessageEventUnMuteParticipantFailure(participant.getContactId()));
                            }
                        }
                    }
                });
    }

    /**
     * Failures with a server message are toasted; success needs no handling here.
     */
    public void takeAttendance(IMHParticipant participant) {
        conferenceService.takeAttendance(conference, participant,
                new CallbackX<Types.Ignored, RequestTakeAttendance.FailureRsp>() {
                    @Override
                    protected void onFailure(int code, RequestTakeAttendance.FailureRsp rspBody) {
                        super.onFailure(code, rspBody);
                        if (rspBody != null) {
                            if (!StringUtil.isEmpty(rspBody.msg)) {
                                WidgetUtil.showToast(rspBody.msg);
                            }
                        }
                    }
                });
    }

    private void callParticipant(IMHParticipant participant) {
        conferenceService.callConfMember(conference, participant, new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(@Nullable JsonObject data) {
                super.onSuccess(data);
            }

            @Override
            public void onFailure(int ret, @Nullable JsonObject data) {
                MxLog.debug("add extra member failed" + ret);
                // A 403 posts MessageEventInviteEnable; other codes are only logged.
                if (ret == 403) {
                    EventBus.getDefault().post(new MessageEventInviteEnable());
                }
            }
        });
    }

    /**
     * Hang-up takes a set, so the single member is wrapped, and no result callback is passed.
     */
    private void hangupParticipant(IMHParticipant participant) {
        Set<IMHParticipant> contacts = new HashSet<>();
        contacts.add(participant);

        conferenceService.hangupConfMember(conference, contacts, null);
    }

    /**
     * Needs a live conference, a lesson and its time range. It then asks for the lesson's course
     * config, and only a classStyle of "auto" arms autoEndTask for the lesson end, times[1] in
     * milliseconds.
     */
    private void scheduleAutoEnd(LessonBean lesson) {
        if (this.conference == null || this.conference.isEnded()) {
            MxLog.debug("conf end. dont schedule");
            return;
        }
        if (lesson == null) {
            MxLog.debug("No current lesson for today");
            return;
        }
        long times[] = lesson.getLessonTimeRange();
        if (times == null) {
            MxLog.debug("Get current Lesson Time Failed." +
                    "Do not set timer");
            return;
        }
        // Skips lessons ending within 15 s. Example: end T with now at T-10 s schedules nothing,
        // while now at T-60 s continues.
        if (System.currentTimeMillis() > times[1] - 15 * 1000) {
            MxLog.debug("start lesson after end time. do not set timer");
            return;
        }

        List<Integer> cfids = new ArrayList<>();
        cfids.add(lesson.getConferConfigTemplateId());
        GetPrimaryScheduleService.getInstance()
                .requestLessonCourseConfig(cfids,
                        new CallbackX<RequestLessonCourseConfig.SuccessRsp, Object>() {
                            @Override
                            protected void onSuccess(RequestLessonCourseConfig.SuccessRsp rspBody) {
                                super.onSuccess(rspBody);
                                if (rspBody == null) {
                                    MxLog.warn("parseBody null");
                                    return;
                                }
                                if (rspBody.courseConfigList == null || rspBody.courseConfigList.size() == 0) {
                                    MxLog.warn("config list null");
                                    return;
                                }
                                if (rspBody.ret != 0) {
                                    MxLog.warn("ret is not 0");
                                    return;
                                }
                                // Only the first course config in the reply is consulted.
                                RequestLessonCourseConfig.SuccessRsp.CourseConfig config = rspBody.courseConfigList.get(0);
                                if (config.configs == null || config.configs.classStyle == null) {
                                    MxLog.warn("configs or classStyle is null");
                                    return;
                                }
                                if ("auto".equals(config.configs.classStyle.value)) {
                                    // The delay is measured when the reply arrives, so a reply at
                                    // T-50 s posts the task 50 s ahead.
                                    ThreadUtil.postMainDelayed(times[1] - System.currentTimeMillis(), autoEndTask);
                                    MxLog.debug("set end course timer to :" + new Date(times[1]));
                                }
                            }

                            @Override
                            protected void onFailure(int code, Object body) {
                                super.onFailure(code, body);
                            }
                        });
    }

    /**
     * No chairman, or an unknown contact, leaves the flag unchanged.
     */
    private void refreshChairmanContact() {
        IMHParticipant chairman = conference.getChairman();
        if (chairman == null) {
            return;
        }
        if (chairman.isMyself()) {
            chairmanReachable = true;
            return;
        }
        MHIContact contact = ContactUtil.getContact(chairman.getContactId());
        if (contact == null) {
            return;
        }
        chairmanReachable = contact.matchesFilter(true, true);
        MHCore.getInstance().getContactService().checkContact(chairman.getContactId(),
                new MHOperationCallback<Boolean, Types.Ignored>() {
                    @Override
                    public void onSuccess(@Nullable Boolean reachable) {
                        chairmanReachable = reachable != null && reachable;
                    }

                    @Override
                    public void onFailure(int code, @Nullable Types.Ignored body) {
                    }
                });
    }

    /**
     * Non-app builds only. An empty source restores the default device, and "hdmi" or "camera", in
     * any case, selects that local device. Anything else is logged and ignored.
     */
    private void applyVideoSource() {
        if (MHConstants.isApp()) {
            return;
        }
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc != null && conference != null) {
            String videoSource = conference.getVideoSource();
            if (StringUtil.isEmpty(videoSource)) {
                lc.restoreVideoDevice();
            } else if ("hdmi".equalsIgnoreCase(videoSource)) {
                lc.setVideoDevice(new IMHDevice.CameraVideoDevice(IMHDevice.CameraDeviceType.CAMERA_TYPE_LOCAL_HDMI), false);
            } else if ("camera".equalsIgnoreCase(videoSource)) {
                lc.setVideoDevice(new IMHDevice.CameraVideoDevice(IMHDevice.CameraDeviceType.CAMERA_TYPE_LOCAL_CAMERA), false);
            } else {
                MxLog.error("unknown video source", videoSource);
            }
        }
    }

    /**
     * Queries members and then builds the layout through buildParticipantList on the main thread.
     * The callback only ever receives onSuccess: query failures, including stale replies (code
     * -2), hand over the current layout list unchanged. infoModel must be set.
     */
    public void fetchParticipants(int size, boolean refresh, @Nullable MHOperationCallback<List<IMHParticipant>, Types.Ignored> callback) {
        List<IMHParticipant> extraParticipants = new ArrayList<>();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                List<IMHParticipant> participants = buildParticipantList(size, refresh, extraParticipants);
                if (callback != null) {
                    callback.onSuccess(participants);
                }
            }
        };

        // Polling mode and page mode fill the same list; both fall back to the current layout on
        // failure. The list is handed over on the main thread, since it is laid out at once.
        if (infoModel.isPolling()) {
            queryPollParticipants(size, new MHOperationCallback<List<IMHParticipant>, Types.Ignored>() {
                @Override
                public void onSuccess(List<IMHParticipant> data) {
                    extraParticipants.addAll(data);
                    ThreadUtil.postMain(runnable);
                }

                @Override
                public void onFailure(int code, @Nullable Types.Ignored body) {
                    if (callback != null) {
                        callback.onSuccess(infoModel.getLayoutParticipants());
                    }
                }
            });
        } else {
            queryParticipantsPage(size, new MHOperationCallback<IMHConferenceService.QueryParticipantsResult, Types.Ignored>() {
                @Override
                public void onSuccess(IMHConferenceService.QueryParticipantsResult data) {
                    if (!infoModel.isCustomSelection()
                            && (MHAppPreference.getInstance().strictAllControl.get()
                            || (conference.isEGov() && !conference.imChairman()))
                            && !conference.getLayoutControlMemberList().isEmpty() && !MHAppRuntimeInfo.isDebugMode() && !conference.imChairman()) {
                        List<IMHParticipant> participants = new ArrayList<>();
                        for (long uid : conference.getLayoutControlMemberList()) {
                            IMHParticipant p = conference.getMemberByUserId(uid);
                            if (p != null) {
                                participants.add(p);
                            }
                        }
                        extraParticipants.addAll(participants);
                    } else {
                        // The total count is updated only from a server page.
                        infoModel.setTotalCount(data.totalCount);
                        extraParticipants.addAll(data.participants);
                    }
                    ThreadUtil.postMain(runnable);
                }

                @Override
                public void onFailure(int code, @Nullable Types.Ignored body) {
                    if (callback != null) {
                        callback.onSuccess(infoModel.getLayoutParticipants());
                    }
                }
            });
        }
    }

    /**
     * Merges the queried members with the current layout so that members who stay keep their
     * slots. Example with no big-view choice: queried [A, me, B, C], size 4, current [X, me, C]. A
     * becomes big, current turns into [null, me, C] and the entrants are [B], so the result is [A,
     * me, C, B].
     */
    private List<IMHParticipant> buildParticipantList(int size, boolean refresh, @NonNull List<IMHParticipant> extraParticipants) {
        MxLog.debugObjects(size, extraParticipants);
        // Sizes 0 and 1 are treated as 2.
        if (size <= 1) size = 2;

        List<IMHParticipant> queried = new ArrayList<>(extraParticipants);
        List<IMHParticipant> current = new ArrayList<>(infoModel.getLayoutParticipants());

        IMHMyself myself = conference.getMyself();
        if (myself == null) {
            MxLog.warn("myself is null");
            // Without a local participant the raw query result is returned and not stored as the
            // layout.
            return queried;
        }
        // When myself is shown it takes index 1 in the queried list. The current list is padded or
        // rearranged so that myself also sits at index 1; slot 0 gets null when empty.
        if (shouldShowMyself(myself)){
            if (!queried.contains(myself)) {
                queried.add(0, myself);
            }
            SundryUtil.moveItemTo(queried, myself, 1);
            if (current.size() == 0) {
                current.add(null);
                current.add(myself);
            } else if (current.size() == 1) {
                if (current.contains(myself)) {
                    current.add(0, null);
                } else {
                    current.add(myself);
                }
            } else {
                if (!current.contains(myself)) {
                    SundryUtil.moveItemTo(current, myself, 1);
                }
            }
        }

        // Removes only the first hiding-controller member. The break also keeps the loop from
        // continuing over a list that has just been modified.
        if ((MHAppRuntimeInfo.hasLevelAndM3S() && !MHAppRuntimeInfo.isLevel1()) || MHAppRuntimeInfo.isMuted()) {
            for (IMHParticipant p : queried) {
                if (p.isHidingController()) {
                    queried.remove(p);
                    break;
                }
            }
        }
        if (queried.size() > size) {
            queried = queried.subList(0, size);
        }

        List<Long> queriedIds = ConfUtil.getParticipantsUid(queried);
        List<IMHParticipant> sortedList = new ArrayList<>();
        IMHParticipant userSetToBig = null;
        long bigUID = getBigParticipantUid();
        // A chosen or default big uid that is not in the truncated query result is ignored.
        if (!queriedIds.contains(bigUID)) {
            bigUID = -1;
        }
        if (bigUID > 0) {
            MxLog.debug("userSetToBig:", bigUID);
            userSetToBig = conference.getMemberByUserId(bigUID);
            if (userSetToBig == null) {
                MxLog.debug("invalid uid");
            }
        }

        IMHParticipant autoBig = null;
        if (userSetToBig == null) {
            if (!queried.isEmpty()) {
                autoBig = queried.get(0);
            }
        }

        // A valid user choice overrides the first queried member as the big view.
        if (userSetToBig != null) {
            autoBig = userSetToBig;
        }

        // Nothing to show: an empty layout is stored and returned.
        if (autoBig == null) {
            infoModel.setLayoutParticipants(sortedList);
           return sortedList;
        }

        // Counted before autoBig is removed, so it is the total number of slots including the big
        // one.
        int maxCount = queried.size();
        sortedList.add(autoBig);
        queried.remove(autoBig);
        if (current.size() > maxCount) {
            current = current.subList(0, maxCount);
        }
        if (!current.isEmpty()) {
            // Slot 0 belongs to autoBig. Nulling it, together with removing autoBig from queried,
            // keeps autoBig from appearing twice.
            current.set(0, null);
        }
        List<IMHParticipant> entrants = new LinkedList<>(queried);
        entrants.removeAll(current);
        MxLog.debug("queried:", queried);
        MxLog.debug("current:", current);
        MxLog.debug("entrants:", entrants);

        // Slot i keeps its current member if that member is still queried; otherwise the next
        // entrant fills it. When entrants run out, slots are skipped and the list comes out
        // shorter.
        for (int i = 1; i < maxCount; i++) {
            if ((i < current.size()) && queried.contains(current.get(i))) {
                IMHParticipant recover = current.get(i);
                sortedList.add(recover);
            } else {
                if (!entrants.isEmpty()) {
                    sortedList.add(entrants.remove(0));
                }
            }
        }
        // A refresh pass, or an empty list, does not overwrite the stored layout.
        if (sortedList.size() > 0 && !refresh) {
            infoModel.setLayoutParticipants(sortedList);
        }
        return sortedList;
    }

    /**
     * Rules are checked in order and the first match wins. A course-class PPT main lecturer in a
     * lesson class with the default layout is shown despite the later hiding rules. The last rule
     * hides myself when a take-attendance target exists, the product type is 1 and the layout is
     * PIP_2.
     */
    private boolean shouldShowMyself(@NonNull IMHMyself myself){
        if (!conference.imChairman() && !conference.isUserChangeLayout() && MHAppRuntimeInfo.isLocalOutput()){
            return false;
        }
        // A course class is one whose op number contains "COURSE"; an empty op number never
        // counts.
        boolean isCourseClass = StringUtil.isEmpty(conference.getOpNumber()) ? false :
                conference.getOpNumber().contains("COURSE") ? true : false;
        boolean isUserChangePPT = conference.getGroup() == null ? false : isCourseClass &&
                MHAppRuntimeInfo.isMainLecturerPptOutput() && conference.isLessonClass();
        if (isUserChangePPT && !conference.isUserChangeLayout()) {
            return true;
        }
        if (!conference.getLayoutControlMemberList().isEmpty()) {
            return false;
        }

        if (infoModel.isCustomSelection() && !infoModel.isSelected(ContactUtil.getMyContactId())) {
            return false;
        }
        if (myself.isHidingController() || myself.isObservedType()) {
            return false;
        }
        if (conference.isEGov() && !conference.imChairman()) {
            return false;
        }
        if (conference.getTakeAttendance() != null && !conference.getTakeAttendance().isMyself() && MHAppRuntimeInfo.isXinjiang()) {
            return false;
        }
        if (!(conference.getTakeAttendance() == null || SharePreferenceUtil.getProductType() != 1 ||
                infoModel.getLayoutType() != IMHConference.LayoutType.PIP_2)) {
            return false;
        }
        return true;
    }

    /**
     * A user choice above zero wins; otherwise the default rule decides, and -1 means no
     * preference.
     */
    private long getBigParticipantUid() {
        return bigUid > 0 ? bigUid : findDefaultBigUid();
    }

    private long findDefaultBigUid() {
        if (SharePreferenceUtil.getProductType() != 1 || null != this.conference.getTakeAttendance()) {
            return -1;
        }
        if (!this.conference.imMainClass()) {
            return -1;
        }
        if (this.conference.getPptShower() != null) {
            return this.conference.getPptShower().getContactId();
        }
        MHIGroup group = this.conference.getGroup();
        if (group == null) {
            return -1;
        }
        long selfUid = getSelfUid();
        if (selfUid < 0) {
            return -1;
        }
        if (selfUid != group.getOwnerUid()) {
            return -1;
        }
        for (IMHParticipant member : this.conference.getParticipants()) {
            long uid = member.getContactId();
            if (member.isMyself() == false
                    && uid != selfUid
                    && member.isInConf()
                    && member.getRole() != 1
                    && !member.isHidingController() && !member.isObservedType()) {
                return uid;
            }
        }
        return -1;
    }

    public void setBigParticipantUid(long uid) {
        MxLog.debugObjects(uid);
        this.bigUid = uid;
    }

    private void queryParticipantsPage(int size, MHOperationCallback<IMHConferenceService.QueryParticipantsResult, Types.Ignored> callback) {
        int pageSize = size;
        // Outside product type 1 at least 6 are requested: size 4 asks for 6 and size 9 asks for
        // 9. Product type 1 asks for exactly size.
        if (SharePreferenceUtil.getProductType() != 1) {
            pageSize = Math.max(pageSize, 6);
        }
        final int seq = nextSequence();
        MHCore.getInstance().getConferenceService()
                .queryParticipants(conference, 0, pageSize, infoModel.getTailoredUids(),
                        infoModel.getPinnedUids(), null, true, new MHOperationCallback<IMHConferenceService.QueryParticipantsResult, Types.Ignored>() {
                    @Override
                    public void onSuccess(@Nullable IMHConferenceService.QueryParticipantsResult data) {
                        // 丢弃过期请求的结果
                        if (seq < lastAppliedSeq) {
                            // A stale reply is routed through onFailure with -2, so it is logged
                            // and reported as a failure.
                            onFailure(-2, null);
                            return;
                        }
                        lastAppliedSeq = seq;
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, @Nullable Types.Ignored body) {
                        MxLog.warnObjects(code);
                        if (callback != null) {
                            callback.onFailure(code, null);
                        }
                    }
                });
    }

    /**
     * The requested uids are the poll set plus the take-attendance target, plus myself when more
     * than one slot is shown. Fixed uids are preferred over tailored ones when any exist.
     */
    private void queryPollParticipants(int size, MHOperationCallback<List<IMHParticipant>, Types.Ignored> callback) {
        Set<Long> uids = infoModel.getPollUids();
        List<Long> uidList = new ArrayList<>(uids);

        //请求含有takeatendance的ID
        addTakeAttendanceUid(uidList);

        if (size > 1) {
            long selfUid = MHCore.getInstance().getContactService().getMyId();
            if (!uidList.contains(selfUid)) {
                uidList.add(selfUid);
            }
        }

        final int seq = nextSequence();
        long fixedQueried[] = infoModel.getFixedUids().length > 0 ? infoModel.getFixedUids() : infoModel.getTailoredUids();
        MHCore.getInstance().getConferenceService()
                .queryPollParticipants(conference, size, fixedQueried,
                        SundryUtil.toLongArray(uidList),
                        1 != SharePreferenceUtil.getProductType(),
                        new MHOperationCallback<List<IMHParticipant>, Types.Ignored>() {
                    @Override
                    public void onSuccess(@Nullable List<IMHParticipant> data) {
                        // Same staleness rule as queryParticipantsPage, sharing one counter, so a
                        // newer page query also invalidates an older poll query.
                        if (seq < lastAppliedSeq) {
                            onFailure(-2, null);
                            return;
                        }
                        lastAppliedSeq = seq;
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, @Nullable Types.Ignored body) {
                        MxLog.warnObjects(code);
                        if (callback != null) {
                            callback.onFailure(code, null);
                        }
                    }
                });
    }

    /**
     * Pre-increment: the first call returns 2, already above the initial lastAppliedSeq of 0.
     */
    private int nextSequence() {
        return ++requestSeq;
    }

    /**
     * Only in polling mode; the target is added once, and a uid already in the list is not
     * repeated.
     */
    private void addTakeAttendanceUid(List<Long> uidList) {
        if (conference == null || infoModel == null) {
            return;
        }
        if (!infoModel.isPolling()) {
            return;
        }
        IMHParticipant takeAttendance = conference.getTakeAttendance();
        if (takeAttendance != null && uidList != null) {
            long uid = takeAttendance.getContactId();
            if (!uidList.contains(uid)) {
                uidList.add(uid);
            }
        }
    }

    /**
     * Builds the roll-call order: the loaded contacts with me removed and reinserted at index 0,
     * and pageIndex reset so that nextPage moves to the first other contact. Any failure,
     * including having no one but me, mutes everyone except me and clears the list.
     */
    public void startRollCall(MHOperationCallback.SimpleCallback callback) {
        MHIContact me = MHCore.getInstance().getContactService().getMyself();
        if (me == null) {
            if (callback != null) callback.onFailure(-4, null);
            return;
        }
        List<MHIContact> contacts = loadContacts();

        pageIndex = 0;
        pagedContacts.clear();
        pagedContacts.addAll(contacts);
        pagedContacts.remove(me);
        pagedContacts.add(0, me);

        nextPage(new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onFailureCode(int errorCode) {
                muteAllExceptMyself();
                if (callback != null) callback.onFailure(errorCode, null);
            }

            @Override
            protected void onDone() {
                if (callback != null) callback.onSuccess(null);
            }
        });
    }

    /**
     * Also ends roll call, because clearing pagedContacts makes hasContacts return false.
     */
    public void muteAllExceptMyself() {
        pagedContacts.clear();
        List<IMHParticipant> contacts = new ArrayList<>();
        contacts.add(conference.getMyself());
        conferenceService.muteAllExceptConfMember(conference, contacts, new CallbackX<Types.Ignored, RequestMuteMember.FailureRsp>() {
            @Override
            protected void onFailure(int code, RequestMuteMember.FailureRsp rspBody) {
                super.onFailure(code, rspBody);
                if (rspBody != null) {
                    if (!StringUtil.isEmpty(rspBody.msg)) {
                        WidgetUtil.showToast(rspBody.msg);
                    }
                }
            }
        });
    }

    /**
     * Index 0 holds me, so the positions walked are 1 up to size-1. With [me, a, b, c], nextPage
     * at 3 fails with -4.
     */
    public void nextPage(MHOperationCallback.SimpleCallback callback) {
        MxLog.debugObjects(pageIndex);
        if (pageIndex >= pagedContacts.size() - 1) {
            if (callback != null) {
                callback.onFailure(-4, null);
            }
            return;
        }
        ++pageIndex;
        loadPage(callback);
    }

    public void prevPage(MHOperationCallback.SimpleCallback callback) {
        MxLog.debugObjects(pageIndex);
        // Will not step back onto index 0, which holds me.
        if (pageIndex <= 1) {
            if (callback != null) {
                callback.onFailure(-4, null);
            }
            return;
        }
        --pageIndex;
        loadPage(callback);
    }

    /**
     * The window is [pageIndex, pageIndex + page size), clipped to the list, with me inserted at
     * index 1. With page size 1 and [me, a, b, c] at index 2 it queries [b, me].
     */
    public void loadPage(MHOperationCallback.SimpleCallback callback) {
        MHIContact me = MHCore.getInstance().getContactService().getMyself();
        if (me == null) {
            if (callback != null) callback.onFailure(-4, null);
            return;
        }
        int begin = pageIndex;
        int end = Math.min(pageIndex + infoModel.getPageSize(), pagedContacts.size());
        if (begin > end) {
            if (callback != null) callback.onFailure(-4, null);
            return;
        }

        List<MHIContact> contacts = new ArrayList<>();
        contacts.addAll(pagedContacts.subList(begin, end));
        contacts.add(1, me);
        MxLog.debugObjects(begin, end, contacts);

        conferenceService.queryParticipantsByUid(conference, contacts, false,
                new MHOperationCallback<List<IMHParticipant>, Types.Ignored>() {
                    @Override
                    public void onSuccess(@Nullable List<IMHParticipant> data) {
                        // An empty reply counts as failure -3.
                        if (data == null || data.isEmpty()){
                            onFailure(-3, null);
                            return;
                        }
                        IMHParticipant participant = data.get(0);
                        // When the first returned member is someone else, everyone except that
                        // member and myself is muted. The returned list becomes the layout either
                        // way.
                        if (participant != null && !participant.isMyself()) {
                            List<IMHParticipant> participants = new ArrayList<>();
                            participants.add(participant);
                            participants.add(conference.getMyself());
                            conferenceService.muteAllExceptConfMember(conference, participants, new CallbackX<Types.Ignored, RequestMuteMember.FailureRsp>() {
                                @Override
                                protected void onFailure(int code, RequestMuteMember.FailureRsp rspBody) {
                                    super.onFailure(code, rspBody);
                                    if (rspBody != null) {
                                        if (!StringUtil.isEmpty(rspBody.msg)) {
                                            WidgetUtil.showToast(rspBody.msg);
                                        }
                                    }
                                }
                            });
                        }
                        infoModel.setLayoutParticipants(data);
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(int code, @Nullable Types.Ignored body) {
                        if (callback != null) {
                            callback.onFailure(code, null);
                        }
                    }
                });
    }

    /**
     * Position of the current roll-call contact in pagedContacts; 0 is me.
     */
    private int pageIndex = 0;
    /**
     * Roll-call order built by startRollCall, with me first.
     */
    private final ArrayList<MHIContact> pagedContacts = new ArrayList<>();

    public boolean hasContacts() {
        return pagedContacts.size() > 0;
    }

    /**
     * Pushes the stored layout members and the pinned and tailored uids; poll true selects
     * one-by-one polling.
     */
    public void syncLayout(IMHConference.LayoutType layoutType, boolean poll) {
        conferenceService.syncScreenLayout(conference, -1, layoutType, null, poll ? IMHConference.PollType.TYPE_1BY1 :
                        IMHConference.PollType.TYPE_NO, infoModel.getLayoutParticipants(),
                infoModel.getPinnedUids(), infoModel.getTailoredUids(), true, false,
                false, false, false, null);
    }

    /**
     * Hidden once position passes the last index. Otherwise the maximum is size-1 and progress is
     * pageIndex clamped to it; 5 entries at pageIndex 2 show 2 of 4.
     */
    public void updateProgress(ProgressBar progressBar, int position) {
        if (position > pagedContacts.size() - 1) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(pagedContacts.size() - 1);
            progressBar.setProgress(Math.min(pageIndex, pagedContacts.size() - 1));
        }
    }

    /**
     * Maps a contact id to its sort key. It is rebuilt on each sort and holds only visible
     * contacts with a non-empty key.
     */
    private Map<Long, String> sortKeys = new HashMap<>();

    /**
     * With tailored uids only those that are group members are taken, in tailored order; otherwise
     * up to 9999 group members. Xinjiang sorts by subclass sort keys; everyone else sorts by
     * ObjectUtil.compare, falling back to display name.
     */
    @NonNull
    private List<MHIContact> loadContacts() {
        List<MHIContact> data = new LinkedList<MHIContact>();
        MHIGroup group = conference.getGroup();
        if (group == null) return data;
        long[] tailored = infoModel.getTailoredUids();
        if (tailored == null || tailored.length == 0) {
            data.addAll(group.getMembers(9999));
        } else {
            for (long uid : tailored) {
                if (group.isMember(ContactUtil.getContact(uid))) {
                    data.add(ContactUtil.getContact(uid));
                }
            }
        }

        if (MHAppRuntimeInfo.isXinjiang()) {
            data = sortContacts(data);
        } else {
            Collections.sort(data, new Comparator<MHIContact>() {
                @Override
                public int compare(MHIContact o1, MHIContact o2) {
                    Integer res = ObjectUtil.compare(o1, o2);
                    if (res != null) {
                        return res.intValue();
                    } else {
                        // Falls back to display name only when ObjectUtil.compare returns null for
                        // the pair.
                        return o1.getDisplayName().compareTo(o2.getDisplayName());
                    }
                }
            });
            return data;
        }

        return data;
    }

    /**
     * Orders contacts by their sort key, or "[" plus the id when they have none. Two contacts with
     * the same key keep only the later one. Under String order, "[" sorts after digits and
     * uppercase letters but before lowercase ones.
     */
    private List<MHIContact> sortContacts(List<MHIContact> list) {
        buildSortKeys(list);

        // 根据key进行自动排序
        TreeMap<String, MHIContact> result = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        for (int i = 0; i < list.size(); ++i) {
            MHIContact user = list.get(i);
            if (user == null) continue;
            if (sortKeys.containsKey(user.getId())) {
                result.put(sortKeys.get(user.getId()), user);
            } else {
                result.put("[" + user.getId(), user);
            }
        }
        List<MHIContact> retVal = new LinkedList<>();
        for (Map.Entry<String, MHIContact> entry : result.entrySet()) {
            if (entry == null || entry.getValue() == null) continue;
            retVal.add(entry.getValue());
        }
        return retVal;
    }

    /**
     * Cleared first so keys from an earlier sort cannot leak in. Invisible uids and empty keys get
     * no entry and fall back to the id key.
     */
    private void buildSortKeys(List<MHIContact> list) {
        sortKeys.clear();
        for (int i = 0; i < list.size(); ++i) {
            MHIContact user = list.get(i);
            if (user == null) continue;
            if (!isVisibleUid(user.getId())) continue;
            String key = getSortKey(user);
            if (!key.isEmpty()) {
                sortKeys.put(user.getId(), key);
            }
        }
    }

    /**
     * findDefaultBigUid treats a negative value as unknown.
     */
    protected abstract long getSelfUid();

    public abstract String getDisplayName(long uid);

    /**
     * Must not return null: buildSortKeys calls isEmpty on the result.
     */
    protected abstract String getSortKey(MHIContact contact);

    public abstract void onCountChanged(int count);

    public abstract void startChat(Context context, long uid);

    public abstract void onMicStateChanged(boolean muted);

    public abstract long getConfId();

    /**
     * 判断该uid是否可以显示
     *
     * @param uid 用户id
     * @return true为可显示
     */
    protected abstract boolean isVisibleUid(long uid);

    /**
     * Gates the encoder and QoS toasts.
     */
    protected abstract boolean isFloatingVisible();

}
