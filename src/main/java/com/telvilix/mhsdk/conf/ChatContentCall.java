/*
 * Chat-log content for an audio or video call record. Two content types, ids 2002 and 2004, share
 * one factory that creates a blank instance. The instance holds the duration, a numeric cause,
 * cause text, a release cause and a live call handle. Public setters route through
 * MHWatch4ChatContentCall.Helper rather than assigning the @NotifiableField fields directly.
 * getDisplayText and getDisplayDetail build the text shown in the chat log. serialize and
 * deserialize store the record behind a version byte.
 */
package com.telvilix.mhsdk.conf;

import android.os.SystemClock;

import com.telvilix.mhsdk.R;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.session.ChatContent;
import com.telvilix.mhsdk.session.ChatContentType;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.util.StringResourceUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.NotifiableField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

import org.linphone.core.LinphoneCall;

/**
 * 通话记录，音视频记录
 *
 */
public class ChatContentCall
        extends ChatContent implements MHWatch4ChatContentCall.ChatContentCallWatchable {


    //------------------------------------- public static ------------------------------------------

    private static ChatContentType.ChatContentHandler chatContentHandler = new ChatContentType.ChatContentHandler() {
        // The factory ignores the requested type, so both types get an empty ChatContentCall that
        // deserialize or the setters fill in later.
        @Override
        public ChatContent create(ChatContentType chatContentType) {
            return new ChatContentCall();
        }
    };

    public static final ChatContentType TYPE_AUDIO      // 语音通话。
            = new ChatContentType(2002, "CALL_AUDIO", chatContentHandler);

    public static final ChatContentType TYPE_VIDEO      // 视频通话。
            = new ChatContentType(2004, "CALL_VIDEO", chatContentHandler);

    /**
     * Default numeric cause. getDisplayDetail treats only the value 2 specially.
     */
    private static final int CAUSE_NORMAL = 0;    // 正常原因。

    //-------------------------------------- public ------------------------------------------------

    public IMHConference.ReleaseCause getReleaseCause(){
        return releaseCause;
    }

    /**
     * The new value is handed to the watch helper rather than written straight to the field.
     */
    public void setReleaseCause(IMHConference.ReleaseCause releaseCause){
        MHWatch4ChatContentCall.Helper.updateReleaseCause(this,releaseCause);
    }

    @Override
    public String getDisplayText(MHIChatLog log) {
        // A null log or session, or a group session whose group is temporary, shows only the
        // temporary-meeting label. Returning here also keeps the later log.getStatus() call away
        // from a null log.
        if (log == null || log.getSession() == null) {
            return "[临时会议]";
        } else {
            if (log.getSession().isGroupSession()) {
                MHIGroup group = log.getSession().getGroup();
                if (group != null) {
                    if (group.isTemporary()) {
                        return "[临时会议]";
                    }
                }
            }
        }
        String text;
        // Only a status equal to TYPE_AUDIO's id (2002) counts as audio. Every other status, 2004
        // included, is labelled video. A live call adds the "in progress" wording.
        if (log.getStatus() == TYPE_AUDIO.getId()) {
            if (this.linphoneCall == null) {
                text = "[语音呼叫]";
            } else {
                text = "[语音呼叫中]";
            }

        } else {
            if (this.linphoneCall == null) {
                text = "[视频呼叫]";
            } else {
                text = "[视频呼叫中]";
            }
        }

        // 正在通话中，不显示详细信息。
        if (this.linphoneCall != null) {
            return text;
        }

        // For example, an audio call that ended after 65 seconds reads "[语音呼叫]呼叫结束，通话1分5秒".
        text = text + this.getDisplayDetail(log);
        // Without a release cause, no reason line is appended.
        if(releaseCause == null ) return text;

        // Each case appends a new line with the reason text. causeInfo is added at the end when it
        // is not null, except in CALLER_EXIT_FORM_PUSH and CALLER_EXIT_FORM_CHAIRMAN_LET_OUT,
        // which put it mid-sentence, and CALLER_EXIT_FORM_SERVER, which leaves it out.
        switch(releaseCause){
            case CALLER_END_FORM_REMOTE_HANGUP:
                text += "\n由于 遥控器中的挂断btn 而挂断当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_END_FORM_MENU_HANGUP:
                text += "\n由于menu 中的 menu挂断btn 而挂断当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_END_FORM_FINISH_CLASS:
                text += "\n由于下课btn 触发 而挂断会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_END_FORM_CONF_TIME_UP:
                text += "\n由预约的会议时间到而挂断当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_END_FORM_CONF_TIME_OVER:
                text += "\n由会议时间超过12小时而挂断当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_END_FORM_CLASS_TIME_OVER:
                text += "\n由下课时间到而挂断当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_END_FORM_FINISH_EXAM:
                text += "\n由考试结束而 挂断当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_END_FORM_REMOTE_ESCAPE:
                text += "\n由于 遥控器中的ESCAPE  btn 而挂断当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_END_FORM_COMING_LESSON_IS_SEMI_AUTO:
                text += "\n由于半自动上课的来电 ，而挂断当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_END_FORM_COMING_LESSON_IS_AUTO:
                text += "\n由于自动上课的来电 ，而挂断当前会议"+(causeInfo != null ? causeInfo : "");
                break;


            case CALLER_EXIT_FORM_MENU_HANGUP:
                text += "\n由于menu 中的 menu挂断btn 而退出当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_REMOTE_HANGUP:
                text += "\n由于遥控器中的挂断btn 而退出当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_FORCE_UPDATE:
                text += "\n由于强制升级而退出会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_PUSH:
                text += "\n当前会议已被"+(causeInfo != null ? causeInfo : "")+"远程挂断";
                break;
            case CALLER_EXIT_FORM_SERVER:
                text += "\n会议被主席结束";
                break;
            case CALLER_EXIT_FORM_LOGIN_STATE:
                text += "\n由于登录态发生改变而退出会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_SYNC_STATE:
                text += "\n由于和主号状态同步 而 退出会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_UI_SWITCHER:
                text += "\n由于界面切换而 退出会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_UPDATE_PICK_UP:
                text += "\n由于切换了拾音配置而退出会议"+(causeInfo != null ? causeInfo : "");
                break;

            case CALLER_EXIT_FORM_CHAIRMAN_LET_OUT:
                text += "\n 被管理员席 "+(causeInfo != null ? causeInfo : "")+"请离会议";
                break;
            case CALLER_EXIT_FORM_LAB_ROOM_OVER_TWO_HOURS:
                text += "\n实验室录像两个小时自动退出会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_P2P_END:
                text += "\n由于P2P会议，对方挂断了，本端也跟随着挂断"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_REMOVE_SESSION:
                text += "\n由于会议被移除而退出会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_CLEAR_SESSION:
                text += "\n由于会议被清除而退出会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_CLASS_TIME_OVER:
                text += "\n由下课时间到而退出当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_REJECT_BECAUSE_IN_CONF:
                text += "\n由于已经在会议中升级拒接来电，而退出来电会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_REJECT_BECAUSE_UPDATE:
                text += "\n由在会议中升级拒接来电 ，而退出来电会议"+(causeInfo != null ? causeInfo : "");
                break;

            case CALLER_EXIT_FORM_COMING_LESSON_IS_AUTO:
                text += "\n由于自动上课的来电 ，而挂断当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_COMING_LESSON_IS_SEMI_AUTO:
                text += "\n由于半自动上课的来电 ，而挂断当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_STUDENT:
                text += "\n由学生端主动挂断而退出当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            case CALLER_EXIT_FORM_STUDENT_SIGN_SUCCESS:
                text += "\n由考生签名完成而退出当前会议"+(causeInfo != null ? causeInfo : "");
                break;
            // Any release cause not listed above gets the generic "other reason" text.
            default:
                text += "\n其他原因"+(causeInfo != null ? causeInfo : "");
        }
        return text;
    }

    @Override
    public String getDisplayDetail(MHIChatLog log) {
        // When a call is live this defers to getDisplayText, which returns the bare label without
        // calling back, so the two methods do not recurse forever.
        if (this.linphoneCall != null) { // 正在通话中，比如音视频呼叫
            return this.getDisplayText(log);
        }

        // Cause 2 reads as "converted to a multi-party" meeting, with the meeting alias taken from
        // the string resource. Any other cause reads as "call ended".
        String text = (this.cause == 2 ? "已转为多人"+StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_mhapp_meeting_keyword_name) :"呼叫结束");

        // A negative duration is written back as 0 directly on the field, not through setDuration.
        this.duration = Math.max(0, this.duration);

        // Example: 3725 seconds gives hour 1, min 2, sec 5. Seconds are dropped once hours are
        // shown, giving "…通话1小时2分".
        int hour = this.duration / 3600;
        int min = this.duration / 60 % 60;
        int sec = this.duration % 60;

        if (hour != 0)
            text = String.format(Locale.getDefault(), "%1$s，通话%2$d小时%3$d分",
                    text, hour, min);
        else if (min != 0) {
            text = String.format(Locale.getDefault(), "%1$s，通话%2$d分%3$d秒", text, min, sec);
        } else {
            text = String.format(Locale.getDefault(), "%1$s，通话%2$d秒", text, sec);
        }

        return text;
    }

    //------------------------------------ properties ----------------------------------------------

    @NotifiableField
    private String causeInfo;
    @NotifiableField
    private int duration;
    /**
     * Transient and never written by serialize, so a deserialized record has no live call and
     * displays as ended.
     */
    @NotifiableField
    private transient LinphoneCall linphoneCall;
    @NotifiableField
    private int cause = CAUSE_NORMAL;
    /**
     * Stored in the stream as its integer value, or -1 when null.
     */
    @NotifiableField
    private IMHConference.ReleaseCause releaseCause ;
    //-------------------------------------------

    public int getDuration() {
        return duration;
    }

    /**
     * A per-class format version, written as the first byte by serialize. deserialize rejects any
     * value above it.
     */
    private static final byte serialVersionUID = 3;

    public void setDuration(int duration) {
        MHWatch4ChatContentCall.Helper.updateDuration(this, duration);
    }

    void updateDuration(MHIChatLog log) {
        // Each branch pairs matching clocks. A call with a connected time uses
        // SystemClock.elapsedRealtime() against that connected time. Otherwise the wall clock is
        // measured against the log's timestamp, so log must be non-null in that case.
        long endtime = this.linphoneCall != null && this.linphoneCall.getConnectedTime() > 0 ?
                SystemClock.elapsedRealtime() : System.currentTimeMillis();
        long starttime = this.linphoneCall != null && this.linphoneCall.getConnectedTime() > 0 ?
                this.linphoneCall.getConnectedTime() : log.getTime().getTimeInMillis();

        // 毫秒做单位，但是精确到秒就可以了。
        long duration = endtime - starttime;
        // Milliseconds are divided down to whole seconds (95,400 ms gives 95) and passed to
        // SundryUtil.clamp with bounds 0 and 31536000, which is 365 days in seconds, before the
        // cast to int.
        this.setDuration((int) SundryUtil.clamp(0, duration / 1000, 31536000));
    }

    LinphoneCall getLinphoneCall() {
        return linphoneCall;
    }

    void setLinphoneCall(LinphoneCall linphoneCall) {
        MHWatch4ChatContentCall.Helper.updateLinphoneCall(this, linphoneCall);
    }

    public int getCause() {
        return cause;
    }

    /**
     * Package-private, so only code in this package can change the numeric cause.
     */
    void setCause(int cause) {
        MHWatch4ChatContentCall.Helper.updateCause(this, cause);
    }

    /**
     * Overloads either take a thread mode and minimum interval or use the helper's defaults. Each
     * one registers a plain or combined watcher through the helper.
     */
    @Override
    public void addChatContentCallWatcher(MHWatch4ChatContentCall.ChatContentCallWatcher watcher, MHThreadModeEnum threadModeEnum, long longerThanMinimumInterval) {
        MHWatch4ChatContentCall.Helper.addWatcherWithMode(this, watcher, threadModeEnum, longerThanMinimumInterval);
    }

    @Override
    public void addChatContentCallWatcher(MHWatch4ChatContentCall.ChatContentCallWatcher watcher) {
        MHWatch4ChatContentCall.Helper.addWatcher(this, watcher);
    }

    @Override
    public void addChatContentCallWatcher(MHWatch4ChatContentCall.ChatContentCallWatcherCombined chatContentCallWatcherCombined, MHThreadModeEnum threadModeEnum, long longerThanMinimumInterval) {
        MHWatch4ChatContentCall.Helper.addCombinedWatcherWithMode(this, chatContentCallWatcherCombined, threadModeEnum, longerThanMinimumInterval);
    }

    @Override
    public void addChatContentCallWatcher(MHWatch4ChatContentCall.ChatContentCallWatcherCombined chatContentCallWatcherCombined) {
        MHWatch4ChatContentCall.Helper.addCombinedWatcher(this, chatContentCallWatcherCombined);
    }

    public String getCauseInfo(){
        return causeInfo;
    }

    public void setCauseInfo(String causeInfo){
        MHWatch4ChatContentCall.Helper.updateCauseInfo(this, causeInfo);
    }

    @Override
    protected void serialize(ObjectOutputStream stream) throws IOException {
        // Layout: version byte, duration, cause, causeInfo object, then the release-cause value.
        // deserialize must read them in the same order.
        stream.writeByte(serialVersionUID);
        stream.writeInt(this.duration);
        stream.writeInt(this.cause);
        stream.writeObject(this.causeInfo);
        if(this.releaseCause != null)stream.writeInt(this.releaseCause.getValue());
        else stream.writeInt(-1);
    }

    @Override
    protected void deserialize(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        byte serialVersion = stream.readByte();
        // Older streams are accepted. Version 1 holds only the duration, version 2 adds cause, and
        // version 3 adds causeInfo and the release cause. Fields missing from an older stream keep
        // their defaults, such as cause 0.
        if (serialVersion > serialVersionUID) {
            throw new IOException();
        }
        this.duration = stream.readInt();
        if(serialVersion>=2){
            this.cause = stream.readInt();
        }

        if(serialVersion>=3){
            this.causeInfo = (String) stream.readObject();
            int releaseCause = stream.readInt();
            // A negative stored value, such as the -1 that serialize writes for null, leaves
            // releaseCause unset.
            if(releaseCause >= 0)this.releaseCause = IMHConference.ReleaseCause.valueOf(releaseCause);
        }
    }

    static void noOp() {
    }
}
