/*
 * Keeps the conferences the client knows in two sets: active conferences and pushed invites still
 * waiting for an answer. Conferences are looked up or created by id, session, group, contact or
 * incoming call, and an answered invite moves from the waiting set to the active one. Each update
 * method applies data from JSON, group info, a bean or a call, then refreshes the conference in
 * the active set and fires an anonymous watch event. Push connections are counted per conference
 * id: retaining adds the conference to that id's set, and releasing removes the push connection
 * only when the set becomes empty. A single instance is registered on the Linphone event bus,
 * where a media timeout releases the current conference.
 */
package com.telvilix.mhsdk.conf;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.newtork.push.MHPushConnectionInfo;
import com.telvilix.mhsdk.newtork.push.MHPushconnectionManager;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Contract;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.linphone.core.LinphoneCall;

class ConfManager {

    /**
     * Conferences in use; only this set is searched by session and by call, and only its entries
     * are refreshed after an update.
     */
    private ConfSet activeConfs = new ConfSet("ACTIVE");
    /**
     * Pushed invites not yet answered; an entry leaves when activated, or when a later invite
     * finds it older than 30 seconds.
     */
    private final ConfSet waitingConfs = new ConfSet("WAITING");

    /**
     * Arrival time of each waiting invite, from SystemClock.elapsedRealtime, for the 30-second
     * sweep; weak keys let an entry go once its conference is no longer referenced elsewhere.
     */
    private final WeakHashMap<MHConf, Long> inviteTimes = new WeakHashMap<>();
    //keeps pushConfId == confId
    private final HashMap<String, Set<MHConf>> confsByConnectionId = new HashMap<>();

    /**
     * Registers on the Linphone event bus so that onEvent receives media timeouts; this runs once,
     * when the holder class first loads.
     */
    private ConfManager() {
        LinphoneManager.getEventBus().register(this);
    }

    /**
     * Created lazily by the holder class, so JVM class initialization builds the instance exactly
     * once.
     */
    static ConfManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Searches only the active set. With onDemandCreate false an unknown id gives null; with true
     * a conference is built from the id alone, added as active, and ConfService's watch info is
     * attached as a child of its watch info.
     */
    @Contract
    MHConf findOrCreateConf(String confId, boolean onDemandCreate) {
        MHConf conf = activeConfs.getConfById(confId);
        if (conf == null && onDemandCreate) {
            conf = MHConf.fromId(confId);
            activeConfs.add(conf);
            conf.getWatchInfo().addChild(ConfService.getInstance().getWatchInfo());
        }
        return conf;
    }

    /**
     * An active conference, else one invited and waiting to be answered.
     */
    @Nullable
    MHConf findConf(String confId) {
        // The active set is checked first, so when an id is in both sets the active conference is
        // returned.
        MHConf conf = activeConfs.getConfById(confId);
        return conf != null ? conf : waitingConfs.getConfById(confId);
    }

    /**
     * An invited conference that is answered leaves the waiting set for the active one.
     */
    void activate(MHConf conf) {
        // Only a conference still waiting is moved; an active or unknown one is left as it is. Its
        // invite time is dropped so the expiry sweep in acceptConfInvite no longer considers it.
        if (waitingConfs.contains(conf)) {
            activeConfs.add(conf);
            waitingConfs.remove(conf);
            inviteTimes.remove(conf);
            conf.getWatchInfo().addChild(ConfService.getInstance().getWatchInfo());
        }
    }

