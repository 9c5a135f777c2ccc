/*
 * Maps contact objects to and from rows of a named database table through a list of column
 * objects. Each column names a table column, writes one contact property into ContentValues and
 * sets that property back from a Cursor. getColumns assembles the list on every call, with the
 * fixed columns first and any extraColumns after. Every table, event, write and read operation
 * hands that list, together with the table name or the object, to the shared Column helpers. The
 * fixed column instances are static, so all instances of this class share them and differ only in
 * table name and extra columns.
 */
package com.telvilix.mhsdk.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.persistence.Column;
import com.telvilix.mhsdk.persistence.MHPersistence;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.LinkedList;
import java.util.List;

public class DbColumn4MHContact {
    static DbColumn_id idColumn = new DbColumn_id();
    static DbColumn_realname realnameColumn = new DbColumn_realname();
    static DbColumn_nickname nicknameColumn = new DbColumn_nickname();
    static DbColumn_remark remarkColumn = new DbColumn_remark();
    static DbColumn_type typeColumn = new DbColumn_type();
    static DbColumn_tp_userid tpUseridColumn = new DbColumn_tp_userid();
    static DbColumn_serverVerFlag serverVerFlagColumn = new DbColumn_serverVerFlag();
    static DbColumn_gender genderColumn = new DbColumn_gender();
    static DbColumn_tel telColumn = new DbColumn_tel();
    static DbColumn_sign signColumn = new DbColumn_sign();
    static DbColumn_favourite favouriteColumn = new DbColumn_favourite();
    static DbColumn_friendshipStatus friendshipStatusColumn = new DbColumn_friendshipStatus();
    static DbColumn_profession professionColumn = new DbColumn_profession();
    static DbColumn_organization organizationColumn = new DbColumn_organization();

    /**
     * Package-visible and mutable. A column added here is picked up by the next getColumns call,
     * and so by the next table update, event check, write or read, always after the fixed columns.
     */
    final List<Column<?, MHContact>> extraColumns = new LinkedList<>();
    private final String tableName;

