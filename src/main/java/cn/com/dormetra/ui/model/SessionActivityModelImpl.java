/*
 * Backs a session screen with conference, group, audio-routing and record logic, and reports
 * changes to the UI as EventBus messages. The constructor registers a group-application watcher
 * (group sessions only), a conference-service watcher and a headset receiver on the activity.
 * release undoes each of these, stops proximity monitoring and detaches the conference.
 * refreshConference changes the tracked conference through updateConference, which moves the
 * conference and participant watchers from the old conference to the new one. The record methods
 * forward to the record request utility and turn its JSON reply into AddRecordResult calls.
 */
package cn.com.dormetra.ui.model;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.dormetra.model.MHConferenceModel;
import cn.com.dormetra.ui.fragment.SessionImFragment;
import cn.com.dormetra.util.DialogUtil;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.TvAppMixUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.conf.IMHMyself;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHWatch4Conf;
import com.telvilix.mhsdk.conf.MHWatch4Participant;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.MHIGroupService;
import com.telvilix.mhsdk.group.MHWatch4RealnameGroupApplication;
import com.telvilix.mhsdk.group.RealnameGroupApplication;
import com.telvilix.mhsdk.newtork.push.IMHPushService;
import com.telvilix.mhsdk.record.RecordRequestUtil;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assert;
import org.linphone.LinphoneManager;

class SessionActivityModelImpl implements SessionActivityModel {

    /**
     * The conference whose watchers are currently attached; only updateConference changes it,
     * which keeps the watchers paired with it.
     */
    private IMHConference conference;
    private final IMHConferenceService conferenceService = MHCore.getInstance().getConferenceService();
    private MHISession session;

    /**
     * Last proximity reading, true when the sensor reports near; every audio-routing call in this
     * class passes it.
     */
    private boolean nearEar = false;
    private boolean headsetPlugged = false;
    /**
     * Non-null exactly while proximity monitoring is on; start and stop test it, so repeating
     * either call does nothing.
     */
    private PowerManager.WakeLock proximityWakeLock = null;

    private Activity activity;

    SessionActivityModelImpl(@Nullable MHISession session, @Nullable Activity activity) {
        this.session = session;
        this.activity = activity;
        if (session != null && session.isGroupSession()) {
            session.getGroup().addRealnameGroupApplicationWatcher(groupApplicationWatcher);
        }

        // Group conference start and end notifications reach this model from here until release
        // unregisters the watcher.
        conferenceService.registerWatcher(conferenceServiceWatcher);
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);

