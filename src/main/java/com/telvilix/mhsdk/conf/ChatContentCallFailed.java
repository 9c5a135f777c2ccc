/*
 * Chat-log content for a call that ended with a failure cause. It holds the cause, an optional
 * cause text and the ringing time in seconds, turns them into display text, and writes and reads
 * them with a leading version byte. One audio and one video content type share a handler that
 * creates blank instances. The static getCauseFromCall maps a finished Linphone call to a cause:
 * first from its SIP status code, then, for codes left unclassified, from the call log status. A
 * null result means ConfChatLog logs the call as a plain call. Setters and watcher registration go
 * through MHWatch4ChatContentCallFailed.Helper.
 */
package com.telvilix.mhsdk.conf;

import com.telvilix.mhsdk.session.ChatContent;
import com.telvilix.mhsdk.session.ChatContentType;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.NotifiableField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Assert;
import org.linphone.core.ErrorInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallLog;

public class ChatContentCallFailed
        extends ChatContent
        implements MHWatch4ChatContentCallFailed.ChatContentCallFailedWatchable {

    /**
     * The ids 2006 (audio) and 2008 (video) are assigned in the static block at the end of the
     * class. getDisplayText tells the two apart by comparing the log status with these ids.
     */
    public static final ChatContentType TYPE_AUDIO;
    public static final ChatContentType TYPE_VIDEO;
    @NotifiableField
    private IMHConference.ReleaseCause cause;
    @NotifiableField
    private String causeInfo;
    /**
     * Ringing time in whole seconds, which ConfChatLog derives from hangup time minus alert time.
     * Only values from 1 to 998 appear in the display detail.
     */
    @NotifiableField
    private int alertingDuration;
    /**
     * Both content types share this handler. It ignores the requested type and returns an empty
     * instance whose cause stays null until it is set or deserialized. The field is initialized
     * before the static block because static initializers run in textual order. If that block
     * moved above this field, the types would be built with a null handler.
     */
    private static ChatContentType.ChatContentHandler chatContentHandler = new ChatContentType.ChatContentHandler() {
        @Override
        public ChatContent create(ChatContentType type) {
            return new ChatContentCallFailed();
        }
    };

    /**
     * Written first by serialize. Adding a field needs this value raised and a matching version >=
     * check in deserialize, so that older streams skip the read.
     */
    private static final byte serialVersionUID = 2;


    /**
     * Puts an audio or video call tag in front of the detail, chosen by the log status. Any status
     * other than the audio id must equal the video id, or the JUnit assertion throws
     * AssertionError.
     */
    @Override
    public String getDisplayText(MHIChatLog log) {
        String retStr;
        String type;
        if (log.getStatus() == TYPE_AUDIO.getId()) {
            type = "[语音呼叫]";
        } else {
            Assert.assertTrue(log.getStatus() == TYPE_VIDEO.getId());
            type = "[视频呼叫]";
        }
        retStr = type + getDisplayDetail(log);
        return retStr;
    }

    /**
     * Chooses a text by cause and call direction. The ringing suffix is built only for 1 to 998
     * seconds: 5 gives the suffix with 5 seconds, while 0 or 1200 give none. Because + binds
     * tighter than ?:, the suffix is attached only to the incoming-side texts. The HTTP and push
     * causes append causeInfo for either direction, and any cause not listed falls back to a
     * generic failure text.
     */
    @Override
    public String getDisplayDetail(MHIChatLog log) {
        String alertingDesc = "";
        if (alertingDuration > 0 && alertingDuration < 999) {
            alertingDesc = "，响铃" + alertingDuration + "秒";
        }
        // cause must be set before display, since switching on a null enum throws
        // NullPointerException.
        switch (cause) {
            case CALLEE_REJECT:
                return log.isOutgoing() ? "对方已拒接" : "已拒接" + alertingDesc;
            case CALLEE_NO_ANSWER:
                return log.isOutgoing() ? "对方无应答" : "未接听" + alertingDesc;
            case CALLEE_NOT_REACHABLE:
                return log.isOutgoing() ? "对方关机或网络不通" : "未接听";
            case CALLEE_BUSY:
                return log.isOutgoing() ? "对方正忙" : "未接听";
            case CALLER_CANCEL:
                return log.isOutgoing() ? "已取消" : "对方已取消" + alertingDesc;
            case CALLER_HTTP_FAIL:
                return "http  访问失败" + causeInfo;
            case CALLER_PUSH_FAIL:
                return "push  失败" + causeInfo;
            default:
                return "呼叫失败";
        }
    }

    @Override
    protected void serialize(ObjectOutputStream oos) throws IOException {
        // The write order must match the read order in deserialize: version byte, cause value as
        // int, ringing seconds, then causeInfo as an object. cause.getValue() requires a non-null
        // cause.
        oos.writeByte(serialVersionUID);//serialVersionUID  需要单调递增
        oos.writeInt(this.cause.getValue());
        oos.writeInt(this.alertingDuration);
        oos.writeObject(this.causeInfo);
    }

    @Override
    protected void deserialize(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        byte version = ois.readByte();
        // A stream written in a newer format is refused instead of being misread.
        if (version > serialVersionUID) throw new IOException();//序列化版本号不能大于serialVersionUID
        // Version 1 streams carry only the cause and ringing time, so causeInfo stays null for
        // them. Version 0 reads no fields at all.
        if (version >= 1) {
            this.cause = IMHConference.ReleaseCause.valueOf(ois.readInt());
            this.alertingDuration = ois.readInt();
        }
        if (version >= 2) {
            this.causeInfo = (String) ois.readObject();
        }
    }

    /**
     * Null details are treated as empty so the contains checks cannot throw. For 480 the details
     * text decides: NORMAL_CLEARING or NO_ANSWER gives CALLEE_NO_ANSWER, NO_USER_RESPONSE gives
     * CALLEE_NOT_REACHABLE, and anything else gives OTHER. Any 2xx code gives null, meaning no
     * failure. Any unlisted code gives OTHER; for example, 404 gives OTHER.
     */
    private static IMHConference.ReleaseCause getCauseFromSipCode(ErrorInfo errorInfo) {
        IMHConference.ReleaseCause cause;
        String details = errorInfo.getDetails();
        if (null == details) {
            details = "";
        }

        switch (errorInfo.getProtocolCode()) {
            case 480:
                if (details.contains("NORMAL_CLEARING") || details.contains("NO_ANSWER")) {
                    cause = IMHConference.ReleaseCause.CALLEE_NO_ANSWER;
                } else if (details.contains("NO_USER_RESPONSE")) {
                    cause = IMHConference.ReleaseCause.CALLEE_NOT_REACHABLE;
                } else {
                    cause = IMHConference.ReleaseCause.OTHER;
                }
                break;

            //503：服务不可用
            case 503:
                cause = IMHConference.ReleaseCause.NETWORK;
                break;

            //486：对方正忙
            case 486:
                cause = IMHConference.ReleaseCause.CALLEE_BUSY;
                break;

            //603：对方拒绝
            case 603:
                cause = IMHConference.ReleaseCause.CALLEE_REJECT;
                break;

            //487：呼叫终止
            case 487:
                cause = IMHConference.ReleaseCause.CALLER_CANCEL;
                break;

            default:
                if (200 <= errorInfo.getProtocolCode() && errorInfo.getProtocolCode() <= 299) {
                    cause = null;
                } else {
                    cause = IMHConference.ReleaseCause.OTHER;
                }
        }

        return cause;
    }

    /**
     * Only an OTHER result is refined, using the call log status. Aborted becomes CALLER_CANCEL,
     * Declined becomes CALLEE_REJECT, Missed becomes CALLEE_NO_ANSWER and Success becomes null;
     * any other status keeps OTHER. Every other result, null included, is returned unchanged.
     */
    static IMHConference.ReleaseCause getCauseFromCall(LinphoneCall linphoneCall) {
        IMHConference.ReleaseCause cause = getCauseFromSipCode(linphoneCall.getErrorInfo());
        if (IMHConference.ReleaseCause.OTHER == cause) {
            LinphoneCallLog.CallStatus stat = linphoneCall.getCallLog().getStatus();
            if (stat == LinphoneCallLog.CallStatus.Aborted) {
                // 主动终止
                cause = IMHConference.ReleaseCause.CALLER_CANCEL;
            } else if (stat == LinphoneCallLog.CallStatus.Declined) {
                cause = IMHConference.ReleaseCause.CALLEE_REJECT;
            } else if (stat == LinphoneCallLog.CallStatus.Missed) {
                cause = IMHConference.ReleaseCause.CALLEE_NO_ANSWER;
            } else if (stat == LinphoneCallLog.CallStatus.Success) {
                cause = null;
            }
        }

        return cause;
    }

    public IMHConference.ReleaseCause getCause() {
        return cause;
    }

    /**
     * Goes through the watch helper instead of assigning the field here. setCauseInfo and
     * setAlertingDuration do the same for their fields.
     */
    public void setCause(IMHConference.ReleaseCause cause) {
        MHWatch4ChatContentCallFailed.Helper.updateCause(this, cause);
    }

    public String getCauseInfo() {
        return causeInfo;
    }

    public void setCauseInfo(String causeInfo) {
        MHWatch4ChatContentCallFailed.Helper.updateCauseInfo(this, causeInfo);
    }

    int getAlertingDuration() {
        return alertingDuration;
    }

    public void setAlertingDuration(int alertingDuration) {
        MHWatch4ChatContentCallFailed.Helper.updateAlertingDuration(this, alertingDuration);
    }


    static {
        // Both types take the handler initialized above, so deserializing either id yields a
        // ChatContentCallFailed.
        TYPE_AUDIO = new ChatContentType(2006, "CALL_AUDIO_FAILED", chatContentHandler);
        TYPE_VIDEO = new ChatContentType(2008, "CALL_VIDEO_FAILED", chatContentHandler);
    }

    /**
     * This overload takes a thread mode and a throttle in milliseconds. The overloads without them
     * use the helper's plain registration methods.
     */
    @Override
    public void addChatContentCallFailedWatcher(MHWatch4ChatContentCallFailed.ChatContentCallFailedWatcher watcher, MHThreadModeEnum threadModeEnum, long throttleMs) {
        MHWatch4ChatContentCallFailed.Helper.addWatcherWithMode(this, watcher, threadModeEnum, throttleMs);
    }

    @Override
    public void addChatContentCallFailedWatcher(MHWatch4ChatContentCallFailed.ChatContentCallFailedWatcher watcher) {
         MHWatch4ChatContentCallFailed.Helper.addWatcher(this, watcher);
    }

    @Override
    public void addChatContentCallFailedWatcher(MHWatch4ChatContentCallFailed.ChatContentCallFailedWatcherCombined watcherCombined, MHThreadModeEnum threadModeEnum, long throttleMs) {
MHWatch4ChatContentCallFailed.Helper.addCombinedWatcherWithMode(this, watcherCombined, threadModeEnum, throttleMs);
    }

    @Override
    public void addChatContentCallFailedWatcher(MHWatch4ChatContentCallFailed.ChatContentCallFailedWatcherCombined watcherCombined) {
MHWatch4ChatContentCallFailed.Helper.addCombinedWatcher(this, watcherCombined);
    }

    static void doNothing() {
    }

}
