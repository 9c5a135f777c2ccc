/*
 * Holds the single group service. Its constructor chains the factory's watch info under the
 * service's, subscribes to the core event bus, and wraps each group push so that an unknown group
 * is read from the server before its handler runs. A login event opens the stored groups through
 * getPersistence and requests the user's group list; each listed group then goes through
 * refreshGroup, which feeds every detail response to applyDetail. Most server operations send one
 * request and, on success, change the cached MHGroup before passing the result to the caller's
 * callback. Lookups of cached groups call getPersistence first, so the stored groups are in the
 * factory.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.login.MHILoginService;
import com.telvilix.mhsdk.network.http.HttpCallback0;
import com.telvilix.mhsdk.network.http.HttpCallback1;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.newtork.push.MHIPushMessageHandler;
import com.telvilix.mhsdk.newtork.push.MHPushDispatcher;
import com.telvilix.mhsdk.service.Correction;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.Types;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The group service: runs the group requests and applies their results to the cached groups,
 * whose changes reach the watchers added here. Operations the app never calls are not
 * implemented and throw.
 */
public class MHGroupService extends MHWatch4GroupService.WatchableGroupService implements MHIGroupService {

    /**
     * The holder class is loaded on the first getInstance call, so the service and its
     * constructor's registrations are made once per process and lazily; the JVM's class
     * initialization serializes concurrent first calls.
     */
    private static class SingletonInstance {
        private static final MHGroupService instance = new MHGroupService();
    }

    public static MHGroupService getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * Null until getPersistence runs while logged in; after that the same store is kept.
     */
    @Nullable
    private MHGroupPersistence persistence;

    private MHGroupService() {
        // group and factory events are passed on to the watchers of the service
        MHGroupFactory.getInstance().getWatchInfo().addChild(getWatchInfo());
        // Registering lets onMessageEvent receive the login status events posted on the core bus.
        MHCore.getInstance().getEventBus().register(this);
        // the group pushes, under the server stand-in's names (README)
        registerPushHandler("mx.group.created", new PushHandler.SelfGroupCreatedHandler());
        registerPushHandler("mx.group.invite", new PushHandler.GroupInviteHandler());
        registerPushHandler("mx.group.self_added", new PushHandler.SelfGroupAddedHandler());
        registerPushHandler("mx.group.reservation_added", new PushHandler.SelfGroupReservationAddedHandler());
        registerPushHandler("mx.group.removed", new PushHandler.SelfGroupRemovedHandler());
        registerPushHandler("mx.group.quit", new PushHandler.SelfGroupQuitHandler());
        registerPushHandler("mx.group.kick", new PushHandler.GroupKickHandler());
        registerPushHandler("mx.group.changed", new PushHandler.GroupChangeHandler());
        registerPushHandler("mx.group.confauth", new PushHandler.ConfAuthChangeHandler());
        registerPushHandler("mx.group.chatid", new PushHandler.TpChatIdAddedHandler());
        registerPushHandler("mx.group.dismissed", new PushHandler.GroupDismissHandler());
        registerPushHandler("mx.group.invited", new PushHandler.AuthGroupInvitedHandler());
        registerPushHandler("mx.group.apply", new PushHandler.MemberApplyHandler());
        registerPushHandler("mx.group.reservation", new PushHandler.GroupReservationCreateHandler());
        registerPushHandler("mx.group.reservation_remind", new PushHandler.GroupReservationChatHandler());
    }

    /**
     * Runs the handler for the push; a group that the push names and that is not cached yet is
     * read from the server first, and put in my list when I am a member, as the listed groups are.
     */
    private void registerPushHandler(String name, final MHIPushMessageHandler handler) {
        // Every group push goes through this wrapper rather than straight to its handler.
        MHPushDispatcher.getInstance().registerHandler(name, new MHIPushMessageHandler() {
            @Override
            public void onMessageReceived(final String name, final JsonObject body, final String id) {
                final String groupId = GsonUtil.getString(body, "groupid");
                // Pushes without a groupid, and pushes for a group already cached, go straight to
                // the handler, so only the first push about a new group costs a detail request.
                if (TextUtils.isEmpty(groupId) || MHGroupFactory.getInstance().findGroup(groupId) != null) {
                    handler.onMessageReceived(name, body, id);
                    return;
                }
                // getGroup caches the empty group before the request, so a second push for the
                // same id during that request takes the cached path above.
                final MHGroup group = MHGroupFactory.getInstance().getGroup(groupId);
                refreshGroup(group, new MHOperationCallback.SimpleCallback() {
                    @Override
                    protected void onDone() {
                        group.setSaved(group.isJoined());
                        handler.onMessageReceived(name, body, id);
                    }
                });
            }
        });
    }

