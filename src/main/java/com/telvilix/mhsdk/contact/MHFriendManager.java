/*
 * Keeps the logged-in user's friend set and friendship request list in memory and keeps both up to
 * date from events. Watchers on the contact factory move a contact into or out of the friend set
 * when it is added, removed or changes friendship, and a factory clear drops all state. Requests
 * live in ALL_REQUESTS and are backed by MHFriendshipRequestPersistence. That persistence is built
 * lazily on the first request access after login, and it feeds stored rows back in through
 * addRequest. updateFriendState and addRequest link each friend or request as a watch child of the
 * manager and dispatch a manager event for each addition or removal they make; the persistence
 * layer saves on request-added events.
 */
package com.telvilix.mhsdk.contact;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.Types;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.NotifiableSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.junit.Assert;

public class MHFriendManager extends MHWatch4FriendManager.WatchableFriendManager {

    //<editor-fold desc="init">
    static MHFriendManager instance;

    /**
     * Single instance per process; Assert.assertNull on the existing instance guards against a
     * second create, and the persistence layer reaches it through the static field.
     */
    static MHFriendManager create(MHContactFactory factory) {
        Assert.assertNull(instance);
        instance = new MHFriendManager(factory);
        return instance;
    }

    private MHFriendManager(MHContactFactory factory) {
        // Java runs field initializers before this body, so contactFactoryWatcher and
        // contactWatcher are already built when they are registered here even though they are
        // declared further down.
        factory.addWatcher(contactFactoryWatcher, MHThreadModeEnum.POSTING, 0L);
        factory.addWatcher(contactWatcher, MHThreadModeEnum.POSTING, 0L);
    }

    /**
     * Null until the user is logged in and a request accessor has run; releasePersistence sets it
     * back to null, so the next access builds a fresh one and reloads the stored rows.
     */
    @Nullable
    private MHFriendshipRequestPersistence persistence;

    private void ensurePersistence() {
        if (this.persistence != null) {
            return;
        }

        if (!MHCore.getInstance().getLoginService().isLoggedIn()) {
            return;
        }
        MxLog.infoObjects();
        // The field is assigned before loadRequests because loading calls addRequest, which checks
        // isPersistenceReady; if the field were still null, that check would re-enter this method
        // and build a second persistence.
        this.persistence = MHFriendshipRequestPersistence.create(this);
        this.loadRequests();
    }

    private void releasePersistence() {
        if (this.persistence == null) {
            return;
        }
        MxLog.infoObjects();
        // Unlinks each friend and request from this manager's watch info before the sets are
        // emptied, undoing the addChild calls in updateFriendState and addRequest.
        for (MHContact friend : friends) {
            friend.getWatchInfo().removeChild(this.getWatchInfo());
        }
        for (MHFriendshipRequest request : ALL_REQUESTS.getRequests()) {
            request.getWatchInfo().removeChild(this.getWatchInfo());
        }
        this.friends.clear();
        this.ALL_REQUESTS.clear();

        this.persistence = null;
    }

    /**
     * Gate used by the request accessors: it may create persistence and load every stored request
     * as a side effect, and it returns false while logged out.
     */
    private boolean isPersistenceReady() {
        this.ensurePersistence();
        return this.persistence != null;
    }

    private void reset() {
        MxLog.warnObjects();
        this.releasePersistence();
    }
    //</editor-fold>


    //<editor-fold desc="friends">
    @NotifiableSet
    private final HashSet<MHContact> friends = new HashSet<>();

    private MHWatch4ContactFactory.ContactFactoryWatcher contactFactoryWatcher =
        new MHWatch4ContactFactory.SimpleContactFactoryWatcher() {
            @Override
            public void onAdded(
                @NonNull MHContactFactory tContactFactory,
                MHWatch4ContactFactory.CachedContacts.Added event
            ) {
                MHFriendManager.this.updateFriendState(event.item);
            }

            @Override
            public void onRemoved(
                @NonNull MHContactFactory tContactFactory,
                MHWatch4ContactFactory.CachedContacts.Removed event
            ) {
                MHFriendManager.this.updateFriendState(event.item);
            }

            @Override
            public void onCleared(
                @NonNull MHContactFactory tContactFactory,
                @NonNull MHWatch4ContactFactory.CachedContacts.Cleared event
            ) {
                // A cleared contact cache invalidates every friend and request, so all state and
                // the persistence handle are dropped together rather than updated one by one.
                MHFriendManager.this.reset();
            }
        };

    private MHWatch4Contact.ContactWatcher contactWatcher =
        new MHWatch4Contact.SimpleContactWatcher() {
            @Override
            public void onFriendshipChanged(
                @NonNull MHIContact contact,
                @NonNull MHWatch4Contact.FRIENDSHIP newValue
            ) {
                MHFriendManager.this.updateFriendState((MHContact) contact);
            }
        };

    private void updateFriendState(MHContact contact) {
        if (contact.isFriendWithFlag(true)) {
            // HashSet.add and remove return false for a contact already in, or already out of, the
            // set, so a repeated notification for the same state dispatches no second event and
            // links the watch child only once.
            if (this.friends.add(contact)) {
                this.dispatchEvent(
                    new MHWatch4FriendManager.FriendSet.Added(contact));
                contact.getWatchInfo().addChild(this.getWatchInfo());
            }
        } else if (this.friends.remove(contact)) {
            this.dispatchEvent(new MHWatch4FriendManager.FriendSet.Removed(contact));
            contact.getWatchInfo().removeChild(this.getWatchInfo());
        }
    }

    private void loadRequests() {
        // ensurePersistence is the only caller and assigns the field just before calling this.
        assert this.persistence != null;
        this.persistence.loadAll();
    }
    //</editor-fold>

