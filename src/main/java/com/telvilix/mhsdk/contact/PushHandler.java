/*
 * Handles contact-related push messages, one MHIPushMessageHandler per message kind. Most handlers
 * parse the JSON payload with Gson into a nested Notify class and look up the affected contacts by
 * id through MHContactFactory. They then update those contacts, device user lists or friendships,
 * often adding a line to a device's chat log. The address-book handler instead posts an
 * AddressBookChangeEvent on the core event bus, and the add-contact handlers pass their Notify to
 * the contact service, which is fetched once when the class loads and shared by every handler.
 */
package com.telvilix.mhsdk.contact;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.login.MyInfo;
import com.telvilix.mhsdk.newtork.push.MHIPushMessageHandler;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;

import java.util.List;

/**
 * 处理push信息
 *
 */
public class PushHandler {

    private static final MHContactService contactService = MHContactService.getInstance();


    static class NotifyAddressBookHandler implements MHIPushMessageHandler {

        /**
         * Synchronized on the handler instance, so two pushes to the same handler run one at a
         * time. A null payload is logged and dropped; otherwise only the "moddn" value is read and
         * forwarded to event-bus subscribers as the event's orgDn.
         */
        @Override
        public synchronized void onMessageReceived(String account, JsonObject json, String pushid) {
            if (json == null) {
                MxLog.debugObjects(new Object[]{"NotifyAddressBookHandler json is null"});
                return;
            }
            //1扑获数据
            String moddn = GsonUtil.getString(json,"moddn");
            MxLog.debugObjects(new Object[]{"mx.contact.org_updated  moddn :"+moddn});
            //2发送消息

            MHCore.getInstance().getEventBus().post(new AddressBookChangeEvent(moddn));
        }
    }

    /**
     * 设备管理员变更事件通知
     */
    static class DeviceTransferHandler implements MHIPushMessageHandler {

