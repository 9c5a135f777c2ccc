/*
 * Bridges one conference's SDK callbacks to the UI. Three watchers registered in the constructor
 * turn participant, conference and service events into EventBus messages (stream reloads, speaker
 * refreshes, notices, member-count and layout changes) or toasts, and dispose() detaches them. The
 * model also tracks floor applications by diffing the conference's edu apply-floor member ids
 * against a remembered set. It pushes the current layout to members or to the controlled contact,
 * and pages through patrol participants, keeping the last PatrolInfo and a name-rank offset
 * between calls. The two apply-floor id sets are static, so every instance shares them.
 */
package cn.com.dormetra.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.dormetra.base.PhoneCallBaseApplication;
import cn.com.dormetra.director.ConfLayoutWithRole;
import cn.com.dormetra.msg.ConferenceMsg;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.ConfLayoutControl;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHWatch4Conf;
import com.telvilix.mhsdk.conf.MHWatch4Participant;
import com.telvilix.mhsdk.conf.PatrolInfo;
import com.telvilix.mhsdk.conf.RequestMuteMember;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.Types;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MHConferenceMainModel {
    /**
     * Static, so one set is shared by all instances; it is replaced by the conference's set in the
     * constructor and in refreshApplyFloorIds, and cleared in dispose.
     */
    private static Set<Integer> applyFloorMemberIds = new HashSet<>();
    /**
     * Ids remembered from the last edu apply-floor event; each new event is diffed against this
     * set to find who stopped and who started applying.
     */
    private static Set<Integer> applyFloorEduMemberIds = new HashSet<>();
    private IMHConference conference;
    /**
     * An in-conference change reloads streams; a video capacity change first posts a COMMON notice
     * naming the participant when their video status is not normal, then reloads streams either
     * way.
     */
    private MHWatch4Participant.ParticipantWatcher participantWatcher = new MHWatch4Participant.SimpleParticipantWatcher() {

        @Override
        public void onEvent(
                @NonNull IMHParticipant participant, @NonNull MHWatch4Participant.IN_CONF data) {
            MxLog.debugObjects(participant.isInConf());
            EventBus.getDefault().post(new MessageEventLoadStream());
        }

        @Override
        public void onEvent(@NonNull IMHParticipant participant,
                            @NonNull MHWatch4Participant.VIDEO_CAPCITY videoCapcity) {
            if (!participant.isVideoStatusNormal()) {
                String msg = participant.getName() +"视频已关闭";
                EventBus.getDefault().post(new MessageEventNotify(NotifyEnum.COMMON, msg));
            }
            EventBus.getDefault().post(new MessageEventLoadStream());
        }
    };
    /**
     * Supplies the conference, layout type, selected participants and patrol flags, and receives
     * new layout participants from attendance and patrol results.
     */
    private  IMHConferenceInfoModel conferenceInfoModel;
    private IMHConferenceService conferenceService;
    /**
     * Reports a missed incoming conference as a MISS_CALL notice carrying the conference name.
     */
    private IMHConferenceService.Watcher conferenceServiceWatcher = new IMHConferenceService.SimpleWatcher() {
        @Override
        public void onMissedIncomingConference(IMHConference conference) {
            super.onMissedIncomingConference(conference);
            EventBus.getDefault().post(new MessageEventNotify(NotifyEnum.MISS_CALL, conference.getName()));
        }
    };
    /**
     * Carries no data; it only signals that the shown streams may need reloading.
     */
    public static class MessageEventLoadStream{
    }
    /**
     * Most handlers just translate an SDK event into an EventBus message; the attendance and edu
     * apply-floor handlers also show toasts, change participant state or rearrange the layout.
     */
    private MHWatch4Conf.ConfWatcher confWatcher = new MHWatch4Conf.SimpleConfWatcher() {

        @Override
        public void onEvent(
                @NonNull IMHConference conf, @NonNull MHWatch4Conf.SPEAKING_LIST speaking_list) {
            EventBus.getDefault().post(new MessageEventSpeakers());
        }

        @Override
        public void onEvent(@NonNull IMHConference conf,
                            @NonNull MHWatch4Conf.APPLIED_FLOOR_MEMBERS applied_floor_members) {
            // PC clients skip the stream reload for general apply-floor changes.
            if (!MHAppRuntimeInfo.isPcClient()) {
                EventBus.getDefault().post(new MessageEventLoadStream());
            }
        }



        @Override
        public void onEvent(
                @NonNull IMHConference conference, @NonNull MHWatch4Conf.TAKE_ATTENDANCE_CHANGED evt) {
            // The participant now called to speak, or null when no one is called.
            IMHParticipant currSpeaker = conference.getTakeAttendance();
            if (SharePreferenceUtil.getProductType() == 0 && currSpeaker != null) {
                conference.isChairControl();
            }
            // An unmuted speaker who differs from the one the info model holds gets a toast whose
            // wording depends on whether it is the local user and whether a chairman is in the
            // conference; a muted speaker gets a cancelled-speaking toast instead.
            if (currSpeaker != null) {
                if (!currSpeaker.isMute()) {
                    boolean hasChairman = false;
                    IMHParticipant chairman = conference.getChairman();
                    if (chairman != null && chairman.isInConf()) {
                        hasChairman = true;
                    }
                    // The comparison is by reference against the info model's attendance, so the
                    // toast appears only when the speaker object changes.
                    if (currSpeaker != conferenceInfoModel.getTakeAttendance() && !currSpeaker.isMute()) {
                        String notice;
                        if (currSpeaker.isMyself()) {
                            notice = hasChairman ? PhoneCallBaseApplication.getInstance().getResources().getString(R.string.mx_conference_chairman_have_ask) : "已允许";
                            notice += "您发言";
                        } else {
                            String m1 = conference.imChairman() ? "您" : PhoneCallBaseApplication.getInstance().getResources().getString(R.string.mx_conference_chairman);
                            notice = hasChairman ? m1 + "已点名" + currSpeaker.getName() + "发言并已经切换到大屏显示" : "已允许" + currSpeaker.getName() + "发言并已经切换到大屏显示";

                        }

                        // For product type 1 the toast appears only while some edu floor
                        // application is pending; other product types always show it.
                        if (SharePreferenceUtil.getProductType() == 1) {
                            if (conference.getApplyFloorForEduMemberIds().size() != 0) {
                                WidgetUtil.showToast(notice);
                            }
                        } else {
                            WidgetUtil.showToast(notice);
                        }
                    }


                } else {
                    WidgetUtil.showToast(String
                            .format("%s已取消发言", currSpeaker.isMyself() ? "您" : currSpeaker
                                    .getName()));
                }
            }


            // App builds in common-education or PC-client mode only post a PC layout-changed
            // event; all other cases may update the edu floor flag and the layout, and then reload
            // streams.
            if (MHConstants.isApp() && (MHAppRuntimeInfo.isCommonEducation() || MHAppRuntimeInfo.isPcClient())) {
                ConferenceMsg.MessageEventLayoutChanged4Pc event =
                        new ConferenceMsg.MessageEventLayoutChanged4Pc(true);
                EventBus.getDefault().post(event);
            } else {
                // && binds tighter than ||, so this reads (op number non-empty and containing
                // COURSE) or education mode.
                if (!StringUtil.isEmpty(conference.getOpNumber())
                        && conference.getOpNumber().contains("COURSE") || MHAppRuntimeInfo.isEducationOrJy()) {
                    conference.setTakeFoorEdu(conference.getTakeAttendance() != null);

                    boolean isFullScreen=MHAppRuntimeInfo.isFullScreen();

                    // In full-screen mode the layout is left alone; otherwise, while someone is
                    // called, a copy of the participant list is arranged by role and becomes the
                    // layout.
                    if (!isFullScreen && conference.getTakeAttendance() != null){
                        ConfLayoutWithRole layoutWithRole = ConfLayoutWithRole.INSTANCE;

                        conferenceInfoModel.setLayoutParticipants(layoutWithRole.arrange(conference,
                                new ArrayList<>(conference.getParticipants())));
                    }
                }

                EventBus.getDefault().post(new MessageEventLoadStream());
            }
        }

        @Override
        public void onEvent(
                @NonNull IMHConference conference, @NonNull MHWatch4Conf.APPLIED_FLOOR_LIST_FOR_EDU applied_floor_list_for_edu) {
            // Example: remembered {1,2,3} and conference now {2,3,4} give sameId {2,3}; after the
            // removals the remembered set is {1}, who stopped applying, and the new set is {4},
            // who just applied.
            Set<Integer> newApplyFloorMemberIds = new HashSet<>();
            newApplyFloorMemberIds.addAll(conference.getApplyFloorForEduMemberIds());

            Set<Integer> sameId = new HashSet<>();
            sameId.addAll(applyFloorEduMemberIds);
            sameId.retainAll(newApplyFloorMemberIds);

            // Both sets drop the common ids, so from here applyFloorEduMemberIds holds the leavers
            // and newApplyFloorMemberIds the newcomers.
            applyFloorEduMemberIds.removeAll(sameId);
            newApplyFloorMemberIds.removeAll(sameId);

            // Each leaver still in the conference triggers a stream reload and an end-of-speaking
            // notice, and is marked APPLY_FLOOR_CANCEL.
            for (Integer memberId : applyFloorEduMemberIds) {
                IMHParticipant participant = conference.getMemberByMemberId(memberId);
                if (participant != null && participant.isInConf()) {
                    EventBus.getDefault().post(new MessageEventLoadStream());
                    EventBus.getDefault().post(new MessageEventNotify(NotifyEnum.COMMON, participant.getName()+"结束发言"));
                    participant.setApplyFloorStatus(
                            IMHParticipant.ApplyFloorStatus.APPLY_FLOOR_CANCEL);
                }
            }


            // With more than one applicant, at least one newcomer, and the local user currently
            // called to speak, MessageEventTakeAttendanceIsTop is posted.
            if(conference.getApplyFloorForEduMemberIds().size() >1) {
                if(newApplyFloorMemberIds.size() >0) {
                    if( conference.getTakeAttendance() != null ) {
                        if(conference.getMyself() !=null ){
                            if(conference.getTakeAttendance().getMemberId() == conference.getMyself().getMemberId()){
                                EventBus.getDefault().post(new MessageEventTakeAttendanceIsTop());
                            }
                        }
                    }
                }


            }



            // Newcomers still in the conference are marked APPLY_FLOOR_ING, each with a stream
            // reload.
            for(Integer memberId:newApplyFloorMemberIds) {
                IMHParticipant participant = conference.getMemberByMemberId(memberId);
                if (participant != null && participant.isInConf()) {
                    EventBus.getDefault().post(new MessageEventLoadStream());
                    participant.setApplyFloorStatus(
                            IMHParticipant.ApplyFloorStatus.APPLY_FLOOR_ING);
                }
            }


            // The conference's current ids become the baseline for the next event.
            applyFloorEduMemberIds = conference.getApplyFloorForEduMemberIds();


            // Once nobody is applying, the group's speaker, if the user id is positive and that
            // member is in the conference, is passed to muteConfMember with false; in every other
            // case only the streams are reloaded.
            if (applyFloorEduMemberIds.size()==0){
                MHIGroup group = conference.getGroup();
                if(group!=null){
                    long userId = group.getSpeakerUserId();
                   if(userId>0){
                       IMHParticipant muteParticipant=conference.getMemberByUserId(userId);
                       if(muteParticipant!=null && muteParticipant.isInConf()){
                           conferenceService.muteConfMember(conference, muteParticipant, false,
                                   new CallbackX<Types.Ignored, RequestMuteMember.FailureRsp>() {
                                       @Override
                                       protected void onFailure(
                                               int errCode,
                                               RequestMuteMember.FailureRsp failureRsp) {
                                           // A failure response with a non-empty message is shown
                                           // as a toast.
                                           super.onFailure(errCode, failureRsp);
                                           if(failureRsp!=null &&
                                                   !StringUtil.isEmpty(failureRsp.msg)){
                                               WidgetUtil.showToast(failureRsp.msg);
                                           }
                                       }
                                   });
                       }else{
                           IMHParticipant early = conference.getChairman();
                           EventBus.getDefault().post(new MessageEventLoadStream());
                       }
                   }else{
                       IMHParticipant early = conference.getChairman();
                       EventBus.getDefault().post(new MessageEventLoadStream());
                   }
                }
            }
        }

        // Layout changes are forwarded only in app builds.
        @Override
        public void onEvent(
                @NonNull IMHConference conf, @NonNull MHWatch4Conf.CONTROLLED_LAYOUT_CHANGED controlled_layout_changed) {
            if (MHConstants.isApp()) {
                EventBus.getDefault().post(new ConferenceMsg.MessageEventLayoutChanged());
            }
        }

        // The in-conference, total and control-total count events all post the same in-conf count
        // message; only the live count has its own message.
        @Override
        public void onEvent(
                @NonNull IMHConference conf, @NonNull MHWatch4Conf.MEMBER_COUNT_OF_IN_CONF member_count_of_in_conf) {
            EventBus.getDefault().post(
                    new IMHConferenceInfoModel.MessageEventMemberCountOfInConfChanged());
        }

        @Override
        public void onEvent(
                @NonNull IMHConference conf, @NonNull MHWatch4Conf.MEMBER_COUNT_OF_TOTAL member_count_of_total) {
            EventBus.getDefault().post(
                    new IMHConferenceInfoModel.MessageEventMemberCountOfInConfChanged());
        }

        @Override
        public void onEvent(
                @NonNull IMHConference conf,
                @NonNull MHWatch4Conf.MEMBER_COUNT_OF_CONTROL_TOTAL member_count_of_control_total) {
            EventBus.getDefault().post(
                    new IMHConferenceInfoModel.MessageEventMemberCountOfInConfChanged());
        }

        @Override
        public void onEvent(
                @NonNull IMHConference conf, @NonNull MHWatch4Conf.MEMBER_COUNT_OF_LIVE member_count_of_live) {
            EventBus.getDefault().post(
                    new IMHConferenceInfoModel.MessageEventMemberCountOfLiveChanged());
        }

        @Override
        public void onEvent(@NonNull IMHConference conf, @NonNull MHWatch4Conf.PPT_SHOWER_ID ppt_shower_id) {
        }

        // A chairman change reloads streams.
        @Override
        public void onEvent(@NonNull IMHConference conf, @NonNull MHWatch4Conf.CHAIRMAN_ID chairman_id) {
            EventBus.getDefault().post(new MessageEventLoadStream());
        }


    };

    /**
     * The last patrol page received. It is null before the first query and after clearPatrolInfo,
     * and its name ranks and progress set the offset for the next page.
     */
    private PatrolInfo patrolInfo;
    /**
     * Direction of the last page request, reused by refreshPatrol.
     */
    private String patrolDirection = "BACKWARD";
    /**
     * Name-rank position sent with each patrol query; 0 starts from the beginning.
     */
    private int patrolNameRankOffset = 0;
    /**
     * Looked up by conference id; it supplies the controlled contact for syncLayoutToControlled.
     */
    private MHConferenceControlModel conferenceControlModel;

    public class MessageEventMissCourse {

    }

    public class MessageEventSpeakers {
    }

    /**
     * Category carried by each MessageEventNotify.
     */
    public static enum NotifyEnum {
        COMMON,
        ALARM,
        MISS_CALL,
    }

    public static class MessageEventLecturerInConf {

    }

    public static class MessageEventTakeAttendanceIsTop{
    }

    /**
     * An inner, non-static class, so each notice keeps a reference to the model that built it; its
     * constructor is package-private.
     */
    public class MessageEventNotify {
        private NotifyEnum type;
        private String msg;

        MessageEventNotify(NotifyEnum type, String msg) {
            this.msg = msg;
            this.type = type;
        }

        public NotifyEnum getType() {
            return type;
        }

        public String getMessage() {
            return msg;
        }
    }

    /**
     * Registers all three watchers and snapshots both apply-floor sets, so the first edu diff
     * starts from the conference's current state; the info model must already hold a non-null
     * conference.
     */
    public MHConferenceMainModel(IMHConferenceInfoModel conferenceInfoModel) {
        this.conferenceInfoModel = conferenceInfoModel;
        conference = conferenceInfoModel.getConference();
        conferenceService = MHCore.getInstance().getConferenceService();
        conferenceService.registerWatcher(conferenceServiceWatcher);
        conference.addConfWatcher(confWatcher);
        conference.addParticipantWatcher(participantWatcher);
        applyFloorMemberIds = conference.getApplyFloorMemberIds();
        applyFloorEduMemberIds = conference.getApplyFloorForEduMemberIds();
        this.conferenceControlModel = MHConferenceControlModelFactory.getModel(conference.getId());
    }

    /**
     * Sends the info model's layout type and selected participants, with the given rect, to each
     * in-conference participant in one syncScreenLayout call per member; it is synchronized on
     * this model, like syncLayoutToControlled.
     */
    public synchronized void syncLayoutToMembers(ConfLayoutControl.MemberViewLayoutRect rect) {
        MxLog.infoObjects("syncLayoutToControlled");
        IMHConference.LayoutType layoutType = conferenceInfoModel.getLayoutType();
        List<IMHParticipant> hoders = conferenceInfoModel.getSelectedParticipants();
        IMHConferenceService conferenceService = MHCore.getInstance().getConferenceService();


        // Iterates a copy, so participant list changes during the loop do not affect it.
        List<IMHParticipant> members = new ArrayList<>(conference.getParticipants());
        for (int i = 0; i < members.size(); i++) {
            IMHParticipant member = members.get(i);
            if (member != null && member.isInConf()) {
                // In strict local sync mode the local user is skipped.
                if (conference.isStrictSyncLocal() && member.isMyself()) continue;
                MxLog.infoObjects("被同步布局的成员：" + "member.getName()--" + member.getName());
                conferenceService.syncScreenLayout(conference, member.getContactId(),
                        layoutType, true, IMHConference.PollType.TYPE_NO, hoders,
                        null, null, false, true, false, false
                        , false, rect);
            }
        }
    }

    /**
     * Sends the current layout, selected participants and selected contact ids to the single
     * controlled contact, passing the four flags through; with no controlled contact it only logs.
     */
    public synchronized void syncLayoutToControlled(boolean syncSpeakStatus, boolean syncMute, boolean syncLineStatus, boolean syncProcess) {
        MxLog.infoObjects("syncLayoutToControlled");
        IMHConference.LayoutType layoutType = conferenceInfoModel.getLayoutType();
        List<IMHParticipant> hoders = conferenceInfoModel.getSelectedParticipants();
        IMHConferenceService conferenceService = MHCore.getInstance().getConferenceService();


        MHIContact contact = conferenceControlModel.getControlledContact();
        if (contact == null) {
            MxLog.infoObjects("contact is null");
            return;
        }
        MxLog.infoObjects("被同步布局的成员：" + "member.getName()--" + contact.getName());
        conferenceService.syncScreenLayout(conference, contact.getId(),
                layoutType, true, IMHConference.PollType.TYPE_NO, hoders,
                null, conferenceInfoModel.getSelectedContactIds(), false, syncSpeakStatus, syncMute, syncLineStatus
                , syncProcess, null);
    }

    /**
     * Re-reads both sets from the conference, which resets the baseline that the edu diff compares
     * against.
     */
    public void refreshApplyFloorIds() {
        applyFloorMemberIds = conference.getApplyFloorMemberIds();
        applyFloorEduMemberIds = conference.getApplyFloorForEduMemberIds();
    }

    /**
     * 结束点名发言：有人被点名时取消点名
     */
    public void clearTakeAttendance() {
        if (conference.getTakeAttendance() != null) {
            MHCore.getInstance().getConferenceService().takeAttendance(conference, null, null);
        }
    }

    /**
     * Detaches all watchers and empties both apply-floor sets; since the fields are static, the
     * emptied sets are the ones every instance sees.
     */
    public void dispose() {
        participantWatcher.removeAll();
        confWatcher.removeAll();
        conferenceService.unregisterWatcher(conferenceServiceWatcher);
        applyFloorMemberIds.clear();
        applyFloorEduMemberIds.clear();
    }

    /**
     * Fails with -4 when there is no local contact. Otherwise it starts from the page after the
     * current one via patrolBackward, and on failure clears the patrol state before reporting the
     * code.
     */
    public void startPatrol(int size, final MHOperationCallback.SimpleCallback callback) {
        if (MHCore.getInstance().getContactService().getMyself() == null) {
            if (callback != null) callback.onFailure(-4, null);
            return;
        }
        patrolBackward(size, new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onFailureCode(int failCode) {
                clearPatrolInfo();
                if (null != callback) callback.onFailure(failCode, null);
            }

            @Override
            protected void onDone() {
                if (null != callback) callback.onSuccess(null);
            }
        });
    }

    /**
     * Turns patrol off in the info model and forgets the page, so the next query starts at offset
     * 0.
     */
    public void clearPatrolInfo() {
        conferenceInfoModel.setPatrolActive(false);
        patrolNameRankOffset = 0;
        patrolInfo = null;
    }

    /**
     * Re-runs the last direction with the current offset, so the same page is fetched again.
     */
    public void refreshPatrol(int size, final MHOperationCallback.SimpleCallback callback) {
        queryPatrolParticipants(patrolDirection, size, callback);
    }

    /**
     * Moves to the next page: the offset becomes one past the last name rank shown, or 0 to wrap
     * around once progress reaches the total. Example: ranks 5 to 8, progress 7 of 8, plus false
     * gives 7 + 1 >= 8, so the offset is reset to 0. With no page yet, the offset keeps its value.
     */
    public void patrolBackward(int size, final MHOperationCallback.SimpleCallback callback) {
        MxLog.infoObjects("mPatrolInfo---" + patrolInfo);
        if (patrolInfo == null || patrolInfo.getNameRanks() == null || patrolInfo.getNameRanks().size() <= 0) ;
        else {
            patrolNameRankOffset = patrolInfo.getNameRanks().get(
                    patrolInfo.getNameRanks().size() - 1) + 1;

            // plus is true in patrol mode when the local user is not among the selected contacts;
            // then progress is compared as is, otherwise one is added to it.
            boolean plus = conferenceInfoModel.isPatrolMode() && SundryUtil
                    .indexOf(conferenceInfoModel.getSelectedContactIds(),
                            ContactUtil.getMyUserId()) == -1;
            if (patrolInfo.getPatrolProgressIndex() + (plus ? 0 : 1) >= patrolInfo
                    .getPatrolTotal()) {
                patrolNameRankOffset = 0;
            }
        }

        patrolDirection = "BACKWARD";
        queryPatrolParticipants(patrolDirection, size, callback);
    }

    /**
     * Moves to the previous page with the offset one before the first rank shown. With no page it
     * returns without calling back. When progress is not past size (for example size 4, progress
     * 4), it resets the offset, shows a first-page toast and fails with -1 without querying.
     */
    public void patrolForward(int size, final MHOperationCallback.SimpleCallback callback) {
        if (patrolInfo == null || patrolInfo.getNameRanks() == null || patrolInfo.getNameRanks().size() <= 0)
            return;
        patrolNameRankOffset = patrolInfo.getNameRanks().get(0) - 1;
        if (patrolInfo.getPatrolProgressIndex() <= size) {
            patrolNameRankOffset = 0;
            WidgetUtil.showToast("当前已经是第一页");
            if (null != callback) callback.onFailure(-1, null);
            return;
        }
        patrolDirection = "FORWARD";
        queryPatrolParticipants(patrolDirection, size, callback);
    }

    /**
     * Requests a page of participants from the current offset in the given direction, excluding
     * the local contact. A non-null result replaces the layout participants and becomes
     * patrolInfo; a null result returns without calling back.
     */
    private void queryPatrolParticipants(String direction, int size, final MHOperationCallback.SimpleCallback callback) {
        MHIContact contact = MHCore.getInstance().getContactService().getMyself();
        long[] excludeIds = contact != null ? new long[]{contact.getId()} : null;
        MHCore.getInstance().getConferenceService().queryParticipantsForPatrol(conference,
                direction, patrolNameRankOffset, size, true, conferenceInfoModel.getSelectedContactIds(),
                excludeIds,
                new MHOperationCallback<PatrolInfo, Types.Ignored>() {

                    @Override
                    public void onSuccess(@Nullable PatrolInfo result) {
                        if (result == null) return;
                        conferenceInfoModel.setLayoutParticipants(result.getParticipants());
                        patrolInfo = result;
                        if (null != callback) callback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(int failCode, @Nullable Types.Ignored extra) {
                        if (null != callback) callback.onFailure(failCode, null);
                    }
                });
    }

    /**
     * False when there is no info model; otherwise the model's patrol permission.
     */
    public boolean isPatrolEnabled() {
        return conferenceInfoModel == null ? false : conferenceInfoModel.isPatrolAllowed();
    }

    /**
     * Sets progress to the index, plus one unless plus is true, capped at the total. For example,
     * total 10, index 9 and plus false give min(10, 10) = 10. It hides the bar when the total or
     * index is 0, and leaves it untouched when there is no page.
     */
    public void updatePatrolProgress(ProgressBar progressBar,int visibility) {
        if(patrolInfo!=null) {
            if (patrolInfo.getPatrolTotal() != 0&&patrolInfo.getPatrolProgressIndex()!=0) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(patrolInfo.getPatrolTotal());
                boolean plus = conferenceInfoModel.isPatrolMode() && SundryUtil
                        .indexOf(conferenceInfoModel.getSelectedContactIds(),
                                ContactUtil.getMyUserId()) == -1;
                progressBar.setProgress(Math.min(patrolInfo.getPatrolProgressIndex() + (plus ? 0 : 1), patrolInfo.getPatrolTotal()));
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

   /**
    * Empties the shared edu baseline, so the next edu event treats every current applicant as new.
    */
   public  void clearEduApplyFloor(){
       applyFloorEduMemberIds.clear();
    }
}
