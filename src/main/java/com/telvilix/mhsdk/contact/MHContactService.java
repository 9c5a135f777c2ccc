/*
 * Acts as the singleton contact service: when created, it subscribes to the core event bus and
 * maps each contact and box push topic to a PushHandler. A login-status event refreshes the user's
 * own info and pulls the friend list, and a logout event clears the factory cache. Most operations
 * build a request object, pass the caller's callback to the HttpCallback constructor and hand the
 * request to MHRequestExecutor. Their onSuccess overrides change the cached MHContact first
 * (remark, star, friendship, device users) and then defer to super.onSuccess. Operations that have
 * no server API fail at once through unsupported with code -1.
 */
package com.telvilix.mhsdk.contact;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.common.RequestUploadImage;
import com.telvilix.mhsdk.login.MHILoginService;
import com.telvilix.mhsdk.network.http.HttpCallback0;
import com.telvilix.mhsdk.network.http.HttpCallback1;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.newtork.push.MHPushDispatcher;
import com.telvilix.mhsdk.record.RecordRequestUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.util.Types;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 联系人服务: 联系人由 MHContactFactory 缓存, MHContactPersistence 存入本地数据库, 服务端数据经
 * contact 包的请求类获取。登录后更新自己的信息并拉取联系人列表, 登出时清空缓存。
 */
public class MHContactService extends MHWatch4ContactService.WatchableContactService implements MHIContactService {

    /**
     * The JVM initializes this holder class only once, on the first getInstance call, so the
     * constructor and its event-bus and push registrations run exactly once.
     */
    private static class SingletonInstance {
        private static final MHContactService instance = new MHContactService();
    }

    public static MHContactService getInstance() {
        return SingletonInstance.instance;
    }

    private MHContactService() {
        // Registering here is what lets onMessageEvent below receive login-status events.
        MHCore.getInstance().getEventBus().register(this);
        // the contact and box pushes; the names other than mx.contact.org_updated are the server
        // stand-in's (README)
        final MHPushDispatcher dispatcher = MHPushDispatcher.getInstance();
        dispatcher.registerHandler("mx.contact.org_updated", new PushHandler.NotifyAddressBookHandler());
        dispatcher.registerHandler("mx.contact.updated", new PushHandler.ContactUpdatedHandler());
        dispatcher.registerHandler("mx.contact.icon", new PushHandler.IconUpdatedHandler());
        dispatcher.registerHandler("mx.contact.remark", new PushHandler.SelfMarkHandler());
        dispatcher.registerHandler("mx.contact.star", new PushHandler.SelfStarHandler());
        dispatcher.registerHandler("mx.contact.add", new PushHandler.AddContactHandler());
        dispatcher.registerHandler("mx.contact.self_added", new PushHandler.SelfAddContactHandler());
        dispatcher.registerHandler("mx.contact.removed", new PushHandler.PeerRemovedHandler());
        dispatcher.registerHandler("mx.contact.self_removed", new PushHandler.SelfRemoveContactHandler());
        dispatcher.registerHandler("mx.contact.pending_removed", new PushHandler.SelfRemovePendingHandler());
        // The bindbox topics cover box devices, while the topics above cover ordinary contacts.
        dispatcher.registerHandler("mx.bindbox.invite", new PushHandler.BindToDeviceHandler());
        dispatcher.registerHandler("mx.bindbox.bound", new PushHandler.NewBinderHandler());
        dispatcher.registerHandler("mx.bindbox.quit", new PushHandler.QuitBinderHandler());
        dispatcher.registerHandler("mx.bindbox.transfer", new PushHandler.DeviceTransferHandler());
        ChatContentBoxUserInvite.ensureLoaded();
    }

