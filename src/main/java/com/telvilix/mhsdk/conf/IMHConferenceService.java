/*
 * Declares the conference service that callers use to find a conference (the current one, or one
 * matched by group, native call, session, contact or id), to drive it (answer, decline, invite,
 * mute, hang up, end or leave), and to create or join one. It also covers screen layout, streams,
 * floor requests and participant queries. Most operations report their outcome through a callback
 * parameter instead of a return value, and many of those callbacks are @Nullable. Watchers added
 * with registerWatcher receive conference, mic and voice-AI events, and SimpleWatcher supplies
 * empty defaults for them. The nested classes are plain result or event holders.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceView;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.Types;
import com.telvilix.mhsdk.video.RequestLabAddComment;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.linphone.core.LinphoneCall;

/**
 * The service also extends the watchable contract from MHWatch4ConfService, so it can be observed
 * that way as well as through the Watcher interface declared below.
 */
public interface IMHConferenceService extends MHWatch4ConfService.IMHConferenceServiceWatchable {

    @Nullable
    IMHConference getCurrentConference();

    @Nullable
    IMHConference getConference(MHIGroup group);

    @Nullable
    IMHConference getConference(LinphoneCall linCall);

    @Nullable
    IMHConference getConference(MHISession session);

    @Nullable
    IMHConference getConference(MHIContact contact);

    @Nullable
    IMHConference getConference(String confId);


    void decline(IMHConference conference,boolean isBusy);

    void answer(IMHConference conference);

    void callAll(IMHConference conference,boolean status, @Nullable MHOperationCallback.SimpleCallback callback);

    void callAllAuto(IMHConference conference,boolean status, long times, @Nullable MHOperationCallback.SimpleCallback callback);

    void callConfMember(IMHConference conference,IMHParticipant participant, @Nullable MHOperationCallback.JsonCallback callback);

    void callConfMember(IMHConference conference,Collection<IMHParticipant> participants, @Nullable MHOperationCallback.JsonCallback callback);

    /**
     * endConf takes a callback, but exitConf below has none and takes a cause and a uid instead.
     * Callers of exitConf get no completion signal from the method itself.
     */
    void endConf(IMHConference conference,IMHConference.ReleaseCause cause, @Nullable MHOperationCallback.JsonCallback callback);

    void exitConf(IMHConference conference,IMHConference.ReleaseCause cause, String uid);


    /**
     * The conference object is returned directly and may be null, while the callback receives an
     * error message. A caller therefore has to handle both paths.
     */
    @Nullable
    IMHConference createConference(
            @NonNull MHISession session,
            String topic, boolean isAdmin,boolean isRecord,
            @Nullable MHOperationCallback.ErrorMessageCallback callback
    );

    /**
     * Several adjacent parameters share the String type (password, start_time, end_time, zone_id,
     * remark, and later confOwnerId, from, gName, webCallback). The compiler cannot catch
     * arguments passed in the wrong order.
     */
    @Nullable
    IMHConference createAdminConference(@NonNull MHISession session, String topic,
                                             String password, String start_time, String end_time,
                                             String zone_id, String remark, boolean is_record,boolean is_auto_call_attendee,
                                             Set<RequestCreateGroupConf.CallMember> memberInfos, String confOwnerId,String from,String gName,String webCallback,
                                             @Nullable MHOperationCallback.ErrorMessageCallback callback);


    /**
     * Has the same shape as createConference, with an extra workGroupId placed between topic and
     * the flags.
     */
    @Nullable
    IMHConference createSchemaConference(
            @NonNull MHISession session,
            String topic, String workGroupId,
            boolean isAdmin,boolean isRecord,
            @Nullable MHOperationCallback.ErrorMessageCallback callback
    );

    /**
     * The two join overloads differ only in their second parameter: a needSuperMute flag here, and
     * an IMHConference.ConfMode in the next one.
     */
    @Nullable
    IMHConference joinConference(
            MHIGroup group,
            boolean needSuperMute,
            @Nullable MHOperationCallback.ErrorMessageCallback callback
    );

    @Nullable
    IMHConference joinConference(
            MHIGroup group,
            IMHConference.ConfMode mode,
            @Nullable MHOperationCallback.ErrorMessageCallback callback
    );

    void modMeetingTime(IMHConference conference,long addCount, MHOperationCallback.JsonCallback callback);

    void requestUpdateGinfo(@NonNull IMHConference conference,String userId, String gAnno, int enterType,MHOperationCallback.SimpleCallback callback);

    /**
     * 设置 PPT 模式(普通模式)
     */
    void setConfStateToPPTByUid(@NonNull IMHConference conference,
                                String toUserId,
                                boolean isEnablePPTMode,
                                MHOperationCallback.SimpleCallback callback
    );

    /**
     * 设置自己的流到 PPT 模式(SC 模式)
     */
    void setMySelfConfStateToPPT(
            @NonNull IMHConference conference,
            boolean isEnablePPTMode,
            MHOperationCallback.SimpleCallback callback
    );



