/*
 * Keeps the single in-memory cache of contacts keyed by id, with a per-login local store behind
 * it. The store is created on the service thread the first time a lookup runs while logged in;
 * setup then marks the stored own contact as myself and loads all stored contacts. Lookups try the
 * cache, then the store, and otherwise create an empty contact and ask MHContactService to fill it
 * from the server. That load runs at once, after a delay, or through a queue in batches of up to
 * 200. Server responses for contact details, device details and the friend list are applied to
 * cached contacts.
 */
package com.telvilix.mhsdk.contact;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.login.MyInfo;
import com.telvilix.mhsdk.util.LoaderUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ObjectCreatingInfo;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.util.Types;
import com.telvilix.mhsdk.watch.NotifiableSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * 联系人相关操作
 */
class MHContactFactory extends MHWatch4ContactFactory.WatchableContactFactory implements LoaderUtil.IProgressive {

    /**
     * -1 means unknown; set from the store during setup and by updateMyInfo, and compared in
     * createContact to recognise the current user.
     */
    private static long myId = -1L;
    /**
     * Assigned by createContact to the contact whose id equals myId, and cleared by
     * releasePersistence and when the id changes.
     */
    private static MHContact myself;

    /**
     * Null until a logged-in caller triggers ensurePersistence, and reset to null by
     * releasePersistence; isReady reports whether it is set.
     */
    @Nullable
    private MHContactPersistence persistence;

    /**
     * The holder class creates the singleton on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonInstance {
        private static final MHContactFactory instance = new MHContactFactory();
    }

    static MHContactFactory getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * createContact, clearAllCached and updateMyInfo change it while holding its lock.
     */
    @NotifiableSet
    private final LongSparseArray<MHContact> allCachedContacts = new LongSparseArray<>();
    /**
     * Ids waiting for batched loading; enqueueLoad and loadQueuedTask change it under its lock.
     */
    private final LinkedList<Long> pendingIds = new LinkedList<>();
    /**
     * Each run takes at most 200 ids off the queue, loads them, and reposts itself after 500 ms
     * while ids remain, so 450 queued ids are handled as 200, 200 and 50 over three runs.
     */
    private final Runnable loadQueuedTask = new Runnable() {

        @Override
        public void run() {
            MxLog.debugToLogger("loading queued ids..., queue:%d, cached=%d", pendingIds.size(), allCachedContacts.size());
            LoaderUtil.notifyProgress(MHContactFactory.this, Math.min(200, pendingIds.size()), pendingIds.size());
            final List<Long> ids;
            synchronized (pendingIds) {
                // The sublist is a view, so it is copied before clear() removes those entries from
                // the queue itself.
                final List<Long> temp = pendingIds.subList(0, Math.min(200, pendingIds.size()));
                ids = new ArrayList<>(temp);
                temp.clear();
            }
            // Passing -1L rather than null means the size-based default delay in getOrLoadContacts
            // is not applied.
            getOrLoadContacts(ids, true, true, -1L);

            if (!pendingIds.isEmpty()) {
                ThreadUtil.postDelayed(500L, Types.ThreadMode.SERVICE_THREAD, loadQueuedTask);
            }
        }
    };
    private final MHFriendManager friendManager = MHFriendManager.create(this);

    private MHContactFactory() {
    }

    private void ensurePersistence() {
        if (persistence != null)
            return;
        if (!MHCore.getInstance().getLoginService().isLoggedIn())
            return;
        // The checks are repeated inside the callable because another call may have set up the
        // store between the first check and this code running.
        ThreadUtil.callOnServiceThread(new Callable<Object>() {
            @Override
            public Object call() {
                if (persistence != null)
                    return null;
                if (!MHCore.getInstance().getLoginService().isLoggedIn())
                    return null;
                MxLog.infoObjects();
                // Order matters: the cache is emptied first, and myId is read before fetchContact
                // so createContact can mark that contact as myself. The isReady calls made by
                // fetchContact and loadAllContacts return at once because persistence is already
                // set.
                clearAllCached();
                persistence = MHContactPersistence.create(MHContactFactory.this);
                myId = persistence.getStoredMyId();
                // 加载当前登录用户, 创建时会设置 myself
                fetchContact(myId);
                loadAllContacts();
                return null;
            }
        });
    }