    /**
     * First tries the session id as a conference id, then scans active conferences for one whose
     * session has the same id. A new conference starts with the local user and, for a contact
     * session, the other contact as members, each added with -1 as the second argument.
     */
    MHConf findOrCreateConfBySession(@Nullable MHISession session, boolean onDemandCreate) {
        if (session == null) {
            return null;
        }
        MHConf conf = activeConfs.getConfById(String.valueOf(session.getId()));
        // once the server's id replaced the session id, the conference is found by its session
        for (MHConf c : activeConfs.getConfs()) {
            // The conf == null test keeps the first match; later matches are ignored.
            if (conf == null && c.getSession() != null && c.getSession().getId() == session.getId()) {
                conf = c;
            }
        }
        if (conf == null && onDemandCreate) {
            conf = MHConf.fromSession(session);
            activeConfs.add(conf);
            conf.getWatchInfo().addChild(ConfService.getInstance().getWatchInfo());
            //add myself
            MHIContact me = MHCore.getInstance().getContactService().getMyself();
            // With no local contact available the conference is created without that member.
            if (me != null) {
                conf.addMember(me.getId(), -1, me.getDisplayName(), null);
            }
            //add caller if it is contact session
            if (session.isContactSession()) {
                conf.addMember(session.getContactId(), -1, session.getContact().getDisplayName(), null);
            }
        }
        return conf;
    }

    /**
     * Resolves the group from the group service's cache and then its session; when no session is
     * found, findOrCreateConfBySession returns null.
     */
    @Nullable
    MHConf findOrCreateConfByGroup(@Nullable String groupId, boolean onDemandCreate) {
        if (groupId == null) {
            return null;
        }
        MHIGroup group = MHCore.getInstance().getGroupService().findCachedGroup(groupId);
        MHISession session = MHCore.getInstance().getSessionService().getGroupSession(group);
        return findOrCreateConfBySession(session, onDemandCreate);
    }

    /**
     * Same path as the group variant, starting from the contact with this id.
     */
    @Nullable
    MHConf findOrCreateConfByContact(long contactId, boolean onDemandCreate) {
        MHIContact contact = MHCore.getInstance().getContactService().getContact(contactId);
        MHISession session = MHCore.getInstance().getSessionService().getContactSession(contact);
        return findOrCreateConfBySession(session, onDemandCreate);
    }

    /**
     * Only active conferences are searched; a miss is logged and returns null.
     */
    @Nullable
    MHConf findConfByCall(@Nullable LinphoneCall call) {
        MHConf conf = activeConfs.getConfByCall(call);
        if (conf == null) {
            MxLog.warnObjects("no conf for: ", call);
        }
        return conf;
    }

