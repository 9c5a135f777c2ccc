/*
 * Starts, joins and creates conferences for contacts and groups through the SDK conference
 * service, with friendship and no-active-call checks in front of the user-facing calls. Public
 * entry points check their preconditions, then hand off to private helpers that resolve a session
 * for the group or contact and call createConference, createAdminConference or joinConference.
 * Each SDK call gets a JoinConfCallback or CreateConfCallback, which reports the outcome to the
 * caller's ProgressHandler as a numbered message. On non-TV builds, any non-null conference is
 * posted on the default EventBus as MessageEventConfCreated. TV builds take separate branches that
 * skip that post and the temporary SDK logging.
 */
package cn.com.dormetra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.support.annotation.Nullable;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.conf.RequestCreateGroupConf;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.session.SessionUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringResourceUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.linphone.LinphoneManager;
import org.linphone.MHLinphonePreference;

/**
 * 会议相关工具类
 */

public class CallUtil {
    /**
     * Turns the outcome of a join into messages for the given handler. A failure sends code
     * 20190105 with the error text in obj and then dismisses the progress. A success sends the
     * empty message 20190104. With a null handler, both outcomes are dropped silently.
     */
    private static class JoinConfCallback extends MHOperationCallback.ErrorMessageCallback {
        ProgressHandler handler;
        JoinConfCallback(ProgressHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onFailure(int reason, String message) {
            if (handler != null) {
                Message msg = new Message();
                msg.what = 20190105;
                msg.obj = message;
                handler.sendMessage(msg);
                // 发送失败消息后立即关闭进度提示
                handler.dismiss();
            }
        }

        @Override
        public void onDone() {
            if (handler != null) {
                handler.sendEmptyMessage(20190104);
            }
        }
    }

    /**
     * Follows the same pattern for conference creation: code 20190101 carries the error text on
     * failure, and 20190102 is sent empty on success. Unlike the join callback, it never calls
     * dismiss on the handler itself.
     */
    private static class CreateConfCallback extends MHOperationCallback.ErrorMessageCallback {
        ProgressHandler handler;
        CreateConfCallback(ProgressHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onFailure(int reason, String message) {
            if (handler != null) {
                Message msg = new Message();
                msg.what = 20190101;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onDone() {
            if (handler != null) {
                handler.sendEmptyMessage(20190102);
            }
        }
    }

    /**
     * 发起与联系人的单独会议
     */
    public static IMHConference startContactCall(MHIContact contact, boolean audioAndVideo, ProgressHandler handler) {
        // Uses the contact's session with an empty name and with videoConf and secret both false.
        // The helper returns null when the blocked product channel is detected or when the service
        // returns nothing.
        IMHConference conf = createSessionConference(
                SessionUtil.getSessionForContact(contact), "", handler, false, false);
        MxLog.infoObjects(conf);
        if (conf == null) {
            WidgetUtil.showToast("发起呼叫失败");
            return null;
        }
        WidgetUtil.showToast("正在发起呼叫...");
        // On non-TV builds the helper has already called setVideoCall(true), and this call
        // replaces that with the caller's audioAndVideo choice. TV builds never set the flag here.
        if (!MHConstants.isTv()) {
            conf.setVideoCall(audioAndVideo);
        }
        return conf;
    }

    /**
     * 在某一组中发起会议
     */
    public static void startGroupConference(
            final MHIGroup group,
            final String name,
            final String desc,
            final String yearTerm,
            final String subType,
            final String gradeNo,
            final boolean groupLecture,
            final ProgressHandler handler,
            final boolean audioAndVideo,
            final boolean siteMix,
            final boolean needMute,
            final Set<RequestCreateGroupConf.CallMember> isMain,
            final String subTypeA,
            final String gradeNoA,
            final String subGradeNo,
            final String creatorName,
            final String topic,
            final SundryUtil.IGenericCallback1<IMHConference> callback) {

        MxLog.debugObjects(group, audioAndVideo, needMute);
        // A null group returns before any query, so callback is never invoked and callers waiting
        // on it get no result.
        if (group == null) {
            return;
        }

        // Looks up whether the group already has a conference id. Success is treated as a running
        // conference, and the user joins it. Failure is treated as none running, and a new admin
        // conference is created. Both branches post their work to the main thread and pass the
        // resulting conference to callback, which may be null.
        MHCore.getInstance().getConferenceService().queryConfIdByGroup(group.getId(), new MHOperationCallback.StringCallback() {
            @Override public void onSuccess(String cid) {
                super.onSuccess(cid);
                // Only this join branch calls show on the handler; the create branch below only
                // changes its text.
                if(handler != null){

                    handler.updateMessage("正在" + StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_conf_join_conf) + "...");
                    handler.show();
                }
                ThreadUtil.postMain(new Runnable() {
                    @Override public void run() {
                        IMHConference conference = joinGroupConference(group, handler, audioAndVideo, siteMix);
                        if(callback != null){
                            callback.onResult(conference);
                        }
                    }
                });
            }

            @Override public void onFailure(int error, @Nullable String msg) {
                super.onFailure(error, msg);
                if(handler != null){
                    handler.updateMessage("正在创建"+ StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_meeting_name) +"...");
                }
                ThreadUtil.postMain(new Runnable() {
                    @Override public void run() {
                        IMHConference conference = createGroupAdminConference(
                                group, handler, name, desc, yearTerm, subType, gradeNo, needMute, siteMix, creatorName, "", topic, isMain);
                        // groupLecture reaches the conference only when a new one is created,
                        // through setCallMyDeputy. It is never applied on the join path.
                        if (conference != null) {
                            conference.setCallMyDeputy(groupLecture);
                        }
                        if(callback != null){
                            callback.onResult(conference);
                        }
                    }
                });
            }
        });

    }

