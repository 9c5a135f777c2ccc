/*
 * Stores friendship requests in TABLE_FRIENDSHIP_REQUEST and rebuilds them after login. On
 * creation it watches the friend manager: it saves each newly added request, and it saves the row
 * again when a request event concerns a stored column. loadAll reads every row back and hands each
 * one to MHFriendManager.addRequest. That call's callback marks the request as cached while its
 * columns are filled in, so loading does not write the same rows straight back. When the schema is
 * created without a direction column, friendship states from the older contact tables are copied
 * in as rows.
 */
package com.telvilix.mhsdk.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.persistence.Column;
import com.telvilix.mhsdk.persistence.MHPersistence;
import com.telvilix.mhsdk.util.DbUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.Types;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

class MHFriendshipRequestPersistence extends MHPersistence {
    private static final DbColumn4MHFriendshipRequest columns =
        new DbColumn4MHFriendshipRequest("TABLE_FRIENDSHIP_REQUEST");

    static MHFriendshipRequestPersistence create(MHFriendManager manager) {
        return new MHFriendshipRequestPersistence(manager);
    }

    private MHFriendshipRequestPersistence(MHFriendManager manager) {
        super("friendship_request", 1);
        // Both watchers are attached to the manager here, so saving is driven by manager and
        // request events rather than called directly.
        manager.addWatcher(this.friendManagerWatcher, MHThreadModeEnum.POSTING, 0L);
        manager.addRequestWatcher(this.friendshipRequestWatcher, MHThreadModeEnum.POSTING, 0L);
    }