    /**
     * An active conference with the invite's id is returned unchanged and rspCallback is not
     * called. Otherwise the waiting conference is reused or created, updated, marked invited,
     * given a session and its push connection retained. rspCallback then reports once the push
     * connection is connected, or fails when it disconnects. If retainPushConnection returns null
     * (empty id), rspCallback is not called.
     */
    @NonNull
    MHConf acceptConfInvite(JsonObject inviteDataJson, @NonNull MHOperationCallback.SimpleCallback rspCallback) {
        String confId = GsonUtil.getString(inviteDataJson, "id");
        MHConf existingActiveConf = activeConfs.getConfById(confId);
        if (existingActiveConf != null) {
            MxLog.warnObjects("active conf found:", existingActiveConf, confId);
            return existingActiveConf;
        }
        MHConf conf = waitingConfs.getConfById(confId);
        if (conf == null) {
            conf = MHConf.fromId(confId);
            waitingConfs.add(conf);
        }
        // The conference is only waiting, so the active-set refresh inside is skipped, but
        // watchers still get the event.
        updateConfFromJson(conf, inviteDataJson);
        // a pushed invite calls me as an incoming SIP call does: its record is the inviter's
        conf.setInvited(true);
        // the session it is shown in: its group's, else its inviter's
        MHIGroup group = StringUtil.isEmpty(conf.getGroupId()) ? null
                : MHCore.getInstance().getGroupService().findCachedGroup(conf.getGroupId());
        // An empty group id or a group missing from the cache falls back to the inviter's contact
        // session.
        conf.setSession(group != null ? MHCore.getInstance().getSessionService().getGroupSession(group)
                : MHCore.getInstance().getSessionService().getContactSession(
                MHCore.getInstance().getContactService().getContact(conf.getInviterId())));
        MHPushConnectionInfo pushInfo = retainPushConnection(conf);
        if (pushInfo != null) {
            // Already connected: success is reported at once and no watcher is added.
            if (pushInfo.getStatus() == MHPushConnectionInfo.Status.CONNECTED) {
                rspCallback.onSuccess(null);
            } else {
                // The watcher ignores intermediate statuses, then reports and removes itself on
                // the first CONNECTED or DISCONNECTED status, so rspCallback is called at most
                // once through it.
                pushInfo.getWatchInfo().addWatcherWithMode(new MHSimpleWatcher() {
                    @Override
                    public void onEvent(@NonNull IMHWatchable watchable, WatchEvent event) {
                        onPushStatusChanged((MHPushConnectionInfo) watchable, event);
                    }

                    public void onPushStatusChanged(@NonNull MHPushConnectionInfo pushInfo, WatchEvent event) {
                        if (pushInfo.getStatus() == MHPushConnectionInfo.Status.CONNECTED) {
                            rspCallback.onSuccess(null);
                            pushInfo.removeWatcher(this);
                        } else if (pushInfo.getStatus() == MHPushConnectionInfo.Status.DISCONNECTED) {
                            rspCallback.onFailure(-1, null);
                            pushInfo.removeWatcher(this);
                        }
                    }
                }, MHThreadModeEnum.POSTING, 0);
            }
        }
        // Time since boot is used, so changes to the wall clock do not affect the 30000 ms window.
        final long thisInviteTime = SystemClock.elapsedRealtime();
        inviteTimes.put(conf, thisInviteTime);
        Set<MHConf> oldWaitingConfs = waitingConfs.getConfs();
        for (MHConf waitingConf : oldWaitingConfs) {
            final Long inviteTime = inviteTimes.get(waitingConf);
            // Invites with no recorded time, or older than 30000 ms, are swept. Example: an invite
            // recorded at 100000 and this one at 135000 gives 35000, so that invite is removed;
            // the current invite, just stored, gives 0 and stays.
            if (inviteTime != null && thisInviteTime - inviteTime <= 30000) {
                continue;
            }
            MxLog.debugObjects("cleared timeout waiting invite:", waitingConf);
            waitingConfs.remove(waitingConf);
            //if not in use, release it
            if (!activeConfs.contains(waitingConf)) {
                releasePushConnection(waitingConf);
            }
        }
        return conf;
    }

    /**
     * The conference id is taken from the display name of the call's remote address. A waiting
     * invite, whose push connection acceptConfInvite already retained, is activated. Otherwise an
     * active conference is found or created and retained here; retaining a conference that is
     * already registered adds nothing, because the id's set is a HashSet.
     */
    MHConf findOrCreateConfByIncomingCall(LinphoneCall call) {
        String confId = call.getRemoteAddress().getDisplayName();
        MHConf conf = waitingConfs.getConfById(confId);
        if (conf == null) {
            conf = findOrCreateConf(confId, true);
            retainPushConnection(conf);
        } else {
            activate(conf);
        }
        updateConfFromCall(conf, call);
        return conf;
    }

    private void updateConfAndNotify(MHConf conf, JsonObject json) {
        MxLog.debugObjects(conf);
        conf.updateFromGroupInfo(json);
        refreshActiveConf(conf);
        conf.onEvent(WatchEvent.ANONYMOUS);
    }

    /**
     * The id inside "ginfo" selects the conference, active or waiting, and the whole message, not
     * only ginfo, goes to updateFromGroupInfo. A missing ginfo or an unknown id is ignored.
     */
    void updateConfFromGroupInfo(JsonObject json) {
        MxLog.debugObjects();
        JsonObject ginfo = GsonUtil.getJsonObject(json, "ginfo");
        if (ginfo == null) {
            return;
        }
        String confId = GsonUtil.getString(ginfo, "id");
        MHConf conf = findConf(confId);
        if (conf != null) {
            updateConfAndNotify(conf, json);
        }
    }

    void updateConfFromJson(MHConf conf, JsonObject json) {
        MxLog.debugObjects(conf, json);
        // A null json returns before any update, so no event is fired.
        if (json == null) {
            return;
        }
        conf.updateFromJson(json);
        refreshActiveConf(conf);
        conf.onEvent(WatchEvent.ANONYMOUS);
    }

