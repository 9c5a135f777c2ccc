package com.telvilix.mhsdk.group;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.pinyin.StringWithPinyin;

import java.util.List;

/**
 * A group as the app sees it; its state changes are watched through MHWatch4Group.
 */
public interface MHIGroup extends MHWatch4Group.MHIGroupWatchable {

    String getId();

    String getName();

    @NonNull
    StringWithPinyin getNameWithPinyin();

    /**
     * The count the server reports; it can be larger than the members loaded so far.
     */
    int getMemberCount();

    /**
     * At most limit members, in load order.
     */
    @NonNull
    List<MHIContact> getMembers(int limit);

    /**
     * Reads the members loaded so far; attachers are left out unless includeAttachers.
     */
    MHIGroupMemberLoader membersQuery(boolean includeAttachers);

    boolean isMember(MHIContact contact);

    boolean isPendingMember(MHIContact contact);

    @NonNull
    List<MHIContact> getPendingInvitees(int limit);

    /**
     * Sorted by time; pendingOnly leaves out the accepted ones.
     */
    @NonNull
    List<RealnameGroupApplication> getApplications(boolean pendingOnly);

    MHIContact getOwner();

    long getOwnerUid();

    long getMainClassId();

    long getMainLecturerId();

    long getHostUserId();

    long getCoHostUserId();

    long getSpeakerUserId();

    String getShareId();

    long getLiveId();

    boolean isLiving();

    int getLevel();

    boolean isRealname();

    boolean isSaved();

    boolean isFavourite();

    boolean isDnd();

    boolean isDismissed();

    boolean isSelfQuit();

    /**
     * 开会权限: the server's confauth is "NC".
     */
    boolean isConfAuth();

    boolean isJoined();

    /**
     * Joined and not dismissed.
     */
    boolean isValid();

    /**
     * An open group is one with an open id, which others attach to.
     */
    boolean isOpened();

    boolean isTemporary();

    boolean isConference();

    boolean isOfficial();

    /**
     * True when this device is the group's main classroom.
     */
    boolean isMainClass();

    /**
     * True when the group has a main classroom and this device is not it.
     */
    boolean isOtherThanMainClass();
}