    public DbColumn4MHContact(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Builds a fresh list on each call, so callers may change the result without touching the
     * shared columns. The order here is the order in which the Column helpers receive the columns.
     */
    List<Column<?, MHContact>> getColumns() {
        List<Column<?, MHContact>> columns = new LinkedList<>();
        columns.add(idColumn);
        columns.add(realnameColumn);
        columns.add(nicknameColumn);
        columns.add(remarkColumn);
        columns.add(typeColumn);
        columns.add(tpUseridColumn);
        columns.add(serverVerFlagColumn);
        columns.add(genderColumn);
        columns.add(telColumn);
        columns.add(signColumn);
        columns.add(favouriteColumn);
        columns.add(friendshipStatusColumn);
        columns.add(professionColumn);
        columns.add(organizationColumn);

        columns.addAll(extraColumns);
        return columns;
    }

    /**
     * Passes the table name, the full current column list and any hooks to
     * Column.createOrUpdateTable, and returns its list unchanged.
     */
    List<String> getColumnNames(MHPersistence persistence, Column.ColumnHook... columnHooks) {
        return Column.createOrUpdateTable(persistence, tableName, getColumns(), columnHooks);
    }

    /**
     * Checks the event through Column.matchesEvent against the current column list, with the extra
     * columns passed as well.
     */
    boolean matchesEvent(WatchEvent event) {
        return Column.matchesEvent(event, getColumns());
    }

    /**
     * Hands the contact and the current column list to Column.toContentValues; each column's
     * writeValue below decides what that column contributes.
     */
    ContentValues toContentValues(MHContact mhContact) {
        return Column.toContentValues(mhContact, getColumns());
    }

    /**
     * The id column's bindFromCursor does nothing, so the id of the given contact is not restored
     * by this read.
     */
    void readFromCursor(Cursor cursor, MHContact contact) {
        Column.fillFromCursor(cursor, contact, getColumns());
    }

    /**
     * Column for the contact id. Its constructor is the only one in this class that passes true as
     * the second argument.
     */
    static class DbColumn_id extends Column.TypeLong<MHContact> {
        DbColumn_id() {
            // The event class is looked up once, when the static column fields are initialized, so
            // the map must hold the key by then; a missing key yields null.
            super("id", true, MHWatch4Contact.eventClassByField.get("id"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            cv.put(getColumnName(), value.getId());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            // the ID is not read back from the cursor
        }
    }

    static class DbColumn_realname extends Column.TypeString<MHContact> {
        DbColumn_realname() {
            // The watch key is "name" while the column is "realname"; this constructor is the only
            // place the two are paired.
            super("realname", false, MHWatch4Contact.eventClassByField.get("name"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            // String.valueOf turns a null name into the four-letter text "null" rather than an SQL
            // NULL. The tel and sign columns do not do this, because they put their value
            // directly.
            cv.put(getColumnName(), String.valueOf(value.getName()));
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            value.setName(readString(cursor, null));
        }
    }

    static class DbColumn_nickname extends Column.TypeString<MHContact> {
        DbColumn_nickname() {
            super("nickname", false, MHWatch4Contact.eventClassByField.get("nickname"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            // As with realname, a null nickname is stored as the text "null".
            cv.put(getColumnName(), String.valueOf(value.getNickname()));
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            value.setNickname(readString(cursor, null));
        }
    }

    static class DbColumn_remark extends Column.TypeString<MHContact> {
        DbColumn_remark () {
            super("remark", false, MHWatch4Contact.eventClassByField.get("remark"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            // A null remark is likewise stored as the text "null".
            cv.put(getColumnName(), String.valueOf(value.getRemark()));
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            value.setRemark(readString(cursor, null));
        }
    }

    static class DbColumn_type extends Column.TypeInteger<MHContact> {
        DbColumn_type() {
            super("type", false, MHWatch4Contact.eventClassByField.get("type"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            // The conversion of the type to an integer column value is left to
            // MHContactPersistence, which receives this column, the values and the contact.
            MHContactPersistence.writeType(this, cv, value);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            // Reading is delegated the same way, so writeType and readType must agree on the
            // stored form.
            MHContactPersistence.readType(this, cursor, value);
        }
    }

    static class DbColumn_tp_userid extends Column.TypeString<MHContact> {
        DbColumn_tp_userid() {
            super("tp_userid", false, MHWatch4Contact.eventClassByField.get("tpUserid"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            cv.put(getColumnName(), value.getTpUserid());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            value.setTpUserid(readString(cursor, null));
        }
    }

    static class DbColumn_serverVerFlag extends Column.TypeString<MHContact> {
        DbColumn_serverVerFlag() {
            // The column name is shortened to serverVerFlag, but the watch key is
            // serverVersionFlag.
            super("serverVerFlag", false, MHWatch4Contact.eventClassByField.get("serverVersionFlag"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            cv.put(getColumnName(), value.getServerVersionFlag());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            value.setServerVersionFlag(readString(cursor, null));
        }
    }

    static class DbColumn_gender extends Column.TypeInteger<MHContact> {
        DbColumn_gender() {
            super("gender", false, MHWatch4Contact.eventClassByField.get("gender"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            cv.put(getColumnName(), value.getGender());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            // Passes -1 as the fallback for readInteger, where the other columns in this class
            // pass null.
            value.setGender(readInteger(cursor, -1));
        }
    }

    static class DbColumn_tel extends Column.TypeString<MHContact> {
        DbColumn_tel() {
            super("tel", false, MHWatch4Contact.eventClassByField.get("tel"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            cv.put(getColumnName(), value.getTel());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            value.setTel(readString(cursor, null));
        }
    }

    static class DbColumn_sign extends Column.TypeString<MHContact>{
        DbColumn_sign() {
            super("sign", false, MHWatch4Contact.eventClassByField.get("sign"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            cv.put(getColumnName(), value.getSign());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            value.setSign(readString(cursor, null));
        }
    }

    static class DbColumn_favourite extends Column.TypeBoolean<MHContact> {
        DbColumn_favourite() {
            // The column is spelled favourite while the watch key is favorite. The key must match
            // the map's entry exactly, or the lookup yields null.
            super("favourite", false, MHWatch4Contact.eventClassByField.get("favorite"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            cv.put(getColumnName(), value.isFavorite());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            value.setFavorite(readBoolean(cursor, null));
        }
    }

    static class DbColumn_friendshipStatus extends Column.TypeInteger<MHContact> {
        DbColumn_friendshipStatus() {
            // The watch key "friendship" differs from the column name friendshipStatus.
            super("friendshipStatus", false, MHWatch4Contact.eventClassByField.get("friendship"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            // The value is written through MHContactPersistence but read back directly as an
            // integer through setFriendshipCode. Any change to the written value must keep it
            // readable as the code that setFriendshipCode takes.
            MHContactPersistence.writeFriendshipStatus(this, cv, value);
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            value.setFriendshipCode(readInteger(cursor, null));
        }
    }

    static class DbColumn_profession extends Column.TypeString<MHContact> {
        DbColumn_profession() {
            super("profession", false, MHWatch4Contact.eventClassByField.get("profession"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            cv.put(getColumnName(), value.getProfession());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            value.setProfession(readString(cursor, null));
        }
    }

    static class DbColumn_organization extends Column.TypeString<MHContact> {
        DbColumn_organization() {
            super("organization", false, MHWatch4Contact.eventClassByField.get("organization"));
        }

        @Override
        public void writeValue(@NonNull ContentValues cv, MHContact value) {
            cv.put(getColumnName(), value.getOrganization());
        }

        @Override
        public void bindFromCursor(@NonNull Cursor cursor, MHContact value) {
            value.setOrganization(readString(cursor, null));
        }
    }
}