    /**
     * Once logged in, opens the stored groups and reads the list of the user's groups from the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MHILoginService.MessageEventLoginStatus event) {
        final MHILoginService loginService = MHCore.getInstance().getLoginService();
        // Logged-out statuses are ignored; nothing is cleared here.
        if (!loginService.isLoggedIn()) {
            return;
        }
        // Opening the store first puts the stored groups in the factory before the list arrives,
        // so listed ids reuse those cached groups.
        getPersistence();
        MHRequestExecutor.execute(new RequestListGroups(String.valueOf(loginService.getMyInfo().getUserID()),
                new HttpCallback1<RequestListGroups.SuccessRsp>() {
                    @Override
                    protected void onSuccess(RequestListGroups.SuccessRsp data) {
                        // Plain groups and system groups get the same marking and differ only in
                        // the system flag.
                        joinListedGroups(data.groups, false);
                        joinListedGroups(data.sysgroups, true);
                    }
                }));
    }

    /**
     * Marks the listed groups as joined and saved (the user's list) and loads each one's detail.
     */
    private void joinListedGroups(@Nullable List<RequestListGroups.SuccessRsp.GroupInfo> groups, boolean system) {
        // A list missing from the response leaves that kind of group untouched.
        if (groups == null) {
            return;
        }
        for (RequestListGroups.SuccessRsp.GroupInfo info : groups) {
            MHGroup group = MHGroupFactory.getInstance().getGroup(info.id);
            // Only an empty id gives no group; such entries are skipped.
            if (group == null) {
                continue;
            }
            group.setJoined(true);
            group.setSaved(true);
            group.setSystemGroup(system);
            // One detail request per listed group, with no callback to report its end.
            refreshGroup(group, null);
        }
    }

    /**
     * Opens the stored groups on first use once logged in; null before.
     */
    synchronized MHGroupPersistence getPersistence() {
        // The method lock allows at most one store, and loadAll runs under it, so a second caller
        // waits until the stored groups are in the factory.
        if (persistence == null && MHCore.getInstance().getLoginService().isLoggedIn()) {
            persistence = new MHGroupPersistence();
            persistence.loadAll();
        }
        return persistence;
    }

    @Override
    public MHIGroupManager getGroupManager() {
        return GroupManager.getInstance();
    }

    @Nullable
    @Override
    public MHIGroup findCachedGroup(String groupId) {
        // Opening the store first means a group stored in an earlier session is found before any
        // server request.
        getPersistence();
        return MHGroupFactory.getInstance().findGroup(groupId);
    }

    @NonNull
    @Override
    public Set<MHIGroup> getCachedGroups() {
        getPersistence();
        // All flags null match every cached group; the copy lets callers change the set without
        // touching the factory's map.
        return new HashSet<MHIGroup>(MHGroupFactory.getInstance().getGroups(null, null, null, null, null));
    }

