/*
 * Creates and finalizes chat-log entries for calls. getOrCreateCallLog records an in-progress call
 * with plain call content and remembers it in a static map keyed by the LinphoneCall.
 * logCallWithCause later either finalizes that entry, or, when no entry exists, builds a complete
 * log from the call's times. A cause counts as a failure when it is non-null and its value lies
 * outside 210 to 299. That one test picks both the content class and the content type in
 * buildCallLogInfo, buildCallContent and updateExistingLog.
 */
package com.telvilix.mhsdk.conf;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.session.ChatContent;
import com.telvilix.mhsdk.session.MHChatLogService;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.util.MxLog;

import java.util.HashMap;

import org.linphone.core.LinphoneCall;

/**
 * 通话记录的创建和更新
 */
class ConfChatLog {
    /**
     * Collects the arguments for MHChatLogService.addLog. buildCallLogInfo sets contentType,
     * contact and state, and the caller fills content before toChatLog.
     */
    private static class CallLogInfo {
        int state;
        ChatContent content;
        MHIContact contact;
        int contentType;

        private MHIChatLog toChatLog(MHISession session) {
            return MHChatLogService.getInstance().addLog(session, -1L, contact, content, contentType, state);
        }
    }


    /**
     * An entry lives from getOrCreateCallLog until updateExistingLog removes it. A call that never
     * reaches logCallWithCause keeps its entry, and with it its chat log.
     */
    private static HashMap<LinphoneCall, CallInfo> callInfos = new HashMap<>();

    /**
     * isVideo is stored so that finalizing can pick the failed video or audio type without the
     * caller passing it again.
     */
    private static class CallInfo {
        MHIChatLog chatLog;
        boolean isVideo;

        CallInfo(MHIChatLog chatLog, boolean isVideo) {
            this.chatLog = chatLog;
            this.isVideo = isVideo;
        }
    }

    static IMHConference.ReleaseCause getReleaseCause(LinphoneCall linphoneCall) {
        return ChatContentCallFailed.getCauseFromCall(linphoneCall);
    }

    /**
     * Logs with a null cause, so the content is a ChatContentCall on both paths, which the cast
     * relies on: the update path keeps the existing call content and the create path builds one.
     * The content's cause is then set to 2 and saved again. Nothing is logged for a null session,
     * or when no log could be made, such as for an unknown contact.
     */
    static void logCall(MHISession chatContentSession, long contactId, LinphoneCall linphoneCall, boolean isVideo) {
        if (chatContentSession == null) return;

        MHIChatLog log = logCallWithCause(chatContentSession
                , contactId
                , linphoneCall
                , isVideo
                , null, null);
        if (log == null) return;
        ChatContentCall content = (ChatContentCall) log.getContent();
        content.setCause(2);
        MHChatLogService.getInstance().setLogContent(log, content);
    }


    /**
     * Returns null when the contact service does not know the id, which makes every caller skip
     * logging.
     */
    private static CallLogInfo buildCallLogInfo(final MHISession chatContentSession
            , final long contactId
            , boolean isVideo
            , IMHConference.ReleaseCause cause) {
        MxLog.debugObjects(chatContentSession, contactId, isVideo, cause);
        CallLogInfo callLogInfo = new CallLogInfo();
        // For example, values 250 and 299 are not failures, while 200 (below 210) and 480 (300 or
        // more) are.
        boolean failed = cause != null && (210 > cause.getValue() || cause.getValue() >= 300);
        if (isVideo) {
            // A null cause or a cause valued 210 to 299 uses the plain call type; other causes pick
            // the failed-call type.
            callLogInfo.contentType = (!failed ? ChatContentCall.TYPE_VIDEO : ChatContentCallFailed.TYPE_VIDEO).getId();
        } else {
            callLogInfo.contentType = (!failed ? ChatContentCall.TYPE_AUDIO : ChatContentCallFailed.TYPE_AUDIO).getId();
        }
        callLogInfo.contact = MHCore.getInstance().getContactService().getContact(contactId);

        if (callLogInfo.contact == null) {
            return null;
        }
        // createCallLog may lower 12 to 11 afterwards; getOrCreateCallLog keeps the value set
        // here.
        callLogInfo.state = callLogInfo.contact.isMyself() ? 1 : 12;
        return callLogInfo;
    }