    /**
     * The long run of positional boolean and long[] parameters, including both showTilte and
     * showTitle, must be passed in exactly this order. inPicture is a boxed Boolean, so null is a
     * third possible value besides true and false.
     */
    void syncScreenLayout(IMHConference conference,long seq,IMHConference.LayoutType layoutType, Boolean inPicture,IMHConference.PollType pollType,List<IMHParticipant> attendees,long[] refreshUserList,long[] hideUserList,boolean showTilte,boolean showTitle,boolean showSpeaker,boolean showMicStatus,boolean enablePossion,ConfLayoutControl.MemberViewLayoutRect possionInfo);
    void refreshMemberInvite(IMHConference conference);
    void cancelScreenLayout(IMHConference conference);

    void haSwitchover(MHOperationCallback.SimpleCallback callback);

    void setDefaultPreviewWindow(SurfaceView surfaceView);

    /**
     * The single-group query answers through a StringCallback, while the set variant below answers
     * through a JsonCallback.
     */
    void queryConfIdByGroup(String groupId, @Nullable MHOperationCallback.StringCallback callback);

    void queryConfIdByGroups(Set<String> groupId, @Nullable MHOperationCallback.JsonCallback callback);

    /**
     * Unlike the queryConfId methods above, these return directly and take no callback.
     */
    boolean isGroupInConf(String groupId);

    Map<String, String> getAllInConfGroups();


    /**
     * Holds a single JSON string in a final field. The constructor is package-private, so only
     * code in this package can create one.
     */
    class StartScheduleConf{
        public final String json;
        StartScheduleConf(String json){
            this.json = json;
        }
    }

    /**
     * Both fields are public and non-final, so a receiver can change them after construction.
     */
    class ReenterConferInfo {
        public String confId;
        public int memberId;

        ReenterConferInfo(String confId, int memberId){
            this.confId = confId;
            this.memberId = memberId;
        }
    }

    /**
     * Result type for queryParticipants. totalCount is stored apart from the list, so callers
     * should not assume it equals participants.size().
     */
    class QueryParticipantsResult{
        public int totalCount;
        public List<IMHParticipant> participants;
    }

    /**
     * Result type for queryParticipantsOnly. It carries ConfMembersBean entries instead of
     * IMHParticipant objects.
     */
    class QueryConfMembersResult{
        public int totalCount;
        public List<ConfMembersBean> members;
    }

    /**
     * An empty class with no fields, so only its type carries meaning.
     */
    class MessageCallInitFail {}

    void queryParticipantsByUid(IMHConference conference,List<MHIContact> contacts,boolean onlyOnline,MHOperationCallback<List<IMHParticipant>, Types.Ignored> callback);
    /**
     * Pages through participants with offset and count, and answers with QueryParticipantsResult,
     * which pairs the page with a totalCount.
     */
    void queryParticipants(IMHConference conference,int offset,int count,long[] editIds,long[] viewIds,List<Long> uids,boolean whitelist, MHOperationCallback<QueryParticipantsResult,Types.Ignored> callback);
    /**
     * Uses the same offset and count paging as queryParticipants, but takes no id filters and
     * answers with QueryConfMembersResult.
     */
    void queryParticipantsOnly(IMHConference conference,int offset,int count,MHOperationCallback<QueryConfMembersResult,Types.Ignored> callback);
    /**
     * The final on the conference parameter has no effect on callers or on implementations of this
     * abstract method.
     */
    void queryParticipantsForPatrol(@NonNull final IMHConference conference,String name, int offset, int count, boolean onlyOnline,
                                    long[] editIds,
                                    long[] viewIds,
                                    MHOperationCallback<PatrolInfo,Types.Ignored> callback
    );

    /**
     * Takes only a count and no offset, unlike the paged queries above.
     */
    void queryPollParticipants(IMHConference conference,
                               int count,
                               long[] editIds,
                               long[] viewIds,
                               boolean onlyOnline,
                               MHOperationCallback<List<IMHParticipant>,Types.Ignored> callback
    );
    /**
     * 申请/取消申请发言
     */
    void applyFloor(IMHConference conference,boolean applyFloor,@Nullable MHOperationCallback.JsonCallback callback);
    void applyFloorForEdu(IMHConference conference,boolean apply,@Nullable MHOperationCallback.JsonCallback callback);

    /**
     * Takes no conference and uses the network ICallback type instead of an MHOperationCallback.
     */
    void updateMbrType(String userId,int type,String text, ICallback iCallback);
    void updateConfParentMss(@NonNull IMHConference conference);

    void loadStream(@Nullable IMHConference conference,
                    @Nullable Set<MHStreamDescription> removedStreams,
                    IMHConference.LayoutType layoutType,
                    @Nullable List<IMHParticipant> sortedParticipants
    );
    /**
     * status and play are boxed Booleans, so each can be null as well as true or false.
     */
    void setLocalVideoStatus(
            IMHConference conference,
            Boolean status,Boolean play,Collection<VideoAbility> abilities,@Nullable MHOperationCallback.JsonCallback callback);

