/*
 * Maps each stored field of an MHGroup to a database column and runs table-level operations over
 * the whole set of columns. Each nested column class pairs a column name with a watch property
 * from MHWatch4Group.properties. It writes one group value into ContentValues and sets that value
 * back on a group from a Cursor. An instance adds its own table name and a list of extra columns.
 * getAllColumns puts those extras after the fixed columns, and the table build, event check, write
 * and read methods each pass that merged list to the matching static helper on Column.
 */
package com.telvilix.mhsdk.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.persistence.Column;
import com.telvilix.mhsdk.persistence.MHPersistence;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.LinkedList;
import java.util.List;

public class DbColumn4MHGroup {
    /**
     * The column objects are static, so every DbColumn4MHGroup shares one instance of each,
     * whatever its table name; only tableName and extraColumns vary per instance.
     */
    static DbColumn_id idColumn = new DbColumn_id();
    static DbColumn_name nameColumn = new DbColumn_name();
    static DbColumn_owner ownerColumn = new DbColumn_owner();
    static DbColumn_flags flagsColumn = new DbColumn_flags();
    static DbColumn_realname realnameColumn = new DbColumn_realname();
    static DbColumn_dnd dndColumn = new DbColumn_dnd();
    static DbColumn_saved savedColumn = new DbColumn_saved();
    static DbColumn_dismissed dismissedColumn = new DbColumn_dismissed();
    static DbColumn_system_group systemGroupColumn = new DbColumn_system_group();
    static DbColumn_favourite favouriteColumn = new DbColumn_favourite();
    static DbColumn_chatid chatIdColumn = new DbColumn_chatid();
    static DbColumn_openid openIdColumn = new DbColumn_openid();
    static DbColumn_shareid shareIdColumn = new DbColumn_shareid();
    static DbColumn_membersCount membersCountColumn = new DbColumn_membersCount();
    static DbColumn_inviteesCount inviteesCountColumn = new DbColumn_inviteesCount();
    static DbColumn_membersServerVerFlag membersServerVerFlagColumn = new DbColumn_membersServerVerFlag();
    static DbColumn_mainclassid mainClassIdColumn = new DbColumn_mainclassid();
    static DbColumn_mainlecturid mainLecturerIdColumn = new DbColumn_mainlecturid();
    static DbColumn_mainclasstouchscreenid mainClassTouchScreenIdColumn = new DbColumn_mainclasstouchscreenid();
    static DbColumn_grouptype groupTypeColumn = new DbColumn_grouptype();
    static DbColumn_scheduleTag scheduleTagColumn = new DbColumn_scheduleTag();

    /**
     * The reference is final but the list is mutable and package-visible. A column added here is
     * picked up on the next getAllColumns call, so it joins the table build, event matching,
     * writing and reading alike.
     */
    final List<Column<?,MHGroup>> extraColumns = new LinkedList<>();
    /**
     * Only buildSqlColumns reads this; the write, read and event methods do not use it.
     */
    private final String tableName;