    @SuppressWarnings("ConstantConditions")
    private static MHIChatLog createCallLog(final MHISession chatContentSession
            , final long contactId
            , long hangupTime
            , long startTime
            , boolean isVideo
            , IMHConference.ReleaseCause cause
            , String causeInfo) {
        CallLogInfo callLogInfo = buildCallLogInfo(chatContentSession, contactId, isVideo, cause);
        if (callLogInfo == null) {
            return null;
        }
        // The content is built before the state is adjusted, but both depend only on cause and
        // contact.
        callLogInfo.content = buildCallContent(chatContentSession, cause, hangupTime, startTime, causeInfo);

        // Failed calls to contacts other than the user get state 11, except a rejected call,
        // which stays 12 like a normal call.
        if (!callLogInfo.contact.isMyself() &&
                !(cause == null || cause == IMHConference.ReleaseCause.CALLEE_REJECT)) {
            callLogInfo.state = 11;
        }
        return callLogInfo.toChatLog(chatContentSession);
    }

    /**
     * Failed causes give ChatContentCallFailed with ringing seconds of (hangupTime - startTime) /
     * 1000, using integer division. For example, 1000 and 13700 ms give 12. Other causes give
     * ChatContentCall with a duration from the same formula, or 0 when startTime is 0 or less, as
     * when linphoneCall was null. In both branches causeInfo is prefixed with the display detail
     * of the session's most recent log, when that log has content.
     */
    private static ChatContent buildCallContent(
            final MHISession chatContentSession
            , IMHConference.ReleaseCause cause
            , long hangupTime
            , long startTime
            , String causeInfo) {
        ChatContent content;
        if ((cause != null && (210 > cause.getValue() || cause.getValue() >= 300))) {
            ChatContentCallFailed curContent = new ChatContentCallFailed();
            curContent.setAlertingDuration((int) ((hangupTime - startTime) / 1000));
            curContent.setCause(cause);
            if (chatContentSession.getRecentLog() != null && chatContentSession.getRecentLog().getContent() != null) {
                curContent.setCauseInfo(chatContentSession.getRecentLog().getContent().getDisplayDetail(chatContentSession.getRecentLog()) + causeInfo);
            } else {
                curContent.setCauseInfo("" + causeInfo);
            }
            content = curContent;
        } else {
            ChatContentCall chatContentCall = new ChatContentCall();
            if (startTime <= 0) {
                chatContentCall.setDuration(0);
            } else {
                chatContentCall.setDuration((int) ((hangupTime - startTime) / 1000));
            }
            chatContentCall.setReleaseCause(cause);
            if (chatContentSession.getRecentLog() != null && chatContentSession.getRecentLog().getContent() != null) {
                // As in the failed branch, the recent log content is checked for null here.
                chatContentCall.setCauseInfo(chatContentSession.getRecentLog().getContent().getDisplayDetail(chatContentSession.getRecentLog()) + causeInfo);
            } else {
                chatContentCall.setCauseInfo("" + causeInfo);
            }
            content = chatContentCall;
        }

        return content;
    }


    /**
     * Returns the stored log for a LinphoneCall already seen, even if the session, contact or
     * isVideo now differ. A new entry gets plain call content holding the LinphoneCall and no
     * cause. If the contact is unknown, nothing is stored and the next call repeats the lookup.
     */
    @SuppressWarnings("ConstantConditions")
    static MHIChatLog getOrCreateCallLog(MHISession chatContentSession
            , long contactId
            , LinphoneCall linphoneCall
            , boolean isVideo) {
        MxLog.debugObjects(linphoneCall);
        if (linphoneCall == null) {
            MxLog.warnObjects("异常call 为空");
            return null;
        }

        CallInfo callInfo = callInfos.get(linphoneCall);
        if (callInfo != null) {
            return callInfo.chatLog;
        }
        CallLogInfo callLogInfo = buildCallLogInfo(chatContentSession,
                contactId,
                isVideo
                , null);

        if (callLogInfo == null) {
            return null;
        }
        ChatContentCall content = new ChatContentCall();
        content.setLinphoneCall(linphoneCall);
        callLogInfo.content = content;
        MHIChatLog chatLog = callLogInfo.toChatLog(chatContentSession);
        callInfos.put(linphoneCall, new CallInfo(chatLog, isVideo));
        return chatLog;
    }

