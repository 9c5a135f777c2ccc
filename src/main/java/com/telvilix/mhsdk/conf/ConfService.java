/*
 * Holds three pieces of shared state: currentConf, the conference being placed or running;
 * confIdsByGroup, which groups run which conference; and listenedCore, the linphone core already
 * hooked. Create and join both go through CreateOrJoinCallback, which makes the conference current
 * when it is built. On success it places the call, adds my member and refreshes the info; on
 * failure it releases the conference. Every release (exit, end, a failed request, or CallEnd on
 * the core) ends in onConfReleased, which hangs up, logs the call and clears that state. Most
 * other operations send one request and copy its outcome into the MHConf.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.CommonResponse;
import com.telvilix.mhsdk.network.http.HttpCallback0;
import com.telvilix.mhsdk.network.http.HttpCallback1;
import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.newtork.push.MHIPushMessageHandler;
import com.telvilix.mhsdk.newtork.push.MHPushDispatcher;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.util.Types;
import com.telvilix.mhsdk.video.RequestLabAddComment;
import com.telvilix.mhsdk.watch.MHWatchableObject;

import org.linphone.LinphoneManager;
import org.linphone.StatusListener;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreImpl;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.MicManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The conference service (IMHConferenceService). Each operation is sent to the PGM host with the
 * Request classes of this package; create and join then place the SIP call through the linphone
 * core. The conferences live in ConfManager, their state in MHConf, and each change reaches the
 * conference's watchers; the service's own watchers hear of incoming conferences and the mic.
 */
class ConfService extends MHWatchableObject implements IMHConferenceService {

    /**
     * The control mode sent and read in ginfo: chairman-controlled talk, or free talk.
     */
    static final String CONTROL_MODE_CHAIR = "CONTROL";
    /**
     * These strings are what the server receives, so changing one changes the value sent.
     */
    static final String CONTROL_MODE_FREE = "FREE";

    /**
     * Copy-on-write, so the loops below can iterate while watchers are added or removed without
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<Watcher> watchers = new CopyOnWriteArraySet<>();
    /**
     * Group id to the id of the conference running in it, as queryConfIdByGroup(s) last said.
     */
    private final ConcurrentHashMap<String, String> confIdsByGroup = new ConcurrentHashMap<>();
    /**
     * Set as soon as a create or join starts and kept through success. onConfReleased clears it
     * only when it still holds the conference being released.
     */
    @Nullable
    private MHConf currentConf;
    /**
     * The core whose call states are listened to: a conference's call ending ends the conference.
     */
    private LinphoneCore listenedCore;
    /**
     * While doNotDisturb is set, every incoming invite is reported as missed.
     */
    private boolean doNotDisturb;
    private boolean haMaster;
    private boolean haSlave;
    private SurfaceView defaultPreviewWindow;

    private ConfService() {
        // the core tells of the mic (muted by MicManager) to the watchers
        LinphoneCoreImpl.addListener(new StatusListener() {
            @Override
            public void muteChange(boolean isMute) {
                for (Watcher w : watchers) {
                    w.onMicMuted(isMute);
                }
            }

            @Override
            public void muteHDMIINChange(boolean isMute) {
                for (Watcher w : watchers) {
                    w.onHDMIINMuted(isMute);
                }
            }
        });
        // a conference's changes that the server pushes ({id, changed values, members}, or its end
        // {id, endConf}) are applied to the conference they name; an invite brings an incoming
        // conference, missed while I am in another one or do not want to be disturbed
        MHIPushMessageHandler update = new MHIPushMessageHandler() {
            @Override
            public void onMessageReceived(String name, JsonObject body, String id) {
                ConfManager.getInstance().updateConfFromMessage(body);
            }
        };
        // Update and end share one handler, because the body alone says whether it is a change or
        // an end.
        MHPushDispatcher.getInstance().registerHandler("mx.conf.update", update);
        MHPushDispatcher.getInstance().registerHandler("mx.conf.end", update);
        MHPushDispatcher.getInstance().registerHandler("mx.conf.invite", new MHIPushMessageHandler() {
            @Override
            public void onMessageReceived(String name, JsonObject body, String id) {
                // The invite is taken into ConfManager before the watchers hear of it, so conf is
                // the object they later answer or decline.
                MHConf conf = ConfManager.getInstance().acceptConfInvite(body, new MHOperationCallback.SimpleCallback() {
                });
                boolean missed = doNotDisturb || (isInConf() && currentConf != conf);
                for (Watcher w : watchers) {
                    if (missed) {
                        w.onMissedIncomingConference(conf);
                    } else {
                        w.onNewIncomingConference(conf);
                    }
                }
            }
        });
    }

    static ConfService getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private static void execute(IRequestAPI request) {
        MHRequestExecutor.execute(request);
    }

    @Nullable
    private static MHConf asConf(@Nullable IMHConference conference) {
        // Steps that change local state need an MHConf. Any other IMHConference gives null, and
        // those steps are skipped.
        return conference instanceof MHConf ? (MHConf) conference : null;
    }

    private static long myId() {
        return MHCore.getInstance().getContactService().getMyId();
    }

    /**
     * An empty name is used while my contact is not loaded, so requests still carry a string.
     */
    private static String myName() {
        MHIContact me = MHCore.getInstance().getContactService().getMyself();
        return me == null ? "" : me.getName();
    }

    //------------------------------------ lookups ---------------------------------------------

    @Nullable
    MHConf getCurrentConf() {
        return currentConf;
    }

    @Nullable
    @Override
    public IMHConference getCurrentConference() {
        return currentConf;
    }

    @Nullable
    @Override
    public IMHConference getConference(MHIGroup group) {
        return group == null ? null : ConfManager.getInstance().findOrCreateConfByGroup(group.getId(), false);
    }

    @Nullable
    @Override
    public IMHConference getConference(LinphoneCall linCall) {
        return ConfManager.getInstance().findConfByCall(linCall);
    }

    @Nullable
    @Override
    public IMHConference getConference(MHISession session) {
        return ConfManager.getInstance().findOrCreateConfBySession(session, false);
    }

    @Nullable
    @Override
    public IMHConference getConference(MHIContact contact) {
        return contact == null ? null : ConfManager.getInstance().findOrCreateConfByContact(contact.getId(), false);
    }

    @Nullable
    @Override
    public IMHConference getConference(String confId) {
        return ConfManager.getInstance().findConf(confId);
    }

    boolean isFocusedContact(long contactId) {
        return currentConf != null && currentConf.isFocusedMember(contactId);
    }

    @Override
    public boolean isInConf() {
        // An ended conference does not count, even while it is still held as current.
        return currentConf != null && !currentConf.isEnded();
    }

    //------------------------------------ create / join / leave -------------------------------

