/*
 * Runs conference control for one conference id and looks the conference up again through the
 * service on every call. Member operations go straight to the conference service with null
 * callbacks, so their results are not seen here. Locking is the exception: it changes only the
 * shared info model. Local control keeps state in this instance: setControlTarget sets the target
 * and resets the pending and first flags, requestLayout needs a target, and broadcastCommand with
 * CONF_CONTROL_STOP clears the target and the controlled contact. Layouts and commands travel to
 * other devices as JSON objects through the push service's publishOnline.
 */
package cn.com.dormetra.model;

import android.support.annotation.Nullable;

import cn.com.dormetra.phonecall.ConfControlLayout;
import cn.com.dormetra.phonecall.ConfControlLocal;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.newtork.push.IMHPushService;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conference control from this device: member operations (floor, mute, lock, call, hang up) and
 * local control, where this device drives the conference screen of another box.
 */
public class MHConferenceControlModel {
    /** 本地控制指令 */
    static final IMHPushService.P2PMessage MX_CONF_CONTROL_LOCAL = new IMHPushService.P2PMessage("mx.conf.control.local");

    /**
     * Fixed at construction; every service lookup uses this id.
     */
    private final String conferenceId;
    /**
     * Set to true by setControlTarget; only setControlPending clears it.
     */
    private boolean controlPending = false;
    /**
     * Reset to true on each new target; it is left to callers to set it to false.
     */
    private boolean firstLocalControl = true;
    /**
     * Null means this device is not controlling another box; isLocalControlling and requestLayout
     * check it.
     */
    @Nullable
    private ControlTarget localControlTarget;
    /**
     * Chosen through setControlledContact before startLocalControl, and cleared on a stop
     * broadcast.
     */
    @Nullable
    private MHIContact controlledContact;

    MHConferenceControlModel(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    private IMHConferenceService getService() {
        return MHCore.getInstance().getConferenceService();
    }

    @Nullable
    private IMHConference getConference() {
        // May be null when the service holds no conference under the id.
        return getService().getConference(conferenceId);
    }

    //---------------- member operations ----------------//

    /**
     * Gives the floor to the participant; null takes it back.
     */
    public void setFloor(@Nullable IMHParticipant participant) {
        // A null participant takes the floor back, as the method comment states. The null callback
        // means the outcome is not reported here.
        getService().takeAttendance(getConference(), participant, null);
    }

    public void setMute(IMHParticipant participant, boolean mute) {
        getService().muteConfMember(getConference(), participant, mute, null);
    }

    public void setLocked(IMHParticipant participant, boolean lock) {
        // The lock is kept only in the conference's shared info model; nothing is sent to the
        // service.
        MHConferenceModelFactory.getInstance().getInfoModelById(conferenceId).setLocked(participant, lock);
    }

    public void call(IMHParticipant participant) {
        getService().callConfMember(getConference(), participant, null);
    }

    public void hangup(IMHParticipant participant) {
        // The service hangs up a list of members, so the single member is wrapped in a one-element
        // list.
        getService().hangupConfMember(getConference(), Collections.singletonList(participant), null);
    }

    public void setLocalMicMuted(boolean mute) {
        // Acts on this device's own microphone, not on a participant.
        getService().muteMic(mute, "BY_USER");
    }

    /**
     * The chairman, or anyone while chair control is off, may operate on other members.
     */
    public boolean hasControlPermission() {
        IMHConference conference = getConference();
        // Examples: a chairman gets true; a non-chairman gets false while chair control is on and
        // true while it is off; no conference gives false.
        return conference != null && (conference.imChairman() || !conference.isChairControl());
    }

    /**
     * Asks the controlled box to show the layout with the given members.
     */
    public void requestLayout(IMHConference.LayoutType layoutType, List<IMHParticipant> members) {
        // Without a target only a warning is logged and nothing is sent.
        if (localControlTarget == null) {
            MxLog.warn("no control target");
            return;
        }
        ConfControlLayout layout = new ConfControlLayout();
        layout.confid = conferenceId;
        layout.layout = layoutType;
        layout.members = new ArrayList<>();
        // Null members are skipped. Contact ids keep the order of the list given.
        for (IMHParticipant member : members) {
            if (member != null) layout.members.add(member.getContactId());
        }
        // The layout is serialized to JSON and parsed back into a JsonObject, then sent to the
        // target box's uid.
        MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_REMOTE_LAYOUT_MEMBERS_REQUEST,
                localControlTarget.getUid(), GsonUtil.parseJsonObject(GsonUtil.toJson(layout)));
    }

    //---------------- local control ----------------//