    void updateConfFromMessage(JsonObject json) {
        MxLog.debugObjects(json);
        // The id is read from the top level of the message; unknown ids are ignored.
        String confId = GsonUtil.getString(json, "id");
        MHConf conf = findConf(confId);
        if (conf != null) {
            updateConfFromJson(conf, json);
        }
    }

    void updateConfFromBean(MHConf conf, ConfBean confBean) {
        MxLog.debugObjects(conf, confBean);
        // The bean is applied with false as the second argument.
        conf.updateFromBean(confBean, false);
        refreshActiveConf(conf);
        conf.onEvent(WatchEvent.ANONYMOUS);
    }

    void updateConfFromCall(MHConf conf, LinphoneCall call) {
        MxLog.debugObjects(conf, call);
        conf.updateFromCall(call);
        refreshActiveConf(conf);
        conf.onEvent(WatchEvent.ANONYMOUS);
    }

    private void refreshActiveConf(MHConf conf) {
        // The guard means refresh is called only for conferences already in the active set.
        if (activeConfs.contains(conf)) {
            activeConfs.refresh(conf);
        }
    }

    /**
     * Only the active set is touched; a conference still waiting stays there. Its watch link is
     * detached and its use of the push connection released.
     */
    public void removeConf(MHConf conf) {
        MxLog.debugObjects(conf);
        activeConfs.remove(conf);
        conf.getWatchInfo().removeChild(ConfService.getInstance().getWatchInfo());
        releasePushConnection(conf);
    }

    /**
     * Records conf as a user of the push connection keyed by its id and returns that connection's
     * info. A null conference or an empty id returns null and records nothing.
     */
    MHPushConnectionInfo retainPushConnection(MHConf conf) {
        MxLog.debugObjects(conf);
        if (conf == null) {
            return null;
        }
        final String pushConnId = conf.getId();
        if (StringUtil.isEmpty(pushConnId)) {
            return null;
        }
        Set<MHConf> dependentConfs = confsByConnectionId.get(pushConnId);
        if (dependentConfs == null) {
            dependentConfs = new HashSet<>();
            confsByConnectionId.put(pushConnId, dependentConfs);
        }
        dependentConfs.add(conf);
        //init push connection
        return MHPushconnectionManager.getInstance().getConfPushInfo(pushConnId);
    }

    /**
     * Undoes retainPushConnection. The push connection is removed only when the last conference
     * using that id is released; for example, with two conferences recorded under one id,
     * releasing one logs a count of 1 and keeps the push.
     */
    private void releasePushConnection(MHConf conf) {
        MxLog.debugObjects(conf);
        if (conf == null) {
            return;
        }
        final String pushConnId = conf.getId();
        if (StringUtil.isEmpty(pushConnId)) {
            return;
        }
        Set<MHConf> dependentConfs = confsByConnectionId.get(pushConnId);
        // An id that was never retained has nothing to release.
        if (dependentConfs == null) {
            return;
        }
        dependentConfs.remove(conf);
        if (dependentConfs.isEmpty()) {
            MHPushconnectionManager.getInstance().removeConfPush(pushConnId);
        } else {
            MxLog.debugObjects("keep push for other confs.", dependentConfs.size());
        }
    }

    /**
     * The event arrives on the posting thread; the work is handed to the service thread, where
     * ConfService's current conference, if any, is released with MEDIA_TIMEOUT.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(LinphoneService.Event_mediaTimeout event) {
        ThreadUtil.postServiceNow(new Runnable() {
            @Override
            public void run() {
                MxLog.debugObjects("media timeout");
                MHConf conf = ConfService.getInstance().getCurrentConf();
                if (conf != null) {
                    conf.release(IMHConference.ReleaseCause.MEDIA_TIMEOUT);
                }
            }
        });
    }

    /**
     * Holder class loaded on first use of getInstance, which delays construction and event-bus
     * registration until then.
     */
    private static class SingletonInstance {
        private static final ConfManager INSTANCE = new ConfManager();
    }
}