    /**
     * Create and join answer alike: the conference takes the server's id and SIP uri, the SIP call
     * is placed, my member is added and the members are fetched; then the conference, current
     * since it was placed, is connected.
     */
    private class CreateOrJoinCallback extends CallbackX<CreateOrJoinConfSuccessRsp, CreateOrJoinConfFailureRsp> {
        private final MHConf conf;
        @Nullable
        private final MHOperationCallback.ErrorMessageCallback callback;

        /**
         * Build one only for the conference about to be placed, because the constructor replaces
         * currentConf.
         */
        CreateOrJoinCallback(MHConf conf, @Nullable MHOperationCallback.ErrorMessageCallback callback) {
            this.conf = conf;
            this.callback = callback;
            // the conference being placed is the current one, connecting until the server answers
            currentConf = conf;
        }

        @Override
        protected void onSuccess(final CreateOrJoinConfSuccessRsp rsp) {
            MxLog.debugObjects(conf, rsp);
            // on the main thread, after the caller has added its watchers to the conference it
            // was handed, so that they hear it connect
            ThreadUtil.postMain(new Runnable() {
                @Override
                public void run() {
                    // The caller's onSuccess runs after the conference is connected, so it already
                    // sees the server's id.
                    onConfCreatedOrJoined(conf, rsp);
                    if (callback != null) {
                        callback.onSuccess(conf);
                    }
                }
            });
        }

        @Override
        protected void onFailure(int code, CreateOrJoinConfFailureRsp rsp) {
            // rsp is null on the exception path, so the message is null there.
            String msg = rsp == null ? null : rsp.msg;
            MxLog.warnObjects(conf, code, msg);
            // Releasing leads to onConfReleased, which clears the currentConf that the constructor
            // set.
            conf.release(IMHConference.ReleaseCause.CALLER_HTTP_FAIL, msg);
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }

        @Override
        public void onError(Exception e) {
            // Exceptions share the failure path, with a code from toErrorCode and no response.
            onFailure(MHOperationCallback.toErrorCode(e), null);
        }
    }

