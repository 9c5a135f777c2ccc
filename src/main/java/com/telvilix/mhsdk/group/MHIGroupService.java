/*
 * Declares the group operations, split into calls that return their answer at once
 * (findCachedGroup, getCachedGroups, getSavedGroups, findGroups, getGroupManager) and void calls
 * that report later through a callback. Most of the void calls take an MHOperationCallback.
 * getGroup instead takes a nullable AsyncGetCallback, which carries its own allowLoad policy.
 * setGroupName and setGroupAlias take no callback at all.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.Types;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public interface MHIGroupService extends MHWatch4GroupService.MHIGroupServiceWatchable {

    /**
     * Callback for getGroup with three overridable hooks. The two result hooks are empty by
     * default, so a subclass overrides only what it needs. It is declared abstract although it has
     * no abstract methods, so it can only be used through a subclass.
     */
    abstract class AsyncGetCallback {
        public void onLoaded(@NonNull MHIGroup group){
        }

        public void onFailed(int code){
        }

        /**
         * Default load policy: true when the group's level is 2 or less, otherwise true only when
         * MHAppRuntimeInfo.isEducationOrJy() is true. For example, level 1 gives true, while level
         * 3 gives true only if that flag is set. Overriding replaces this policy.
         */
        public boolean allowLoad(@NonNull MHIGroup preloadGrp){
            return preloadGrp.getLevel() <= 2 || MHAppRuntimeInfo.isEducationOrJy();
        }
    }

    /**
     * Callback for attachOpenGroup that keeps SimpleCallback's outcome hooks and forces subclasses
     * to supply onAttachCheck, which returns a boolean, and onAttachProgress, which receives an
     * int percent.
     */
    abstract class AttachOpenGroupCallback extends MHOperationCallback.SimpleCallback {

        protected abstract boolean onAttachCheck();

        protected abstract void onAttachProgress(int percent);

    }

    MHIGroupManager getGroupManager();

    @Nullable
    MHIGroup findCachedGroup(final String groupId );

    /**
     * Unlike the other loaders, the callback here may be null and is an AsyncGetCallback rather
     * than an MHOperationCallback.
     */
    void getGroup(String group_local_id, @Nullable AsyncGetCallback callback);

    void fetchGroup(String group_local_id, final MHOperationCallback<MHIGroup, Types.Ignored> callback);

    void loadGroupByCode(String code, final MHOperationCallback<MHIGroup, Types.Ignored> callback);

    void createGroup(String groupName,
                     boolean isPrivate,
                     boolean isScoped,
                     Collection<MHIContact> members,
                     MHOperationCallback<MHIGroup, Types.Ignored> callback);

    /**
     * The callback's second type argument is MHIGroup here, where fetchGroup and loadGroupByCode
     * use Types.Ignored.
     */
    void convertGroup(String group_local_id, final MHOperationCallback<MHIGroup, MHIGroup> callback);

    void approveJoin(MHIGroup group, MHOperationCallback.SimpleCallback callback);

    void exitGroup(MHIGroup group, MHOperationCallback.SimpleCallback callback);

    void disbandGroup(MHIGroup group, MHOperationCallback.SimpleCallback callback);

    void inviteMembers(MHIGroup group, MHIContact inviter, Collection<RealnameGroupInviteEvent> invitees, MHOperationCallback.SimpleCallback callback);

    void clearGroupHistory(final MHIGroup group, final MHOperationCallback.SimpleCallback callback);

    void removeMember(MHIGroup group, MHIContact member, MHOperationCallback.SimpleCallback callback);

    void addMember(MHIGroup group, MHIContact member, MHOperationCallback.SimpleCallback callback);

    /**
     * Takes a HashSet, so contacts that are equal by MHIContact's equals and hashCode are already
     * collapsed to one before the call.
     */
    void removeMembers(MHIGroup group, HashSet<MHIContact> members, MHOperationCallback.SimpleCallback callback);

    /**
     * No callback parameter, so the caller gets no report of whether the rename completed or
     * failed; setGroupAlias has the same shape.
     */
    void setGroupName(MHIGroup group, String newName);

    @NonNull
    Set<MHIGroup> getCachedGroups();

    @NonNull
    Set<MHIGroup> getSavedGroups();

    @NonNull
    List<MHIGroup> findGroups(@NonNull LinkedList<String> ids);

    void setGroupField(MHIGroup group,
                       final String fieldKey, final String newValue,
                       MHOperationCallback.SimpleCallback callback);

    void setGroupPermission(MHIGroup group, int fieldID, int permission, MHOperationCallback.SimpleCallback callback);

    void syncGroup(MHIGroup group, MHOperationCallback.SimpleCallback callback);

    void setMemberNote(MHIGroup group, MHIContact contact, String newNote, MHOperationCallback.SimpleCallback callback);

    void setGroupAlias(String groupId , String newAlias);

    void refreshGroup(MHIGroup group, MHOperationCallback.SimpleCallback callback);

    /**
     * Reloads the members from the server when force is set or the loaded ones do not add up to
     * the group's count.
     */
    void fetchMembers(MHIGroup group, boolean force, @Nullable MHOperationCallback.SimpleCallback callback);

    /**
     * Fetches where the group's members are and updates their locations.
     */
    void requestGroupFence(MHIGroup group, MHOperationCallback.SimpleCallback callback);

    /**
     * The token travels with the open group, and the callback's extra hooks onAttachCheck and
     * onAttachProgress are the channel for the check and progress during the attach.
     */
    void attachOpenGroup(MHIGroup openGroup, final String token, final AttachOpenGroupCallback callback);

    void setGroupMuted(MHIGroup group, boolean muted, MHOperationCallback.SimpleCallback callback);

    void setGroupFavorite(MHIGroup group, boolean favorite, MHOperationCallback.SimpleCallback callback);

    void setGroupPinned(MHIGroup group, boolean pinned, MHOperationCallback.SimpleCallback callback);

    void unpinGroup(MHIGroup group, MHOperationCallback.SimpleCallback callback);

    void setGroupSaved(MHIGroup group, boolean saved, MHOperationCallback.SimpleCallback callback);

    void setGroupRealname(MHIGroup group, boolean realname, MHOperationCallback.SimpleCallback callback);

    void setGroupIntro(MHIGroup group, String intro, MHOperationCallback.SimpleCallback callback);

    void resetGroupInvite(MHIGroup group, MHOperationCallback.SimpleCallback callback);
    void openGroup(MHIGroup group, MHOperationCallback.SimpleCallback callback);
    void setGroupArchived(MHIGroup group, boolean archived, MHOperationCallback.SimpleCallback callback);

}