    private void releasePersistence() {
        // Resets both statics, empties the cache with its events and drops the store; the next
        // lookup made while logged in builds everything again.
        if (persistence == null)
            return;
        MxLog.infoObjects();
        myId = -1;
        myself = null;
        clearAllCached();
        persistence = null;
    }

    private boolean isReady() {
        ensurePersistence();
        return persistence != null;
    }

    public static MHContact getMyself() {
        // Called for its side effect of starting setup; myself stays null until setup has created
        // the user's contact.
        getInstance().isReady();
        return myself;
    }

    MHContact getContact(final long id) {
        // Checks the cache, then the store; only a newly created contact is loaded from the
        // server, straight away.
        return getOrLoadContact(id, true, true, -1L, null);
    }

    MHContact getCachedContact(final long id) {
        // Reads the cache only and never starts setup or loading.
        return allCachedContacts.get(id);
    }

    MHContact fetchContact(final long id) {
        // Like getContact, except that a newly created contact is not requested from the server.
        return getOrLoadContact(id, true, false, -1L, null);
    }


    void clearCache() {
        MxLog.warnObjects();
        releasePersistence();
    }


    /**
     * 从本地数据库与服务端获取联系人信息
     * 联系人的名字信息缺失时自动从服务端获取
     * @param id 联系人Id
     * @param loadCached 是否从本地数据库加载
     * @param forceLoad 是否加载服务端
     * @param delayLoadTime 延迟加载时间
     * @param callback 回调
     * @return 联系人
     */
    @Nullable
    MHContact getOrLoadContact(final long id, final boolean loadCached, final boolean forceLoad, final long delayLoadTime, final MHIContactService.AsyncGetCallback callback) {
        // Returns null without calling the callback when no store exists yet.
        if (!isReady())
            return null;
        assert persistence != null;
        // Ids of zero or below are rejected, and the callback gets error code -4.
        if (id <= 0) {
            MxLog.warnObjects("invalid id:", id);
            if (callback != null) callback.onError(-4);
            return null;
        }
        MHContact found = allCachedContacts.get(id);
        // A cached contact is still reloaded from the server when the callback reports it has no
        // type; otherwise the callback gets it at once.
        boolean needsLoadRemote = found != null && callback != null && callback.hasNoType(found);
        if (found != null && !needsLoadRemote) {
            if (callback != null) callback.onSuccess(found);
            return found;
        }
        // The store is consulted only on a cache miss, and a contact found there with an empty
        // name may have its details requested from the server.
        if (found == null && loadCached) {
            found = persistence.loadContact(id);
            loadMissingName(found);
            if (found != null) {
                needsLoadRemote = callback != null && callback.hasNoType(found);
                if (!needsLoadRemote) {
                    if (callback != null) callback.onSuccess(found);
                    return found;
                }
            }
        }
        if (found == null) {
            // Reached either on a miss in both places, which creates an empty contact, or with a
            // found contact that needs a remote load.
            found = createContact(id, null);
        }
        // forceLoad only matters on these paths; without a callback, a delay of zero or less loads
        // at once and a positive delay loads later.
        if (needsLoadRemote || forceLoad) {
            if (callback == null) {
                if (delayLoadTime <= 0) {
                    MHContactService.getInstance().loadContact(found);
                } else {
                    MHContactService.getInstance().loadContact(found, null, delayLoadTime);
                }
            } else {
                final MHContact finalLoaded = found;
                MHContactService.getInstance().loadContact(found,
                        new MHOperationCallback.SimpleCallback() {
                            @Override
                            protected void onDone() {
                                // The callback gets the same instance this method returns, once
                                // the server load finishes.
                                callback.onSuccess(finalLoaded);
                            }

                            @Override
                            protected void onFailureCode(int code) {
                                callback.onError(code);
                            }
                        },
                        delayLoadTime
                );
            }
        }
        return found;
    }