    private void onConfCreatedOrJoined(@NonNull MHConf conf, @NonNull CreateOrJoinConfSuccessRsp rsp) {
        // Without a core or a uri no call is placed, but the conference is still keyed and
        // connected below.
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc != null && !StringUtil.isEmpty(rsp.uri)) {
            // The core is hooked before invite, so a CallEnd of this very call is heard.
            listenToCalls(lc);
            conf.setLinphoneCall(lc.invite(rsp.uri));
        }
        // the server's id and the call become the keys of the conference
        ConfManager.getInstance().updateConfFromJson(conf, (JsonObject) MHConstants.gson.toJsonTree(rsp));
        if (!StringUtil.isEmpty(conf.getGroupId())) {
            // Caches the group's running conference, so a later join of this group skips the id
            // query.
            confIdsByGroup.put(conf.getGroupId(), conf.getId());
        }
        // My member is added under my contact id and name and marked as in the conference.
        MHConfMember me = conf.addMember(myId(), -1, myName(), null);
        me.setInConf(true);
        // Assigned again because another CreateOrJoinCallback may have replaced currentConf while
        // this request was in flight.
        currentConf = conf;
        // the call's record in its session, while the call lasts
        if (conf.getSession() != null && conf.getLinphoneCall() != null) {
            ConfChatLog.getOrCreateCallLog(conf.getSession(), callLogContactId(conf), conf.getLinphoneCall(), conf.isVideoCall());
        }
        // The conference is connected last, once its id, call and my member are set.
        conf.setConnected();
        // Members and general info arrive later and asynchronously.
        refreshConfInfo(conf);
    }

    /**
     * Who placed the call: the inviter of an incoming conference, else me.
     */
    private static long callLogContactId(@NonNull MHConf conf) {
        return conf.isInvited() && conf.getInviterId() >= 0 ? conf.getInviterId() : myId();
    }

    private synchronized void listenToCalls(LinphoneCore lc) {
        // Each core gets one listener. Seeing the same core again adds no second one, and the
        // method is synchronized so two first callers cannot both add one.
        if (listenedCore == lc) {
            return;
        }
        listenedCore = lc;
        lc.addListener(new LinphoneCoreListener() {
            @Override
            public void callState(LinphoneCore core, LinphoneCall call, LinphoneCall.State state, String message) {
                // Only CallEnd matters. The conference that owns the ended call is released, and a
                // call that belongs to no conference is ignored.
                if (state == LinphoneCall.State.CallEnd) {
                    MHConf conf = ConfManager.getInstance().findConfByCall(call);
                    if (conf != null) {
                        conf.release(IMHConference.ReleaseCause.CALLER_EXIT_FORM_REMOTE_HANGUP, message);
                    }
                }
            }
        });
    }

    /**
     * Fetches the conference's general info and members and takes them into the conference.
     */
    void refreshConfInfo(@NonNull final MHConf conf) {
        // Only success is handled; a null result changes nothing.
        execute(new RequestConfInfo(conf.getId(), true, true, true, true, new HttpJsonObjectCallback(new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(@Nullable JsonObject result) {
                if (result != null) {
                    ConfManager.getInstance().updateConfFromJson(conf, result);
                }
            }
        }, false)));
    }

    /**
     * A group's conference calls its members; without isAdmin (自己入会) it has only me.
     */
    @Nullable
    @Override
    public IMHConference createConference(@NonNull MHISession session, String topic, boolean isAdmin, boolean isRecord,
                                          @Nullable MHOperationCallback.ErrorMessageCallback callback) {
        // onlySelf is the inverse of isAdmin, so isAdmin=true calls the group's members and false
        // creates a conference with only me.
        return createConf(session, topic, null, null, !isAdmin, callback);
    }

    @Nullable
    @Override
    public IMHConference createSchemaConference(@NonNull MHISession session, String topic, String workGroupId,
                                                boolean isAdmin, boolean isRecord,
                                                @Nullable MHOperationCallback.ErrorMessageCallback callback) {
        // workGroupId is passed as the schema, and onlySelf is false, so members are called.
        return createConf(session, topic, workGroupId, null, false, callback);
    }

    @Nullable
    @Override
    public IMHConference createAdminConference(@NonNull MHISession session, String topic, String password, String start_time,
                                               String end_time, String zone_id, String remark, boolean is_record,
                                               boolean is_auto_call_attendee, Set<RequestCreateGroupConf.CallMember> memberInfos,
                                               String confOwnerId, String from, String gName, String webCallback,
                                               @Nullable MHOperationCallback.ErrorMessageCallback callback) {
        // onlySelf is the inverse of is_auto_call_attendee, and memberInfos become the members to
        // call.
        return createConf(session, topic, null, memberInfos, !is_auto_call_attendee, callback);
    }

    /**
     * A group session creates a group conference (with the members to call, or only me); a contact
     * session a conference of me and the contact.
     */
    @Nullable
    private MHConf createConf(@NonNull MHISession session, String topic, String schema,
                              @Nullable Set<RequestCreateGroupConf.CallMember> callMembers, boolean onlySelf,
                              @Nullable MHOperationCallback.ErrorMessageCallback callback) {
        // true lets ConfManager create a conference for a new session. A null result means it
        // could not, and nothing is sent.
        MHConf conf = ConfManager.getInstance().findOrCreateConfBySession(session, true);
        if (conf == null) {
            return null;
        }
        // An empty topic keeps the conference's existing name.
        if (!StringUtil.isEmpty(topic)) {
            conf.setName(topic);
        }
        // The callback is built before the request, so currentConf already points at this
        // conference while the request is in flight.
        CreateOrJoinCallback cb = new CreateOrJoinCallback(conf, callback);
        if (session.isGroupSession()) {
            MHIGroup group = session.getGroup();
            // A group session whose group is not loaded falls back to the group id the conference
            // already has.
            String groupId = group == null ? conf.getGroupId() : group.getId();
            conf.setGroupId(groupId);
            // The arguments are positional. The group id, topic, schema, call members, onlySelf
            // and the callback are set, and the rest are null.
            execute(new RequestCreateGroupConf(groupId, null, null, null, topic, schema, null, callMembers,
                    null, onlySelf, null, null, null, null, null, null, null, cb));
        } else {
            Set<RequestCreateNonGroupConf.MemberInfo> members = new HashSet<>();
            RequestCreateNonGroupConf.MemberInfo peer = new RequestCreateNonGroupConf.MemberInfo();
            // Only the peer is listed; my own member is added locally in onConfCreatedOrJoined.
            peer.userId = String.valueOf(session.getContactId());
            peer.name = session.getContact() == null ? null : session.getContact().getName();
            members.add(peer);
            execute(new RequestCreateNonGroupConf(members, null, false, null, cb));
        }
        // Returned at once, before the server answers. Callers add watchers to it and hear it
        // connect later.
        return conf;
    }

    @Nullable
    @Override
    public IMHConference joinConference(MHIGroup group, boolean needSuperMute,
                                        @Nullable MHOperationCallback.ErrorMessageCallback callback) {
        // Joins in NORMAL mode.
        return joinConference(group, IMHConference.ConfMode.NORMAL, callback);
    }

    /**
     * Joins the conference running in the group: its id is asked of the server unless known. Where
     * I am in it already, there is nothing to join.
     */
    @Nullable
    @Override
    public IMHConference joinConference(final MHIGroup group, final IMHConference.ConfMode mode,
                                        @Nullable final MHOperationCallback.ErrorMessageCallback callback) {
        if (group == null) {
            return null;
        }
        final MHConf conf = ConfManager.getInstance().findOrCreateConfByGroup(group.getId(), true);
        if (conf == null) {
            return null;
        }
        conf.setGroupId(group.getId());
        if (conf == currentConf && conf.getLinphoneCall() != null) {
            if (callback != null) {
                callback.onSuccess(conf);
            }
            return conf;
        }
        // A cached id skips the query. Otherwise queryConfIdByGroup asks, and reports failure -1
        // when the group runs no conference.
        String confId = confIdsByGroup.get(group.getId());
        if (!StringUtil.isEmpty(confId)) {
            join(conf, confId, mode, callback);
        } else {
            queryConfIdByGroup(group.getId(), new MHOperationCallback.StringCallback() {
                @Override
                public void onSuccess(@Nullable String confId) {
                    join(conf, confId, mode, callback);
                }

                @Override
                public void onFailure(int error, @Nullable String errorData) {
                    // When there is no running conference or the query fails, the conference
                    // created above is released, which also removes it from ConfManager.
                    conf.release(IMHConference.ReleaseCause.CALLER_HTTP_FAIL, errorData);
                    if (callback != null) {
                        callback.onFailure(error, errorData);
                    }
                }
            });
        }
        return conf;
    }

    private void join(MHConf conf, String confId, IMHConference.ConfMode mode,
                      @Nullable MHOperationCallback.ErrorMessageCallback callback) {
        // mode.getValue() is sent as is. The new callback makes conf current when it is built.
        execute(new RequestJoinConf(confId, myId(), myName(), mode.getValue(), 0, null, false,
                new CreateOrJoinCallback(conf, callback)));
    }

    @Override
    public void answer(IMHConference conference) {
        MHConf conf = asConf(conference);
        if (conf == null) {
            return;
        }
        // The invited conference is made active in ConfManager, then joined by the id it already
        // has, so no group query is needed.
        ConfManager.getInstance().activate(conf);
        execute(new RequestJoinConf(conf.getId(), myId(), myName(), IMHConference.ConfMode.NORMAL.getValue(), 0, null, false,
                new CreateOrJoinCallback(conf, null)));
    }

    @Override
    public void decline(IMHConference conference, boolean isBusy) {
        // Declining is leaving with a callee cause, busy or reject.
        exitConf(conference, isBusy ? IMHConference.ReleaseCause.CALLEE_BUSY : IMHConference.ReleaseCause.CALLEE_REJECT, null);
    }

    /**
     * Leaves the conference: the server is told, the call hung up and the conference released.
     */
    @Override
    public void exitConf(IMHConference conference, IMHConference.ReleaseCause cause, String uid) {
        final MHConf conf = asConf(conference);
        if (conf == null) {
            return;
        }
        MHMyself me = conf.getMyself();
        final String mid = me == null ? null : String.valueOf(me.getMemberId());
        if (me != null && me.isInConf()) {
            // I leave, as the server then says (MediaTimeoutUtil tells me so)
            me.setCause("NORMAL_CLEARING");
        }
        // The anonymous request supplies its own path, check and params. Both validate and
        // makeParams give false for an empty conference id.
        execute(new RequestExitConf() {
            @Override
            public String getUrlPath() {
                return "/conf/" + conf.getId() + "/member/quit";
            }

            @Override
            protected boolean validate() {
                return !StringUtil.isEmpty(conf.getId());
            }

            @Override
            protected boolean makeParams(JsonObject json) {
                json.addProperty("mid", mid);
                return validate();
            }
        });
        // Released at once, without waiting for the server's answer.
        conf.release(cause);
    }

    @Override
    public void endConf(IMHConference conference, IMHConference.ReleaseCause cause,
                        @Nullable MHOperationCallback.JsonCallback callback) {
        MHConf conf = asConf(conference);
        if (conf == null) {
            return;
        }
        // The callback gets the server's answer, but release happens at once whatever it says.
        execute(new RequestEndConf(conf.getId(), new HttpJsonObjectCallback(callback, false)));
        conf.release(cause);
    }

    /**
     * Called by MHConf.release: the call is hung up and the conference leaves the active set.
     */
    void onConfReleased(@NonNull MHConf conf) {
        LinphoneCall call = conf.getLinphoneCall();
        LinphoneCore lc = LinphoneManager.getLc();
        // Hangs up only when both a call and a core exist. A conference that never got a call
        // still goes through the remaining steps.
        if (call != null && lc != null) {
            lc.terminateCall(call);
        }
        // the call's record ends with the cause: a call, or a failed call
        if (conf.getSession() != null) {
            ConfChatLog.logCallWithCause(conf.getSession(), callLogContactId(conf), call, conf.isVideoCall(),
                    conf.getReleaseCause(), conf.getReleaseCauseExtraInfo());
        }
        // Clears currentConf only when it is this conference, so releasing an older conference
        // leaves the current one in place.
        if (currentConf == conf) {
            currentConf = null;
        }
        // Dropping the cached id makes the next join of this group ask the server again.
        if (conf.getGroupId() != null) {
            confIdsByGroup.remove(conf.getGroupId());
        }
        // Removed last, after the steps above that still read the conference.
        ConfManager.getInstance().removeConf(conf);
    }

    //------------------------------------ calls -----------------------------------------------

    @Override
    public void callAll(IMHConference conference, boolean status, @Nullable MHOperationCallback.SimpleCallback callback) {
        // status is sent as the string "true" or "false".
        execute(new RequestCallAll(conference.getId(), String.valueOf(status), new HttpCallback0(callback)));
    }

    @Override
    public void callAllAuto(IMHConference conference, boolean status, long times, @Nullable MHOperationCallback.SimpleCallback callback) {
        execute(new RequestCallAuto(conference.getId(), status, times, new HttpCallback0(callback)));
    }

    @Override
    public void callConfMember(IMHConference conference, IMHParticipant participant, @Nullable MHOperationCallback.JsonCallback callback) {
        // Wraps the single participant and uses the collection path.
        callConfMember(conference, Collections.singleton(participant), callback);
    }

    @Override
    public void callConfMember(IMHConference conference, Collection<IMHParticipant> participants, @Nullable MHOperationCallback.JsonCallback callback) {
        Set<RequestCallConfMembers.MemberInfo> members = new HashSet<>();
        for (IMHParticipant p : participants) {
            RequestCallConfMembers.MemberInfo info = new RequestCallConfMembers.MemberInfo();
            info.mid = p.getMemberId();
            members.add(info);
            MHConfMember member = p instanceof MHConfMember ? (MHConfMember) p : null;
            // Members already in the conference keep their status. Others show INVITING until an
            // update from the server changes it.
            if (member != null && !member.isInConf()) {
                member.setCallStatus(IMHParticipant.CallStatus.INVITING);
            }
        }
        // its invitees changed: the conference screen tells whom it is inviting
        MHConf conf = asConf(conference);
        if (conf != null) {
            conf.onEvent(new MHWatch4Conf.SESSION());
        }
        execute(new RequestCallConfMembers(conference.getId(), members, new HttpJsonObjectCallback(callback, true)));
    }

    @Override
    public void hangupConfMember(IMHConference conference, Collection<IMHParticipant> participants, @Nullable MHOperationCallback.JsonCallback calllback) {
        Set<Long> members = new HashSet<>();
        for (IMHParticipant p : participants) {
            // Member ids are widened to long for the request, and duplicates collapse in the set.
            members.add((long) p.getMemberId());
        }
        execute(new RequestHangupMembers(conference.getId(), members, new HttpJsonObjectCallback(calllback, true)));
    }

    @Override
    public void addMemberToConf(boolean immediately, IMHConference conference, Set<Long> list, @Nullable MHOperationCallback.JsonCallback calllback) {
        MHConf conf = asConf(conference);
        // a one-to-one call that others join is logged as turned into a conference
        if (conf != null && conf.isTypeP2p() && conf.getLinphoneCall() != null && conf.getParticipants().size() <= 2) {
            // For example, a P2P conference with a live call and two participants, me and the
            // peer, is logged here before the new members are added.
            ConfChatLog.logCall(conf.getSession(), callLogContactId(conf), conf.getLinphoneCall(), conf.isVideoCall());
        }
        Set<RequestAddMembers.MemberInfo> members = new HashSet<>();
        for (Long uid : list) {
            RequestAddMembers.MemberInfo info = new RequestAddMembers.MemberInfo();
            // Each uid becomes a member with its contact name when known, and required is set from
            // immediately.
            info.userId = String.valueOf(uid);
            MHIContact contact = MHCore.getInstance().getContactService().getContact(uid);
            info.name = contact == null ? null : contact.getName();
            info.required = immediately;
            members.add(info);
        }
        execute(new RequestAddMembers(conference.getId(), members, new HttpJsonObjectCallback(calllback, true)));
    }

    @Override
    public void refreshMemberInvite(IMHConference conference) {
        MHConf conf = asConf(conference);
        if (conf != null) {
            // Refreshes the whole conference info, which brings the invite states with it.
            refreshConfInfo(conf);
        }
    }

    //------------------------------------ mute / floor / roll call ----------------------------

    @Override
    public void muteConfMember(final IMHConference conference, final IMHParticipant participant, final boolean mute,
                               @Nullable final CallbackX<?, RequestMuteMember.FailureRsp> muteCb) {
        muteConfMembers(conference, Collections.singleton(participant), mute, muteCb);
    }

    /**
     * When the server agrees, the members' mute state is set here, which tells the participant
     * watchers.
     */
    @Override
    public void muteConfMembers(final IMHConference conference, final Set<IMHParticipant> participants, final boolean mute,
                                @Nullable final CallbackX<?, RequestMuteMember.FailureRsp> muteCb) {
        Set<RequestMuteMember.MemberInfo> members = new HashSet<>();
        for (IMHParticipant p : participants) {
            RequestMuteMember.MemberInfo info = new RequestMuteMember.MemberInfo();
            info.mid = p.getMemberId();
            info.mute = mute;
            members.add(info);
        }
        execute(new RequestMuteMember(conference.getId(), members, new CallbackX<Types.Ignored, RequestMuteMember.FailureRsp>() {
            @Override
            protected void onSuccess(Types.Ignored data) {
                for (IMHParticipant p : participants) {
                    // Only MHConfMember participants get their local state set; any others were
                    // sent but are not updated here.
                    if (p instanceof MHConfMember) {
                        ((MHConfMember) p).setMute(mute);
                    }
                }
                if (muteCb != null) {
                    // forward hands the caller a successful result with code 200 and no data.
                    forward(muteCb, true, 200, null);
                }
            }

            @Override
            protected void onFailure(int code, RequestMuteMember.FailureRsp data) {
                if (muteCb != null) {
                    forward(muteCb, false, code, data);
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors go straight to the caller's onError.
                if (muteCb != null) {
                    muteCb.onError(e);
                }
            }
        }));
    }

    @Override
    public void muteAllExceptConfMember(@Nullable IMHConference conference, @Nullable List<IMHParticipant> exceptedParticipants,
                                        CallbackX<?, RequestMuteMember.FailureRsp> muteCb) {
        if (conference == null) {
            return;
        }
        // With participants A, B and C and excepted [B], A and C are muted. A null list mutes
        // every participant.
        Set<IMHParticipant> toMute = new HashSet<>();
        for (IMHParticipant p : conference.getParticipants()) {
            if (exceptedParticipants == null || !exceptedParticipants.contains(p)) {
                toMute.add(p);
            }
        }
        muteConfMembers(conference, toMute, true, muteCb);
    }

    @Override
    public void takeAttendance(final IMHConference conference, @Nullable final IMHParticipant participant,
                               final CallbackX<?, RequestTakeAttendance.FailureRsp> callbackX) {
        Set<Integer> members = new HashSet<>();
        // A null participant sends an empty set and, on success, stores -1 as the attendance id.
        if (participant != null) {
            members.add(participant.getMemberId());
        }
        execute(new RequestTakeAttendance(conference.getId(), members, new CallbackX<Types.Ignored, RequestTakeAttendance.FailureRsp>() {
            @Override
            protected void onSuccess(Types.Ignored data) {
                MHConf conf = asConf(conference);
                if (conf != null) {
                    conf.setTakeAttendanceId(participant == null ? -1 : participant.getMemberId());
                }
                if (callbackX != null) {
                    forward(callbackX, true, 200, null);
                }
            }

            @Override
            protected void onFailure(int code, RequestTakeAttendance.FailureRsp data) {
                if (callbackX != null) {
                    forward(callbackX, false, code, data);
                }
            }
        }));
    }

    @Override
    public void applyFloor(final IMHConference conference, final boolean applyFloor, @Nullable MHOperationCallback.JsonCallback callback) {
        // My applied-floor flag is set at once, not on the server's answer.
        execute(new RequestApplyFloor(conference.getId(), applyFloor, new HttpJsonObjectCallback(callback, true)));
        MHConf conf = asConf(conference);
        if (conf != null && conf.getMyself() != null) {
            conf.setAppliedFloor(conf.getMyself().getMemberId(), applyFloor);
        }
    }

    @Override
    public void applyFloorForEdu(IMHConference conference, boolean apply, @Nullable MHOperationCallback.JsonCallback callback) {
        // Works like applyFloor, with the education request and flag.
        execute(new RequestEduApplyFloor(conference.getId(), apply, new HttpJsonObjectCallback(callback, true)));
        MHConf conf = asConf(conference);
        if (conf != null && conf.getMyself() != null) {
            conf.setAppliedFloorForEdu(conf.getMyself().getMemberId(), apply);
        }
    }

    //------------------------------------ control / layout ------------------------------------

    @Override
    public void setControlMode(final IMHConference conference, final boolean isRemote,
                               @Nullable final CallbackX<?, RequestSetControlMode.FailureRsp> callback) {
        // isRemote picks the mode string. The conference's chair-control flag changes only after
        // the server agrees.
        execute(new RequestSetControlMode(conference.getId(), isRemote ? CONTROL_MODE_CHAIR : CONTROL_MODE_FREE,
                new CallbackX<Types.Ignored, RequestSetControlMode.FailureRsp>() {
                    @Override
                    protected void onSuccess(Types.Ignored data) {
                        MHConf conf = asConf(conference);
                        if (conf != null) {
                            conf.setChairControl(isRemote);
                        }
                        if (callback != null) {
                            forward(callback, true, 200, null);
                        }
                    }

                    @Override
                    protected void onFailure(int code, RequestSetControlMode.FailureRsp data) {
                        if (callback != null) {
                            forward(callback, false, code, data);
                        }
                    }
                }));
    }

    @Override
    public void syncScreenLayout(IMHConference conference, long seq, IMHConference.LayoutType layoutType, Boolean inPicture,
                                 IMHConference.PollType pollType, List<IMHParticipant> attendees, long[] refreshUserList,
                                 long[] hideUserList, boolean showTilte, boolean showTitle, boolean showSpeaker,
                                 boolean showMicStatus, boolean enablePossion, ConfLayoutControl.MemberViewLayoutRect possionInfo) {
        // Attendees give user ids for the request and contact ids for the local layout, and both
        // lists keep the attendees' order.
        List<String> memberList = new ArrayList<>();
        List<Long> memberUids = new ArrayList<>();
        if (attendees != null) {
            for (IMHParticipant p : attendees) {
                memberList.add(p.getUserId());
                memberUids.add(p.getContactId());
            }
        }
        List<String> locks = new ArrayList<>();
        List<Long> lockUids = new ArrayList<>();
        if (refreshUserList != null) {
            // For example, refreshUserList {3, 8} is sent as ["3", "8"] and kept as [3, 8] for the
            // local lock list.
            for (long uid : refreshUserList) {
                locks.add(String.valueOf(uid));
                lockUids.add(uid);
            }
        }
        // A null layout or poll type is sent as null, and the null callback means the outcome
        // reaches no caller.
        execute(new RequestSyncControl(conference.getId(), conference.isAllStrictSync(), String.valueOf(myId()),
                layoutType == null ? null : String.valueOf(layoutType.getValue()), inPicture,
                pollType == null ? null : pollType.getValue(), memberList, locks, new HttpCallback0(null)));
        MHConf conf = asConf(conference);
        if (conf != null) {
            // The local layout is set at once. hideUserList becomes the filter, and possionInfo
            // applies only when enablePossion is set.
            conf.setLayoutControlFilters(hideUserList);
            if (enablePossion) {
                conf.setMemberViewLayoutRect(possionInfo);
            }
            // inPicture counts as true only when it is Boolean.TRUE; null counts as false.
            conf.setLayoutControl(myId(), layoutType, pollType, memberUids, lockUids, Boolean.TRUE.equals(inPicture));
        }
    }

    @Override
    public void cancelScreenLayout(IMHConference conference) {
        // The local control is reset at once, whatever the server answers.
        execute(new RequestCancelSysncControl(conference.getId(), new HttpCallback0(null)));
        MHConf conf = asConf(conference);
        if (conf != null) {
            conf.reSetControl();
        }
    }

    @Override
    public void requestUpdateGinfo(@NonNull IMHConference conference, String userId, String gAnno, int enterType,
                                   MHOperationCallback.SimpleCallback callback) {
        execute(new RequestUpdateGinfo(conference.getId(), userId, gAnno, new HttpCallback0(callback)));
    }

    @Override
    public void setConfStateToPPTByUid(@NonNull IMHConference conference, String toUserId, boolean isEnablePPTMode,
                                       MHOperationCallback.SimpleCallback callback) {
        execute(new RequestSetToPPTState(conference.getId(), toUserId, isEnablePPTMode, new HttpCallback0(callback)));
    }

    @Override
    public void setMySelfConfStateToPPT(@NonNull IMHConference conference, boolean isEnablePPTMode,
                                        MHOperationCallback.SimpleCallback callback) {
        // Passes my own contact id as the target user.
        setConfStateToPPTByUid(conference, String.valueOf(myId()), isEnablePPTMode, callback);
    }

    @Override
    public void setVideoSource(final IMHConference conference, final String sourceType,
                               @Nullable final MHOperationCallback.SimpleCallback callback) {
        // FailureForward passes failures on. On success the source is stored locally and the
        // caller gets null.
        execute(new RequestSetVideoSource(conference.getId(), sourceType, new FailureForward<Types.Ignored>(callback) {
            @Override
            protected void onSuccess(Types.Ignored data) {
                MHConf conf = asConf(conference);
                if (conf != null) {
                    conf.setVideoSource(sourceType);
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }));
    }

    @Override
    public void modMeetingTime(IMHConference conference, long addCount, MHOperationCallback.JsonCallback callback) {
        // Sends the schedule id and the new total length, which is the current length plus
        // addCount; for example 60 plus 15 sends 75.
        execute(new RequestModMeetingTime(conference.getConferenceSchid(), conference.getConferenceMeetinglength() + addCount,
                new HttpJsonObjectCallback(callback, true)));
    }

    @Override
    public void timeoutContinue(IMHConference conference, @Nullable MHOperationCallback.JsonCallback callback) {
        // The local timeout warning is cleared at once.
        execute(new RequestTimeoutContinue(conference.getId(), 0, new HttpJsonObjectCallback(callback, true)));
        MHConf conf = asConf(conference);
        if (conf != null) {
            conf.setTimeoutWarning(false);
        }
    }

    @Override
    public void haSwitchover(MHOperationCallback.SimpleCallback callback) {
        // With no current conference the callback fails with -1 and nothing is sent.
        if (currentConf == null) {
            if (callback != null) {
                callback.onFailure(-1, null);
            }
            return;
        }
        execute(new RequestHaSwitchover(currentConf.getId(), String.valueOf(myId()), new HttpCallback1<CommonResponse.EmptyResponse>(callback) {
        }));
    }

    /**
     * Hands a result to the caller's callback as if it were the answer of the request.
     */
    private static void forward(ICallback callback, boolean success, int code, Object data) {
        // Everything reaches the callback through ParseResult, and the other three arguments are
        // null.
        IRequestAPI.ParseResult result = new IRequestAPI.ParseResult();
        result.success = success;
        result.code = code;
        result.data = data;
        callback.onResponse(null, null, null, result);
    }

    //------------------------------------ members queries -------------------------------------

    private static List<IMHParticipant> takeMembers(@NonNull MHConf conf, @Nullable List<?> beans) {
        // Each bean is turned into JSON and read as a ConfMemberBean, so any bean type with
        // matching fields works. A bean for which updateMemberFromBean gives null is dropped.
        List<IMHParticipant> participants = new ArrayList<>();
        if (beans != null) {
            for (Object bean : beans) {
                JsonObject json = (JsonObject) MHConstants.gson.toJsonTree(bean);
                MHConfMember member = conf.updateMemberFromBean(ConfMemberBean.parseFromJson(json));
                if (member != null) {
                    participants.add(member);
                }
            }
        }
        return participants;
    }

    /**
     * A null array gives an empty list.
     */
    private static List<String> toStrings(@Nullable long[] ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (long id : ids) {
                list.add(String.valueOf(id));
            }
        }
        return list;
    }

    @Override
    public void queryParticipants(IMHConference conference, int offset, int count, long[] editIds, long[] viewIds,
                                  List<Long> uids, boolean whitelist,
                                  final MHOperationCallback<QueryParticipantsResult, Types.Ignored> callback) {
        final MHConf conf = asConf(conference);
        if (conf == null) {
            return;
        }
        MHMyself me = conf.getMyself();
        // The offset becomes a page number: offset 40 with count 20 gives page 2, and offset 45
        // also gives 2. A count of 0 or less gives page 0 instead of dividing by zero.
        int page = count <= 0 ? 0 : offset / count;
        execute(new RequestMembersInRange(conf.getId(), 0, me == null ? null : String.valueOf(me.getMemberId()),
                page, count, 1, toStrings(editIds), toStrings(viewIds),
                new FailureForward<RequestMembersInRange.SuccessRsp>(callback) {
                    @Override
                    protected void onSuccess(RequestMembersInRange.SuccessRsp rsp) {
                        QueryParticipantsResult result = new QueryParticipantsResult();
                        result.participants = takeMembers(conf, rsp == null ? null : rsp.members);
                        // A missing or negative total falls back to the number of members
                        // returned.
                        result.totalCount = rsp == null || rsp.total < 0 ? result.participants.size() : rsp.total;
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }));
    }

    @Override
    public void queryParticipantsOnly(IMHConference conference, int offset, int count,
                                      final MHOperationCallback<QueryConfMembersResult, Types.Ignored> callback) {
        // The name is read now, so each bean carries the name the conference had when the query
        // started.
        final String confName = conference.getName();
        int page = count <= 0 ? 0 : offset / count;
        // No MHConf is needed here, because the results are plain beans, not members of the
        // conference.
        execute(new RequestMembersInRange(conference.getId(), 0, null, page, count, 1, null, null,
                new FailureForward<RequestMembersInRange.SuccessRsp>(callback) {
                    @Override
                    protected void onSuccess(RequestMembersInRange.SuccessRsp rsp) {
                        QueryConfMembersResult result = new QueryConfMembersResult();
                        result.members = new ArrayList<>();
                        if (rsp != null && rsp.members != null) {
                            for (RequestMembersInRange.SuccessRsp.MembersBean m : rsp.members) {
                                result.members.add(new ConfMembersBean(confName, m.userId));
                            }
                        }
                        result.totalCount = rsp == null || rsp.total < 0 ? result.members.size() : rsp.total;
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }));
    }

    @Override
    public void queryParticipantsByUid(IMHConference conference, List<MHIContact> contacts, final boolean onlyOnline,
                                       final MHOperationCallback<List<IMHParticipant>, Types.Ignored> callback) {
        final MHConf conf = asConf(conference);
        if (conf == null) {
            return;
        }
        List<String> uids = new ArrayList<>();
        for (MHIContact c : contacts) {
            uids.add(String.valueOf(c.getId()));
        }
        execute(new RequestMembersById(conf.getId(), null, uids, new HttpJsonObjectCallback(new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(@Nullable JsonObject result) {
                List<IMHParticipant> participants = new ArrayList<>();
                JsonArray array = result == null ? null : result.getAsJsonArray("members");
                if (array != null) {
                    for (JsonElement e : array) {
                        MHConfMember m = conf.updateMemberFromBean(ConfMemberBean.parseFromJson(e.getAsJsonObject()));
                        // With onlyOnline, members not in the conference are left out; without it,
                        // every parsed member is returned.
                        if (m != null && (!onlyOnline || m.isInConf())) {
                            participants.add(m);
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(participants);
                }
            }

            @Override
            public void onFailure(int error, @Nullable JsonObject errorData) {
                if (callback != null) {
                    // The error data is dropped and only the code reaches the caller.
                    callback.onFailure(error, null);
                }
            }
        }, true)));
    }

    @Override
    public void queryParticipantsForPatrol(@NonNull final IMHConference conference, String name, int offset, int count,
                                           boolean onlyOnline, long[] editIds, long[] viewIds,
                                           final MHOperationCallback<PatrolInfo, Types.Ignored> callback) {
        final MHConf conf = asConf(conference);
        if (conf == null) {
            return;
        }
        execute(new RequestPatrolInfos(conf.getId(), name, offset, count, toStrings(editIds), toStrings(viewIds),
                new FailureForward<RequestPatrolInfos.SuccessRsp>(callback) {
                    @Override
                    protected void onSuccess(RequestPatrolInfos.SuccessRsp rsp) {
                        List<IMHParticipant> participants = takeMembers(conf, rsp == null ? null : rsp.members);
                        List<Integer> ranks = new ArrayList<>();
                        for (IMHParticipant p : participants) {
                            // Ranks line up with participants by index. A member missing from
                            // nameRanks gets 0, and a rank such as 2.0 becomes 2.
                            Double rank = rsp.nameRanks == null ? null : rsp.nameRanks.get(p.getUserId());
                            ranks.add(rank == null ? 0 : rank.intValue());
                        }
                        if (callback != null) {
                            // length and progress are 0 when there is no response.
                            callback.onSuccess(new PatrolInfo(participants, ranks, rsp == null ? 0 : rsp.length, rsp == null ? 0 : rsp.progress));
                        }
                    }
                }));
    }

    @Override
    public void queryPollParticipants(IMHConference conference, int count, long[] editIds, long[] viewIds, boolean onlyOnline,
                                      final MHOperationCallback<List<IMHParticipant>, Types.Ignored> callback) {
        final MHConf conf = asConf(conference);
        if (conf == null) {
            return;
        }
        execute(new RequestMembersForPoll(conf.getId(), 0, 0, count, toStrings(editIds), toStrings(viewIds),
                new FailureForward<RequestMembersForPoll.SuccessRsp>(callback) {
                    @Override
                    protected void onSuccess(RequestMembersForPoll.SuccessRsp rsp) {
                        if (callback != null) {
                            callback.onSuccess(takeMembers(conf, rsp == null ? null : rsp.members));
                        }
                    }
                }));
    }

    @Override
    public void refreshFilterCountOfInConf(final IMHConference conference, long[] ids,
                                           final SundryUtil.IGenericCallback2<Integer, Integer> callback) {
        execute(new RequestCountOfInConf(conference.getId(), null, toStrings(ids),
                new CallbackX<RequestCountOfInConf.SuccessRsp, Types.Ignored>() {
                    @Override
                    protected void onSuccess(RequestCountOfInConf.SuccessRsp rsp) {
                        // Nothing is called for a null response. Otherwise the callback gets the
                        // in-conference count, then the total.
                        if (callback != null && rsp != null) {
                            callback.onResult(rsp.count, rsp.total);
                        }
                    }
                }));
    }

    @Override
    public void requestMySelfInfo(String groupId, int opType, @Nullable CallbackX<RequestGetMyInfo.SuccessRsp, ?> callbackX) {
        // The conference id comes from the group cache, so it is null for a group not known to run
        // a conference.
        execute(new RequestGetMyInfo(getConfId(groupId), callbackX));
    }

    @Override
    public void subscribeUntilSuccess(final MHConf conf, final int maxReSubscribeCount) {
        // Subscribes every member id known at this moment.
        Set<Integer> mids = new HashSet<>();
        for (MHConfMember m : conf.getMembers()) {
            mids.add(m.getMemberId());
        }
        execute(new RequestSubscribeMembers(conf.getId(), mids, 0, new HttpCallback0(new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onFailureCode(int failureCode) {
                // On a failure code it retries with one fewer attempt, until the count reaches 0
                // or the conference ends. For example, 3 allows up to four requests in all.
                if (maxReSubscribeCount > 0 && !conf.isEnded()) {
                    subscribeUntilSuccess(conf, maxReSubscribeCount - 1);
                }
            }
        })));
    }

    //------------------------------------ my member -------------------------------------------

    @Override
    public void updateMbrType(String userId, int type, String text, ICallback iCallback) {
        if (currentConf == null) {
            return;
        }
        // userId must parse as a long, or NumberFormatException is thrown. An unknown user sends
        // mid -1.
        IMHParticipant p = currentConf.getMemberByUserId(Long.parseLong(userId));
        HashSet<RequestUpdateMbrType.MemberInfo> members = new HashSet<>();
        RequestUpdateMbrType.MemberInfo info = new RequestUpdateMbrType.MemberInfo();
        info.mid = p == null ? -1 : p.getMemberId();
        info.mbrType = text;
        members.add(info);
        execute(new RequestUpdateMbrType(currentConf.getId(), members, iCallback));
    }

    @Override
    public void updateConfParentMss(@NonNull IMHConference conference) {
        MHConf conf = asConf(conference);
        if (conf != null) {
            // Takes the same path as refreshMemberInvite: a fresh info fetch.
            refreshConfInfo(conf);
        }
    }

    /**
     * Shows the described streams in their views; streams no longer wanted are let go.
     */
    @Override
    public void loadStream(@Nullable IMHConference conference, @Nullable Set<MHStreamDescription> removedStreams,
                           IMHConference.LayoutType layoutType, @Nullable List<IMHParticipant> sortedParticipants) {
        MHConf conf = asConf(conference);
        if (conf == null) {
            return;
        }
        // Each given stream gets this conference's level policy before the manager receives the
        // set.
        Set<MHStreamDescription> streams = new HashSet<>();
        if (removedStreams != null) {
            for (MHStreamDescription s : removedStreams) {
                VideoLevelPolicyManager.getInstance().applyLevelPolicy(conf, s);
                streams.add(s);
            }
        }
        conf.getVideoStreamManager().setStreams(streams);
    }

    @Override
    public void setLocalVideoStatus(IMHConference conference, Boolean status, Boolean play, Collection<VideoAbility> abilities,
                                    @Nullable MHOperationCallback.JsonCallback callback) {
        MHConf conf = asConf(conference);
        MHMyself me = conf == null ? null : conf.getMyself();
        // Nothing happens without an MHConf and my member.
        if (me == null) {
            return;
        }
        // A null status or null abilities leave that part unchanged. The request then sends my
        // member's combined video status.
        if (status != null) {
            me.setVideoEnabled(status);
        }
        if (abilities != null) {
            me.setVideoAbilities(abilities);
        }
        execute(new RequestUpdateVideoStatus(conf.getId(), me.getMemberId(), me.getVideoStatus(), new HttpJsonObjectCallback(callback, true)));
    }

    @Override
    public void setLocalRole(IMHConference conf, Boolean isAdmin, @Nullable MHOperationCallback.SimpleCallback callback) {
        IMHMyself me = conf.getMyself();
        if (me == null) {
            return;
        }
        // isAdmin true sends role 1; false or null sends 0.
        execute(new RequestUpdateRole(conf.getId(), me.getMemberId(), Boolean.TRUE.equals(isAdmin) ? 1 : 0, new HttpCallback0(callback)));
    }

    @Override
    public void updateMuteControlGroup(IMHConference conf, String userIds, @Nullable final MHOperationCallback.SimpleCallback muteCb) {
        IMHMyself me = conf.getMyself();
        if (me == null) {
            return;
        }
        execute(new RequestUpdateMuteControlGroup(conf.getId(), me.getMemberId(), userIds, new IgnoredCallback(muteCb)));
    }

    @Override
    public void updateMicProxy(IMHConference conference, int applyFloorMode, @Nullable MHOperationCallback.SimpleCallback callback) {
        IMHMyself me = conference.getMyself();
        if (me == null) {
            return;
        }
        execute(new RequestUpdateMicProxy(conference.getId(), me.getMemberId(), applyFloorMode, new IgnoredCallback(callback)));
    }

    /**
     * Success reaches the SimpleCallback with null, and failures go through FailureForward.
     */
    private static class IgnoredCallback extends FailureForward<Types.Ignored> {
        private final MHOperationCallback.SimpleCallback callback;

        IgnoredCallback(MHOperationCallback.SimpleCallback callback) {
            super(callback);
            this.callback = callback;
        }

        @Override
        protected void onSuccess(Types.Ignored data) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Hands a failure code on to target, if any, without data; subclasses pass the success on.
     */
    private abstract static class FailureForward<T> extends CallbackX<T, Types.Ignored> {
        /**
         * target may be null, in which case failures are dropped.
         */
        private final MHOperationCallback<?, ?> target;

        FailureForward(MHOperationCallback<?, ?> target) {
            this.target = target;
        }

        @Override
        protected void onFailure(int code, Types.Ignored data) {
            if (target != null) {
                target.onFailure(code, null);
            }
        }
    }

    @Override
    public void addAddLabComment(RecordFileCommentBean commentBean, CallbackX<RequestLabAddComment.SuccessRsp, ?> callbackX) {
        execute(new RequestLabAddComment(commentBean, callbackX));
    }

    //------------------------------------ groups ----------------------------------------------

    /**
     * The answer names, for each group with a running conference, the conference's id.
     */
    @Override
    public void queryConfIdByGroup(final String groupId, @Nullable final MHOperationCallback.StringCallback callback) {
        queryConfIdByGroups(Collections.singleton(groupId), new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(@Nullable JsonObject result) {
                // The answer is read from the cache that queryConfIdByGroups has just updated, not
                // from the JSON. A group with no conference therefore gives onFailure(-1, null).
                String confId = confIdsByGroup.get(groupId);
                if (callback == null) {
                    return;
                }
                if (StringUtil.isEmpty(confId)) {
                    callback.onFailure(-1, null);
                } else {
                    callback.onSuccess(confId);
                }
            }

            @Override
            public void onFailure(int error, @Nullable JsonObject errorData) {
                if (callback != null) {
                    callback.onFailure(error, null);
                }
            }
        });
    }

    @Override
    public void queryConfIdByGroups(final Set<String> groupId, @Nullable final MHOperationCallback.JsonCallback callback) {
        execute(new RequestQueryConfIdByGroup(groupId, new HttpJsonObjectCallback(new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(@Nullable JsonObject result) {
                // Only the ids asked for are read; any other keys in the answer are ignored.
                for (String gid : groupId) {
                    String confId = result == null ? null : com.telvilix.mhsdk.util.GsonUtil.getString(result, gid);
                    // An empty id removes the group and a present one replaces it. Either way old
                    // holds the previous value.
                    String old = StringUtil.isEmpty(confId) ? confIdsByGroup.remove(gid) : confIdsByGroup.put(gid, confId);
                    // A removal with a previous id tells the watchers the conference ended. A new
                    // or changed id, such as none to "77" or "77" to "78", tells them it started,
                    // and the same id again tells them nothing.
                    if (StringUtil.isEmpty(confId) && old != null) {
                        for (Watcher w : watchers) {
                            w.onGroupConferenceEnd(gid, old);
                        }
                    } else if (!StringUtil.isEmpty(confId) && !confId.equals(old)) {
                        for (Watcher w : watchers) {
                            w.onGroupConferenceStart(gid, confId);
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int error, @Nullable JsonObject errorData) {
                if (callback != null) {
                    callback.onFailure(error, errorData);
                }
            }
        }, false)));
    }

    @Override
    public boolean isGroupInConf(String groupId) {
        // A null group id gives false instead of throwing, since ConcurrentHashMap rejects null
        // keys.
        return groupId != null && confIdsByGroup.containsKey(groupId);
    }

    @Override
    public Map<String, String> getAllInConfGroups() {
        // Returns a copy, so callers cannot change the cache.
        return new HashMap<>(confIdsByGroup);
    }

    @Override
    public String getConfId(String groupId) {
        return groupId == null ? null : confIdsByGroup.get(groupId);
    }

    //------------------------------------ local state -----------------------------------------

    @Override
    public void setDefaultPreviewWindow(SurfaceView surfaceView) {
        defaultPreviewWindow = surfaceView;
    }

    @Override
    public void setDoNotDisturb(boolean isDoNotDisturb) {
        doNotDisturb = isDoNotDisturb;
    }

    @Override
    public boolean isDoNotDisturb() {
        return doNotDisturb;
    }

    @Override
    public boolean imHaMaster() {
        return haMaster;
    }

    @Override
    public boolean imHaSlave() {
        return haSlave;
    }

    @Override
    public boolean isMicMuted() {
        // Read from MicManager rather than from any conference, so it holds outside conferences
        // too.
        return MicManager.isMute();
    }

    @Override
    public boolean isMicMutedByUser() {
        return MicManager.isMutedByUser();
    }

    /**
     * Mutes my microphone for a factor (MicManager.FACTOR_BY_USER for the user); myself's mute
     * state follows the mic, and the watchers hear of it from the core.
     */
    @Override
    public void muteMic(boolean mute, @NonNull String from) {
        MicManager.muteMic(mute, from);
        MHMyself me = currentConf == null ? null : currentConf.getMyself();
        if (me != null) {
            // MicManager's state is read back instead of using mute, so myself matches the mic
            // even when this call did not change it.
            me.setMute(MicManager.isMute());
        }
    }

    @Override
    public void registerWatcher(Watcher watcher) {
        // Null watchers are ignored, and the set drops duplicates.
        if (watcher != null) {
            watchers.add(watcher);
        }
    }

    @Override
    public void unregisterWatcher(Watcher watcher) {
        watchers.remove(watcher);
    }

    /**
     * Holder idiom: the instance, with its listener and push registrations, is built once, on the
     * first getInstance.
     */
    private static class SingletonInstance {
        private static final ConfService INSTANCE = new ConfService();
    }
}
