package com.telvilix.mhsdk.contact;

import com.telvilix.mhsdk.util.ObjectUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

/**
 * Keeps at most one request per contact, along with a time-ordered view of those same requests.
 */
class FriendshipRequestSet {
    private final HashMap<MHIContact, MHFriendshipRequest> requestsByContact = new HashMap<>();

    private Comparator<MHFriendshipRequest> comparator = new Comparator<MHFriendshipRequest>() {
        @Override
        public int compare(MHFriendshipRequest a, MHFriendshipRequest b) {
            // A non-null result from ObjectUtil.compare decides the order on its own; otherwise
            // compareByTime does, with the contact id breaking ties.
            Integer cmpNull = ObjectUtil.compare(a, b);
            if (null != cmpNull) {
                return cmpNull;
            }
            int cmpTime = a.compareByTime(b);
            if (0 != cmpTime) {
                return cmpTime;
            }
            return Long.compare(a.getContactId(), b.getContactId());
        }
    };

    /**
     * A TreeSet treats a comparator result of 0 as a duplicate. Two requests from different
     * contacts that compare equal by time are ordered by contact id, so both keep an entry here.
     */
    private final TreeSet<MHFriendshipRequest> sortedRequests = new TreeSet<>(comparator);

    /**
     * Returns a copy, so callers cannot change the set. This method is synchronized, like put.
     */
    synchronized List<MHFriendshipRequest> getRequests() {
        return new LinkedList<>(sortedRequests);
    }

    synchronized void put(MHIContact contact, MHFriendshipRequest request) {
        // Null contacts and null requests are ignored without any error.
        if (null == contact || null == request) {
            return;
        }
        // The request being replaced is removed from the sorted set first, so the set never holds
        // two requests for one contact.
        MHFriendshipRequest old = requestsByContact.put(contact, request);
        if (null != old) {
            sortedRequests.remove(old);
        }
        sortedRequests.add(request);
    }

    synchronized void clear() {
        requestsByContact.clear();
        sortedRequests.clear();
    }
}
