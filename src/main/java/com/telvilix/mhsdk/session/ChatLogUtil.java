/*
 * Supplies the chat log table name and the id column's name.
 */
package com.telvilix.mhsdk.session;

public class ChatLogUtil {
    public static String getTableName() {
        return "TBL_CHAT_LOG";
    }

    static String getIdColumnName() {
        return DbColumn4ChatLog.idColumn.getColumnName();
    }
}