    public void setControlTarget(String uid) {
        // A uid that does not parse as a number becomes -1, so the target is still set. For
        // example, "abc" gives a target with uid -1.
        localControlTarget = new ControlTarget(SundryUtil.parseLongOrDefault(uid, -1L));
        // A new target restarts the handshake: pending again, and treated as the first control.
        controlPending = true;
        firstLocalControl = true;
    }

    @Nullable
    public ControlTarget getLocalControlTarget() {
        return localControlTarget;
    }

    public boolean isLocalControlling() {
        return localControlTarget != null;
    }

    /**
     * This device is being controlled by another one.
     */
    public boolean isControlled() {
        // Reads the conference's own flag, independent of localControlTarget, so a device can be
        // controlled and controlling at the same time.
        IMHConference conference = getConference();
        return conference != null && conference.isLocalControl();
    }

    public boolean isControlPending() {
        return controlPending;
    }

    public void setControlPending(boolean controlPending) {
        this.controlPending = controlPending;
    }

    public boolean isFirstLocalControl() {
        return firstLocalControl;
    }

    public void setFirstLocalControl(boolean firstLocalControl) {
        this.firstLocalControl = firstLocalControl;
    }

    @Nullable
    public MHIContact getControlledContact() {
        return controlledContact;
    }

    public void setControlledContact(@Nullable MHIContact controlledContact) {
        this.controlledContact = controlledContact;
    }

    /**
     * Starts controlling the contact set by setControlledContact.
     */
    public void startLocalControl() {
        // Without a contact chosen through setControlledContact this does nothing and posts no
        // event.
        if (controlledContact == null) return;
        // The contact id is turned into a uid string, parsed back into a number for the target,
        // and sent unchanged in the event.
        setControlTarget(ContactUtil.getUid(controlledContact.getId()));
        // Posts this class's own MessageEventLocalControl. EventBus delivers by class, so
        // subscribers to IMHConferenceInfoModel.MessageEventLocalControl do not receive it.
        EventBus.getDefault().post(new MessageEventLocalControl(true, ContactUtil.getUid(controlledContact.getId())));
    }

    public void sendCommand(long contactId, ConfControlLocal.Command command, @Nullable JsonObject extraParams) {
        ConfControlLocal.ControlNotify notify = new ConfControlLocal.ControlNotify();
        notify.confid = conferenceId;
        notify.command = command;
        // Stamps the command with the send time in milliseconds.
        notify.version = System.currentTimeMillis();
        notify.extraParams = extraParams;
        // Sends one message to a single contact through publishOnline.
        MHCore.getInstance().getPushService().publishOnline(MX_CONF_CONTROL_LOCAL, contactId,
                GsonUtil.parseJsonObject(GsonUtil.toJson(notify)));
    }

    /**
     * Sends the command to every member in the conference but me.
     */
    public void broadcastCommand(ConfControlLocal.Command command, @Nullable JsonObject extraParams) {
        IMHConference conference = getConference();
        if (conference == null) return;
        for (IMHParticipant participant : conference.getParticipants()) {
            // Only members in the conference, other than this device, are sent the command.
            // Example: A in the conference, B not, plus myself gives one message, to A.
            if (participant.isInConf() && !participant.isMyself()) {
                sendCommand(participant.getContactId(), command, extraParams);
            }
        }
        // The target and contact are cleared after the messages go out, so isLocalControlling is
        // false afterwards. controlPending and firstLocalControl keep their values.
        if (command == ConfControlLocal.Command.CONF_CONTROL_STOP) {
            localControlTarget = null;
            controlledContact = null;
        }
    }

    /**
     * Holds the uid of the box being controlled; the uid cannot change after construction.
     */
    public static class ControlTarget {
        private final long uid;

        ControlTarget(long uid) {
            this.uid = uid;
        }

        public long getUid() {
            return uid;
        }
    }

    //---------------- events ----------------//

    public static class MessageEventLocalControl {
        /**
         * True when control starts; startLocalControl posts it with true.
         */
        public final boolean start;
        public final String userId;

        public MessageEventLocalControl(boolean start, String userId) {
            this.start = start;
            this.userId = userId;
        }
    }

    public static class MessageEventLocalControlStop {
    }

    /**
     * Stops local control; the running inspection or poll goes on at the given contact.
     */
    public static class MessageEventStopAndContinueAction {
        /**
         * The contact at which the inspection or poll continues.
         */
        private final long contactId;

        public MessageEventStopAndContinueAction(long contactId) {
            this.contactId = contactId;
        }

        public long getContactId() {
            return contactId;
        }
    }
}