    /**
     * 加入某一分组中的会议
     */
    public static IMHConference joinGroupConference(final MHIGroup group,
                                                    final ProgressHandler handler,
                                                    final boolean audioAndVideo,
                                                    final boolean siteMix) {
        IMHConference result;
        if (!MHConstants.isTv()) {
            // Internal builds switch the SDK log preference on, and a new Timer switches it off
            // after 30 * 1000 = 30000 ms, so roughly the first 30 seconds of the join are logged.
            // Each call starts its own Timer, so overlapping joins each schedule a separate
            // switch-off.
            if(SharePreferenceUtil.isInternalVersion()){
                MxLog.infoObjects("joinConf open sdk_log");
                MHLinphonePreference.getInstance().SDK_LOG.set(true);
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        MHLinphonePreference.getInstance().SDK_LOG.set(false);
                        MxLog.infoObjects("joinConf group close sdk_log");
                    }
                }, 30 * 1000);
            }
            // siteMix is passed straight to the service. A non-null result gets the caller's
            // audio/video choice and is announced on the EventBus before it is returned.
            result = MHCore.getInstance().getConferenceService().joinConference(group,
                    siteMix, new JoinConfCallback(handler));
            if (result != null) {
                result.setVideoCall(audioAndVideo);
                EventBus.getDefault().post(new MessageEventConfCreated(result));
            }
        }else{
            // TV builds make the same join but neither set the video flag nor post the creation
            // event.
            result = MHCore.getInstance().getConferenceService().joinConference(group,
                    siteMix, new JoinConfCallback(handler));
        }
        return result;
    }

    /**
     * Mirrors joinGroupConference but passes a ConfMode to the service instead of the siteMix
     * flag. The logging window, video flag and event post follow the same non-TV/TV split.
     */
    private static IMHConference joinGroupConferenceWithMode(final MHIGroup group,
                                                    final ProgressHandler handler,
                                                    final boolean audioAndVideo,
                                                    final IMHConference.ConfMode mode) {
        IMHConference result;
        if (!MHConstants.isTv()) {
            if(SharePreferenceUtil.isInternalVersion()){
                MxLog.infoObjects("joinConf open sdk_log");
                MHLinphonePreference.getInstance().SDK_LOG.set(true);
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        MHLinphonePreference.getInstance().SDK_LOG.set(false);
                        MxLog.infoObjects("joinConf group close sdk_log");
                    }
                }, 30 * 1000);
            }
            result = MHCore.getInstance().getConferenceService().joinConference(group,
                    mode, new JoinConfCallback(handler));
            if (result != null) {
                result.setVideoCall(audioAndVideo);
                EventBus.getDefault().post(new MessageEventConfCreated(result));
            }
        }else{
            result = MHCore.getInstance().getConferenceService().joinConference(group,
                    mode, new JoinConfCallback(handler));
        }
        return result;
    }

    /**
     * 在分组中创建并发起会议
     */

    static IMHConference createGroupConference(MHIGroup group, String conferenceName, ProgressHandler handler, boolean videoConf, boolean secret) {

        // Resolves the group's session and delegates. On non-TV builds this path always ends with
        // setVideoCall(true).
        return createSessionConference(SessionUtil.getSessionForGroup(group), conferenceName, handler, videoConf, secret);
    }


    /**
     * Like createGroupConference, but the caller picks the value given to setVideoCall instead of
     * the fixed true.
     */
    private static IMHConference createGroupConferenceWithVideo(MHIGroup group, String conferenceName, ProgressHandler handler, boolean videoConf, boolean secret, boolean videoCall) {

        return createSessionConferenceWithVideo(SessionUtil.getSessionForGroup(group), conferenceName, handler, videoConf, secret,videoCall);
    }

    /**
     * 创建群组管理员视讯会议
     */
    private static IMHConference createGroupAdminConference(MHIGroup group,
                                                           ProgressHandler handler,
                                                           String name,
                                                           String desc,
                                                           String yearTerm,
                                                           String subType,
                                                           String gradeNo,
                                                           boolean siteMix,
                                                           boolean needMute,
                                                           String subTypeA,
                                                           String gradeNoA,
                                                           String subGradeNo,
                                                           Set<RequestCreateGroupConf.CallMember> isMain) {
        // Resolves the group's session and forwards every argument in order. gradeNo lands in the
        // helper's subTypeId parameter.
        return createAdminSessionConference(SessionUtil.getSessionForGroup(group),
               handler, name, desc, yearTerm, subType, gradeNo, siteMix, needMute,subTypeA,gradeNoA, subGradeNo, isMain);
    }

    /**
     * 邀请好友参会视讯会议
     */
    private static IMHConference createContactAdminConference(@Nullable MHIContact contact,
                                                              ProgressHandler handler,
                                                              String tag,
                                                              String tagType,
                                                              boolean siteMix,
                                                              boolean needMute,
                                                              String subTypeA,
                                                              String gradeNoA,
                                                              String subGradeNo,
                                                              Set<RequestCreateGroupConf.CallMember> isMain) {
        // Contact admin conferences have no name, description or year term, so those are sent as
        // empty strings. tag and tagType fill the subType and subTypeId positions.
        return createAdminSessionConference(SessionUtil.getSessionForContact(contact),
               handler, "", "", "", tag, tagType, siteMix, needMute,subTypeA,gradeNoA,subGradeNo, isMain);
    }

    private static IMHConference createSessionConference(MHISession s, String conferenceName, ProgressHandler handler, boolean videoConf, boolean secret) {
        // Delegates with videoCall fixed to true, so every plain session conference created on
        // non-TV builds is marked as a video call.
        return createSessionConferenceWithVideo(s, conferenceName, handler, videoConf, secret, true);
    }

    private static IMHConference createSessionConferenceWithVideo(MHISession s, String conferenceName, ProgressHandler handler, boolean videoConf, boolean secret, boolean videoCall) {
        if (!MHConstants.isTv()) {
            // On non-TV builds, this one product channel is refused with a toast and a null result
            // before any logging or service call. Callers then show their own failure toast when
            // they check for null.
            if ("tianyu".equals(MHAppRuntimeInfo.getProductChannel())) {
                WidgetUtil.showToast("请通过管理平台发起教研活动");
                return null;
            }

            // Uses the same 30-second SDK logging window as the join path, again with a fresh
            // Timer on each call.
            if(SharePreferenceUtil.isInternalVersion()){
                MxLog.infoObjects("createConference group open sdk_log");
                MHLinphonePreference.getInstance().SDK_LOG.set(true);
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        MHLinphonePreference.getInstance().SDK_LOG.set(false);
                        MxLog.infoObjects("createConference group close sdk_log");
                    }
                }, 30*1000);
            }
            // The non-TV path always sends an empty name, while the TV path below passes
            // conferenceName. videoConf is inverted before it reaches the service, so videoConf
            // false becomes true in that argument.
            IMHConference group = MHCore.getInstance().getConferenceService().createConference(s,
                    "", !videoConf, secret, new CreateConfCallback(handler));
            // Only a non-null result gets setVideoCall and the EventBus announcement. A null is
            // returned unchanged.
            if (group != null){
                group.setVideoCall(videoCall);
                EventBus.getDefault().post(new MessageEventConfCreated(group));
            }
            return group;
        }else{
            return MHCore.getInstance().getConferenceService().createConference(s,
                    conferenceName, !videoConf, secret, new CreateConfCallback(handler));
        }
    }

    private static IMHConference createAdminSessionConference(@Nullable MHISession session,
                                                              ProgressHandler handler,
                                                              String name,
                                                              String desc,
                                                              String yearTerm,
                                                              String subType,
                                                              String subTypeId,
                                                              boolean siteMix,
                                                              boolean needMute ,
                                                              String subTypeA,
                                                              String gradeNoA,
                                                              String subGradeNo,
                                                              Set<RequestCreateGroupConf.CallMember> isMain) {
        IMHConference group;
        // Non-TV builds build the request from session, subTypeA and gradeNoA only, filling the
        // other positions with empty strings, true, the debug-mode flag and nulls.
        if (!MHConstants.isTv()) {
            if ("tianyu".equals(MHAppRuntimeInfo.getProductChannel())) {
                WidgetUtil.showToast("请通过管理平台发起教研活动");
                return null;
            }
            group = MHCore.getInstance().getConferenceService().createAdminConference(
                    session, "", "", "", "", "", "",
                    true,
                    MHAppRuntimeInfo.isDebugMode(),
                    null, subTypeA, gradeNoA,
                    null, null,
                    new CreateConfCallback(handler));
            if(group != null){
                EventBus.getDefault().post(new MessageEventConfCreated(group));
            }
            return group;
        }else{
            // TV builds send the full request. subGradeNo goes in ahead of name, siteMix is
            // inverted before it is passed, and isMain may be null, as it is for both contact and
            // group calls.
            return MHCore.getInstance().getConferenceService().createAdminConference(
                    session ,subGradeNo, name, desc,
                    yearTerm, subType, subTypeId,
                    !siteMix, needMute, isMain, subTypeA,gradeNoA,
                    null, null,
                    new CreateConfCallback(handler));
        }
    }

    /**
     * Event posted on the default EventBus whenever a non-TV path gets a non-null conference back.
     * conference holds the object the service returned.
     */
    public static class MessageEventConfCreated  {
        public final IMHConference conference;
        MessageEventConfCreated(IMHConference c) {
            conference = c;
        }
    }

    /**
     * Auto-answer is on when any one of three sources allows it: the stored AUTO_ANSWER
     * preference, the recorder runtime flag, or debug mode.
     */
    public static boolean shouldAutoAnswer() {
        return  MHLinphonePreference.getInstance().AUTO_ANSWER.get() ||
                MHAppRuntimeInfo.isMsRecorder()|| MHAppRuntimeInfo.isDebugMode();
    }

    /**
     * 确认与contact是好友关系，否则向contact发出好友验证请求
     */
    public static boolean ensureFriendship(final Activity a, final MHIContact contact, String hintText) {
        // A null hintText falls back to the built-in prompt asking the user to send a friend
        // validation request.
        final String msg = hintText != null? hintText :
                "您还不是TA的好友。请先发送好友验证请求，对方通过后才能通话和聊天。是否现在发送验证？";
        // Returns true only where canCallAndChat. Every other contact gets the confirmation dialog
        // and false, so callers stop the call; "yes" only posts a validation event with the
        // contact id.
        if(contact.canCallAndChat()){
            return true;
        }else{
            // The dialog cannot be cancelled, so the user must pick a button. The "no" button has
            // no listener and only closes the dialog.
            new AlertDialog.Builder(a).setTitle("注意").setMessage(msg).setCancelable(false)
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post(new MessageEventConfValidateCall(contact.getId()));
                        }
                    }).show();
            return false;
        }

    }

    public static boolean canCallGroup(Activity a, MHIGroup group) {
        // 是否解散等
        return !(group == null || group.isDismissed()) && group.isValid();
    }

    public static boolean checkNoActiveCall(final Activity a, boolean showAlertDialog) {
        // Counts calls on the Linphone core, and any call in progress returns false. When the
        // activity is finishing the dialog is skipped, but false is still returned, so callers
        // stop either way.
        if (LinphoneManager.getLc2().getCallsNb() > 0) {
            if (!a.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(a);
                builder.setTitle("您已经在会议或呼叫中").setMessage("请结束当前呼叫或会议，再发起新呼叫");
                // With showAlertDialog true the user gets a dismiss button and a hang-up button.
                // Hang-up exits the service's current conference with the menu-hangup release
                // cause. Otherwise only an acknowledge button is shown.
                if(showAlertDialog){
                    builder.setPositiveButton("取消", null);
                    builder.setNegativeButton("挂断该呼叫", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int i) {
                            IMHConferenceService cs = MHCore.getInstance().getConferenceService();
                            cs.exitConf(cs.getCurrentConference(),
                                    IMHConference.ReleaseCause.CALLER_EXIT_FORM_MENU_HANGUP,null);
                        }
                    });
                }else{
                    builder.setPositiveButton("确定", null);
                }

                    builder.create().show();
            }
            return false;
        }
        return true;
    }

    public static IMHConference startCallToContact(
            final Activity a, MHIContact contact, final boolean audioAndVideo, ProgressHandler ph) {
        // The checks run in order: null contact, then friendship (which may show its own dialog),
        // then no active call. The first check that fails returns null, and nothing is created.
        if (contact == null) {
            return null;
        }
        if (!CallUtil.ensureFriendship(a, contact, null)) {
            return null;
        }
        if (! CallUtil.checkNoActiveCall(a, true)) {
            return null;
        }
        return CallUtil.startContactCall(contact, audioAndVideo, ph);
    }

    public static IMHConference startCallToContactWithText(
            final Activity a, MHIContact contact, final boolean audioAndVideo, String subTypeA, String gradeNoA, ProgressHandler ph) {
        if (contact == null) {
            return null;
        }
        if (!CallUtil.ensureFriendship(a, contact, null)) {
            return null;
        }
        if (! CallUtil.checkNoActiveCall(a, true)) {
            return null;
        }
        // ph must be non-null here because updateMessage is called on it before the admin
        // conference is created.
        ph.updateMessage("正在为您呼叫");
        return CallUtil.callContactWithNames(contact, audioAndVideo, subTypeA, gradeNoA, ph);
    }

    private static IMHConference callContactWithNames(MHIContact contact, boolean audioAndVideo, String subTypeA, String gradeNoA, ProgressHandler ph) {
        // Creates an admin conference for the contact with siteMix true, needMute false, empty
        // tags and no main-member set. A null result produces the failure toast.
        IMHConference conf = CallUtil.createContactAdminConference(contact,ph,"","",true,false,subTypeA,gradeNoA,"",null);
        MxLog.infoObjects(conf);
        if (conf == null) {
            WidgetUtil.showToast("发起呼叫失败");
        }
        return conf;
    }

    public static IMHConference startCallToGroup(
            final Activity a, MHIGroup group, boolean isVideoCall, String subTypeA, String gradeNoA,
            boolean needMute, ProgressHandler ph, String subGradeNo) {
        // This path is guarded only by the active-call check. ph must be non-null because its
        // message is updated right after.
        if (! CallUtil.checkNoActiveCall(a, true)) {
            return null;
        }
        ph.updateMessage("正在为您呼叫");
        return CallUtil.callGroup(group, isVideoCall, subTypeA, gradeNoA, needMute, ph, subGradeNo);
    }

    private static IMHConference callGroup(MHIGroup group, boolean audioAndVideo, String subTypeA, String gradeNoA, boolean needMute, ProgressHandler ph, String subGradeNo) {
        // subGradeNo goes in the yearTerm position, and the mute choice is inverted before being
        // passed on.
        IMHConference conf = CallUtil.createGroupAdminConference(
                group, ph, "", "",
                subGradeNo, "", "", !needMute, false, subTypeA, gradeNoA, "", null);
        MxLog.infoObjects(conf);
        if (conf == null) {
            WidgetUtil.showToast("发起呼叫失败");
        }
        return conf;
    }

    public static void inviteGroupMembers(
            final Activity a, final MHIGroup group, final boolean audioAndVideo, final ProgressHandler handler) {
        // Returns quietly for a null or uncallable group, or when a call is already active, before
        // any dialog appears.
        if ((group == null) || !CallUtil.canCallGroup(a, group)) {
            return;
        }

        if (!CallUtil.checkNoActiveCall(a, true)) {
            return;
        }

        // A plain progress dialog covers the lookup. Both callbacks dismiss it before opening
        // their own prompt.
        final Dialog progressDialog = new Dialog(a, R.style.alert_dialog);
        progressDialog.setContentView(R.layout.simple_progress_dialog);
        progressDialog.show();

        // The group id is passed as a string here. An existing conference id leads to a join
        // prompt; a failed lookup leads to a create prompt.
        MHCore.getInstance().getConferenceService().queryConfIdByGroup(String.valueOf(group.getId()), new MHOperationCallback.StringCallback() {
            @Override public void onSuccess(String cid) {
                super.onSuccess(cid);
                progressDialog.dismiss();
                String msg = audioAndVideo ? "会议中，是否视频入会？" : "会议中，是否音频入会？";
                DialogUtil.showConfirmDialog(a, "会议", msg, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // join is true, so confirming joins the running conference with needAlert
                        // true and siteMix false.
                        CallUtil.joinOrCreateGroupConference(group, audioAndVideo, handler, true, false,true);
                    }
                });
            }


            @Override public void onFailure(int error, @Nullable String msg) {
                super.onFailure(error, msg);
                progressDialog.dismiss();
                final String newConfirmMsg = audioAndVideo ? "向所有会议成员发起视频会议吗？" : "向所有会议成员发起音频会议吗";

                // Groups of more than six members get two buttons: "join alone" creates with
                // needAlert true, and "call everyone" creates with needAlert false. For example, 7
                // members get both buttons, while 6 members get only the single call-everyone
                // confirmation.
                if (group.getMemberCount() > 6) {
                    DialogUtil.postButtonDialog(a, "会议", newConfirmMsg, "自己入会", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CallUtil.joinOrCreateGroupConference(group, audioAndVideo, handler, true, false, false);
                        }
                    },
                    "呼叫全员", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CallUtil.joinOrCreateGroupConference(group, audioAndVideo, handler, false, false, false);
                        }
                    });
                } else {
                    DialogUtil.showConfirmDialog(a, "会议", newConfirmMsg, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CallUtil.joinOrCreateGroupConference(group, audioAndVideo, handler, false, false, false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Event posted when the user agrees to send a friend validation request. It carries only the
     * contact id.
     */
    public static class MessageEventConfValidateCall{
        long userId ;

        public MessageEventConfValidateCall(long contactId) {
            this.userId = contactId;
        }

        public long getUserId() {
            return userId;
        }
    }

    /**
     * 以指定会议模式加入分组中的会议
     *
     * @param group 分组
     */
    public static void joinGroupConferenceAsync(final MHIGroup group,
                                                final boolean audioAndVideo,
                                                final ProgressHandler handler,
                                                final boolean needAlert,
                                                final IMHConference.ConfMode confMode,
                                                boolean join) {
        // Posts the mode-specific join to the main thread and then changes the handler's text.
        // handler must be non-null because updateMessage is called on it unconditionally.
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                joinGroupConferenceWithMode(group, handler, audioAndVideo, confMode);
                handler.updateMessage("正在加入会议...");
            }
        });
    }

    private static void joinOrCreateGroupConference(
            final MHIGroup group, final boolean audioAndVideo, final ProgressHandler handler, final boolean needAlert, final boolean siteMix, boolean join) {
        MxLog.debugObjects(group, audioAndVideo, needAlert);
        if (group == null) {
            // 由于是异步调用，需要group存在，这里再检查一次
            return;
        }

        // When join is true, the group's running conference is joined. When false, a new one is
        // created with needAlert as videoConf, siteMix as secret and audioAndVideo as the
        // video-call flag. Both run on the main thread and need a non-null handler.
        if(join){
            ThreadUtil.postMain(new Runnable() {
                @Override
                public void run() {
                    CallUtil.joinGroupConference(group, handler, audioAndVideo, siteMix);
                    handler.updateMessage("正在加入会议...");
                }
            });
        }else{
            ThreadUtil.postMain(new Runnable() {
                @Override
                public void run() {
                    CallUtil.createGroupConferenceWithVideo(group, "", handler, needAlert, siteMix, audioAndVideo);
                    handler.updateMessage("正在创建会议...");
                }
            });
        }

    }

    /**
     * Public entry point that forwards its arguments unchanged to joinOrCreateGroupConference.
     */
    public static void startGroupConferenceFlow(final MHIGroup group,
                                                       final boolean audioAndVideo,
                                                       final ProgressHandler handler,
                                                       final boolean needAlert,
                                                       final boolean siteMix, boolean join) {
        joinOrCreateGroupConference(group, audioAndVideo, handler, needAlert, siteMix, join);
    }
}
