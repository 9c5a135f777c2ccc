/*
 * Static shortcuts over the MHContactService singleton. They cover the logged-in user, lookups by
 * numeric or string id, and the admin of a box. The setters cast to MHContact to write location
 * and report fields, and the last two methods expose the contact table and id column names.
 */
package com.telvilix.mhsdk.contact;

import android.location.Location;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.util.SundryUtil;

import java.util.List;

/**
 * 联系人服务的静态入口
 */
public class ContactUtil {

    public static MHIContactService getContactService() {
        return MHContactService.getInstance();
    }

    /**
     * 当前登录用户, 未登录时为 null
     */
    @Nullable
    public static MHIContact getMyContact() {
        return getContactService().getMyself();
    }

    /**
     * 当前登录用户的 id, 未知时为 -1
     */
    public static long getMyContactId() {
        return getContactService().getMyId();
    }

    /**
     * 当前登录用户的 id 的字符串形式 (会议成员的 userId)
     */
    public static String getMyUserId() {
        // Built with getUid, a plain decimal string, so an unknown user gives "-1".
        return getUid(getMyContactId());
    }

    public static String getUid(long contactId) {
        return String.valueOf(contactId);
    }

    @Nullable
    public static MHIContact getContact(long id) {
        return getContactService().getContact(id);
    }

    /**
     * id 不是数字时返回 null
     */
    @Nullable
    public static MHIContact getContact(String id) {
        // Text that is not a number and ids of 0 or less both return null without a lookup; for
        // example, "abc" parses to -1 and gives null.
        final long contactId = SundryUtil.parseLongOrDefault(id, -1L);
        return contactId > 0 ? getContact(contactId) : null;
    }

    /**
     * 云盒管理员的 id; 不是云盒或没有管理员时为 -1
     */
    public static long getOwnerId(MHIContact box) {
        final MHIDeviceInfo deviceInfo = box.getDeviceInfo();
        // Only an MHDeviceInfo carries an admin id; any other implementation, or a null device
        // info, gives -1.
        return deviceInfo instanceof MHDeviceInfo ? ((MHDeviceInfo) deviceInfo).getAdminId() : -1L;
    }

    /**
     * 本机就是云盒时返回自己, 否则为 null
     */
    @Nullable
    public static MHIContact getMyBox() {
        final MHIContact myself = getMyContact();
        return myself != null && myself.isBox() ? myself : null;
    }

    public static String getMyFullName() {
        final MHIContact myself = getMyContact();
        // Returns "" rather than null when nobody is logged in, and getMyNickName below does the
        // same, so callers can concatenate the result directly.
        return myself == null ? "" : myself.getName();
    }

    public static String getMyNickName() {
        final MHIContact myself = getMyContact();
        return myself == null ? "" : myself.getNickname();
    }

    /**
     * @param coordinates 经度, 纬度
     */
    public static void setCoordinates(MHIContact contact, List<Double> coordinates) {
        // Index 0 is the longitude and index 1 is the latitude; a list with fewer than two values
        // throws IndexOutOfBoundsException. The provider name is empty and only the two
        // coordinates are set.
        final Location location = new Location("");
        location.setLongitude(coordinates.get(0));
        location.setLatitude(coordinates.get(1));
        ((MHContact) contact).setLastLocation(location);
    }

    /**
     * Like the other setters here, the cast requires an MHContact; any other MHIContact throws
     * ClassCastException.
     */
    public static void setLocationDesc(MHIContact contact, String desc) {
        ((MHContact) contact).setLastLocationAddress(desc);
    }

    public static void setLastReportedTime(MHIContact contact, String time) {
        ((MHContact) contact).setLastReportedTime(time);
    }

    public static String getTableName() {
        // The same constant the persistence class uses, so callers building raw queries hit the
        // same table.
        return MHContactPersistence.TABLE_CONTACT;
    }

    public static String getIdColumnName() {
        return DbColumn4MHContact.idColumn.getColumnName();
    }
}