    // requests

    //<editor-fold desc="public">

    public Set<MHIContact> getFriends() {
        // Returns a copy, so callers can iterate or change it without touching the live set.
        return new HashSet<MHIContact>(this.friends);
    }

    Set<MHContact> getFriendContacts() {
        return new HashSet<MHContact>(this.friends);
    }
    //</editor-fold>

    //<editor-fold desc="control">
    void handleFriendshipReply(
        Types.Direction direction,
        MHContact partner,
        String addType,
        String addCredential,
        String response
    ) {
        // Ignores replies without a direction, a null partner, a non-positive id or the user's
        // own contact.
        MxLog.infoObjects(direction, partner, addType, addCredential, response);
        if (direction == null || partner == null
            || partner.getId() <= 0 || partner.isMyself()) {
            return;
        }

        // Only "ok", in any letter case, counts as accepted; any other reply, including a null
        // one, leaves the partner SEND_PENDING and records a new request.
        boolean isFriend = "ok".equalsIgnoreCase(response);
        partner.setFriendship(isFriend ? MHIContact.MHFriendship.FRIEND : MHIContact.MHFriendship.SEND_PENDING);

        if (!isFriend) {
            // The new request is marked read only when direction.isSend() is true, and it starts
            // pending because addRequest always passes pending as true.
            this.addRequest(direction, partner, addType, addCredential,
                direction.isSend(), null, null);
            return;
        }

        // find pending requests
        Collection<MHFriendshipRequest> requests =
            this.findRequests(partner, direction.opposite(), true, null);
        if (requests.isEmpty()) {
            // addRequest returns null when persistence is not ready; a null result is not added.
            MHFriendshipRequest added = this.addRequest(direction, partner, addType, addCredential,
                true, null, null);
            if (added != null) {
                requests.add(added);
            }
        }

        // Closes every matched request by clearing pending and marking it read; both are
        // notifiable fields, so the change raises events that the persistence watcher may save.
        for (MHFriendshipRequest it : requests) {
            ((MHWatch4FriendshipRequest.WatchableFriendshipRequest) it).setPending(false);
            it.setRead(true);
        }
    }

    void acceptRequest(MHFriendshipRequest request) {
        if (request == null) {
            return;
        }
        // Repeats the closing steps of the accepted branch of handleFriendshipReply, but for one
        // known request instead of a search.
        request.getContact().setFriendship(MHIContact.MHFriendship.FRIEND);
        ((MHWatch4FriendshipRequest.WatchableFriendshipRequest) request).setPending(false);
        request.setRead(true);
    }

    void clearFriendship(MHContact contact) {
        MxLog.infoObjects(contact);
        if (contact == null) {
            return;
        }
        contact.setStarred(false);
        // clear friendship
        contact.setFriendship((MHIContact.MHFriendship) null);
    }

    MHFriendshipRequest addRequest(
        Types.Direction direction,
        MHContact partner,
        String addType,
        String addCredential,
        boolean read,
        Calendar calendar,
        SundryUtil.IGenericCallback1<MHFriendshipRequest> callback
    ) {
        if (!this.isPersistenceReady()) {
            return null;
        }
        // Rows loaded from storage pass their stored time; new requests default to the current
        // time.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        MHFriendshipRequest request = new MHFriendshipRequest(
            direction, calendar, partner, addType, addCredential, read, true);

        // The callback runs before the request enters ALL_REQUESTS and before the Added event.
        // This lets the persistence layer mark the request as cached and copy stored columns into
        // it, so its save handler skips the request.
        if (callback != null) {
            callback.onResult(request);
        }
        this.ALL_REQUESTS.put(partner, request);
        this.dispatchEvent(
            new MHWatch4FriendManager.FriendshipRequests.Added(request));
        request.getWatchInfo().addChild(this.getWatchInfo());
        return request;
    }

    @NotifiableSet
    private final FriendshipRequestSet ALL_REQUESTS = new FriendshipRequestSet();

    @NonNull
    public List<MHFriendshipRequest> getRequests() {
        // Reading the list can trigger the first load; while logged out it returns an empty list,
        // never null.
        if (!this.isPersistenceReady()) {
            return new LinkedList<MHFriendshipRequest>();
        }
        return this.ALL_REQUESTS.getRequests();
    }

    public boolean hasUnreadRequests() {
        for (MHFriendshipRequest it : this.getRequests()) {
            if (!it.isRead2()) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    private Collection<MHFriendshipRequest> findRequests(
        MHContact contact,
        Types.Direction direction,
        Boolean pending,
        Boolean read
    ) {
        Collection<MHFriendshipRequest> result = new ArrayList<MHFriendshipRequest>();
        for (MHFriendshipRequest request : this.getRequests()) {
            // Contacts are compared by reference, so only the same MHContact object matches. A
            // null direction, pending or read argument turns that filter off: findRequests(c,
            // SEND, true, null) keeps pending SEND requests whether read or not.
            if (request.getContact() != contact) {
                continue;
            }
            if (direction != null && direction != request.getDirection()) {
                continue;
            }
            if (pending != null && pending != request.isPending()) {
                continue;
            }
            if (read != null && read != request.isRead2()) {
                continue;
            }
            result.add(request);
        }
        return result;
    }

    public void markAllRead() {
        // Reads ALL_REQUESTS directly, so unlike getRequests it never starts persistence; before
        // loading, it has nothing to mark.
        for (MHFriendshipRequest request : this.ALL_REQUESTS.getRequests()) {
            request.setRead(true);
        }
    }
    //</editor-fold>
}