    void setVideoSource(
            IMHConference conference,
            String sourceType,@Nullable MHOperationCallback.SimpleCallback callback);

    /**
     * The CallbackX wildcard leaves the success type open and fixes failures to
     * RequestSetControlMode.FailureRsp. The mute methods below follow the same pattern with
     * RequestMuteMember.FailureRsp.
     */
    void setControlMode(IMHConference conference,boolean isRemote,@Nullable CallbackX<?,RequestSetControlMode.FailureRsp> callback);

    void setDoNotDisturb(boolean isDoNotDisturb);
    void muteAllExceptConfMember(@Nullable IMHConference conference,@Nullable List<IMHParticipant> exceptedParticipants,CallbackX<?,RequestMuteMember.FailureRsp> muteCb);
    /**
     * The single-participant variant. muteConfMembers below takes a Set, so the same participant
     * cannot appear twice in one call.
     */
    void muteConfMember(IMHConference conference,
                        IMHParticipant participant,
                        boolean mute,
                        @Nullable CallbackX<?,RequestMuteMember.FailureRsp> muteCb);
    void muteConfMembers(IMHConference conference,
                        Set<IMHParticipant> participants,
                        boolean mute,
                        @Nullable CallbackX<?,RequestMuteMember.FailureRsp> muteCb);

    void hangupConfMember(IMHConference conference,Collection<IMHParticipant> participants,@Nullable MHOperationCallback.JsonCallback calllback);
    /**
     * isAdmin is a boxed Boolean and may be null.
     */
    void setLocalRole(IMHConference conf, Boolean isAdmin,@Nullable MHOperationCallback.SimpleCallback callback);
    /**
     * Member ids arrive as a Set<Long>, so duplicates are already collapsed before the call.
     */
    void addMemberToConf(boolean immediately, IMHConference conference, Set<Long> list, @Nullable MHOperationCallback.JsonCallback calllback);

    void addAddLabComment(RecordFileCommentBean commentBean, CallbackX<RequestLabAddComment.SuccessRsp,?> callbackX);

    void takeAttendance(IMHConference conference,
            @Nullable IMHParticipant participant, CallbackX<?,RequestTakeAttendance.FailureRsp> callbackX);

    void timeoutContinue(IMHConference conference,@Nullable MHOperationCallback.JsonCallback callback);

    void updateMuteControlGroup(IMHConference conf,String userIds,@Nullable MHOperationCallback.SimpleCallback muteCb);
    /**
     * Unlike the other methods, it takes the concrete MHConf type instead of IMHConference.
     */
    void subscribeUntilSuccess(MHConf conf, final int maxReSubscribeCount);

    void updateMicProxy(IMHConference conference, int applyFloorMode, @Nullable MHOperationCallback.SimpleCallback callback);
    void refreshFilterCountOfInConf(IMHConference conference,long[] ids, SundryUtil.IGenericCallback2<Integer,Integer> callback);

    void requestMySelfInfo(String groupId,int opType,@Nullable CallbackX<RequestGetMyInfo.SuccessRsp,?> callbackX);

    void registerWatcher(Watcher watcher);
    void unregisterWatcher(Watcher watcher);

    /**
     * Every method here is abstract, so a direct implementation must define all seven. Extending
     * SimpleWatcher avoids that.
     */
    interface Watcher {

        void onNewIncomingConference(IMHConference conference);
        void onMissedIncomingConference(IMHConference conference);

        void onGroupConferenceStart(String targetId, String confId);
        void onGroupConferenceEnd(String targetId, String confId);

        void onMicMuted(boolean isMuted);
        void onHDMIINMuted(boolean isMuted);
        void onVoiceAiSentenceEnd(String[] sentences);
    }

    boolean isInConf();

    /**
     * These are separate queries, so the interface itself does not force exactly one of them to be
     * true.
     */
    boolean imHaMaster();
    boolean imHaSlave();
    /**
     * Two separate mic queries: isMicMutedByUser is distinct from the overall isMicMuted state.
     */
    boolean isMicMuted();
    boolean isMicMutedByUser();
    void muteMic(boolean mute, @NonNull String from);
    boolean isDoNotDisturb();
    String getConfId(String groupId);

    /**
     * Abstract only so that it cannot be instantiated directly. All seven callbacks are no-ops, so
     * a subclass overrides just the events it needs.
     */
    abstract class SimpleWatcher implements Watcher {

        @Override
        public void onNewIncomingConference(IMHConference conference) {

        }

        @Override
        public void onMissedIncomingConference(IMHConference conference) {

        }

        @Override
        public void onGroupConferenceStart(String targetId, String confId) {

        }

        @Override
        public void onGroupConferenceEnd(String targetId, String confId) {

        }

        @Override
        public void onMicMuted(boolean isMuted) {

        }

        @Override
        public void onHDMIINMuted(boolean isMuted) {

        }

        @Override
        public void onVoiceAiSentenceEnd(String[] sentences) {

        }
    }
}