    List<MHFriendshipRequest> loadAll() {
        Cursor cursor = this.query("TABLE_FRIENDSHIP_REQUEST",
            null, null, null, null, null, null, null);

        List<MHFriendshipRequest> friendshipRequests = new LinkedList<MHFriendshipRequest>();
        try {
            // A null cursor yields an empty list; rows whose contact is unknown, or that could not
            // be added, are logged and skipped.
            while (cursor != null && cursor.moveToNext()) {
                MHFriendshipRequest request = this.readRequest(cursor);
                if (request == null) {
                    MxLog.warnObjects("invalid request");
                    continue;
                }
                friendshipRequests.add(request);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // readRequest has already added each of these requests to the manager, so this list only
        // records what was loaded.
        return friendshipRequests;
    }

    private MHFriendshipRequest readRequest(Cursor cursor) {
        if (cursor == null) {
            MxLog.warnObjects("invalid cursor, return null");
            return null;
        }

        long contactId = DbColumn4MHFriendshipRequest.contactIdColumn.readValue(cursor);
        MHContact contact = MHContactFactory.getInstance().getContact(contactId);
        // A row whose contact is not known to the contact factory is skipped, but it stays in the
        // table.
        if (contact == null) {
            return null;
        }

        String directionString = DbColumn4MHFriendshipRequest.directionColumn.readValue(cursor);
        // Rows without a direction default to RECV; an unrecognised string makes Enum.valueOf
        // throw IllegalArgumentException, which ends the loop after the cursor is closed.
        Types.Direction direction =
            directionString == null ?
                Types.Direction.RECV :
                Types.Direction.valueOf(directionString);
        GregorianCalendar timestamp = new GregorianCalendar();
        // Stored in seconds, so a stored 1700 becomes 1,700,000 ms.
        timestamp.setTimeInMillis(DbColumn4MHFriendshipRequest.timestampColumn.readValue(cursor) * 1000L);
        // The comment column becomes the request's remark and the add-type column its message;
        // read falls back to true when the column gives no value.
        MHFriendshipRequest request = MHFriendManager.instance.addRequest(direction, contact,
            DbColumn4MHFriendshipRequest.commentColumn.readValue(cursor),
            DbColumn4MHFriendshipRequest.addTypeColumn.readValue(cursor),
            DbColumn4MHFriendshipRequest.readColumn.readValueOrDefault(cursor, true),
            timestamp,
            new SundryUtil.IGenericCallback1<MHFriendshipRequest>() {
                @Override
                public void onResult(MHFriendshipRequest created) {
                    // Marked cached before readFromCursor copies the remaining columns, so neither
                    // the field events those copies raise nor the Added event that follows saves
                    // the row back.
                    MHFriendshipRequestPersistence.this.cachedRequests.add(created);
                    columns.readFromCursor(cursor, created);
                }
            });
        // Uncached once addRequest returns, so later changes to the request are saved; when
        // addRequest returned null, removing null from the set does nothing.
        this.cachedRequests.remove(request);
        return request;
    }

    private void saveRequest(MHFriendshipRequest request) {
        if (request == null) {
            return;
        }

        // Requests still being filled from a row are skipped.
        if (this.cachedRequests.contains(request)) {
            return;
        }

        // Inserts or updates by contact id only, so each contact holds at most one stored request row.
        this.insertOrUpdateWhere("TABLE_FRIENDSHIP_REQUEST",
            columns.toContentValues(request),
            Column.equalCondition(DbColumn4MHFriendshipRequest.contactIdColumn, request.getContactId()));
    }

    public static void writeTimestamp(
        DbColumn4MHFriendshipRequest.DbColumn_timestamp timestampColumn,
        ContentValues contentValues,
        MHFriendshipRequest request
    ) {
        // Truncated to whole seconds: 1,999 ms is stored as 1 and reads back as 1,000 ms.
        timestampColumn.writeLong(contentValues, request.getTime().getTimeInMillis() / 1000L);
    }

    public static void writeContactId(
        DbColumn4MHFriendshipRequest.DbColumn_contact_id contactIdColumn,
        ContentValues contentValues,
        MHFriendshipRequest request
    ) {
        // A request without a contact writes -1 here.
        contactIdColumn.writeLong(contentValues, request.getContactId());
    }

    //<editor-fold desc="override">
    @Override
    protected void onCreate() {
        // The hook alters only the contact-id column's definition, appending the reference clause
        // for the contact table's id column.
        Column.ColumnHook contactIdHook = new Column.ColumnHook(DbColumn4MHFriendshipRequest.contactIdColumn) {
            @Override
            public String applyHook(String columnName) {
                return columnName + DbUtil.cascadeReferenceClause(
                    ContactUtil.getTableName(), ContactUtil.getIdColumnName());
            }
        };
        List<String> columnNames = columns.getColumnNames(this, contactIdHook);
        // A null column list skips the legacy copy.
        if (columnNames != null) {
            this.migrateLegacyColumns(columnNames);
        }
    }

    @Override
    protected void onOpen() {
        super.onOpen();
        columns.getColumnNames(this);
    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {
    }

    private void migrateLegacyColumns(List<String> columnNames) {
        // The legacy copy runs only while the listed columns lack direction, so a table that
        // already has it is left alone.
        if (columnNames.contains(DbColumn4MHFriendshipRequest.directionColumn.getColumnName())) {
            return;
        }
        for (int i = 0; i < MHContactPersistence.preRebuildFriendships.getCount(); ++i) {
            long contactId = MHContactPersistence.preRebuildFriendships.getContactId(i);
            MHContactPersistence.PreRebuild2_FriendshipStatus status =
                MHContactPersistence.preRebuildFriendships.getStatus(i);

            // Each legacy status becomes one row keyed by its contact id: a sent status maps to
            // SEND and any other to RECV, and read and pending are copied as they are.
            Types.Direction direction = status.isSent() ? Types.Direction.SEND : Types.Direction.RECV;
            boolean read = status.isRead();
            boolean pending = status.isPending();

            ContentValues contentValues = new ContentValues();
            DbColumn4MHFriendshipRequest.directionColumn.writeString(contentValues, direction.toString());
            DbColumn4MHFriendshipRequest.readColumn.writeBoolean(contentValues, read);
            DbColumn4MHFriendshipRequest.pendingColumn.writeBoolean(contentValues, pending);

            this.insertOrUpdateWhere("TABLE_FRIENDSHIP_REQUEST", contentValues,
                Column.equalCondition(DbColumn4MHFriendshipRequest.contactIdColumn, contactId));
        }
        this.flush();
    }
    //</editor-fold>

    private final MHWatch4FriendManager.FriendManagerWatcher friendManagerWatcher =
        new MHWatch4FriendManager.SimpleFriendManagerWatcher() {
            @Override
            public void onFriendshipRequestAdded(
                @NonNull MHFriendManager friendManager,
                MHWatch4FriendManager.FriendshipRequests.Added event
            ) {
                // Fires for requests added by reply handling and by loading; loaded ones are
                // stopped by the cached check in saveRequest.
                MHFriendshipRequestPersistence.this.saveRequest(event.item);
            }

            @Override
            public void onFriendshipRequestRemoved(
                @NonNull MHFriendManager tContactFactory,
                @NonNull MHWatch4FriendManager.FriendshipRequests.Removed event
            ) {

            }
        };

    private final MHWatch4FriendshipRequest.FriendshipRequestWatcher friendshipRequestWatcher =
        new MHWatch4FriendshipRequest.SimpleFriendshipRequestWatcher() {
            @Override
            public boolean accepts(
                @NonNull MHFriendshipRequest friendshipRequest,
                @NonNull WatchEvent self
            ) {
                // Only events that concern a stored column trigger a write, and the whole row is
                // rewritten; returning true accepts every event either way.
                if (columns.matchesEvent(self)) {
                    MHFriendshipRequestPersistence.this.saveRequest(friendshipRequest);
                }
                return true;
            }
        };

    /**
     * Holds requests being rebuilt from a row, from the addRequest callback until addRequest
     * returns in readRequest.
     */
    private final HashSet<MHFriendshipRequest> cachedRequests = new HashSet<>();
}
