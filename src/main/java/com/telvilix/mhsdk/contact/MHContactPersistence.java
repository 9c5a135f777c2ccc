/*
 * Stores contacts in one SQLite table and keeps rows in step with in-memory objects. readContacts
 * reuses contacts the factory already caches, and creates and fills the others from the row. Two
 * watchers registered on the factory turn field events into saveContact writes. The loading set
 * marks objects being filled from the database, so their own setter events are not written
 * straight back. A box's device info shares its contact's row: queryDeviceInfo reads it, and
 * saveContact adds its columns when the contact already holds one.
 */
package com.telvilix.mhsdk.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.persistence.Column;
import com.telvilix.mhsdk.persistence.MHPersistence;
import com.telvilix.mhsdk.persistence.MHPersistenceManager;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 联系人表 TABLE_CONTACT: 每个联系人一行 (DbColumn4MHContact), 云盒的设备信息 (DbColumn4MHDeviceInfo)
 * 存在同一行。联系人或设备信息的已存列变化时写回该行。自己的 id 与联系人列表的 flag 存在全局设置中。
 */
class MHContactPersistence extends MHPersistence {
    static final String TABLE_CONTACT = "TABLE_CONTACT";
    /**
     * Both keys live in the global settings of MHPersistenceManager rather than in this table; the
     * id is stored as a decimal string.
     */
    private static final String KEY_MY_ID = "contact.myId";
    private static final String KEY_FLAG = "contact.flag";

    /**
     * Both column sets are bound to the same table, so one row holds a contact's fields and, for a
     * box, its device fields.
     */
    private static final DbColumn4MHContact columns = new DbColumn4MHContact(TABLE_CONTACT);
    private static final DbColumn4MHDeviceInfo deviceColumns = new DbColumn4MHDeviceInfo(TABLE_CONTACT);

    /**
     * 旧版联系人表重建前保存的好友状态, 供 MHFriendshipRequestPersistence 迁移; 本版本表不重建, 始终为空。
     */
    static final PreRebuildFriendships preRebuildFriendships = new PreRebuildFriendships();

    private final MHContactFactory factory;
    /**
     * 正在从数据库读入的联系人, 读入期间的字段事件不写回
     */
    private final Set<Object> loading = new HashSet<>();

    static MHContactPersistence create(MHContactFactory factory) {
        return new MHContactPersistence(factory);
    }

    private MHContactPersistence(MHContactFactory factory) {
        super("contact", 1);
        this.factory = factory;
        // The watcher fields are declared below, but instance initializers run before the
        // constructor body, so they are already set here.
        factory.addWatcher(contactWatcher, MHThreadModeEnum.POSTING, 0L);
        factory.addWatcher(deviceInfoWatcher, MHThreadModeEnum.POSTING, 0L);
    }

    //<editor-fold desc="override">
    @Override
    protected void onCreate() {
        // Run for both column sets on create and again on every open, so the same setup happens
        // for a new and an existing database.
        columns.getColumnNames(this);
        deviceColumns.getColumnNames(this);
    }

    @Override
    protected void onOpen() {
        super.onOpen();
        columns.getColumnNames(this);
        deviceColumns.getColumnNames(this);
    }

    /**
     * Empty because the schema version passed to super is 1.
     */
    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {
    }
    //</editor-fold>

    long getStoredMyId() {
        // A missing or non-numeric value gives -1, the same "unknown" value that getMyContactId
        // reports.
        return SundryUtil.parseLongOrDefault(MHPersistenceManager.getInstance().getString(KEY_MY_ID), -1L);
    }

    void saveMyId(long myId) {
        MHPersistenceManager.getInstance().putString(KEY_MY_ID, String.valueOf(myId));
    }

    void saveFlag(String flag) {
        MHPersistenceManager.getInstance().putString(KEY_FLAG, flag);
    }

    void saveMyself(@Nullable MHContact myself) {
        saveContact(myself);
    }

