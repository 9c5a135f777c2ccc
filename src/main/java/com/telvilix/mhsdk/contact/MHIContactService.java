/*
 * Defines the contact operations offered to callers: reading contacts directly, with a timeout or
 * through a callback, reading the user's own id and contact, and requesting changes to
 * friendships, remarks, blocks, stars, profiles and devices. Each change method returns nothing
 * and reports its outcome through one of the MHOperationCallback variants. The nested MessageEvent
 * classes only carry values. getFriendManager hands out the friend and request state held by
 * MHFriendManager.
 */
package com.telvilix.mhsdk.contact;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.Types;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MHIContactService extends MHWatch4ContactService.MHIContactServiceWatchable {

    void getContactAsync(long id, AsyncGetCallback callback);

    /**
     * Both callbacks do nothing by default, so a subclass overrides only the outcomes it cares
     * about; an error left unhandled is simply dropped.
     */
    abstract class AsyncGetCallback {
        public void onError(int errorCode) {

        }

        public void onSuccess(@NonNull MHIContact contact) {

        }

        /**
         * Package-private, so only code in this package can use this check.
         */
        boolean hasNoType(@NonNull MHIContact contact) {
            return contact.getType() == null;
        }
    }

    long getMyId();

    @Nullable
    MHIContact getMyself();

    @Nullable
    MHIContact getContact(long id);

    /**
     * Nullable like getContact, so callers must handle a missing result.
     */
    @Nullable
    MHIContact getContactWithTimeout(long id, long timeout);

    Set<MHIContact> getAllContacts();

    Set<MHIContact> getStarredContacts();

    //<editor-fold desc="MessageEvent">
    class MessageEventRecordType {
        String recordName;

        MessageEventRecordType(String recordName) {
            this.recordName = recordName;
        }
    }

    class MessageEventMyIdChanged {
        /**
         * newId is public while oldId is package-private, so code outside the package sees only
         * the new id.
         */
        public final long newId;
        final long oldId;

        /**
         * Package-private constructor, so only code in this package creates this event.
         */
        MessageEventMyIdChanged(long newId, long oldId) {
            this.newId = newId;
            this.oldId = oldId;
        }
    }


    class MessageEventDisplayPolicy {
    }

    class MessageEventMyselfPolicy {
        /**
         * Public, mutable fields that receivers read and may change directly.
         */
        public String myselfName;
        public String myselfNumber;
        public boolean processP2pForOther;

        /**
         * Public, unlike the constructors of MessageEventRecordType and MessageEventMyIdChanged,
         * so code outside the package can build this policy.
         */
        public MessageEventMyselfPolicy(String myselfName, String myselfNumber, boolean processP2pForOther) {
            this.myselfName = myselfName;
            this.myselfNumber = myselfNumber;
            this.processP2pForOther = processP2pForOther;
        }
    }
    //</editor-fold>

    @NonNull
    MHFriendManager getFriendManager();

    //<editor-fold desc="method">
    void refreshContact(@Nullable MHIContact contact, MHOperationCallback.SimpleCallback callback);

    void updateContactFlags(Map<MHIContact, Boolean> flags, MHOperationCallback<Map<MHIContact, String>, Types.Ignored> callback);

    @NonNull
    List<MHIContact> getContactsByIds(@NonNull List<Long> contactIds, long timeout);

    void updateFriendship(@Nullable MHIContact oldContactId, boolean starred, String ignoreVerify, MHOperationCallback.SimpleCallback callback);

    void setRemarkName(MHIContact contact, String remarkText, MHOperationCallback.SimpleCallback callback);

    void blockContact(MHIContact contact, MHOperationCallback.SimpleCallback callback);

    void setStarred(MHIContact contact, boolean star, MHOperationCallback.SimpleCallback callback);

    void replaceContact(MHIContact oldContact, MHIContact newContact, MHOperationCallback.SimpleCallback callback);

    void requestFriend(MHIContact contact, String s, MHOperationCallback.SimpleCallback callback);

    void deleteFriend(MHIContact contact, MHOperationCallback.SimpleCallback callback);

    void addContact(MHIContact contact, MHOperationCallback.SimpleCallback callback);

    void forwardContacts(Collection<MHIContact> contactIds, MHIContact target, MHOperationCallback.SimpleCallback callback);

    void deleteContacts(Collection<MHIContact> contactIds, MHOperationCallback.SimpleCallback callback);

    void unblockContact(MHIContact contact, MHOperationCallback.SimpleCallback callback);

    void recommendContacts(MHIContact contact, Collection<MHIContact> contacts, String message,
           MHOperationCallback.SimpleCallback callback);

    void checkContact(long id, MHOperationCallback<Boolean, Types.Ignored> callback);

    void updateStatusText(String statusText, MHOperationCallback.SimpleCallback callback);

    void updateContactsExtra(Collection<Long> contactIds, JsonObject extra,
           MHOperationCallback<Collection<Long>, Types.Ignored> callback);

    void setAvatar(Bitmap composedAvatar,
           MHOperationCallback.SimpleCallback callback);

    void updateProfile(String userName, String email, Integer age, String sex,
           String pinTag, String business, String homeAddress,
           String signature, MHOperationCallback.ResultWithMessageCallback callback);


    /**
     * Takes the concrete MHFriendshipRequest kept by MHFriendManager, the type that getRequests
     * returns.
     */
    void acceptFriendRequest(MHFriendshipRequest request, MHOperationCallback.SimpleCallback callback);

    void searchContacts(String content, String selfInput,
           boolean showFriend, MHOperationCallback<MHIContact[], Types.Ignored> callback);

    /**
     * 查询自己的 Im 帐号
     */
    void queryMyImAccount(MHOperationCallback<RequestMyImAccount.SuccessRsp, Types.Ignored> callback);

    /**
     * 请求控制云盒, 结果为是否获准
     */
    void requestControlPermission(long deviceId, MHOperationCallback<Boolean, Types.Ignored> callback);

    /**
     * 接受成为云盒的使用人
     */
    void acceptBoxUser(MHIContact box, MHOperationCallback.SimpleCallback callback);

    /**
     * 领用订单下的会议终端
     */
    void claimOrder(String orderSeq, MHOperationCallback.SimpleCallback callback);

    //</editor-fold>
}