    /**
     * POSTING runs this handler on the thread that posted the event, so the factory update and the
     * request setup run on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MHILoginService.MessageEventLoginStatus event) {
        final MHILoginService loginService = MHCore.getInstance().getLoginService();
        // A status for which both isLoggedIn and isLoggedOut are false leaves the cache and the
        // list untouched.
        if (loginService.isLoggedIn()) {
            // This runs before requestContactList, which builds its request from getMyId() and so
            // from the cached own contact.
            MHContactFactory.getInstance().updateMyInfo(loginService.getMyInfo());
            // A null callback means no caller is told when the list arrives.
            requestContactList(null);
        } else if (loginService.isLoggedOut()) {
            MHContactFactory.getInstance().clearCache();
        }
    }

    /**
     * 拉取好友列表, 结果经 MHContactFactory.applyContactList 写入联系人
     */
    void requestContactList(@Nullable final MHOperationCallback.SimpleCallback callback) {
        // Without a cached own contact, getMyId returns -1, and the request then carries the id
        // "-1".
        MHRequestExecutor.execute(new RequestListContacts(String.valueOf(getMyId()), null,
                new HttpCallback1<RequestListContacts.SuccessRsp>(callback) {
                    @Override
                    protected void onSuccess(RequestListContacts.SuccessRsp data) {
                        // The list is applied before super.onSuccess, so the caller's callback
                        // already sees the updated contacts.
                        MHContactFactory.getInstance().applyContactList(data);
                        super.onSuccess(data);
                    }
                }));
    }

    void loadContact(MHContact contact) {
        // A delay of -1L makes loadContacts run the request at once on the calling thread.
        loadContact(contact, null, -1L);
    }

    void loadContact(MHContact contact, @Nullable MHOperationCallback.SimpleCallback callback, long delayMillis) {
        loadContacts(Collections.singletonList(contact), callback, delayMillis);
    }

