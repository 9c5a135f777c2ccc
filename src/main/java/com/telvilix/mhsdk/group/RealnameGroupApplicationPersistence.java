/*
 * Stores realname-group applications in the TBL_GROUP_INVITE_APPLICATION table. The singleton
 * registers two watchers in its constructor: one saves an application when it is added to a group,
 * and the other saves it on every application event. loadApplications rebuilds a group's
 * applications from its rows. The id counter is seeded from max(id) in onOpen, and
 * RealnameGroupApplication draws new ids from it through nextId, so ids are valid only once the
 * store is open.
 */
package com.telvilix.mhsdk.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.persistence.MHPersistence;
import com.telvilix.mhsdk.util.DbUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.HashSet;
import java.util.Set;

class RealnameGroupApplicationPersistence extends MHPersistence {
    /**
     * Holder idiom: the instance is created on the first getInstance call, under the JVM's class
     * initialisation.
     */
    private static class SingletonInstance{
        private static final RealnameGroupApplicationPersistence instance = new RealnameGroupApplicationPersistence();
    }

    static RealnameGroupApplicationPersistence getInstance() {
        return SingletonInstance.instance;
    }

    private RealnameGroupApplicationPersistence() {
        super("realname_group_application", 1);
        // Registering here ties saving to the singleton's creation; until getInstance is first
        // called, no application changes are written.
        MHGroupFactory.getInstance().addGroupWatcher(groupWatcher, MHThreadModeEnum.POSTING, 0);
        MHGroupFactory.getInstance().watchRealnameApplications(applicationWatcher, MHThreadModeEnum.POSTING, 0);
    }

    /**
     * nextId pre-increments, so when max(id) is 7 the next application gets 8.
     */
    private int idCounter;
    int nextId(){
        return ++idCounter;
    }

    private final MHWatch4Group.GroupWatcher groupWatcher = new MHWatch4Group.SimpleGroupWatcher() {
        @Override
        public void onApplicationAdded(@NonNull MHIGroup group, MHWatch4Group.RealnameGroupApplications.Added event) {
            RealnameGroupApplicationPersistence.this.saveApplication(event.item);
        }
        // Removals are ignored, so the row of a removed application stays in the table.
        @Override
        public void onApplicationRemoved(@NonNull MHIGroup group, @NonNull MHWatch4Group.RealnameGroupApplications.Removed event) {
            //noop
        }
    };

    private final MHWatch4RealnameGroupApplication.RealnameGroupApplicationWatcher applicationWatcher = new MHWatch4RealnameGroupApplication.SimpleRealnameGroupApplicationWatcher() {
        @Override
        public boolean filterEvent(@NonNull RealnameGroupApplication subject, @NonNull WatchEvent event) {
            // Every event triggers a full save, and returning true lets the event continue.
            RealnameGroupApplicationPersistence.this.saveApplication(subject);
            return true;
        }
    };

    Set<RealnameGroupApplication> loadApplications(String groupId){
        Set<RealnameGroupApplication> set = new HashSet<>();
        // An empty group id and a null cursor both produce an empty set, never null.
        if (StringUtil.isEmpty((CharSequence) groupId)){
            MxLog.warnObjects("invalid id, return null", groupId);
            return set;
        }
        Cursor cursor = query("TBL_GROUP_INVITE_APPLICATION", null, "group_id = ?", new String[]{groupId}, null, null, null, null);
        try{
            if (cursor == null){
                MxLog.warnObjects("invalid cursor, return null", groupId);
                return set;
            }
            while (cursor.moveToNext()) {
                int id = DbUtil.getInt(cursor, "id", -1);
                long inviterId = DbUtil.getLong(cursor, "inviter", -1L);
                String invitees = DbUtil.getString(cursor, "invitees");

                // The constructor gives the application the current time, an empty comment and a
                // status derived from the inviter; the three setters then replace these with the
                // stored values.
                RealnameGroupApplication application = new RealnameGroupApplication(id, groupId, inviterId, invitees);
                application.setTime(DbUtil.getCalendar(cursor, "timestamp", null));
                application.setComment(DbUtil.getString(cursor, "comment"));
                // A missing status column reads as 0, which is neither pending nor accepted.
                application.setStatus(DbUtil.getInt(cursor, "status", 0));
                set.add(application);
            }
        }
        finally {
            // The cursor is closed in finally so that the early return on a null cursor and any
            // exception while reading rows still release it.
            if (cursor != null){
                cursor.close();
            }
        }
        return set;
    }

    private void saveApplication(RealnameGroupApplication application){
        if (application == null){
            return;
        }
        // Updates the row with a matching id, or inserts it when there is none yet.
        insertOrUpdate("TBL_GROUP_INVITE_APPLICATION",
                toContentValues(application),
                "id = ?",
                new String[]{String.valueOf(application.getId())});
    }

    @Override
    protected void onCreate() {
        createTableIfAbsent();
    }

    private void createTableIfAbsent() {
        String tableName = "TBL_GROUP_INVITE_APPLICATION";
        // A null column list means the table does not exist yet; otherwise the upgrade step runs,
        // which currently has no body.
        if (listColumns(tableName) == null){
            String ref_table_group      = GroupUtil.getTableName();
            String ref_table_group_desc = GroupUtil.getKeyColumn();
            String ref_table_contact    = ContactUtil.getTableName();
            String ref_table_contact_desc = ContactUtil.getIdColumnName();
            // group_id and inviter reference the group and contact tables through clauses built by
            // DbUtil.cascadeReferenceClause.
            execute(
                    "CREATE TABLE " + tableName + "(" +
                            "id INTEGER primary key, " +
                            "group_id TEXT" + DbUtil.cascadeReferenceClause(ref_table_group, ref_table_group_desc) + ", " +
                            "inviter INTEGER" + DbUtil.cascadeReferenceClause(ref_table_contact, ref_table_contact_desc) + ", " +
                            "invitees TEXT, " +
                            "timestamp INTEGER, " +
                            "comment TEXT, " +
                            "status INTEGER" +
                            ");");
        } else {
            upgradeTable();
        }
        // The indexes on group_id and inviter are requested both when the table is created and
        // when it already exists.
        createIndex(tableName, "group_id", false);
        createIndex(tableName, "inviter", false);
    }

    @Override
    protected void onUpgrade(int oldVersion, int currVersion) {

    }

    private void upgradeTable(){

    }

    @Override
    protected void onOpen() {
        // The counter starts from the table's max(id), with 1 passed as the default.
        idCounter = queryIntDefault("TBL_GROUP_INVITE_APPLICATION", "max(id)", 1);
    }

    private ContentValues toContentValues(RealnameGroupApplication application) {
        ContentValues values = new ContentValues();
        values.put("id",        application.getId());
        values.put("group_id",  application.getGroupId());
        values.put("inviter",   application.getInviterId());
        // Invitees are stored in the "id;" or "idA;" form that parseInvitees reads back.
        values.put("invitees",  application.serializeInvitees());
        // Stored in whole seconds, with milliseconds dropped; for example, 12345678 ms becomes
        // 12345.
        values.put("timestamp", application.getTime().getTimeInMillis() / 1000);
        values.put("comment",   application.getComment());
        values.put("status",    application.getStatus());
        return values;
    }
}
