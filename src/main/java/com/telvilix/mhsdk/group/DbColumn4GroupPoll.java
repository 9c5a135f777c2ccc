/*
 * Maps GroupPoll objects to rows of a table whose name is given per instance. Each nested column
 * class names a column and looks up its type in MHWatch4GroupPoll.fieldTypes. It writes one
 * GroupPoll getter into ContentValues and sets the matching setter from a Cursor. getColumns lists
 * the twelve static columns in fixed order and appends the instance's own columns list, which both
 * buildSqlColumns and toContentValues hand to Column. The static column objects are shared by
 * every instance, while tableName and columns belong to each one, so extra columns must be added
 * before either method is called.
 */
package com.telvilix.mhsdk.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.persistence.Column;
import com.telvilix.mhsdk.persistence.MHPersistence;

import java.util.LinkedList;
import java.util.List;

public class DbColumn4GroupPoll {
    private final String tableName;

    public DbColumn4GroupPoll(String tableName) {
        // The table name is stored as given and used only by buildSqlColumns.
        this.tableName = tableName;
    }

    /**
     * Builds a new LinkedList on every call, so later additions to columns appear on the next
     * call; the fixed columns keep this order and extras follow in insertion order.
     */
    List<Column<?, GroupPoll>> getColumns(){
        List<Column<?, GroupPoll>> ret = new LinkedList<Column<?, GroupPoll>>();
        ret.add(groupPollIdColumn);
        ret.add(layoutTypeColumn);
        ret.add(pollTypeColumn);
        ret.add(pollTimeColumn);
        ret.add(groupPollNameColumn);
        ret.add(pollTerminalColumn);
        ret.add(groupPollTypeColumn);
        ret.add(membersColumn);
        ret.add(groupIdColumn);
        ret.add(pollTerminalNameColumn);
        ret.add(groupMemberNumColumn);
        ret.add(groupDescribeColumn);
        // Extras go last, so they never shift the positions of the fixed columns.
        ret.addAll(columns);
        return ret;
    }

    /**
     * Uses the same column list as toContentValues, so the schema and the written values stay in
     * step as long as columns is not changed between the two calls.
     */
    List<String> buildSqlColumns(MHPersistence persistence, Column.ColumnHook... hooks) {
        return Column.createOrUpdateTable(persistence, tableName, getColumns(), hooks);
    }

    ContentValues toContentValues(GroupPoll pollData) {
        return Column.toContentValues(pollData, getColumns());
    }

    /**
     * Per-instance extra columns, appended after the fixed ones; the reference is final but the
     * list stays mutable, and package code may add to it.
     */
    final List<Column<?, GroupPoll>> columns = new LinkedList<Column<?, GroupPoll>>();