    public DbColumn4MHGroup(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Builds a new LinkedList on every call, so changing the returned list affects neither the
     * fixed columns nor extraColumns. It holds the 21 static columns in a fixed order, id first
     * and scheduleTag last, followed by the extras in insertion order. With two extras the list
     * has 23 entries, and the extras sit at positions 21 and 22.
     */
    List<Column<?, MHGroup>> getAllColumns() {
        LinkedList<Column<?, MHGroup>> result = new LinkedList<>();
        result.add(idColumn);
        result.add(nameColumn);
        result.add(ownerColumn);
        result.add(flagsColumn);
        result.add(realnameColumn);
        result.add(dndColumn);
        result.add(savedColumn);
        result.add(dismissedColumn);
        result.add(systemGroupColumn);
        result.add(favouriteColumn);
        result.add(chatIdColumn);
        result.add(openIdColumn);
        result.add(shareIdColumn);
        result.add(membersCountColumn);
        result.add(inviteesCountColumn);
        result.add(membersServerVerFlagColumn);
        result.add(mainClassIdColumn);
        result.add(mainLecturerIdColumn);
        result.add(mainClassTouchScreenIdColumn);
        result.add(groupTypeColumn);
        result.add(scheduleTagColumn);
        result.addAll(extraColumns);//必须添加到最后
        return result;
    }

    /**
     * Hands the table name, the merged column list and any hooks to Column.createOrUpdateTable and
     * returns its list of strings unchanged. A column added to extraColumns after this call is not
     * part of what that call received.
     */
    List<String> buildSqlColumns(MHPersistence persistence, Column.ColumnHook... columnHooks) {
        return Column.createOrUpdateTable(persistence,this.tableName,  getAllColumns(), columnHooks);
    }

    /**
     * Leaves the decision to Column.matchesEvent over the merged list, so a column in extraColumns
     * also takes part in deciding whether an event affects this table.
     */
    boolean isAffectedBy(WatchEvent evt) {
        return Column.matchesEvent(evt, getAllColumns());
    }

    /**
     * Builds the values for one group from the merged list; each column's writeValue override
     * below defines what that column puts.
     */
    ContentValues toContentValues(MHGroup item) {
        return Column.toContentValues(item, getAllColumns());
    }

    /**
     * Fills the passed group in place instead of creating one. The id column's bind is empty, so
     * the group keeps whatever id it already had.
     */
    void readFromCursor(Cursor cursor, MHGroup group) {
        Column.fillFromCursor(cursor, group, getAllColumns());
    }

    /**
     * The only column built with true as its second constructor argument; on write it puts getId()
     * under its column name.
     */
    static class DbColumn_id extends Column.TypeString<MHGroup> {

        DbColumn_id() {
            super("id", true, MHWatch4Group.properties.get("id"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup value) {
            values.put(getColumnName(), value.getId());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup group) {
            // the id is not read back from the cursor
        }
    }

    static class DbColumn_name extends Column.TypeString<MHGroup> {

        DbColumn_name() {
            super("name", false, MHWatch4Group.properties.get("name"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup item) {
            // getName() gives "" for a group with no name, so the text "null" is never stored.
            values.put(getColumnName(), String.valueOf(item.getName()));
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup item) {
            item.setName(readString(cursor, null));
        }
    }

    static class DbColumn_owner extends Column.TypeLong<MHGroup> {

        DbColumn_owner() {
            super("owner", false, MHWatch4Group.properties.get("owner"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup item) {
            // The write is not done inline here: MHGroupPersistence.putOwner receives this column
            // instance together with the values and the group. The read side reads a long and
            // passes it to setOwner.
            MHGroupPersistence.putOwner(this, values, item);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup item) {
            item.setOwner(readLong(cursor, null));
        }

    }

    /**
     * Uses the integer column type: getFlags() is written as is, and readInteger feeds setFlags on
     * the way back.
     */
    static class DbColumn_flags extends Column.TypeInteger<MHGroup> {

        DbColumn_flags() {
            super("flags", false, MHWatch4Group.properties.get("flags"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup value) {
            values.put(getColumnName(), value.getFlags());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup item) {
            item.setFlags(readInteger(cursor, null));
        }
    }

    /**
     * Several columns use a property key that differs from the column name: realname uses
     * flagRealname, and dnd, saved, dismissed and system_group use flagDnd, flagSaved,
     * flagDismissed and flagSysGroup. The column name and the key are separate strings, so
     * renaming one leaves the other unchanged.
     */
    static class DbColumn_realname extends Column.TypeBoolean<MHGroup> {

        DbColumn_realname() {
            super("realname", false, MHWatch4Group.properties.get("flagRealname"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup value) {
            values.put(getColumnName(), value.isRealname());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup item) {
            item.setRealname(readBoolean(cursor, null));
        }
    }

    static class DbColumn_dnd extends Column.TypeBoolean<MHGroup> {

        DbColumn_dnd() {
            super("dnd", false, MHWatch4Group.properties.get("flagDnd"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup value) {
            values.put(getColumnName(), value.isDnd());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup item) {
            item.setDnd(readBoolean(cursor, null));
        }
    }

    static class DbColumn_saved extends Column.TypeBoolean<MHGroup> {

        DbColumn_saved() {
            super("saved", false, MHWatch4Group.properties.get("flagSaved"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup value) {
            values.put(getColumnName(), value.isSaved());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup item) {
            item.setSaved(readBoolean(cursor, null));
        }
    }

    static class DbColumn_dismissed extends Column.TypeBoolean<MHGroup> {

        DbColumn_dismissed() {
            super("dismissed", false, MHWatch4Group.properties.get("flagDismissed"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup value) {
            values.put(getColumnName(), value.isDismissed());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup item) {
            item.setDismissed(readBoolean(cursor, null));
        }
    }

    /**
     * The column name has an underscore, system_group, while its property key is flagSysGroup and
     * its accessors are isSystemGroup and setSystemGroup.
     */
    static class DbColumn_system_group extends Column.TypeBoolean<MHGroup> {

        DbColumn_system_group() {
            super("system_group", false, MHWatch4Group.properties.get("flagSysGroup"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup value) {
            values.put(getColumnName(), value.isSystemGroup());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup item) {
            item.setSystemGroup(readBoolean(cursor, null));
        }

    }

    static class DbColumn_favourite extends Column.TypeBoolean<MHGroup> {

        DbColumn_favourite() {
            super("favourite", false, MHWatch4Group.properties.get("favourite"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup value) {
            values.put(getColumnName(), value.isFavourite());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup item) {
            item.setFavourite(readBoolean(cursor, null));
        }

    }

    /**
     * The text columns chatid, openid and shareid store the getter's result as is and set it back
     * from readString; unlike the name column, no String.valueOf conversion is applied.
     */
    static class DbColumn_chatid extends Column.TypeString<MHGroup> {

        DbColumn_chatid() {
            super("chatid", false, MHWatch4Group.properties.get("chatid"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup value) {
            values.put(getColumnName(), value.getChatId());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup item) {
            item.setChatId(readString(cursor, null));
        }
    }

    static class DbColumn_openid extends Column.TypeString<MHGroup> {

        DbColumn_openid() {
            super("openid", false, MHWatch4Group.properties.get("openid"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup value) {
            values.put(getColumnName(), value.getOpenId());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup item) {
            item.setOpenId(readString(cursor, null));
        }
    }

    /**
     * The property key is shareId, while the column name is all lower case.
     */
    static class DbColumn_shareid extends Column.TypeString<MHGroup> {

        DbColumn_shareid() {
            super("shareid", false, MHWatch4Group.properties.get("shareId"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup value) {
            values.put(getColumnName(), value.getShareId());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup item) {
            item.setShareId(readString(cursor, null));
        }
    }

    /**
     * The column name membersCount maps to getMemberCount and setMemberCount on the group.
     */
    static class DbColumn_membersCount extends Column.TypeInteger<MHGroup> {

        DbColumn_membersCount() {
            super("membersCount", false, MHWatch4Group.properties.get("membersCount"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup group) {
            values.put(getColumnName(), group.getMemberCount());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup group) {
            group.setMemberCount(readInteger(cursor, null));
        }
    }

    static class DbColumn_inviteesCount extends Column.TypeInteger<MHGroup> {

        DbColumn_inviteesCount() {
            super("inviteesCount", false, MHWatch4Group.properties.get("inviteesCount"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup group) {
            values.put(getColumnName(), group.getInviteesCount());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup group) {
            group.setInviteesCount(readInteger(cursor, null));
        }
    }

    /**
     * Although it is called a flag, this is a text column, written from getMembersServerVerFlag
     * and bound to the membersFlagInServer property.
     */
    static class DbColumn_membersServerVerFlag extends Column.TypeString<MHGroup> {

        DbColumn_membersServerVerFlag() {
            super("membersServerVerFlag", false, MHWatch4Group.properties.get("membersFlagInServer"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup group) {
            values.put(getColumnName(), group.getMembersServerVerFlag());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup group) {
            group.setMembersServerVerFlag(readString(cursor, null));
        }
    }
    /**
     * The three id columns mainclassid, mainlecturid and mainclasstouchscreenid are long columns;
     * their property keys are mainClassId, mainLecturerId and mainClassTouchScreenId.
     */
    static class DbColumn_mainclassid extends Column.TypeLong<MHGroup> {

        DbColumn_mainclassid() {
            super("mainclassid", false, MHWatch4Group.properties.get("mainClassId"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup group) {
            values.put(getColumnName(), group.getMainClassId());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup group) {
            group.setMainClassId(readLong(cursor, null));
        }
    }

    static class DbColumn_mainlecturid extends Column.TypeLong<MHGroup> {

        DbColumn_mainlecturid() {
            super("mainlecturid", false, MHWatch4Group.properties.get("mainLecturerId"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup group) {
            values.put(getColumnName(), group.getMainLecturerId());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup group) {
            group.setMainLecturerId(readLong(cursor, null));
        }
    }

    static class DbColumn_mainclasstouchscreenid extends Column.TypeLong<MHGroup> {

        DbColumn_mainclasstouchscreenid() {
            super("mainclasstouchscreenid", false, MHWatch4Group.properties.get("mainClassTouchScreenId"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup group) {
            values.put(getColumnName(), group.getMainClassTouchScreenId());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup group) {
            group.setMainClassTouchScreenId(readLong(cursor, null));
        }
    }

    /**
     * Stored as text: getGroupType() is written as is, and readString feeds setGroupType.
     */
    static class DbColumn_grouptype extends Column.TypeString<MHGroup> {

        DbColumn_grouptype() {
            super("grouptype", false, MHWatch4Group.properties.get("groupType"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup group) {
            values.put(getColumnName(), group.getGroupType());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup group) {
            group.setGroupType(readString(cursor, null));
        }
    }

    /**
     * The last fixed column in getAllColumns, so it sits directly before any extra columns; stored
     * as a long.
     */
    static class DbColumn_scheduleTag extends Column.TypeLong<MHGroup> {

        DbColumn_scheduleTag() {
            super("scheduleTag", false, MHWatch4Group.properties.get("scheduleTag"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MHGroup group) {
            values.put(getColumnName(), group.getScheduleTag());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHGroup group) {
            group.setScheduleTag(readLong(cursor, null));
        }
    }
}