    @Nullable
    MHContact loadContact(long id) {
        // Returns null when no row has this id.
        final Set<MHContact> found = loadContacts(java.util.Collections.singleton(id));
        return found.isEmpty() ? null : found.iterator().next();
    }

    @NonNull
    Set<MHContact> loadContacts(Collection<Long> ids) {
        return readContacts(Column.inCondition(DbColumn4MHContact.idColumn, ids));
    }

    @NonNull
    Set<MHContact> loadAll() {
        // A null condition selects every row.
        return readContacts(null);
    }

    /**
     * 已缓存的联系人不重复创建
     */
    private Set<MHContact> readContacts(@Nullable Column.WhereCondition where) {
        final Set<MHContact> contacts = new HashSet<>();
        final Cursor cursor = queryWhere(TABLE_CONTACT, null, where, null, null, null, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                final long id = DbColumn4MHContact.idColumn.readValue(cursor);
                // A cached contact is returned as it is and the row is not read into it, so
                // in-memory values win over the stored ones.
                MHContact contact = factory.getCachedContact(id);
                if (contact == null) {
                    contact = factory.createContact(id, null);
                    // Setters called by readFromCursor fire field events; while the contact is in
                    // loading, saveContact returns early, so reading a row does not rewrite it
                    // field by field.
                    synchronized (loading) {
                        loading.add(contact);
                    }
                    columns.readFromCursor(cursor, contact);
                    synchronized (loading) {
                        loading.remove(contact);
                    }
                }
                // A HashSet keeps no row order.
                contacts.add(contact);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * 读取云盒的设备信息; 非云盒返回 null
     */
    @Nullable
    MHDeviceInfo queryDeviceInfo(MHContact contact) {
        // A contact that is not a box returns null without any query.
        if (!contact.isBox())
            return null;
        // Returned even when no row is found, in that case with its default fields.
        final MHDeviceInfo deviceInfo = new MHDeviceInfo(contact);
        final Cursor cursor = queryWhere(TABLE_CONTACT, null,
                Column.equalCondition(DbColumn4MHContact.idColumn, contact.getId()), null, null, null, null);
        try {
            if (cursor != null && cursor.moveToNext()) {
                synchronized (loading) {
                    // This guard is checked in deviceInfoWatcher.filter; saveContact only checks
                    // the contact itself, so the device-info watcher must test loading on its own.
                    loading.add(deviceInfo);
                }
                deviceColumns.readFromCursor(cursor, deviceInfo);
                synchronized (loading) {
                    loading.remove(deviceInfo);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return deviceInfo;
    }

    private void saveContact(@Nullable MHContact contact) {
        if (contact == null)
            return;
        synchronized (loading) {
            if (loading.contains(contact))
                return;
        }
        final ContentValues cv = columns.toContentValues(contact);
        // Device columns join the row only when the contact already holds a device info; otherwise
        // only the contact columns are written.
        final MHDeviceInfo deviceInfo = contact.peekDeviceInfo();
        if (deviceInfo != null) {
            cv.putAll(deviceColumns.toContentValues(deviceInfo));
        }
        // Keyed on the contact id, so each contact has at most one row, which is inserted or
        // updated.
        insertOrUpdateWhere(TABLE_CONTACT, cv, Column.equalCondition(DbColumn4MHContact.idColumn, contact.getId()));
    }

    //<editor-fold desc="column values">
    static void writeType(DbColumn4MHContact.DbColumn_type column, ContentValues cv, MHContact contact) {
        final MHIContact.ContactType type = contact.getType();
        // A null type is written as a null column.
        column.writeInteger(cv, type == null ? null : type.getValue());
    }

    static void readType(DbColumn4MHContact.DbColumn_type column, Cursor cursor, MHContact contact) {
        // A null column leaves the contact's type unchanged.
        final Integer code = column.readInteger(cursor, null);
        if (code != null) {
            contact.setTypeFromCode(code);
        }
    }

    static void writeFriendshipStatus(DbColumn4MHContact.DbColumn_friendshipStatus column, ContentValues cv, MHContact contact) {
        final MHIContact.MHFriendship friendship = contact.getFriendship();
        // A null friendship is stored as STRANGER's value.
        column.writeInteger(cv, (friendship == null ? MHIContact.MHFriendship.STRANGER : friendship).getValue());
    }

    /**
     * 使用人 id 以逗号分隔存为一列
     */
    static void writeBoxUsers(DbColumn4MHDeviceInfo.DbColumn_boxUsers column, ContentValues cv, MHDeviceInfo deviceInfo) {
        // Example: ids 3, 7 and 12 give "3,7,12"; an empty set gives "".
        final StringBuilder sb = new StringBuilder();
        for (Long id : deviceInfo.getContactIds()) {
            if (sb.length() > 0)
                sb.append(',');
            sb.append(id);
        }
        column.writeString(cv, sb.toString());
    }

    static void readBoxUsers(DbColumn4MHDeviceInfo.DbColumn_boxUsers column, Cursor cursor, MHDeviceInfo deviceInfo) {
        final String users = column.readString(cursor, null);
        final List<Long> ids = new LinkedList<>();
        if (!StringUtil.isEmpty(users)) {
            // An unparsable piece becomes -1 and stays in the list: "3,,7" gives [3, -1, 7], while
            // a trailing comma adds nothing because split drops trailing empty parts.
            for (String id : users.split(",")) {
                ids.add(SundryUtil.parseLongOrDefault(id, -1L));
            }
        }
        deviceInfo.setUserIds(ids);
    }
    //</editor-fold>

    private final MHWatch4Contact.ContactWatcher contactWatcher = new MHWatch4Contact.SimpleContactWatcher() {
        @Override
        public boolean shouldIgnore(@NonNull MHIContact entity, @NonNull WatchEvent event) {
            // Only events that match a stored contact column cause a write; the method answers
            // true for every event.
            if (columns.matchesEvent(event)) {
                saveContact((MHContact) entity);
            }
            return true;
        }
    };

    private final MHWatch4DeviceInfo.DeviceInfoWatcher deviceInfoWatcher = new MHWatch4DeviceInfo.SimpleDeviceInfoWatcher() {
        @Override
        public boolean filter(@NonNull MHIDeviceInfo watchable, @NonNull WatchEvent event) {
            synchronized (loading) {
                if (loading.contains(watchable))
                    return true;
            }
            // Adding or removing users also writes the row, since the boxUsers column is built
            // from that set.
            if (deviceColumns.matchesEvent(event) || event instanceof MHWatch4DeviceInfo.USERS_SET.Added
                    || event instanceof MHWatch4DeviceInfo.USERS_SET.Removed) {
                // Writes the owning box's whole row, contact columns included.
                saveContact(((MHDeviceInfo) watchable).box);
            }
            return true;
        }
    };

    /**
     * No code here fills these lists, so getCount returns 0.
     */
    static class PreRebuildFriendships {
        private final List<Long> contactIds = new LinkedList<>();
        private final List<PreRebuild2_FriendshipStatus> statuses = new LinkedList<>();

        int getCount() {
            return contactIds.size();
        }

        long getContactId(int index) {
            return contactIds.get(index);
        }

        PreRebuild2_FriendshipStatus getStatus(int index) {
            return statuses.get(index);
        }
    }

    /**
     * 旧版表中的好友请求状态
     */
    enum PreRebuild2_FriendshipStatus {
        /**
         * Every value is pending; the values differ only in whether the request was sent or
         * received and whether it was read.
         */
        SENT_UNREAD(true, false, true),
        SENT_READ(true, true, true),
        RECEIVED_UNREAD(false, false, true),
        RECEIVED_READ(false, true, true);

        private final boolean sent;
        private final boolean read;
        private final boolean pending;

        PreRebuild2_FriendshipStatus(boolean sent, boolean read, boolean pending) {
            this.sent = sent;
            this.read = read;
            this.pending = pending;
        }

        boolean isSent() {
            return sent;
        }

        boolean isRead() {
            return read;
        }

        boolean isPending() {
            return pending;
        }
    }
}