    /**
     * Returns null when not ready or when ids is empty; otherwise returns the cached contacts in
     * the order of ids, leaving out invalid or unresolved ids and repeating a repeated id.
     */
    @SuppressLint("UseSparseArrays")
    @Nullable
    List<MHContact> getOrLoadContacts(@NonNull final List<Long> ids, final boolean loadCached, final boolean forceLoad, final Long delayLoadTime) {
        if (!isReady())
            return null;
        assert persistence != null;
        if (ids.isEmpty()) {
            return null;
        }
        // A set, so a repeated id is looked up and created only once.
        final Set<Long> missingIds = new HashSet<>();
        for (final Long id : ids) {
            if (id <= 0) {
                MxLog.warnObjects("invalid id:", id);
                continue;
            }
            final MHContact found = allCachedContacts.get(id);
            if (found == null) {
                missingIds.add(id);
            }
        }

        if (loadCached && !missingIds.isEmpty()) {
            final Set<MHContact> entityList = persistence.loadContacts(missingIds);
            loadMissingNicknames(entityList);
            for (final MHContact entity : entityList) {
                // Ids the store knew are dropped here; the rest become new empty contacts below.
                missingIds.remove(entity.getId());
            }
        }

        if (!missingIds.isEmpty()) {
            final List<MHContact> tempContacts = new LinkedList<>();
            // All contacts created in one pass share one batch record, whose cause is carried in
            // each Added event.
            final ObjectCreatingInfo.CreatedByBatch<MHContact> batchInfo = new ObjectCreatingInfo.CreatedByBatch<>(missingIds);
            for (final long id : missingIds) {
                tempContacts.add(createContact(id, batchInfo));
            }
            if (forceLoad) {
                // With no delay given, the server load waits 2000 ms for more than 20 new contacts
                // (e.g. 25) and 1000 ms otherwise.
                final Long loadTime = delayLoadTime == null ? ((tempContacts.size() > 20) ? 2000L : 1000L) : delayLoadTime;
                MHContactService.getInstance().loadContacts(tempContacts, null, loadTime);
            }
        }

        final List<MHContact> contactList = new LinkedList<>();
        // The result is read back from the cache, so an id appears only if a contact for it is
        // cached at this point.
        for (final Long id : ids) {
            MHContact found = allCachedContacts.get(id);
            if (found != null)
                contactList.add(found);
        }

        return contactList;
    }


    // 放在队列中按批次逐个延迟加载
    void enqueueLoad(final long contactId) {
        // Ids already in the cache are ignored.
        final MHContact found = getCachedContact(contactId);
        if (found != null)
            return;
        synchronized (pendingIds) {
            pendingIds.add(contactId);
            // The task is scheduled only when the queue goes from empty to one entry; later ids
            // wait for that run, which keeps reposting until the queue is empty.
            if (pendingIds.size() == 1)
                ThreadUtil.postDelayed(100L, Types.ThreadMode.SERVICE_THREAD, loadQueuedTask);
        }
    }


    @SuppressLint("UseSparseArrays")
    private void loadAllContacts() {
        if (!isReady())
            return;
        assert persistence != null;
        // Every stored contact is loaded, and those with an empty nickname are requested from the
        // server.
        loadMissingNicknames(persistence.loadAll());
    }

    MHDeviceInfo queryDeviceInfo(final MHContact User) {
        if (!isReady())
            return null;
        assert persistence != null;
        return persistence.queryDeviceInfo(User);
    }

    MHContact createContact(final long id, @Nullable final ObjectCreatingInfo<MHContact> info) {
        // Calls from other threads still proceed, but each one logs a warning.
        if (!ThreadUtil.isServiceThread())
            MxLog.warnObjects(id);

        MHContact entity;
        // The check, creation, myself marking and insert happen under one lock, so a second call
        // for the same id returns the existing instance with a warning.
        synchronized (allCachedContacts) {
            entity = allCachedContacts.get(id);
            if (entity != null) {
                MxLog.warnObjects("exists id:", id);
                return entity;
            }
            entity = new MHContact(id);
            if (info == null) {
                MxLog.debugObjects(entity);
            } else {
                info.onCreated(entity);
            }
            if (id == myId) {
                // A second contact for myId while myself is set is logged as an internal error and
                // then becomes myself.
                if (myself != null) {
                    MxLog.errorObjects("internal error: myself != null");
                }
                myself = entity;
            }
            allCachedContacts.put(id, entity);
        }
        // The event and the watch-info link happen after the lock is released; clearAllCached
        // undoes the link.
        notifyEvent(new MHWatch4ContactFactory.CachedContacts.Added(entity, info == null ? null : info.cause));
        entity.getWatchInfo().addChild(getWatchInfo());

        // Reports one step of progress for each created contact.
        LoaderUtil.notifyProgress(this, 1, 1);

        return entity;
    }

