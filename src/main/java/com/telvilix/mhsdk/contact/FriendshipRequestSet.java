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
            // compareByTime does.
            Integer cmpNull = ObjectUtil.compare(a, b);
            if (null != cmpNull) {
                return cmpNull;
            }
            return a.compareByTime(b);
        }
    };

    /**
     * A TreeSet treats a comparator result of 0 as a duplicate. Two requests from different
     * contacts that compare equal by time therefore keep only one entry here, even though the map
     * holds both.
     */
    private final TreeSet<MHFriendshipRequest> sortedRequests = new TreeSet<>(comparator);

    /**
     * Returns a copy, so callers cannot change the set. This method is not synchronized, unlike
     * put.
     */
    List<MHFriendshipRequest> getRequests() {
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

    void clear() {
        requestsByContact.clear();
        sortedRequests.clear();
    }
}