    /**
     * 从服务端获取联系人详情 (云盒另取设备详情); delayMillis > 0 时延迟发出
     */
    void loadContacts(final List<MHContact> contacts, @Nullable final MHOperationCallback.SimpleCallback callback, Long delayMillis) {
        // Each contact adds one entry holding its id and server version flag, in input order. An
        // empty list still sends a request with no entries.
        final List<RequestContactsDetail.ContactInfo> infos = new LinkedList<>();
        for (MHContact contact : contacts) {
            RequestContactsDetail.ContactInfo info = new RequestContactsDetail.ContactInfo();
            info.id = String.valueOf(contact.getId());
            info.flag = contact.getServerVersionFlag();
            infos.add(info);
        }
        // The request is wrapped in a Runnable so it can either run inline or be posted to the
        // service thread later.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                MHRequestExecutor.execute(new RequestContactsDetail(infos,
                        new HttpCallback1<RequestContactsDetail.SuccessRsp>(callback) {
                            @Override
                            protected void onSuccess(RequestContactsDetail.SuccessRsp data) {
                                MHContactFactory.getInstance().updateContactList(data);
                                // Box contacts then get a second request for device details. The
                                // caller's callback does not wait for it, because that request has
                                // no caller callback attached.
                                loadDeviceInfos(contacts);
                                super.onSuccess(data);
                            }
                        }));
            }
        };
        // delayMillis is a boxed Long, so null is accepted and treated like zero or a negative
        // value. For example, -1L runs the task now, and 500L posts it to the service thread after
        // 500 ms.
        if (delayMillis != null && delayMillis > 0) {
            ThreadUtil.postDelayed(delayMillis, Types.ThreadMode.SERVICE_THREAD, task);
        } else {
            task.run();
        }
    }

    private void loadDeviceInfos(List<MHContact> contacts) {
        final List<String> ids = new LinkedList<>();
        for (MHContact contact : contacts) {
            // Only box contacts have device details, so all others are skipped, and the method
            // returns without a request when none remain.
            if (contact.isBox())
                ids.add(String.valueOf(contact.getId()));
        }
        if (ids.isEmpty())
            return;
        // Only onSuccess is overridden here, and no caller callback is passed in.
        MHRequestExecutor.execute(new RequestDevicesDetail(ids, new HttpCallback1<RequestDevicesDetail.SuccessRsp>() {
            @Override
            protected void onSuccess(RequestDevicesDetail.SuccessRsp data) {
                MHContactFactory.getInstance().updateDeviceInfos(data);
            }
        }));
    }

    //<editor-fold desc="push">
    void onAddContactNotify(PushHandler.AddContactHandler.Notify notify) {
        // When getContact returns null for the pushed user id, the notification is dropped.
        final MHContact contact = MHContactFactory.getInstance().getContact(notify.userid);
        if (contact != null) {
            MHContactFactory.getInstance().onAddContactNotify(contact, notify);
        }
    }

    /**
     * The overload is picked by the notify type. Unlike the peer-added case, this one also marks
     * the contact as FRIEND after the factory has handled it.
     */
    void onAddContactNotify(PushHandler.SelfAddContactHandler.Notify notify) {
        final MHContact contact = MHContactFactory.getInstance().getContact(notify.userid);
        if (contact != null) {
            MHContactFactory.getInstance().onSelfAddContactNotify(contact, notify);
            contact.setFriendship(MHIContact.MHFriendship.FRIEND);
        }
    }

    /**
     * A null contact sends no request, and the callback is never called.
     */
    void onContactUpdated(@Nullable MHContact contact, @Nullable MHOperationCallback.SimpleCallback callback) {
        if (contact != null) {
            loadContact(contact, callback, -1L);
        }
    }
    //</editor-fold>

    @Override
    public void getContactAsync(long id, AsyncGetCallback callback) {
        // The factory is asked with a delay of -1L, so any load it starts is not postponed.
        MHContactFactory.getInstance().getOrLoadContact(id, true, false, -1L, callback);
    }

    @Override
    public long getMyId() {
        final MHContact myself = getMyself();
        // The result is -1 while no own contact is cached, for example before login.
        return myself == null ? -1L : myself.getId();
    }

    @Nullable
    @Override
    public MHContact getMyself() {
        return MHContactFactory.getMyself();
    }

    @Nullable
    @Override
    public MHIContact getContact(long id) {
        return MHContactFactory.getInstance().getContact(id);
    }

    /**
     * 取缓存、本地库或占位联系人, 不等待服务端
     */
    @Nullable
    @Override
    public MHIContact getContactWithTimeout(long id, long timeout) {
        // The timeout is ignored, so the result is the same as getContact(id).
        return getContact(id);
    }

    @Override
    public Set<MHIContact> getAllContacts() {
        // The result is a new set built from friend contacts only, so callers may change it
        // without touching the friend manager.
        return new HashSet<MHIContact>(getFriendManager().getFriendContacts());
    }

    @Override
    public Set<MHIContact> getStarredContacts() {
        // Starred contacts are taken from getAllContacts, so only friends can appear here.
        final Set<MHIContact> starred = new HashSet<>();
        for (MHIContact contact : getAllContacts()) {
            if (contact.isFavorite())
                starred.add(contact);
        }
        return starred;
    }

    @NonNull
    @Override
    public MHFriendManager getFriendManager() {
        // This call is made only for its effect: the returned factory is discarded before the
        // static friend manager is read.
        MHContactFactory.getInstance();
        return MHFriendManager.instance;
    }

    @Override
    public void refreshContact(@Nullable MHIContact contact, MHOperationCallback.SimpleCallback callback) {
        if (contact != null) {
            // The cast needs the argument to be an MHContact. Any other MHIContact implementation
            // throws ClassCastException, here and in the methods below that cast.
            loadContact((MHContact) contact, callback, -1L);
        }
    }

    @NonNull
    @Override
    public List<MHIContact> getContactsByIds(@NonNull List<Long> contactIds, long timeout) {
        // The timeout is ignored. A null result from the factory becomes an empty list, so callers
        // never get null.
        final List<MHContact> contacts = MHContactFactory.getInstance().getOrLoadContacts(contactIds, true, true, null);
        return contacts == null ? new ArrayList<MHIContact>() : new ArrayList<MHIContact>(contacts);
    }

    @Override
    public void setRemarkName(final MHIContact contact, final String remarkText, MHOperationCallback.SimpleCallback callback) {
        // The local remark is set only after the server accepts it, so a failed request leaves the
        // cached contact unchanged.
        MHRequestExecutor.execute(new RequestModifyRemark(String.valueOf(getMyId()), String.valueOf(contact.getId()), remarkText,
                new HttpCallback0(callback) {
                    @Override
                    protected void onSuccess(Types.Ignored data) {
                        ((MHContact) contact).setRemark(remarkText);
                        super.onSuccess(data);
                    }
                }));
    }

    @Override
    public void setStarred(final MHIContact contact, final boolean star, MHOperationCallback.SimpleCallback callback) {
        // The star flag is sent as the text "true" or "false".
        MHRequestExecutor.execute(new RequestModifyStar(String.valueOf(getMyId()), String.valueOf(contact.getId()), String.valueOf(star),
                new HttpCallback0(callback) {
                    @Override
                    protected void onSuccess(Types.Ignored data) {
                        ((MHContact) contact).setFavorite(star);
                        super.onSuccess(data);
                    }
                }));
    }

    @Override
    public void requestFriend(final MHIContact contact, String s, MHOperationCallback.SimpleCallback callback) {
        final MHIContact myself = getMyself();
        // The request carries both nicknames (the own one is null when no own contact is cached)
        // and the message s. The other request fields are passed as null.
        MHRequestExecutor.execute(new RequestAddFriend(String.valueOf(getMyId()), String.valueOf(contact.getId()),
                null, null, myself == null ? null : myself.getNickname(), contact.getNickname(), s, null,
                new HttpCallback1<RequestAddFriend.SuccessRsp>(callback) {
                    @Override
                    protected void onSuccess(RequestAddFriend.SuccessRsp data) {
                        ((MHContact) contact).setFriendship(MHIContact.MHFriendship.SEND_PENDING);
                        super.onSuccess(data);
                    }
                }));
    }

    /**
     * 向请求方回加好友即接受其请求
     */
    @Override
    public void acceptFriendRequest(final MHFriendshipRequest request, final MHOperationCallback.SimpleCallback callback) {
        // The message is null. The wrapper turns onDone into acceptRequest plus onSuccess(null),
        // and turns onFailureCode into onFailure(code, null). A null caller callback is tolerated
        // in both cases.
        requestFriend(request.getContact(), null, new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onDone() {
                // The request is marked accepted only after the add-friend call succeeds. On
                // failure it is left as it was.
                getFriendManager().acceptRequest(request);
                if (callback != null)
                    callback.onSuccess(null);
            }

            @Override
            protected void onFailureCode(int code) {
                if (callback != null)
                    callback.onFailure(code, null);
            }
        });
    }

    @Override
    public void addContact(MHIContact contact, MHOperationCallback.SimpleCallback callback) {
        // Adding a contact is the same as requestFriend with no message, so success leaves the
        // friendship at SEND_PENDING.
        requestFriend(contact, null, callback);
    }

    @Override
    public void deleteFriend(final MHIContact contact, MHOperationCallback.SimpleCallback callback) {
        MHRequestExecutor.execute(new RequestRemoveFriend(String.valueOf(getMyId()), String.valueOf(contact.getId()),
                new HttpCallback0(callback) {
                    @Override
                    protected void onSuccess(Types.Ignored data) {
                        // The friendship is cleared locally only after the server confirms the
                        // removal.
                        getFriendManager().clearFriendship((MHContact) contact);
                        super.onSuccess(data);
                    }
                }));
    }

    @Override
    public void deleteContacts(Collection<MHIContact> contactIds, final MHOperationCallback.SimpleCallback callback) {
        // remaining count, failed flag, first failure code
        final int[] state = {contactIds.size(), 0, 0};
        final MHOperationCallback.SimpleCallback aggregate = new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onDone() {
                finish(false, 0);
            }

            @Override
            protected void onFailureCode(int code) {
                finish(true, code);
            }

            private void finish(boolean failure, int code) {
                final boolean last;
                final boolean anyFailed;
                final int failCode;
                synchronized (state) {
                    // Only the first failure's code is kept; later failures just count down.
                    if (failure && state[1] == 0) {
                        state[1] = 1;
                        state[2] = code;
                    }
                    // The count is decremented and read under the lock, so only one completion
                    // sees zero and reports the result.
                    last = --state[0] == 0;
                    anyFailed = state[1] != 0;
                    failCode = state[2];
                }
                // The caller is called outside the lock, using values copied while the lock was
                // held.
                if (last && callback != null) {
                    if (anyFailed)
                        callback.onFailure(failCode, null);
                    else
                        callback.onSuccess(null);
                }
            }
        };
        for (MHIContact contact : contactIds) {
            deleteFriend(contact, aggregate);
        }
    }

    @Override
    public void checkContact(long id, final MHOperationCallback<Boolean, Types.Ignored> callback) {
        // The callback is used without a null check. Online maps to true and offline to false, and
        // this path has no failure branch.
        RecordRequestUtil.checkContactOnline(String.valueOf(getMyId()), String.valueOf(id), new RecordRequestUtil.ContactOnline() {
            @Override
            public void onOnline() {
                callback.onSuccess(true);
            }

            @Override
            public void onOffline() {
                callback.onSuccess(false);
            }
        });
    }

    /**
     * 请求控制云盒 (dcstatus 1); 成功列表含该设备时为 true
     */
    @Override
    public void requestControlPermission(final long deviceId, final MHOperationCallback<Boolean, Types.Ignored> callback) {
        MHRequestExecutor.execute(new RequestDeviceControl(
                Collections.singletonList(new RequestDeviceControl.ControlInfo(String.valueOf(deviceId), "1")),
                new HttpCallback1<RequestDeviceControl.SuccessRsp>() {
                    @Override
                    protected void onSuccess(RequestDeviceControl.SuccessRsp data) {
                        // The result is true only if a success entry's deviceId equals the id in
                        // decimal text. For example, deviceId 42 must match "42".
                        boolean permitted = false;
                        if (data != null && data.successList != null) {
                            for (RequestDeviceControl.SuccessRsp.SuccessInfo info : data.successList) {
                                // The |= keeps the result true once any entry matches, and the
                                // loop still visits every entry.
                                permitted |= String.valueOf(deviceId).equals(info.deviceId);
                            }
                        }
                        callback.onSuccess(permitted);
                    }

                    @Override
                    protected void onError(int code) {
                        // Errors are passed on directly, so this callback must also be non-null.
                        callback.onFailure(code, null);
                    }
                }));
    }

    @Override
    public void acceptBoxUser(final MHIContact box, MHOperationCallback.SimpleCallback callback) {
        MHRequestExecutor.execute(new RequestBoxUserAccept(String.valueOf(box.getId()), new HttpCallback0(callback) {
            @Override
            protected void onSuccess(Types.Ignored data) {
                // On success the own id is added to the box's users if its device info is loaded.
                // addUser then notifies watchers of the change.
                final MHDeviceInfo deviceInfo = ((MHContact) box).getDeviceInfo2();
                if (deviceInfo != null)
                    deviceInfo.addUser(getMyId());
                super.onSuccess(data);
            }
        }));
    }

    /**
     * 领用订单下的会议终端
     */
    @Override
    public void claimOrder(String orderSeq, MHOperationCallback.SimpleCallback callback) {
        // The response goes straight to the caller, with no change to local state.
        MHRequestExecutor.execute(new RequestFetchBox(orderSeq, new HttpCallback0(callback)));
    }

    @Override
    public void updateProfile(String userName, String email, Integer age, String sex, String pinTag, String business,
                              String homeAddress, String signature, final MHOperationCallback.ResultWithMessageCallback callback) {
        final MHContact myself = getMyself();
        // The own contact's dn identifies the profile and is null when no own contact is cached.
        MHRequestExecutor.execute(new RequestPutPersonInfo(myself == null ? null : myself.getDn(), userName, email, age, sex,
                pinTag, business, homeAddress, signature,
                new HttpCallback1<RequestPutPersonInfo.SuccessRsp>() {
                    @Override
                    protected void onSuccess(RequestPutPersonInfo.SuccessRsp data) {
                        if (myself != null)
                            loadContact(myself);
                        callback.onSuccess(new Types.ResultWithMessage(data.ret, data.msg));
                    }

                    @Override
                    protected void onError(int code) {
                        callback.onFailure(code, null);
                    }
                }));
    }

    /**
     * 按手机号查找用户; showFriend 为 false 时不含已是好友的
     */
    @Override
    public void searchContacts(String content, String selfInput, final boolean showFriend,
                               final MHOperationCallback<MHIContact[], Types.Ignored> callback) {
        MHRequestExecutor.execute(new RequestSearchPersons(content, new HttpCallback1<RequestSearchPersons.ResponseBean[]>() {
            @Override
            protected void onSuccess(RequestSearchPersons.ResponseBean[] data) {
                final List<MHIContact> found = new ArrayList<>();
                // Each result is looked up in the factory; results for which getContact returns
                // null are left out.
                for (RequestSearchPersons.ResponseBean bean : data) {
                    final MHContact contact = MHContactFactory.getInstance().getContact(bean.getUserID());
                    // When showFriend is false, contacts whose isFriendWithFlag(false) is true are
                    // excluded.
                    if (contact != null && (showFriend || !contact.isFriendWithFlag(false)))
                        found.add(contact);
                }
                callback.onSuccess(found.toArray(new MHIContact[0]));
            }

            @Override
            protected void onError(int code) {
                callback.onFailure(code, null);
            }
        }));
    }

    @Override
    public void queryMyImAccount(final MHOperationCallback<RequestMyImAccount.SuccessRsp, Types.Ignored> callback) {
        // The server response is passed to the caller unchanged.
        MHRequestExecutor.execute(new RequestMyImAccount(String.valueOf(getMyId()),
                new HttpCallback1<RequestMyImAccount.SuccessRsp>() {
                    @Override
                    protected void onSuccess(RequestMyImAccount.SuccessRsp data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    protected void onError(int code) {
                        callback.onFailure(code, null);
                    }
                }));
    }

    /**
     * 存为自己的 contact_photo/&lt;id&gt;.png, 再上传到自己的头像地址
     */
    @Override
    public void setAvatar(Bitmap composedAvatar, MHOperationCallback.SimpleCallback callback) {
        // The path comes from ContactPhotoHelper for the own id, which is -1 when no own contact
        // is cached.
        final File file = new File(ContactPhotoHelper.getPhotoPath(getMyId()));
        // The result of mkdirs is ignored. If the folder is still missing, FileOutputStream throws
        // FileNotFoundException, an IOException handled below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            composedAvatar.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure reports -1 and skips the upload. The callback is used without a null
            // check.
            MxLog.errorThrowable(null, e);
            callback.onFailure(-1, null);
            return;
        }
        // The upload starts only after try-with-resources has written and closed the file, so the
        // upload reads the whole image.
        MHRequestExecutor.execute(new RequestUploadImage(ContactPhotoHelper.getPhotoUrl(getMyId()), file.getPath(),
                new HttpCallback0(callback)));
    }

    //<editor-fold desc="没有对应服务端接口的操作: 回调失败">
    @Override
    public void updateContactFlags(Map<MHIContact, Boolean> flags, MHOperationCallback<Map<MHIContact, String>, Types.Ignored> callback) {
        unsupported(callback);
    }

    @Override
    public void updateFriendship(@Nullable MHIContact oldContactId, boolean starred, String ignoreVerify, MHOperationCallback.SimpleCallback callback) {
        unsupported(callback);
    }

    @Override
    public void blockContact(MHIContact contact, MHOperationCallback.SimpleCallback callback) {
        unsupported(callback);
    }

    @Override
    public void unblockContact(MHIContact contact, MHOperationCallback.SimpleCallback callback) {
        unsupported(callback);
    }

    @Override
    public void replaceContact(MHIContact oldContact, MHIContact newContact, MHOperationCallback.SimpleCallback callback) {
        unsupported(callback);
    }

    @Override
    public void forwardContacts(Collection<MHIContact> contactIds, MHIContact target, MHOperationCallback.SimpleCallback callback) {
        unsupported(callback);
    }

    @Override
    public void recommendContacts(MHIContact contact, Collection<MHIContact> contacts, String message, MHOperationCallback.SimpleCallback callback) {
        unsupported(callback);
    }

    @Override
    public void updateStatusText(String statusText, MHOperationCallback.SimpleCallback callback) {
        unsupported(callback);
    }

    @Override
    public void updateContactsExtra(Collection<Long> contactIds, JsonObject extra, MHOperationCallback<Collection<Long>, Types.Ignored> callback) {
        unsupported(callback);
    }


    /**
     * Each operation in this section ends here: it logs a warning and fails with -1, and a null
     * callback is allowed.
     */
    private static void unsupported(@Nullable MHOperationCallback<?, ?> callback) {
        MxLog.warnObjects("no server api");
        if (callback != null)
            callback.onFailure(-1, null);
    }
    //</editor-fold>
}