    /**
     * Only this column passes true as the second constructor argument, and its type key is id
     * rather than the column name groupPollId.
     */
    static DbColumn_groupPollId groupPollIdColumn = new DbColumn_groupPollId();
    static class DbColumn_groupPollId extends Column.TypeLong<GroupPoll> {
        DbColumn_groupPollId() {
            super("groupPollId", true, MHWatch4GroupPoll.fieldTypes.get("id"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, GroupPoll mhInformPollData) {
            // The id is read into a long before put, so ContentValues stores it as a Long.
            long id = mhInformPollData.getId();
            values.put(this.getColumnName(), id);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, GroupPoll mhInformPollData) {
        }
    }

    static DbColumn_layoutType layoutTypeColumn = new DbColumn_layoutType();
    static class DbColumn_layoutType extends Column.TypeInteger<GroupPoll> {
        DbColumn_layoutType() {
            super("layoutType", false, MHWatch4GroupPoll.fieldTypes.get("layoutType"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, GroupPoll mhInformPollData) {
            values.put(this.getColumnName(),
                    mhInformPollData.getLayoutType());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, GroupPoll mhInformPollData) {
            mhInformPollData.setLayoutType(
                    this.readInteger(cursor, null));
        }
    }

    static DbColumn_pollType pollTypeColumn = new DbColumn_pollType();
    /**
     * pollType and groupPollType are separate integer columns with separate accessors.
     */
    static class DbColumn_pollType extends Column.TypeInteger<GroupPoll> {
        DbColumn_pollType() {
            super("pollType", false, MHWatch4GroupPoll.fieldTypes.get("pollType"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, GroupPoll mhInformPollData) {
            values.put(this.getColumnName(),
                    mhInformPollData.getPollType());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, GroupPoll mhInformPollData) {
            mhInformPollData.setPollType(
                    this.readInteger(cursor, null));
        }
    }

    static DbColumn_pollTime pollTimeColumn = new DbColumn_pollTime();
    /**
     * The poll time is kept in a string column and read back with readString.
     */
    static class DbColumn_pollTime extends Column.TypeString<GroupPoll> {
        DbColumn_pollTime() {
            super("pollTime", false, MHWatch4GroupPoll.fieldTypes.get("pollTime"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, GroupPoll mhInformPollData) {
            values.put(this.getColumnName(),
                    mhInformPollData.getPollTime());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, GroupPoll mhInformPollData) {
            mhInformPollData.setPollTime(
                    this.readString(cursor, null));
        }
    }

    static DbColumn_groupPollName groupPollNameColumn = new DbColumn_groupPollName();
    static class DbColumn_groupPollName extends Column.TypeString<GroupPoll> {
        DbColumn_groupPollName() {
            super("groupPollName", false, MHWatch4GroupPoll.fieldTypes.get("groupPollName"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, GroupPoll mhInformPollData) {
            values.put(this.getColumnName(),
                    mhInformPollData.getGroupPollName());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, GroupPoll mhInformPollData) {
            mhInformPollData.setGroupPollName(
                    this.readString(cursor, null));
        }
    }

    static DbColumn_pollTermial pollTerminalColumn = new DbColumn_pollTermial();
    /**
     * The column string and type key are spelled pollTermial while the accessors are
     * getPollTerminal and setPollTerminal; the key must match an entry in
     * MHWatch4GroupPoll.fieldTypes exactly. The value is stored through TypeLong and read with
     * readLong.
     */
    static class DbColumn_pollTermial extends Column.TypeLong<GroupPoll> {
        DbColumn_pollTermial() {
            super("pollTermial", false, MHWatch4GroupPoll.fieldTypes.get("pollTermial"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, GroupPoll mhInformPollData) {
            values.put(this.getColumnName(),
                    mhInformPollData.getPollTerminal());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, GroupPoll mhInformPollData) {
            mhInformPollData.setPollTerminal(
                    this.readLong(cursor, null));
        }
    }

    static DbColumn_groupPollType groupPollTypeColumn = new DbColumn_groupPollType();
    static class DbColumn_groupPollType extends Column.TypeInteger<GroupPoll> {
        DbColumn_groupPollType() {
            super("groupPollType", false, MHWatch4GroupPoll.fieldTypes.get("groupPollType"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, GroupPoll mhInformPollData) {
            values.put(this.getColumnName(),
                    mhInformPollData.getGroupPollType());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, GroupPoll mhInformPollData) {
            mhInformPollData.setGroupPollType(
                    this.readInteger(cursor, null));
        }
    }

    static DbColumn_members membersColumn = new DbColumn_members();
    static class DbColumn_members extends Column.TypeString<GroupPoll> {
        DbColumn_members() {
            // The column is named members but the type key is membersStr, and values go through
            // getMembersStr and setMembersStr, so the column holds the members as one string.
            super("members", false, MHWatch4GroupPoll.fieldTypes.get("membersStr"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, GroupPoll mhInformPollData) {
            values.put(this.getColumnName(),
                    mhInformPollData.getMembersStr());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, GroupPoll mhInformPollData) {
            mhInformPollData.setMembersStr(
                    this.readString(cursor, null));
        }
    }

    static DbColumn_group_id groupIdColumn = new DbColumn_group_id();
    static class DbColumn_group_id extends Column.TypeString<GroupPoll> {
        DbColumn_group_id() {
            // The column name uses an underscore, group_id, while the type key is groupId.
            super("group_id", false, MHWatch4GroupPoll.fieldTypes.get("groupId"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, GroupPoll mhInformPollData) {
            values.put(this.getColumnName(),
                    mhInformPollData.getGroupId());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, GroupPoll mhInformPollData) {
            mhInformPollData.setGroupId(
                    this.readString(cursor, null));
        }
    }

    /**
     * Keeps the pollTermial spelling in both column name and type key, while the accessors use
     * PollTerminalName.
     */
    static DbColumn_pollTermialName pollTerminalNameColumn = new DbColumn_pollTermialName();
    static class DbColumn_pollTermialName extends Column.TypeString<GroupPoll> {
        DbColumn_pollTermialName() {
            super("pollTermialName", false, MHWatch4GroupPoll.fieldTypes.get("pollTermialName"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, GroupPoll mhInformPollData) {
            values.put(this.getColumnName(),
                    mhInformPollData.getPollTerminalName());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, GroupPoll mhInformPollData) {
            mhInformPollData.setPollTerminalName(
                    this.readString(cursor, null));
        }
    }

    static DbColumn_groupMemberNum groupMemberNumColumn = new DbColumn_groupMemberNum();
    /**
     * Held as a string column, written from getGroupMemberNum and read with readString, so it is
     * not numeric despite its name.
     */
    static class DbColumn_groupMemberNum extends Column.TypeString<GroupPoll> {
        DbColumn_groupMemberNum() {
            super("groupMemberNum", false, MHWatch4GroupPoll.fieldTypes.get("groupMemberNum"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, GroupPoll mhInformPollData) {
            values.put(this.getColumnName(),
                    mhInformPollData.getGroupMemberNum());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, GroupPoll mhInformPollData) {
            mhInformPollData.setGroupMemberNum(
                    this.readString(cursor, null));
        }
    }

    static DbColumn_groupDescribe groupDescribeColumn = new DbColumn_groupDescribe();
    static class DbColumn_groupDescribe extends Column.TypeString<GroupPoll> {
        DbColumn_groupDescribe() {
            // The column is groupDescribe, but the type key and accessors use groupPollDescribe.
            super("groupDescribe", false, MHWatch4GroupPoll.fieldTypes.get("groupPollDescribe"));
        }

        @Override
        public void writeValue(@NonNull ContentValues values, GroupPoll mhInformPollData) {
            values.put(this.getColumnName(),
                    mhInformPollData.getGroupPollDescribe());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, GroupPoll mhInformPollData) {
            mhInformPollData.setGroupPollDescribe(
                    this.readString(cursor, null));
        }
    }
}
