/*
 * Mirrors the factory's cached groups into three tables. loadAll reads the group rows into factory
 * groups, then their member rows through each group's add-member helper, attaches stored realname
 * applications, and only then registers a watcher on the factory that turns group and member
 * events into row writes and deletes. Polls take another path: they are read and written only
 * through explicit loadPolls and savePoll calls.
 */
package com.telvilix.mhsdk.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.persistence.Column;
import com.telvilix.mhsdk.persistence.MHPersistence;
import com.telvilix.mhsdk.util.DbUtil;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite storage of the groups, their members and their poll presets. A group row is written
 * whenever one of its stored fields changes, a member row whenever the member set changes.
 */
class MHGroupPersistence extends MHPersistence {
    /**
     * GroupUtil.getTableName also hands out the group table's name, with the id column from
     * DbColumn4MHGroup as its key.
     */
    static final String TABLE_GROUP = "TBL_GROUP";
    static final String TABLE_MEMBER = "TBL_GROUP_MEMBER";
    static final String TABLE_POLL = "TBL_GROUP_POLL";

    private static final DbColumn4MHGroup groupColumns = new DbColumn4MHGroup(TABLE_GROUP);
    private static final DbColumn4MemberInfo memberColumns = new DbColumn4MemberInfo(TABLE_MEMBER);
    private static final DbColumn4GroupPoll pollColumns = new DbColumn4GroupPoll(TABLE_POLL);

    MHGroupPersistence() {
        super("group", 1);
    }

    /**
     * Puts the group's owner uid into the values, under the name of the given column.
     */
    static void putOwner(Column column, ContentValues values, MHGroup group) {
        values.put(column.getColumnName(), group.getOwnerUid());
    }

    @Override
    protected void onCreate() {
        groupColumns.buildSqlColumns(this);
        memberColumns.buildSqlColumns(this);
        pollColumns.buildSqlColumns(this);
    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {
        // Any version change reruns the same column building as a fresh install; no rows are
        // migrated here.
        onCreate();
    }

    private final MHWatch4Group.GroupWatcher groupWatcher = new MHWatch4Group.SimpleGroupWatcher() {
        @Override
        public boolean filterGroupEvent(@NonNull MHIGroup group, @NonNull WatchEvent event) {
            // Only events that touch a stored group column rewrite the row, so other changes cost
            // no write; each write rebuilds the whole row from the group.
            if (groupColumns.isAffectedBy(event)) {
                saveGroup((MHGroup) group);
            }
            return false;
        }

        @Override
        public void onMemberAdded(@NonNull MHIGroup group, @NonNull MHWatch4Group.CachedMembers.Added added) {
            // Added and updated members share one write, keyed by group and contact.
            saveMember((MHGroup) group, added.item);
        }

        @Override
        public void onMemberUpdated(@NonNull MHIGroup group, @NonNull MHWatch4Group.CachedMembers.Updated updated) {
            saveMember((MHGroup) group, updated.item);
        }

        @Override
        public void onMemberRemoved(@NonNull MHIGroup group, @NonNull MHWatch4Group.CachedMembers.Removed removed) {
            // The member row is matched by group id and the contact id as text, the same pair
            // saveMember uses, so a contact in several groups keeps its rows for the other groups.
            delete(TABLE_MEMBER, "group_id = ? AND contact_id = ?",
                    new String[]{group.getId(), String.valueOf(removed.item.getId())});
        }
    };

    private void saveGroup(MHGroup group) {
        insertOrUpdate(TABLE_GROUP, groupColumns.toContentValues(group), "id = ?", new String[]{group.getId()});
    }

    private void saveMember(MHGroup group, MHIContact contact) {
        // Nickname, remark and the attacher flag are read from the member info the group keeps for
        // this contact; the nickname column takes its title.
        MemberInfo info = group.members.getInfo(contact);
        ContentValues values = new ContentValues();
        values.put("contact_id", contact.getId());
        values.put("nickname", info.title);
        values.put("remark", info.remark);
        values.put("group_id", group.getId());
        values.put("attacher", info.isAttacher());
        insertOrUpdate(TABLE_MEMBER, values, "group_id = ? AND contact_id = ?",
                new String[]{group.getId(), String.valueOf(contact.getId())});
    }

    /**
     * Puts every stored group in the factory, with its members and realname applications, then
     * starts saving their changes (so the rows read are not written back).
     */
    void loadAll() {
        List<MHGroup> groups = new ArrayList<>();
        Cursor cursor = query(TABLE_GROUP, null, null, null, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // When the id is already cached, getGroup returns that group and the stored
                    // columns are read over it; each new group fires the factory's Added event
                    // before the watcher below exists.
                    MHGroup group = MHGroupFactory.getInstance().getGroup(DbUtil.getString(cursor, "id"));
                    groupColumns.readFromCursor(cursor, group);
                    groups.add(group);
                }
            } finally {
                cursor.close();
            }
        }
        for (MHGroup group : groups) {
            loadMembers(group);
            for (RealnameGroupApplication application : RealnameGroupApplicationPersistence.getInstance().loadApplications(group.getId())) {
                group.applications.addApplication(application);
                // Chaining the application's watch info under the group's lets application events
                // travel up to the group and on to the factory's watchers.
                application.getWatchInfo().addChild(group.getWatchInfo());
            }
        }
        MHGroupFactory.getInstance().addGroupWatcher(groupWatcher, MHThreadModeEnum.POSTING, 0);
    }

    private void loadMembers(MHGroup group) {
        // Members go through the same helper that applyDetail uses, but here the count is -1
        // instead of the server's member count, and each add passes false where the server path
        // passes true.
        MHGroup.QueueToAddMemberHelper helper = MHGroup.QueueToAddMemberHelper.create(group, -1);
        Cursor cursor = query(TABLE_MEMBER, null, "group_id = ?", new String[]{group.getId()}, null, null, null, null);
        // With no cursor, nothing is queued and commit is not called.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                helper.add(DbUtil.getLong(cursor, "contact_id", -1L), DbUtil.getString(cursor, "nickname"),
                        DbUtil.getString(cursor, "remark"), DbUtil.getBoolean(cursor, "attacher", false), false);
            }
        } finally {
            cursor.close();
        }
        helper.commit();
    }

    //region group polls

    List<GroupPoll> loadPolls(String groupId) {
        List<GroupPoll> polls = new ArrayList<>();
        // Rows of one group, sorted by pollType; a null cursor gives an empty list.
        Cursor cursor = query(TABLE_POLL, null, "group_id = ?", new String[]{groupId}, null, null, "pollType", null);
        if (cursor == null) {
            return polls;
        }
        try {
            while (cursor.moveToNext()) {
                GroupPoll poll = new GroupPoll(DbUtil.getLong(cursor, "groupPollId", 0L));
                Column.fillFromCursor(cursor, poll, pollColumns.getColumns());
                polls.add(poll);
            }
        } finally {
            cursor.close();
        }
        return polls;
    }

    void savePoll(GroupPoll poll) {
        insertOrUpdate(TABLE_POLL, pollColumns.toContentValues(poll), "groupPollId = ?",
                new String[]{String.valueOf(poll.getId())});
    }

    //endregion
}