    /**
     * 更新已存在的chatlog
     *
     * @param chatContentSession 会话
     * @param linphoneCall       通话
     * @param cause              失败的原因
     * @param causeInfo          失败的原因描述
     */
    private static MHIChatLog updateExistingLog(MHISession chatContentSession,
                                                LinphoneCall linphoneCall,
                                                IMHConference.ReleaseCause cause,
                                                String causeInfo) {
        // Returns null when no entry with a log exists, which tells logCallWithCause to create a
        // new log.
        CallInfo callInfo = callInfos.get(linphoneCall);
        if (callInfo == null || callInfo.chatLog == null) {
            return null;
        }
        MxLog.debugObjects("update exist0 log");
        ChatContent content = null;

        // On failure the content is rebuilt from the call's hangup and alert times. The log's type
        // is switched to the failed type, using the video flag stored at creation. This replaces
        // the in-progress ChatContentCall and its LinphoneCall reference.
        if ((cause != null && (210 > cause.getValue() || cause.getValue() >= 300))) {

            /*
                cause must not be null;
             */
            int contentType = callInfo.isVideo ? ChatContentCallFailed.TYPE_VIDEO.getId() : ChatContentCallFailed.TYPE_AUDIO.getId();
            content = buildCallContent(chatContentSession, cause, linphoneCall.getHangupTime(), linphoneCall.getAlertTime(), causeInfo);
            MHChatLogService.getInstance().setLogContentType(callInfo.chatLog, contentType);
            MHChatLogService.getInstance().setLogContent(callInfo.chatLog, content);
        } else {
            // Otherwise the existing content is kept: its duration is recomputed from the log, and
            // its cause and text are replaced without buildCallContent's recent-log prefix. It is
            // saved, and only then is its LinphoneCall reference cleared.
            content = callInfo.chatLog.getContent();
            ChatContentCall chatContentCall = (ChatContentCall) content;
            chatContentCall.updateDuration(callInfo.chatLog);
            chatContentCall.setReleaseCause(cause);
            chatContentCall.setCauseInfo(causeInfo);
            MHChatLogService.getInstance().setLogContent(callInfo.chatLog, content);
            ((ChatContentCall) content).setLinphoneCall(null);
        }

        // Removed on both paths, so a later logCallWithCause for the same call creates a new log
        // instead of updating this one.
        callInfos.remove(linphoneCall);
        return callInfo.chatLog;
    }

    /**
     * 更新或者建立chatlog
     *
     * @param chatContentSession 会话
     * @param contactId          联系人
     * @param linphoneCall       通话
     * @param isVideo            是否视频呼叫
     * @param cause              失败的原因
     * @param causeInfo          失败的原因描述
     */
    @SuppressWarnings("ConstantConditions")
    static MHIChatLog logCallWithCause(final MHISession chatContentSession,
                                       final long contactId, final LinphoneCall linphoneCall,
                                       boolean isVideo,
                                       IMHConference.ReleaseCause cause, String causeInfo) {


        // Finalizing an existing entry takes precedence. A null linphoneCall finds no entry,
        // because the map only holds calls stored by getOrCreateCallLog, which rejects null.
        MHIChatLog chatLog = updateExistingLog(chatContentSession, linphoneCall, cause, causeInfo);
        if (chatLog != null) return chatLog;

        /*linphoneCall may be null*/

        long alertTime = linphoneCall == null ? 0 : linphoneCall.getAlertTime();
        // Each time is 0 without a call, which leads buildCallContent to a plain duration of 0.
        long connectTime = linphoneCall == null ? 0 : linphoneCall.getConnectedTime();
        long hangupTime = linphoneCall == null ? 0 : linphoneCall.getHangupTime();

        MxLog.debugObjects(alertTime, connectTime, hangupTime);
        // The start is the connect time for a non-failure and the alert time for a failure. For
        // example, cause null, connected at 10000 ms and hung up at 70000 ms gives a 60-second
        // call.
        chatLog = createCallLog(chatContentSession,
                contactId,
                hangupTime,
                cause == null ? connectTime : alertTime,
                isVideo,
                cause,
                causeInfo);


        return chatLog;
    }
}
