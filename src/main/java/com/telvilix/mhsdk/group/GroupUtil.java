package com.telvilix.mhsdk.group;

import android.support.annotation.Nullable;

/**
 * Static entry to the group service, for MHCore and the app.
 */
public class GroupUtil {

    public static MHIGroupService getGroupService() {
        return MHGroupService.getInstance();
    }

    /**
     * The cached group, or null when it is not cached.
     */
    @Nullable
    public static MHIGroup findGroup(String groupId) {
        // Looks only in the cache and never creates or loads a group.
        return MHGroupService.getInstance().findCachedGroup(groupId);
    }

    /**
     * Table and key column names for code outside the package that queries the group table.
     */
    public static String getTableName() {
        return MHGroupPersistence.TABLE_GROUP;
    }

    public static String getKeyColumn() {
        return DbColumn4MHGroup.idColumn.getColumnName();
    }
}