        /**
         * Sets the own account as admin on each device listed in the push and records the transfer
         * in that device's chat.
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            //1 构建POJO
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);

            //2 刷新好友设备列表
            // mach2) 更新并广播通知
            long myId = contactService.getMyId();
            final MHContact changedBy = MHContactFactory.getInstance().getContact(notify.userid);
            // Nothing changes when the own id is negative, the sender is not a known contact, or
            // the device list is null or empty.
            if(myId <0 || changedBy==null || notify.devices==null||notify.devices.isEmpty()){
                return;
            }

            // mach3) 聊天日志
            final String userDescription = changedBy.getDisplayName();
            // Device ids that resolve to no contact, or to a contact without device info, are
            // skipped; only updated devices get a chat line, and that line names the sender's
            // display name.
            for (long did : notify.devices) {
                final MHContact dev = MHContactFactory.getInstance().getContact(did);
                if (dev == null) {
                    continue;
                }
                MHDeviceInfo deviceInfo = dev.getDeviceInfo2();
                if (deviceInfo != null) {
                    deviceInfo.setAdmin(myId);
                    ContactChatLog.addMessage(dev,userDescription + "已将设备管理员权限转让给您");
                }
            }

        }

        static class Notify {

            @SerializedName("userid")
            long userid;
            /**
             * The device list is marked nullable because the key may be absent; the early-return
             * check covers that case before the loop.
             */
            @SerializedName("devices")
            @Nullable List<Long> devices;
        }
    }

    /**
     * 修改个人的备注
     */
    static class SelfMarkHandler implements MHIPushMessageHandler {

        /**
         * Applies the remark from the push to the contact with the given id. An unknown id is
         * ignored, and a push without "remark" sets a null remark.
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            //1 构建POJO
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);

            //2 刷新好友列表
            // mach2) 更新并广播通知
            final MHContact changedBy = MHContactFactory.getInstance().getContact(notify.userid);
            if (changedBy != null) {
                changedBy.setRemark(notify.remark);
            }
        }

        static class Notify {

            @SerializedName("userid")
            long userid;
            /**
             * 备注信息
             */
            @SerializedName("remark")
            String remark;
        }
    }

    /**
     * 修改个人的收藏状态
     */
    static class SelfStarHandler implements MHIPushMessageHandler {

        /**
         * Applies the starred flag to a known contact and ignores unknown ids. The flag is read
         * from the JSON key "stared", and a push without it leaves the value false.
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            //1 构建POJO
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);

            //2 刷新好友列表
            // mach2) 更新并广播通知
            final MHContact changedBy = MHContactFactory.getInstance().getContact(notify.userid);
            if (changedBy != null) {
                changedBy.setStarred(notify.starred);
            }
        }

        static class Notify {

            @SerializedName("userid")
            long userid;
            /**
             * 是否已收藏
             */
            @SerializedName("stared")
            boolean starred;
        }
    }

    static class ContactUpdatedHandler implements MHIPushMessageHandler {

        /**
         * Refreshes the changed contact through the contact service for every push. When the
         * changed user is the own contact and someone else made the change, it also fetches the
         * full personal info and replaces the stored own info with the response's "user" object.
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            //1 构建POJO
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);
            //2 刷新好友列表
            //mach2) 刷新  我的信息 or 其他联系人信息
            final MHContact changedBy = MHContactFactory.getInstance().getContact(notify.userid);
            contactService.onContactUpdated(changedBy, null);
            // Example: with own id 42, a push with userid 42 and modby 7 triggers the fetch, while
            // userid 42 with modby 42, or any userid other than 42, does not.
            if(notify.userid==ContactUtil.getMyContactId() && notify.modby!=ContactUtil.getMyContactId() ){
                MHCore core = MHCore.getInstance();
                MHOperationCallback.JsonCallback callback = new MHOperationCallback.JsonCallback(){
                    @Override
                    public void onSuccess(@Nullable JsonObject rsp) {
                        super.onSuccess(rsp);
                        JsonObject userJson = GsonUtil.getJsonObject(rsp, "user");
                        MyInfo myInfo = MHConstants.gson.fromJson(userJson, MyInfo.class);
                        MHContactFactory.getInstance().updateMyInfo(myInfo);
                    }
                };
                core.getLoginService().getPersonInfo(callback);
            }

        }

        static class Notify {

            @SerializedName("userid")
            long userid;
            @SerializedName("modby")
            long modby;
        }
    }

    /**
     * 放弃设备
     */
    static class QuitBinderHandler implements MHIPushMessageHandler {

        /**
         * Handles a user leaving or being removed from a device. Both nicknames are refreshed from
         * the push, the user id is dropped from the device info when there is one, and a line
         * describing who removed whom goes into the device's chat.
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            //1 构建POJO
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);

            //2 刷新好友 和 设备列表
            //mach2) 刷新  我的信息 or 其他联系人信息
            final MHContact changedBy = MHContactFactory.getInstance().getContact(notify.userid);
            changedBy.setNickname(notify.username);
            final MHContact device = MHContactFactory.getInstance().getContact(notify.deviceid);
            device.setNickname(notify.devicename);
            MHDeviceInfo dev = device.getDeviceInfo2();
            if (dev != null)
                dev. removeUser(notify.userid);

            // Assigned exactly once in each of the three branches below, and the final modifier
            // makes the compiler check that.
            final String description;
            // Self-removal when the remover is the user. Otherwise the text depends on whether the
            // remover's contact is the user's own, which gives "you".
            if(notify.removeby == notify.userid){
                //放弃使用人权限
                description = String.format("%s已放弃使用人权限", changedBy.isMyself()?"您":changedBy.getDisplayName());
            }else {
                final MHContact removeBy = MHContactFactory.getInstance().getContact(notify.removeby);
                // An unknown remover is shown as an empty name in the third message. Example:
                // userid 5 with removeby 5 gives the self-quit text; removeby 9, where 9 is the
                // own contact, gives the reclaimed-by-you text; any other remover, known or not,
                // gives the third text.
                final String removeByDesc = removeBy!=null?removeBy.getDisplayName():"";
                if(removeBy!=null && removeBy.isMyself()){
                    //您回收了别人使用人权限
                    description = String.format("您已将%s的使用人权限收回",changedBy.getDisplayName());
                }else {
                    //别人回收了自己使用人权限
                    description = String.format("%s被%s收回使用人权限", changedBy.getDisplayName(),removeByDesc);
                }

            }
            ContactChatLog.addMessage(device, description);
        }

        static class Notify {

            @SerializedName("userid")
            long userid;
            /**
             * deviceid 设备详细Id
             */
            @SerializedName("deviceid")
            long deviceid;
            /**
             * removeby 将用户从设备使用人列表中移除的管理员id
             */
            @SerializedName("removeby")
            long removeby;
            @SerializedName("username")
            String username;
            @SerializedName("devicename")
            String devicename;
        }
    }

    /**
     * 新增设备使用人
     */
    static class NewBinderHandler implements MHIPushMessageHandler {

        /**
         * Counterpart of the removal handler for a new device user. Both nicknames are refreshed,
         * the user id is added to the device info if there is one, and the device chat gets a line
         * naming the new user.
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            //1 构建POJO
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);

            //2 刷新好友 和 设备列表
            //mach2) 刷新  我的信息 or 其他联系人信息
            final MHContact changedBy = MHContactFactory.getInstance().getContact(notify.userid);
            changedBy.setNickname(notify.username);
            final MHContact device = MHContactFactory.getInstance().getContact(notify.deviceid);
            device.setNickname(notify.devicename);
            MHDeviceInfo dev = device.getDeviceInfo2();
            if (dev!= null)
                dev.addUser(notify.userid);
            final String userDescription = changedBy.getDisplayName();
            ContactChatLog.addMessage(device,String.format("%s已成为使用人", userDescription));

        }

        static class Notify {

            @SerializedName("userid")
            long userid;
            /**
             * deviceid 设备详细Id
             */
            @SerializedName("deviceid")
            long deviceid;
            @SerializedName("username")
            String username;
            @SerializedName("devicename")
            String devicename;
        }
    }

    /**
     * 绑定设备
     */
    static class BindToDeviceHandler implements MHIPushMessageHandler {

        /**
         * Refreshes the sender's and the device's nicknames, then stores the push comment through
         * the four-argument chat-log call with the sender, the own contact and the device.
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            //1 构建POJO
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);

            //2 刷新好友cotactService 和 设备列表
            MHContact changedBy = MHContactFactory.getInstance().getContact(notify.userid);
            changedBy.setNickname(notify.username);
            MHContact device = MHContactFactory.getInstance().getContact(notify.deviceid);
            device.setNickname(notify.devicename);

            //保存消息
            ContactChatLog.addMessage(changedBy, MHContactFactory.getMyself(), device,  notify.comment);
        }

        static class Notify {

            @SerializedName("userid")
            long userid;
            @SerializedName("comment")
            String comment;
            @SerializedName("username")
            String username;
            @SerializedName("deviceid")
            long deviceid;
            @SerializedName("devicename")
            String devicename;
        }
    }


    /**
     * 头像变更通知
     */
    static class IconUpdatedHandler implements MHIPushMessageHandler {

        /**
         * Asks the photo helper to refresh the picture of a known contact; unknown ids are
         * ignored.
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            //1 构建POJO
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);
            // mach2) 更新并广播通知
            MHContact contact = MHContactFactory.getInstance().getContact(notify.userid);
            if (contact != null) {
                ContactPhotoHelper.forContact(contact).refresh(true, null, true, null);
            }
        }

        static class Notify {

            @SerializedName("userid")
            long userid;
        }
    }

    /**
     * 对端删除好友
     */
    static class PeerRemovedHandler implements MHIPushMessageHandler {

        /**
         * Marks the friendship as removed by the peer, but only for a known contact for which
         * isFriendWithFlag(false) is true; otherwise the push has no effect.
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            //1 构建POJO
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);

            //2 修改好友数据集
            // mach2) 更新并广播通知
            MHContact contact = MHContactFactory.getInstance().getContact(notify.userid);
            if (contact != null && contact.isFriendWithFlag(false)) {
                contact.setFriendship(MHIContact.MHFriendship.REMOVED_BY_PEER);
            }
        }

        static class Notify {

            @SerializedName("userid")
            long userid;
        }
    }

    /**
     * 自已被删除成功
     */
    static class SelfRemoveContactHandler implements MHIPushMessageHandler {

        /**
         * Looks up the contact by the pushed id and clears its friendship through the friend
         * manager.
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            //1 构建POJO
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);

            MHContact contact = MHContactFactory.getInstance().getContact(notify.userid);
            MHFriendManager.instance.clearFriendship(contact);
        }

        static class Notify {

            @SerializedName("userid")
            long userid;
        }
    }

    /**
     * 未决的好友发送方收到的删除好友
     */
    static class SelfRemovePendingHandler implements MHIPushMessageHandler {

        /**
         * Runs the same lookup and clearFriendship call as SelfRemoveContactHandler.
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            //1 构建POJO
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);

            // mach2) 更新并广播通知
            MHContact contact = MHContactFactory.getInstance().getContact(notify.userid);
            MHFriendManager.instance.clearFriendship(contact);

        }

        static class Notify {

            @SerializedName("userid")
            long userid;
        }
    }

    /**
     * 添加好友确认通知
     */

    static class SelfAddContactHandler implements MHIPushMessageHandler {

        /**
         * Hands the parsed notice to the contact service unchanged. Its Notify differs from
         * AddContactHandler's by lacking "addtype" and by marking "comment" nullable.
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);
            contactService.onAddContactNotify(notify);
        }

        static class Notify {
            @SerializedName("desc")
            String desc;
            @SerializedName("userid")
            long userid;
            @SerializedName("usertype")
            String usertype;
            @SerializedName("nickname")
            String nickname;
            @Nullable
            @SerializedName("comment")
            String comment;

        }
    }

    /**
     * 好友申请通知
     */
    static class AddContactHandler implements MHIPushMessageHandler {

        /**
         * Like SelfAddContactHandler, this forwards to onAddContactNotify, here with a Notify that
         * also carries "addtype".
         */
        @Override
        public void onMessageReceived(String account, JsonObject json, String pushid) {
            Notify notify = MHConstants.gson.fromJson(json, Notify.class);
            contactService.onAddContactNotify(notify);
        }

        static class Notify {
            @SerializedName("desc")
            String desc;
            @SerializedName("userid")
            long userid;
            @SerializedName("usertype")
            String usertype;
            @SerializedName("nickname")
            String nickname;
            @SerializedName("comment")
            String comment;
            @SerializedName("addtype")
            String addtype;

        }
    }

    /**
     * Event-bus message that carries the "moddn" value of an address-book push as orgDn.
     */
    public static class AddressBookChangeEvent{
        public AddressBookChangeEvent(String orgDn) {
            this.orgDn = orgDn;
        }
        public String orgDn;
    }
}