        // Audio is routed at once with nearEar still false, before any proximity reading or
        // headset event. The receiver's filter holds only the headset-plug action, and release
        // unregisters it from the same activity, so a non-null activity is required.
        LinphoneManager.getInstance().routeAudioToTheBest(nearEar);
        activity.registerReceiver(headsetReceiver, headsetFilter);
    }

    @Override
    public void release() {
        if (session != null && session.isGroupSession()) {
            session.getGroup().removeWatcher(groupApplicationWatcher);
        }
        stopProximityMonitor();
        conferenceService.unregisterWatcher(conferenceServiceWatcher);
        // Passing null removes the watchers from the tracked conference and clears the field; if
        // nothing is tracked, the call returns early.
        updateConference(null);

        activity.unregisterReceiver(headsetReceiver);
    }

    @Override
    public void refreshConference() {
        updateConference(conferenceService.getConference(session));
    }

    @Override
    public void leaveGroup() {
        MHCore.getInstance().getGroupService().exitGroup(session.getGroup(), null);
    }

    /**
     * Forwards every field to the record service. If the reply is non-null and not JSON null, its
     * opNumber member is read and passed to onSuccess. A null reply, a JSON-null reply or a
     * service failure calls onFailure instead.
     */
    @Override
    public void addRecordDetailed(String mobile, String category, String topic, String detail, String type,
                                  String duration, String endtime, AddRecordResult callback) {
        RecordRequestUtil.addHistoryRecord(mobile, category, topic, detail, type, duration,
                endtime, new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(@Nullable JsonObject opNumberJson) {
                        super.onSuccess(opNumberJson);
                        if (opNumberJson != null && !opNumberJson.isJsonNull()) {
                            String opNumber = opNumberJson.get("opNumber").getAsString();
                            MxLog.infoObjects("opNumberJson", opNumberJson.toString(), "opNumber", opNumber);
                            // endtime is passed back as the extra value, so the caller gets back
                            // the value it sent.
                            callback.onSuccess(opNumber, endtime);

                        } else {
                            callback.onFailure();
                        }

                    }

                    @Override
                    public void onFailure(int code, @Nullable JsonObject data) {
                        super.onFailure(code, data);
                        callback.onFailure();
                    }
                });
    }

    /**
     * Handles the reply the same way as addRecordDetailed, but the extra value passed to onSuccess
     * is the fixed string lawcounseling.
     */
    @Override
    public void addCounselingRecord(String mobile, String topic, String detail, AddRecordResult callback) {
        RecordRequestUtil.addAdvisoryHistoryRecord(mobile, topic, detail,
                new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(@Nullable JsonObject opNumberJson) {
                        super.onSuccess(opNumberJson);
                        if (opNumberJson != null && !opNumberJson.isJsonNull()) {
                            String opNumber = opNumberJson.get("opNumber").getAsString();
                            callback.onSuccess(opNumber, "lawcounseling");

                        } else {
                            callback.onFailure();
                        }

                    }

                    @Override
                    public void onFailure(int code, @Nullable JsonObject data) {
                        super.onFailure(code, data);
                        callback.onFailure();
                    }
                });
    }

    /**
     * Submits through the notary advisory record request; the reply is handled as in
     * addCounselingRecord, including the fixed extra value.
     */
    @Override
    public void updateCounselingRecord(String mobile, String topic, String detail, AddRecordResult callback) {
        RecordRequestUtil.addNotaryAdvisoryHistoryRecord(mobile, topic, detail,
                new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(@Nullable JsonObject opNumberJson) {
                        super.onSuccess(opNumberJson);
                        if (opNumberJson != null && !opNumberJson.isJsonNull()) {
                            String opNumber = opNumberJson.get("opNumber").getAsString();
                            callback.onSuccess(opNumber, "lawcounseling");

                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(int code, @Nullable JsonObject data) {
                        super.onFailure(code, data);
                        callback.onFailure();
                    }
                });
    }

    /**
     * Keeps the watcher registrations in step with the conference field. Watchers are removed from
     * the old conference before the field changes and added to the new one afterwards, so events
     * from a replaced conference stop arriving.
     */
    private void updateConference(IMHConference updateConference) {
        // This is a reference comparison: passing the conference already held, or null when none
        // is held, changes nothing and avoids adding the same watchers twice.
        if (conference == updateConference) {
            return;
        }

        MxLog.debugObjects(updateConference);

        if (conference != null) {
            conference.removeWatcher(sessionConfWatcher);
            conference.removeWatcher(participantWatcher);
        }

        conference = updateConference;

        if (conference != null) {
            conference.addConfWatcher(sessionConfWatcher);
            conference.addParticipantWatcher(participantWatcher);
        }
    }

    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    handleHeadsetIntent(intent);
                    break;
                // Compares the group id in the broadcast with the session's group. On a match it
                // shows a message dialog, and the dialog's button posts a
                // MessageEventFinishActivity with no message. The extra must be present, because
                // equals is called on it.
                case "cn.com.homedoorbroadcast.groupdismissed":
                    String grouId = intent.getStringExtra("cn.com.dormetra.phonecall.MHIGroup.groupDissMiss");
                    MHIGroup group = session.getGroup();
                    if (group != null && grouId.equals(group.getId())) {
                        DialogUtil.postMessageDialog(context, null, "您所在会议团队已被解散，会议结束",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        EventBus.getDefault().post(new MessageEventFinishActivity());
                                    }
                                });
                    }
                    break;
                // An unexpected action fails an assertion only on dev or test servers or when
                // internal upgrade is on; otherwise it is ignored.
                default:
                    if (TvAppMixUtil.isDevOrTestServer()
                            || MHAppPreference.getInstance().internalUpgrade.get()) {
                        Assert.assertTrue("Unsupport broadcast", false);
                    }
            }
        }
    };

    /**
     * Posts MessageEventRefreshInviteAppBar when an application event concerns this session's
     * group, compared by reference; filterEvent returns true for every sender. The constructor
     * registers this watcher only for group sessions.
     */
    private MHWatch4RealnameGroupApplication.RealnameGroupApplicationWatcher groupApplicationWatcher =
            new MHWatch4RealnameGroupApplication.SimpleRealnameGroupApplicationWatcher() {
                @Override
                public boolean filterEvent(RealnameGroupApplication sender, WatchEvent event) {
                    if (sender.getGroup() == session.getGroup()) {
                        EventBus.getDefault().post(new MessageEventRefreshInviteAppBar());
                    }
                    return true;
                }
            };

    /**
     * startProximityMonitor registers this listener; each reading is stored in nearEar, and audio
     * is rerouted right away.
     */
    LinphoneManager.ProximityChangedListener proximityListener = new LinphoneManager.ProximityChangedListener() {
        @Override
        public void onProximityChanged(boolean near) {
            MxLog.verboseObjects(near);

            nearEar = near;
            LinphoneManager.getInstance().routeAudioToTheBest(nearEar);
        }
    };

    /**
     * updateConference attaches this watcher to the tracked conference. A session event posts a
     * refresh carrying this model and the conference. A disconnection posts a conference-end event
     * with the conference's id. A connection posts MessageEventMySelfInConfChanged.
     */
    private MHWatch4Conf.ConfWatcher sessionConfWatcher = new MHWatch4Conf.SimpleConfWatcher() {
        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull MHWatch4Conf.SESSION event) {
            MessageEventRefreshSession refreshEvent = new MessageEventRefreshSession(
                    SessionActivityModelImpl.this, sender);
            EventBus.getDefault().post(refreshEvent);
        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull MHWatch4Conf.CONFERENCE_DISCONNECTED event) {
            EventBus.getDefault().post(new MHConferenceModel.MessageEventConferenceEnd(sender.getId()));
        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull MHWatch4Conf.CONFERENCE_CONNECTED event) {
            EventBus.getDefault().post(new MessageEventMySelfInConfChanged());
        }
    };

    /**
     * Narrows service-wide group conference notifications to this session's group, so session must
     * be non-null when they fire. A start posts the conference id; an end posts null in its place.
     */
    IMHConferenceService.Watcher conferenceServiceWatcher = new IMHConferenceService.SimpleWatcher() {

        @Override
        public void onGroupConferenceStart(String groupId, String conferenceId) {
            if (session.isGroupSession() && session.getGroupId().equals(groupId)) {
                EventBus.getDefault().post(new MessageEventGroupConferenceStatus(groupId, conferenceId));
            }
        }

        @Override
        public void onGroupConferenceEnd(String groupId, String conferenceId) {
            if (session.isGroupSession() && session.getGroupId().equals(groupId)) {
                EventBus.getDefault().post(new MessageEventGroupConferenceStatus(groupId, null));
            }
        }

    };

    /**
     * Only in-conference changes for the local participant post an event; changes for other
     * participants are ignored.
     */
    private MHWatch4Participant.ParticipantWatcher participantWatcher = new MHWatch4Participant.SimpleParticipantWatcher() {
        @Override
        public void onEvent(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.IN_CONF event) {
            if (sender.isMyself()) {
                EventBus.getDefault().post(new MessageEventMySelfInConfChanged());
            }
        }
    };

    @Override
    public void openGroup() {
        MHIGroup group = session.getGroup();
        // Unmutes when the group is not opened or is muted, then opens it either way.
        if (!group.isOpened() || group.isDnd()) {
            MHCore.getInstance().getGroupService().setGroupMuted(group, false, null);
        }
        MHCore.getInstance().getGroupService().openGroup(group, null);
    }

    /**
     * For the headset-plug broadcast the state extra is 1 when a headset is plugged in; a missing
     * extra counts as 0, meaning unplugged. Audio routing is recomputed from nearEar on every such
     * broadcast.
     */
    private void handleHeadsetIntent(Intent intent) {
        headsetPlugged = intent.getIntExtra("state", 0) == 1 ? true : false;

        LinphoneManager.getInstance().routeAudioToTheBest(nearEar);
    }

    /**
     * Returns the service's current conference without filtering by this session; getInConfStatus
     * adds that check.
     */
    @Override
    public IMHConference getCurrentConference() {
        return conferenceService.getCurrentConference();
    }

    /**
     * Publishes a session-update push addressed to the user's own contact id, keyed either as a
     * contact by contact id or as a group by group id. Temporary groups, and sessions that are
     * neither contact nor group sessions, publish nothing. Example: a contact session with contact
     * id 42 sends session_id "42" and flag "contact".
     */
    @Override
    public void pushSessionUpdate() {
        if (session.isContactSession() || session.isGroupSession()) {
            HashMap<String, String> data = new HashMap<>();
            if (session.isContactSession()) {
                data.put("session_id", String.valueOf(session.getContactId()));
                data.put("flag", "contact");
            } else if (session.isGroupSession()) {
                if (session.getGroup().isTemporary()) {
                    data = null;
                } else {
                    data.put("session_id", session.getGroupId());
                    data.put("flag", "group");
                }
            }
            if (data != null) {
                MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_SESSION_UPDATE, ContactUtil.getMyContact().getId(), data);
            }
        }
    }

    /**
     * Looks up the conference for this session instead of using the tracked field. A p2p
     * conference matches when its peer's contact id equals the session's contact id; for a group
     * session the group ids must agree.
     */
    @Override
    public boolean isSessionInConference() {
        IMHConference conference = conferenceService.getConference(session);
        if (conference == null) {
            return false;
        }
        if (conference.isTypeP2p()) {
            return session.getContact().getId() == conference.getP2pPeer().getContactId();
        } else if (session.isContactSession()) {
            // a conference of several with no group, filed in its inviter's session
            return true;
        } else {
            return session.getGroup().getId() == conference.getGroup().getId();
        }
    }

    /**
     * Works from the service's current conference. The result is NOT_IN_CONF unless that
     * conference exists, has not ended and belongs to this session. Otherwise it is IN_CONF once
     * the local participant reports being in the conference, and CONNECTING until then, including
     * when there is no myself object.
     */
    @Override
    public SessionImFragment.SessionImListener.InConfStatus getInConfStatus() {
        IMHConference conf = conferenceService.getCurrentConference();
        if (conf != null && session != null && !conf.isEnded() && conf.getSession().getId() == session.getId()) {
            IMHMyself myself = conf.getMyself();

            if (myself != null && myself.isInConf()) {
                return SessionImFragment.SessionImListener.InConfStatus.IN_CONF;
            } else {
                return SessionImFragment.SessionImListener.InConfStatus.CONNECTING;
            }
        } else {
            return SessionImFragment.SessionImListener.InConfStatus.NOT_IN_CONF;
        }
    }

    /**
     * Asks the group service to attach to and open the session's group; when that succeeds, it
     * queries the conference id. A failure posts MessageEventFinishActivity, and code -1 gets the
     * message that invites a retry.
     */
    @Override
    public void attachOpenGroup(MHOperationCallback.SimpleCallback callback) {
        // The session at call time; onAttachCheck returns true only while session is still this
        // one and the activity is not finishing.
        MHISession currentSession = session;
        MHIGroupService.AttachOpenGroupCallback callback1 = new MHIGroupService.AttachOpenGroupCallback() {

            @Override
            public void onDone() {
                queryConferenceId();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailureCode(int code) {
                if (code == -1) {
                    EventBus.getDefault().post(new MessageEventFinishActivity("加入会议失败，您可以再试一次"));
                } else {
                    EventBus.getDefault().post(new MessageEventFinishActivity("加入会议失败"));
                }

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            protected void onAttachProgress(int code) {
                // A progress code of -1 is passed over; any other code posts a finish event saying
                // the conference has ended.
                if (code != -1) {
                    EventBus.getDefault().post(new MessageEventFinishActivity("会议已结束"));
                }
            }

            @Override
            protected boolean onAttachCheck() {
                return session == currentSession && !activity.isFinishing();
            }
        };
        MHCore.getInstance().getGroupService().attachOpenGroup(session.getGroup(), "", callback1);
    }

    /**
     * Does nothing for sessions that are not group sessions. The query is posted to the main
     * thread with a null callback, so nothing here uses its result directly.
     */
    @Override
    public void queryConferenceId() {
        if (!session.isGroupSession()) {
            return;
        }
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                conferenceService.queryConfIdByGroup(
                        String.valueOf(session.getGroup().getId()), null);
            }
        });
    }

    /**
     * Runs only when this model holds no wake lock, so repeated calls add no second listener or
     * lock. It registers the proximity listener, reroutes audio, raises playback gain and acquires
     * a proximity screen-off wake lock. That lock turns the screen off while something is near the
     * sensor, and it has no timeout.
     */
    @Override
    public void startProximityMonitor() {
        // 近距离监听
        if (proximityWakeLock == null) {
            LinphoneManager.registerProximityChangedListener(activity, proximityListener);
            LinphoneManager.getInstance().routeAudioToTheBest(nearEar);
            LinphoneManager.getLc().setPlaybackGain(4.0f);
            proximityWakeLock = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MingXin:");
            proximityWakeLock.acquire();

        }
    }

    /**
     * Undoes startProximityMonitor when it is active. The isHeld check avoids the exception that
     * releasing an unheld lock throws, and clearing the field lets a later start run again.
     */
    @Override
    public void stopProximityMonitor() {
        if (proximityWakeLock != null) {
            LinphoneManager.deregisterProximityChangedListener(activity, proximityListener);
            if (proximityWakeLock.isHeld()) {
                proximityWakeLock.release();
            }
            proximityWakeLock = null;
        }
    }
}