    private void clearAllCached() {
        if (allCachedContacts.size() == 0)
            return;
        // Contacts are collected and the array is cleared under the lock; they are unlinked and
        // the Cleared event is sent outside it.
        final Set<MHContact> contactList = new HashSet<>();
        synchronized (allCachedContacts) {
            for (int i = 0; i < allCachedContacts.size(); ++i) {
                contactList.add(allCachedContacts.valueAt(i));
            }
            allCachedContacts.clear();
        }
        for (final MHContact curr : contactList) {
            curr.getWatchInfo().removeChild(getWatchInfo());
        }
        notifyEvent(new MHWatch4ContactFactory.CachedContacts.Cleared());
    }

    void updateMyInfo(final MyInfo pInfo) {
        // A call made while logged out is logged as an internal error.
        if (!isReady()) {
            MxLog.errorObjects("internal error: validateData");  // 未登录时, 不应有数据
            return;
        }
        assert persistence != null;

        // Null info or a negative user id is ignored.
        if (pInfo == null || pInfo.getUserID() < 0)
            return;
        try {
            final long newId = pInfo.getUserID();
            if (newId != myId) {
                MxLog.warnToLogger("my id: %d -> %d", myId, newId);
                // The change event is skipped when the previous id was still -1, the first time an
                // id is stored.
                if (myId != -1) {  // 第一次使用时避免通知
                    MHCore.getInstance().getEventBus().post(new MHIContactService.MessageEventMyIdChanged(myId, newId));
                }
                myId = newId;
                persistence.saveMyId(newId);
                // Stores the contact held as myself before the switch, which may be null.
                persistence.saveMyself(myself);
                synchronized (allCachedContacts) {
                    // myId already holds newId here, so the cache entry for the new id is dropped.
                    // With myself cleared, the next call then creates a fresh contact that
                    // createContact marks as myself, loaded from the server rather than the store.
                    allCachedContacts.remove(myId);
                }
                final MHContact internalMyself = myself;
                if (internalMyself != null) {
                    internalMyself.getWatchInfo().removeChild(getWatchInfo());
                    myself = null;
                }
                getOrLoadContact(newId, false, true, -1L, null);
            }
            // Login profile values overwrite the contact's fields; sex goes through setGenderCode
            // and the comm name becomes the nickname.
            myself.updateType(pInfo.getType(), pInfo.getMobile());

            myself.setName(pInfo.getName());
            myself.setNickname(pInfo.getCommName());
            myself.setEmail(pInfo.getMail());
            myself.setGenderCode(pInfo.getSex());
            myself.setSign(pInfo.getSign());
            myself.setProfession(pInfo.getProfession());
            myself.setOrganization(pInfo.getOrganization());
            myself.setArea(pInfo.getStateOrProvince());
        } catch (final Exception e) {
            // Exceptions are logged and not rethrown.
            MxLog.errorThrowable(null, e);
        }
    }

    void updateContactList(final RequestContactsDetail.SuccessRsp pContactList) {
        if (pContactList == null || pContactList.users == null)
            return;

        final List<Long> ids = new LinkedList<>();
        for(final RequestContactsDetail.SuccessRsp.UsersBean rawUser : pContactList.users) {
            // Ids that fail to parse become -1, which both lookups below skip as invalid.
            ids.add(SundryUtil.parseLongOrDefault(rawUser.id, -1L));
        }
        // Resolves the whole batch from cache and store first, without server loads, creating any
        // contacts that are missing.
        getOrLoadContacts(ids, true, false, -1L);
        for(final RequestContactsDetail.SuccessRsp.UsersBean rawUser : pContactList.users) {
            MHContact srcContact = fetchContact(SundryUtil.parseLongOrDefault(rawUser.id, -1L));
            if(srcContact != null) {  // 应当不为null
                srcContact.updateFromUser(rawUser);
            }
        }
    }

    void updateDeviceInfos(final RequestDevicesDetail.SuccessRsp data) {
        if (!isReady())
            return;
        assert persistence != null;

        if (data == null || data.deviceInfos == null)
            return;
        for (final RequestDevicesDetail.SuccessRsp.DeviceInfo pDeviceInfo : data.deviceInfos) {
            // Each device id is looked up as a contact; getDeviceInfo2 may fetch the device record
            // from the store for box contacts, and only a record it returns is updated.
            MHContact Contact = fetchContact(pDeviceInfo.id);
            if (Contact != null) {
                MHDeviceInfo di = Contact.getDeviceInfo2();
                if (di != null) {
                    di.updateFromInfo(pDeviceInfo);
                }
            }
        }

    }

