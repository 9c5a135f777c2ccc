/*
 * Describes the columns of a member-info table and builds that table through
 * Column.createOrUpdateTable. The five fixed columns are static and shared, and each passes null
 * as its watch property. Their write and bind overrides have empty bodies, so none of them moves
 * data between a MemberInfo and ContentValues or a Cursor. Unlike the group class, this class
 * offers table building only, with no write, read or event helpers.
 */
package com.telvilix.mhsdk.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.persistence.Column;
import com.telvilix.mhsdk.persistence.MHPersistence;

import java.util.LinkedList;
import java.util.List;

public class DbColumn4MemberInfo {
    static DbColumn_contact_id contactIdColumn = new DbColumn_contact_id();
    static DbColumn_nickname nicknameColumn = new DbColumn_nickname();
    static DbColumn_remark remarkColumn = new DbColumn_remark();
    static DbColumn_group_id groupIdColumn = new DbColumn_group_id();
    static DbColumn_attacher attacherColumn = new DbColumn_attacher();

    /**
     * getAllColumns appends these after the five fixed columns, so anything added here is part of
     * the next table build.
     */
    final List<Column<?,MemberInfo>> extraColumns = new LinkedList<>();
    private final String tableName;

    public DbColumn4MemberInfo(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Returns a new list on each call: contact_id, nickname, remark, group_id, attacher, then the
     * extras.
     */
    List<Column<?, MemberInfo>> getAllColumns() {
        LinkedList<Column<?, MemberInfo>> result = new LinkedList<>();
        result.add(contactIdColumn);
        result.add(nicknameColumn);
        result.add(remarkColumn);
        result.add(groupIdColumn);
        result.add(attacherColumn);
        result.addAll(extraColumns);//必须添加到最后
        return result;
    }

    /**
     * Same delegation as for groups: the table name, the merged columns and the hooks go to
     * Column.createOrUpdateTable.
     */
    List<String> buildSqlColumns(MHPersistence persistence, Column.ColumnHook... columnHooks) {
        return Column.createOrUpdateTable(persistence,this.tableName,  getAllColumns(), columnHooks);
    }

    static class DbColumn_contact_id extends Column.TypeLong<MemberInfo>
    {
        DbColumn_contact_id()
        {
            super("contact_id", false, null);
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MemberInfo value)
        {
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MemberInfo item)
        {
        }
    }

    static class DbColumn_nickname extends Column.TypeString<MemberInfo>
    {
        DbColumn_nickname()
        {
            super("nickname", false, null);
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MemberInfo value)

        {
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MemberInfo item)

        {
        }
    }

    static class DbColumn_remark extends Column.TypeString<MemberInfo>
    {

        DbColumn_remark()
        {
            super("remark", false, null);
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MemberInfo item)

        {
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MemberInfo item)

        {
        }
    }

    /**
     * group_id is typed as a string column, while contact_id is a long.
     */
    static class DbColumn_group_id extends Column.TypeString<MemberInfo>
    {
        DbColumn_group_id()
        {
            super("group_id", false, null);
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MemberInfo value)
        {
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MemberInfo item)
        {
        }
    }

    /**
     * attacher is the only boolean column in this table.
     */
    static class DbColumn_attacher extends Column.TypeBoolean<MemberInfo>
    {
        DbColumn_attacher()
        {
            super("attacher", false, null);
        }

        @Override
        public void writeValue(@NonNull ContentValues values, MemberInfo value)
        {
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MemberInfo item)
        {
        }
    }
}