    /**
     * Loads the group from the server, unless the callback refuses the cached one.
     */
    @Override
    public void getGroup(String groupId, @Nullable final AsyncGetCallback callback) {
        // The server load always runs; allowLoad is asked only after it and decides whether
        // onLoaded sees the group. With a null callback the load still updates the cache.
        fetchGroup(groupId, new MHOperationCallback<MHIGroup, Types.Ignored>() {
            @Override
            public void onSuccess(@Nullable MHIGroup group) {
                if (callback != null && callback.allowLoad(group)) {
                    callback.onLoaded(group);
                }
            }

            @Override
            public void onFailure(int error, @Nullable Types.Ignored failureData) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
    }

    @Override
    public void fetchGroup(String groupId, final MHOperationCallback<MHIGroup, Types.Ignored> callback) {
        final MHGroup group = MHGroupFactory.getInstance().getGroup(groupId);
        // An empty id fails at once with -1 and sends no request.
        if (group == null) {
            callback.onFailure(-1, null);
            return;
        }
        refreshGroup(group, new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onDone() {
                callback.onSuccess(group);
            }

            @Override
            protected void onFailureCode(int failureCode) {
                callback.onFailure(failureCode, null);
            }
        });
    }

    /**
     * Reads the group's detail and members from the server into the cached group.
     */
    @Override
    public void refreshGroup(final MHIGroup group, MHOperationCallback.SimpleCallback callback) {
        // The three optional detail arguments are left null. The caller's callback is handed to
        // HttpCallback1, and super.onSuccess runs after applyDetail, so the callback sees the
        // group already updated.
        MHRequestExecutor.execute(new RequestGroupDetail(group.getId(), null, null, null,
                new HttpCallback1<RequestGroupDetail.SuccessRsp>(callback) {
                    @Override
                    protected void onSuccess(RequestGroupDetail.SuccessRsp data) {
                        applyDetail((MHGroup) group, data);
                        super.onSuccess(data);
                    }
                }));
    }

    /**
     * Reloads the members from the server when forced or when the loaded ones do not add up to
     * the count; otherwise reports done at once.
     */
    @Override
    public void fetchMembers(MHIGroup group, boolean force, @Nullable MHOperationCallback.SimpleCallback callback) {
        // Example: a member count of 5 with 5 loaded answers at once; 3 loaded, or a count of 0,
        // reloads the whole detail through refreshGroup.
        if (!force && group.getMemberCount() > 0 && ((MHGroup) group).getLoadedMemberCount() == group.getMemberCount()) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        refreshGroup(group, callback);
    }

    private void applyDetail(MHGroup group, RequestGroupDetail.SuccessRsp rsp) {
        // The plain fields are overwritten with the response values as given; the class and
        // lecturer ids arrive as text and are parsed with 0L passed as the default.
        group.setName(rsp.name);
        group.setOwner(rsp.owner);
        group.setGroupType(rsp.groupType);
        group.setChatId(rsp.tpChatid);
        group.setShareId(rsp.shareId);
        group.setOpenId(rsp.openId);
        group.setMembersServerVerFlag(rsp.membersFlag);
        group.setScheduleTag(rsp.scheduleTag);
        group.setMainClassId(SundryUtil.parseLongOrDefault(rsp.mainclassroom, 0L));
        group.setMainLecturerId(SundryUtil.parseLongOrDefault(rsp.mainlecturer, 0L));
        // Conference auth is on only for the exact text "NC", the same value createGroup sends for
        // a private group; null or any other text turns it off.
        group.setConfAuth("NC".equals(rsp.confAuth));
        // A negative count, such as -1, keeps the count already held.
        if (rsp.inviteesCount >= 0) {
            group.setInviteesCount(rsp.inviteesCount);
        }
        // Without a member list, the members and the joined flag stay as they were; an empty list,
        // by contrast, removes every cached member and clears joined.
        if (rsp.members != null) {
            HashSet<Long> ids = new HashSet<>();
            // The helper gets the server's member count, and each member is queued with true as
            // its last argument.
            MHGroup.QueueToAddMemberHelper helper = MHGroup.QueueToAddMemberHelper.create(group, rsp.membersCount);
            for (RequestGroupDetail.SuccessRsp.MemberInfo member : rsp.members) {
                ids.add(member.id);
                helper.add(member.id, member.nicknameInGroup, member.remark, member.attacher, true);
            }
            // getMembers with Integer.MAX_VALUE covers every loaded member; those missing from the
            // response are removed before the queued ones are committed.
            for (MHIContact contact : group.getMembers(Integer.MAX_VALUE)) {
                if (!ids.contains(contact.getId())) {
                    group.removeMember(contact);
                }
            }
            helper.commit();
            // Joined follows whether my own contact id appears among the response's member ids.
            group.setJoined(ids.contains(ContactUtil.getContactService().getMyId()));
        }
        // This code only adds pending members: ids the contact service cannot resolve are skipped,
        // and earlier pending members are not removed.
        if (rsp.appendings != null) {
            for (RequestGroupDetail.SuccessRsp.AppendingInfo appending : rsp.appendings) {
                MHIContact contact = ContactUtil.getContactService().getContact(appending.id);
                if (contact != null) {
                    group.addPendingMember(contact);
                }
            }
        }
    }

    @Override
    public void addMember(final MHIGroup group, final MHIContact member, MHOperationCallback.SimpleCallback callback) {
        // The request carries just this one member. The local add and the count increase happen
        // only after the server agrees, and before the callback hears of success.
        MHRequestExecutor.execute(new RequestGroupMemberAdd(group.getId(),
                Collections.singletonList(new RequestGroupMemberAdd.MembersBean(String.valueOf(member.getId()))),
                new HttpCallback0(callback) {
                    @Override
                    protected void onSuccess(Types.Ignored data) {
                        ((MHGroup) group).addMember(member, null, null, false);
                        ((MHGroup) group).setMemberCount(group.getMemberCount() + 1);
                        super.onSuccess(data);
                    }
                }));
    }

    @Override
    public void removeMember(final MHIGroup group, final MHIContact member, MHOperationCallback.SimpleCallback callback) {
        // On success the member is removed locally and the count lowered by one before the
        // callback runs; a failure leaves the cache as it was.
        MHRequestExecutor.execute(new RequestGroupMemberRemove(group.getId(), String.valueOf(member.getId()),
                new HttpCallback0(callback) {
                    @Override
                    protected void onSuccess(Types.Ignored data) {
                        ((MHGroup) group).removeMember(member);
                        ((MHGroup) group).setMemberCount(group.getMemberCount() - 1);
                        super.onSuccess(data);
                    }
                }));
    }

    /**
     * Removes oneself from the group; the group stays cached, marked as quit by oneself.
     */
    @Override
    public void exitGroup(final MHIGroup group, MHOperationCallback.SimpleCallback callback) {
        final MHIContact myself = ContactUtil.getContactService().getMyself();
        // Leaving uses the same removal request as removeMember, with my own id as the member.
        MHRequestExecutor.execute(new RequestGroupMemberRemove(group.getId(), String.valueOf(myself.getId()),
                new HttpCallback0(callback) {
                    @Override
                    protected void onSuccess(Types.Ignored data) {
                        ((MHGroup) group).setSelfQuit(true);
                        ((MHGroup) group).setJoined(false);
                        ((MHGroup) group).removeMember(myself);
                        // The self-quit flag, the joined flag and the member list change before
                        // the callback runs, so it sees the group already left.
                        super.onSuccess(data);
                    }
                }));
    }

    @Override
    public void setGroupName(final MHIGroup group, final String newName) {
        // No caller callback is given; the local name changes only when the server accepts the new
        // one.
        MHRequestExecutor.execute(new RequestGroupModify(group.getId(), newName, null, null, null,
                new HttpCallback0(null) {
                    @Override
                    protected void onSuccess(Types.Ignored data) {
                        ((MHGroup) group).setName(newName);
                    }
                }));
    }

    /**
     * Attaches to an open group with its token, unless the callback vetoes it first.
     */
    @Override
    public void attachOpenGroup(final MHIGroup openGroup, final String token, final AttachOpenGroupCallback callback) {
        // A veto returns before any request, and the callback hears nothing more.
        if (!callback.onAttachCheck()) {
            return;
        }
        MHRequestExecutor.execute(new RequestOpenGroupAttach(openGroup.getId(), token,
                new HttpCallback1<RequestOpenGroupAttach.SuccessRsp>(callback) {
                    @Override
                    protected void onSuccess(RequestOpenGroupAttach.SuccessRsp data) {
                        // applyDetail takes the attach response, so a successful attach fills the
                        // group just as a detail reload would, members and joined flag included.
                        applyDetail((MHGroup) openGroup, data);
                        super.onSuccess(data);
                    }
                }));
    }

    /**
     * Do-not-disturb is a local setting of the group.
     */
    @Override
    public void setGroupMuted(MHIGroup group, boolean muted, @Nullable MHOperationCallback.SimpleCallback callback) {
        ((MHGroup) group).setDnd(muted);
        // No request is sent, so the callback succeeds at once.
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Opens the group, so that others can attach to it.
     */
    @Override
    public void openGroup(MHIGroup group, MHOperationCallback.SimpleCallback callback) {
        // Only the server setting changes; no cached group field changes, and the callback gets
        // the request's result directly.
        MHRequestExecutor.execute(new RequestOpenGroupEnableAttach(group.getId(), true, new HttpCallback0(callback)));
    }

    /**
     * Asks the server where the group's members are and updates their locations.
     */
    @Override
    public void requestGroupFence(MHIGroup group, MHOperationCallback.SimpleCallback callback) {
        List<String> ids = new ArrayList<>();
        // Example: loaded members 3 and 7 are sent as "3,7"; only members already loaded are asked
        // about.
        for (MHIContact contact : group.getMembers(Integer.MAX_VALUE)) {
            ids.add(String.valueOf(contact.getId()));
        }
        MHRequestExecutor.execute(new RequestGroupLocation(group.getId(), TextUtils.join(",", ids),
                new HttpCallback1<RequestGroupLocation.Response>(callback) {
                    @Override
                    protected void onSuccess(RequestGroupLocation.Response data) {
                        // A response without locations changes nothing but still reports success.
                        if (data.locations != null) {
                            Correction.updateContactLocations(data.locations);
                        }
                        super.onSuccess(data);
                    }
                }));
    }

    /**
     * Creates the group with me as owner and inviter (a private group asks for conference auth,
     * "NC"; the request has no field for a scoped group), then loads it and saves it to the user's
     * list.
     */
    @Override
    public void createGroup(String groupName, boolean isPrivate, boolean isScoped, Collection<MHIContact> members,
                            final MHOperationCallback<MHIGroup, Types.Ignored> callback) {
        String me = String.valueOf(MHCore.getInstance().getContactService().getMyId());
        List<RequestCreateGroup.MemberInfo> infos = new ArrayList<>();
        for (MHIContact member : members) {
            // Each chosen member goes in with a null second field; this code does not add the
            // creator to the list.
            infos.add(new RequestCreateGroup.MemberInfo(String.valueOf(member.getId()), null));
        }
        MHRequestExecutor.execute(new RequestCreateGroup(groupName, me, me, isPrivate ? "NC" : null, null, infos,
                new HttpCallback1<RequestCreateGroup.SuccessRsp>() {
                    @Override
                    protected void onSuccess(RequestCreateGroup.SuccessRsp data) {
                        // Success is reported only once the new group's detail has loaded; if that
                        // load fails, the caller gets its error code even though the server
                        // created the group.
                        fetchGroup(data.groupid, new MHOperationCallback<MHIGroup, Types.Ignored>() {
                            @Override
                            public void onSuccess(MHIGroup group) {
                                ((MHGroup) group).setSaved(true);
                                // Saved is set before the caller hears of the group, so
                                // getSavedGroups already lists it.
                                callback.onSuccess(group);
                            }

                            @Override
                            public void onFailure(int error, Types.Ignored failureData) {
                                callback.onFailure(error, null);
                            }
                        });
                    }

                    @Override
                    protected void onError(int code) {
                        // A failed create reaches the caller with the error code and no group.
                        callback.onFailure(code, null);
                    }
                }));
    }

    /**
     * Approves the invitees that are not rejected; each is marked handled once the server agrees.
     */
    @Override
    public void inviteMembers(MHIGroup group, MHIContact inviter, final Collection<RealnameGroupInviteEvent> invitees,
                              MHOperationCallback.SimpleCallback callback) {
        List<RequestRealnameGroupApprove.MemberInfo> members = new ArrayList<>();
        for (RealnameGroupInviteEvent invitee : invitees) {
            // Rejected invitees are left out of the approval request.
            if (!invitee.isRejected()) {
                members.add(new RequestRealnameGroupApprove.MemberInfo(String.valueOf(invitee.getContact().getId())));
            }
        }
        MHRequestExecutor.execute(new RequestRealnameGroupApprove(group.getId(), String.valueOf(inviter.getId()), members,
                new HttpCallback0(callback) {
                    @Override
                    protected void onSuccess(Types.Ignored data) {
                        // On success every invitee passed in is marked handled, the rejected ones
                        // included.
                        for (RealnameGroupInviteEvent invitee : invitees) {
                            invitee.setHandled(true);
                        }
                        super.onSuccess(data);
                    }
                }));
    }

    @NonNull
    @Override
    public Set<MHIGroup> getSavedGroups() {
        Set<MHIGroup> saved = new HashSet<>();
        // Going through getCachedGroups opens the store first, so saved groups from earlier
        // sessions are included.
        for (MHIGroup group : getCachedGroups()) {
            if (group.isSaved()) {
                saved.add(group);
            }
        }
        return saved;
    }

    /**
     * Sets one of the fields that RequestGroupModify sends ("owner", "mainclassroom",
     * "mainlecturer"), then reloads the group.
     */
    @Override
    public void setGroupField(final MHIGroup group, String fieldKey, String newValue,
                              final MHOperationCallback.SimpleCallback callback) {
        // Only the field named by fieldKey is filled. An unknown key sends the request with all
        // three left null, and the group is still reloaded.
        MHRequestExecutor.execute(new RequestGroupModify(group.getId(), null,
                "owner".equals(fieldKey) ? newValue : null,
                "mainclassroom".equals(fieldKey) ? newValue : null,
                "mainlecturer".equals(fieldKey) ? newValue : null,
                new HttpCallback0(callback) {
                    @Override
                    protected void onSuccess(Types.Ignored data) {
                        // super.onSuccess is not called, so the callback hears only the outcome of
                        // the reload, not of the change itself.
                        refreshGroup(group, callback);
                    }
                }));
    }

    //region not used by the app

    @Override
    public void loadGroupByCode(String code, MHOperationCallback<MHIGroup, Types.Ignored> callback) {
        throw new UnsupportedOperationException("loadGroupByCode");
    }

    @Override
    public void convertGroup(String groupId, MHOperationCallback<MHIGroup, MHIGroup> callback) {
        throw new UnsupportedOperationException("convertGroup");
    }

    @Override
    public void approveJoin(MHIGroup group, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("approveJoin");
    }

    @Override
    public void disbandGroup(MHIGroup group, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("disbandGroup");
    }

    @Override
    public void clearGroupHistory(MHIGroup group, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("clearGroupHistory");
    }

    @Override
    public void removeMembers(MHIGroup group, HashSet<MHIContact> members, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("removeMembers");
    }

    @NonNull
    @Override
    public List<MHIGroup> findGroups(@NonNull LinkedList<String> ids) {
        throw new UnsupportedOperationException("findGroups");
    }

    @Override
    public void setGroupPermission(MHIGroup group, int fieldID, int permission, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("setGroupPermission");
    }

    @Override
    public void syncGroup(MHIGroup group, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("syncGroup");
    }

    @Override
    public void setMemberNote(MHIGroup group, MHIContact contact, String newNote, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("setMemberNote");
    }

    @Override
    public void setGroupAlias(String groupId, String newAlias) {
        throw new UnsupportedOperationException("setGroupAlias");
    }

    @Override
    public void setGroupFavorite(MHIGroup group, boolean favorite, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("setGroupFavorite");
    }

    @Override
    public void setGroupPinned(MHIGroup group, boolean pinned, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("setGroupPinned");
    }

    @Override
    public void unpinGroup(MHIGroup group, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("unpinGroup");
    }

    @Override
    public void setGroupSaved(MHIGroup group, boolean saved, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("setGroupSaved");
    }

    @Override
    public void setGroupRealname(MHIGroup group, boolean realname, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("setGroupRealname");
    }

    @Override
    public void setGroupIntro(MHIGroup group, String intro, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("setGroupIntro");
    }

    @Override
    public void resetGroupInvite(MHIGroup group, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("resetGroupInvite");
    }

    @Override
    public void setGroupArchived(MHIGroup group, boolean archived, MHOperationCallback.SimpleCallback callback) {
        throw new UnsupportedOperationException("setGroupArchived");
    }

    //endregion
}