    // pr.appendings : action为删除或空被删除了
    void applyContactList(final RequestListContacts.SuccessRsp pr) {
        if (!isReady())
            return;
        assert persistence != null;
        if (pr == null)
            return;

        try {
            final Set<Long> removedFriendIds;
            // Listed contacts become FRIEND and pending entries get their state before the check
            // below, so that check sees the new states.
            final Set<Long> contactIds = applyContactInfos(pr.contacts);
            removedFriendIds = applyAppendingInfos(pr.appendings);

            // A friend missing from the contact list loses its friendship unless it is
            // REMOVED_BY_PEER and also among the pending entries: friend 7, listed nowhere, is
            // cleared, while 8, marked "break", keeps REMOVED_BY_PEER.
            for (final MHContact entry : friendManager.getFriendContacts()) {
                if (!contactIds.contains(entry.getId())) {
                    if (entry.getFriendship() != MHIContact.MHFriendship.REMOVED_BY_PEER
                            || !removedFriendIds.contains(entry.getId()))
                        entry.setFriendship((MHIContact.MHFriendship) null);
                }
            }
            // The list flag is stored only when everything above succeeded; an exception skips it
            // and is logged.
            persistence.saveFlag(pr.flag);
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
        }

    }

    private Set<Long> applyContactInfos(final List<RequestListContacts.SuccessRsp.ContactInfo> Contacts) {
        final Set<Long> ids = new HashSet<>();
        if (Contacts == null)
            return ids;

        for (final RequestListContacts.SuccessRsp.ContactInfo pInfo : Contacts) {
            final long id = pInfo.id;
            // The id is recorded even when no contact could be resolved for it.
            ids.add(id);
            // getContact asks the server to fill any contact it has to create.
            final MHContact found = getContact(id);
            if (found != null) {
                found.setRemark(pInfo.remark);
                // Only a star value of "true", in any letter case, sets favorite; null or any
                // other value clears it.
                found.setFavorite("true".equalsIgnoreCase(pInfo.star));
                found.setFriendship(MHIContact.MHFriendship.FRIEND);
            }
        }
        return ids;
    }

    private Set<Long> applyAppendingInfos(final List<RequestListContacts.SuccessRsp.AppendingInfo> appendings) {
        final Set<Long> ids = new HashSet<>();
        if (appendings == null)
            return ids;

        for (final RequestListContacts.SuccessRsp.AppendingInfo pInfo : appendings) {
            final long id = pInfo.id;
            ids.add(id);
            final MHContact found = getContact(id);
            if (found != null) {
                // A missing action or "break" means the peer ended the friendship; any other
                // action marks a pending request.
                if (pInfo.action == null || pInfo.action.equals("break")) {
                    found.setFriendship(MHIContact.MHFriendship.REMOVED_BY_PEER);
                } else {
                    found.setFriendship(MHIContact.MHFriendship.SEND_PENDING);
                }
            }
        }
        return ids;
    }


    void onAddContactNotify(final MHContact pSeldomContact, final PushHandler.AddContactHandler.Notify data) {
        // No mobile number is passed, so a usertype other than PERSON or TERMINAL reaches
        // updateType's mobile branch with null.
        pSeldomContact.updateType(data.usertype, null);
        pSeldomContact.setNickname(data.nickname);
    }

    void onSelfAddContactNotify(final MHContact Contact, final PushHandler.SelfAddContactHandler.Notify data) {
        // Same updates as onAddContactNotify, applied for the self-initiated notification.
        Contact.updateType(data.usertype, null);
        Contact.setNickname(data.nickname);
    }

    /**
     * Called after a store load in getOrLoadContact; a null contact is ignored.
     */
    private void loadMissingName(final MHContact srcContact) {
        // Runs only when the name is empty, and then checks the nickname through
        // loadMissingNicknames.
        if (srcContact != null && StringUtil.isEmpty(srcContact.getName())) {
            loadMissingNicknames(Collections.singleton(srcContact));
        }
    }

    private void loadMissingNicknames(final Collection<MHContact> entityList) {
        for (final MHContact srcContact : entityList) {
            // Makes one loadContact call for each contact whose nickname is empty.
            if (StringUtil.isEmpty(srcContact.getNickname()))
                MHContactService.getInstance().loadContact(srcContact);
        }
    }
}
