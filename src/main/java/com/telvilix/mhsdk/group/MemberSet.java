/*
 * Tracks a group's members by type. membersById holds each contact's latest MemberInfo, keyed by
 * contact id, while four sets index the contacts by type. Each add method builds a MemberInfo and
 * hands it to updateInfo, which replaces the stored info and moves the contact into the matching
 * sets and out of the others. Every non-private method synchronizes on the instance, and the set
 * getters return copies, so callers cannot change the internal sets.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.ObjectUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Thread-safe container.
 */
class MemberSet
{
    /**
     * Holds the current info for every contact ever added, whatever its type, including pending
     * contacts and outsiders.
     */
    private final LongSparseArray<MemberInfo> membersById = new LongSparseArray<>();
    /**
     * Holds both normal members and attachers in insertion order, so an attacher appears here and
     * in attachers.
     */
    private final LinkedHashSet<MHIContact> members = new LinkedHashSet<>();
    private final HashSet<MHIContact> attachers = new HashSet<>();
    private final HashSet<MHIContact> pendingMembers = new HashSet<>();
    private final HashSet<MHIContact> outsiders = new HashSet<>();

    MemberSet()
    {
    }

    /**
     * The copy keeps insertion order, and later changes to the set do not show up in it.
     */
    synchronized Set<MHIContact> getMembers()
    {
        return new LinkedHashSet<>(members);
    }

    /**
     * The count includes attachers but not pending contacts or outsiders.
     */
    synchronized int getMemberCount()
    {
        return members.size();
    }

    synchronized boolean isMember(@Nullable MHIContact contact)
    {
        if (contact == null)
            return false;
        return members.contains(contact);
    }

    synchronized boolean isAttacher(@Nullable MHIContact contact)
    {
        if (contact == null) return false;
        return attachers.contains(contact);
    }

    synchronized Set<MHIContact> getPendingMembers()
    {
        return new HashSet<>(pendingMembers);
    }

    synchronized boolean isPending(@Nullable MHIContact contact)
    {
        if (contact == null) return false;
        return pendingMembers.contains(contact);
    }

    /**
     * Looks up by contact id, so it returns info for any type and null for a contact never added.
     */
    synchronized MemberInfo getInfo(@Nullable MHIContact contact)
    {
        if (contact == null) return null;
        return this.membersById.get(contact.getId());
    }

    /**
     * Updates the info of a {@link MHIContact}.
     */
    private MemberInfo[] updateInfo(@Nullable MHIContact contact, @Nullable MemberInfo newMemberInfo)
    {
        // Unsynchronized, so callers must hold the lock; every shown caller is synchronized.
        // Returns the pair [old, new], and a null contact or info yields {null, null} with nothing
        // changed.
        if (contact == null || newMemberInfo == null)
        {
            return new MemberInfo[]{null, null};
        }

        MemberInfo oldMemberInfo = this.membersById.get(contact.getId());
        // An equal info leaves all state untouched and returns the stored instance in both slots.
        if (ObjectUtil.equalsNullSafe(oldMemberInfo, newMemberInfo))
            return new MemberInfo[]{oldMemberInfo, oldMemberInfo};

        this.membersById.put(contact.getId(), newMemberInfo);
        // Each set is either added to or removed from, which keeps the contact in exactly its
        // type's sets; for example, moving from PENDING to ATTACHER adds it to members and
        // attachers and drops it from pendingMembers.
        if (newMemberInfo.type == MemberInfo.MemberType.NORMAL_MEMBER || newMemberInfo.type == MemberInfo.MemberType.ATTACHER)
            this.members.add(contact);
        else
            this.members.remove(contact);
        if (newMemberInfo.type == MemberInfo.MemberType.ATTACHER)
            this.attachers.add(contact);
        else
            this.attachers.remove(contact);
        if (newMemberInfo.type == MemberInfo.MemberType.PENDING)
            this.pendingMembers.add(contact);
        else
            this.pendingMembers.remove(contact);
        if (newMemberInfo.type == MemberInfo.MemberType.OUTSIDER)
            this.outsiders.add(contact);
        else
            this.outsiders.remove(contact);

        return new MemberInfo[]{oldMemberInfo, newMemberInfo};
    }

    synchronized MemberInfo addNormalMember(MHIContact contact, String title, String remark)
    {
        MemberInfo info = MemberInfo.createNormalMember(contact, title, remark);
        // Returns the info now stored, which is the earlier equal instance when nothing changed,
        // or null for a null contact.
        return this.updateInfo(contact, info)[1];
    }

    synchronized MemberInfo addPending(MHIContact contact, String title, String remark)
    {
        MemberInfo info = MemberInfo.createPending(contact, title, remark);
        return this.updateInfo(contact, info)[1];
    }

    synchronized MemberInfo addAttacher(MHIContact contact, String title, String remark)
    {
        MemberInfo info = MemberInfo.createAttacher(contact, title, remark);
        return this.updateInfo(contact, info)[1];
    }

    synchronized MemberInfo addOutsider(MHIContact contact)
    {
        MemberInfo info = MemberInfo.createOutsider(contact);
        return this.updateInfo(contact, info)[1];
    }


}
