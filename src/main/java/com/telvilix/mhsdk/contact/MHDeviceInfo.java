/*
 * Holds the device state of one box contact: admin, users, serial number, model and control flag,
 * watched through the generated base class. The user set has its own lock. addUser and removeUser
 * fire Added or Removed events only when membership really changes, and they fire them after the
 * lock is released. updateFromInfo replaces sn, admin and users from a server detail entry.
 */
package com.telvilix.mhsdk.contact;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.watch.NotifiableField;
import com.telvilix.mhsdk.watch.NotifiableSet;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 云盒(BOX 联系人)的设备信息: 管理员、使用人、序列号、型号。
 * 与其联系人存在同一行 (DbColumn4MHDeviceInfo 的列), 由 MHContactPersistence 读写。
 */
public class MHDeviceInfo extends MHWatch4DeviceInfo.WatchableDeviceInfo implements MHIDeviceInfo {

    /**
     * This is the owning box contact, and getDeviceId is derived from its id.
     */
    final MHContact box;

    @NotifiableField
    private long adminId = -1L;
    @NotifiableField
    private String sn;
    @NotifiableField
    private String model;
    @NotifiableField
    private String lastRegisterTime;
    @NotifiableField
    private boolean underControl;
    @NotifiableSet
    private final LinkedHashSet<Long> users = new LinkedHashSet<>();

    MHDeviceInfo(MHContact box) {
        this.box = box;
    }

    void setAdmin(long contactId) {
        setAdminId(contactId);
    }

    void addUser(long contactId) {
        synchronized (users) {
            // The set is changed under the lock, but the event is sent outside it. A duplicate id
            // returns early, with no event.
            if (!users.add(contactId))
                return;
        }
        // The event carries the cached contact for the id, which may be null if that contact is
        // not cached.
        notifyEvent(new MHWatch4DeviceInfo.USERS_SET.Added(MHContactFactory.getInstance().getContact(contactId)));
    }

    void removeUser(long contactId) {
        synchronized (users) {
            if (!users.remove(contactId))
                return;
        }
        notifyEvent(new MHWatch4DeviceInfo.USERS_SET.Removed(MHContactFactory.getInstance().getContact(contactId)));
    }

    /**
     * @param asUser  自己是使用人时符合
     * @param asAdmin 自己是管理员时符合
     */
    boolean matchesFilter(boolean asUser, boolean asAdmin) {
        final long myId = MHContactService.getInstance().getMyId();
        // myId > 0 excludes -1 before login. Because && binds tighter than ||, either role can
        // qualify: for example, asUser false and asAdmin true match only when the admin id equals
        // the own id.
        return myId > 0 && (asUser && getContactIds().contains(myId) || asAdmin && getAdminId() == myId);
    }

    void updateFromInfo(RequestDevicesDetail.SuccessRsp.DeviceInfo info) {
        setSn(info.sn);
        setAdminId(info.admin == null ? -1L : info.admin.id);
        final List<Long> ids = new ArrayList<>();
        if (info.users != null) {
            for (RequestDevicesDetail.SuccessRsp.DeviceInfo.UserBean user : info.users) {
                ids.add(user.id);
            }
        }
        setUserIds(ids);
    }

    /**
     * 整体替换使用人, 对增减的成员发出事件
     */
    void setUserIds(List<Long> ids) {
        // Removals run first, over a snapshot. Re-adding ids already present sends no event,
        // because add returns false for them.
        for (Long id : getContactIds()) {
            if (!ids.contains(id))
                removeUser(id);
        }
        for (Long id : ids) {
            addUser(id);
        }
    }

    @NonNull
    @Override
    public List<Long> getContactIds() {
        synchronized (users) {
            return new ArrayList<>(users);
        }
    }

    @Override
    public List<MHIContact> getContacts() {
        final List<MHIContact> contacts = new ArrayList<>();
        for (Long id : getContactIds()) {
            MHContact contact = MHContactFactory.getInstance().getContact(id);
            if (contact != null)
                contacts.add(contact);
        }
        return contacts;
    }

    @Override
    public String getDeviceId() {
        return String.valueOf(box.getId());
    }

    @Override
    public long getLastActiveTime() {
        // A null or non-numeric registration time gives 0.
        return SundryUtil.parseLongOrDefault(getLastRegisterTime(), 0L);
    }

    /**
     * 服务端不下发系统版本
     */
    @Override
    public String getOsVersion() {
        return null;
    }

    @Override
    public boolean isCurrentDevice() {
        // An empty sn never counts as the current device.
        return !StringUtil.isEmpty(getSn()) && getSn().equals(MHSDKPreference.getInstance().sn.get());
    }

    /**
     * 服务端不下发应用版本
     */
    @Override
    public String getAppVersion() {
        return null;
    }
}
