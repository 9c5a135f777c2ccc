/*
 * Indexes a conference's members by member object, by member id and by contact id, and keeps a set
 * of those marked as in the conference. memberKeysByMember stores the ids each member was filed
 * under, so removal clears the id maps by those stored keys even after the member's own ids have
 * changed. updateMember re-files a known member by removing and then putting it. Writes are
 * synchronized; the id lookups are not.
 */
package com.telvilix.mhsdk.conf;

import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ConfMemberSet {

    private final ConcurrentHashMap<MHConfMember, MemberKeys> memberKeysByMember = new ConcurrentHashMap<>();
    private final SparseArray<MHConfMember> membersByMemberId = new SparseArray<>();
    private final LongSparseArray<MHConfMember> membersByContactId = new LongSparseArray<>();
    private final HashSet<MHConfMember> inConfMembers = new HashSet<>();

    MHConfMember getMemberById(int id) {
        return membersByMemberId.get(id);
    }

    MHConfMember getMemberByContactId(long id) {
        return membersByContactId.get(id);
    }

    /**
     * Both accessors return new sets, so callers can iterate while members change.
     */
    Set<IMHParticipant> getParticipants() {
        return new HashSet<>(memberKeysByMember.keySet());
    }

    Set<MHConfMember> getMembers() {
        return new HashSet<>(memberKeysByMember.keySet());
    }

    int size() {
        return memberKeysByMember.size();
    }

    synchronized void putMember(MHConfMember member) {
        if (member == null) {
            return;
        }
        // Negative ids are not indexed, so a member without a member id or contact id is found
        // only in memberKeysByMember.
        memberKeysByMember.put(member, new MemberKeys(member.getMemberId(), member.getContactId()));
        if (member.getMemberId() >= 0) {
            membersByMemberId.put(member.getMemberId(), member);
        }
        if (member.getContactId() >= 0) {
            membersByContactId.put(member.getContactId(), member);
        }
        if (member.isInConf()) {
            inConfMembers.add(member);
        } else {
            inConfMembers.remove(member);
        }
    }

    synchronized void removeMember(MHConfMember member) {
        if (member == null) {
            return;
        }
        MemberKeys keys = memberKeysByMember.remove(member);
        if (keys != null) {
            // An id entry is removed only if it still points to this member, so another member
            // later filed under the same id keeps its entry.
            if (membersByMemberId.get(keys.memberId) == member) {
                membersByMemberId.remove(keys.memberId);
            }
            if (membersByContactId.get(keys.contactId) == member) {
                membersByContactId.remove(keys.contactId);
            }
        }
        inConfMembers.remove(member);
    }

    synchronized void updateMember(MHConfMember member) {
        // Unknown members are ignored rather than added.
        if (memberKeysByMember.containsKey(member)) {
            removeMember(member);
            putMember(member);
        }
    }

    private class MemberKeys {
        final int memberId;
        final long contactId;

        MemberKeys(int memberId, long contactId) {
            this.memberId = memberId;
            this.contactId = contactId;
        }
    }

}
