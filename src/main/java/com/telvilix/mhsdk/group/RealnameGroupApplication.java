/*
 * Represents an application to bring people into a realname group: the group, the inviting
 * contact, a list of invitee events, and the watched time, comment and status fields. Applications
 * are either built from a push with a fresh id or rebuilt from a database row by the persistence
 * class. Invitees travel to and from storage as a ";"-separated id string. Status is recomputed
 * from the group's membership by refreshStatus. Applications order by creation time.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.watch.NotifiableField;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Assert;

/**
 * compareTo casts its argument, so comparing with anything other than a RealnameGroupApplication
 * throws ClassCastException.
 */
public class RealnameGroupApplication extends MHWatch4RealnameGroupApplication.WatchableRealnameGroupApplication
                                      implements Comparable{
    private final int                          id;
    private       MHGroup                      group;
    private       MHIContact                   contact;
    private       List<RealnameGroupInviteEvent>       invitees;

    /**
     * These are the watchable fields; the persistence's application watcher saves the whole
     * application for every event it receives.
     */
    @NotifiableField private Calendar time;
    @NotifiableField private String   comment;
    @NotifiableField private int      status;

    @Override
    public int compareTo(@NonNull Object o) {
        return this.compareByTime((RealnameGroupApplication) o);
    }

    RealnameGroupApplication(int id, MHGroup group, MHIContact contact,
                             List<RealnameGroupInviteEvent> invitees) {
        // Each of group, contact and invitees must be non-null, otherwise an AssertionError is
        // thrown before any field is set.
        Assert.assertNotNull(group);
        Assert.assertNotNull(contact);
        Assert.assertNotNull(invitees);

        // Any id of zero or below, such as the -1 passed from a push handler, is replaced by the
        // persistence counter's next value.
        if (id <= 0) {
            id = RealnameGroupApplicationPersistence.getInstance().nextId();
        }

        this.id = id;
        this.group = group;
        this.contact = contact;
        this.invitees = invitees;
        this.time = Calendar.getInstance();
        this.comment = "";
        // Status 1 means pending and 2 means accepted. An application whose inviter is the user
        // starts out as accepted.
        this.status = contact.isMyself() ? 2 : 1;
    }

    /**
     * The restore path: the group and inviter are looked up by id, and if either lookup returns
     * null the main constructor's assertions throw.
     */
    RealnameGroupApplication(int id, String groupId, long inviterId, String serializedInvitees){
        this(id,
                MHGroupFactory.getInstance().getGroup(groupId),
                MHCore.getInstance().getContactService().getContactWithTimeout(inviterId, 0L),
                RealnameGroupApplication.parseInvitees(serializedInvitees));
    }

    private static ArrayList<RealnameGroupInviteEvent> parseInvitees(String serializedInvitees){
        ArrayList<RealnameGroupInviteEvent> result = new ArrayList<>();
        // The stored format is "id;" for a pending invitee and "idA;" for a handled one. For
        // example, "12;34A;" yields 12 unhandled and 34 handled; String.split drops the trailing
        // empty piece.
        for (String key : serializedInvitees.split(";")){
            if (SundryUtil.isDigitsOnly(key)) {
                // pending invitee, only id.
                long id = Long.valueOf(key);
                MHIContact contact = MHCore.getInstance().getContactService().getContact(id);
                // Ids whose contact cannot be found, and keys matching neither form, are skipped
                // silently, so the result can be shorter than the stored list.
                if (contact != null){
                    RealnameGroupInviteEvent inviteEvent = new RealnameGroupInviteEvent(contact);
                    inviteEvent.setHandled(false);
                    result.add(inviteEvent);
                }
            } else if (key.endsWith("A")){
                // handled invitee, appending 'A' as its suffix.
                key = key.substring(0, key.length() - 1);
                if (SundryUtil.isDigitsOnly(key)) {
                    long id = Long.valueOf(key);
                    MHIContact contact = MHCore.getInstance().getContactService().getContact(id);
                    if (contact != null) {
                        RealnameGroupInviteEvent inviteEvent = new RealnameGroupInviteEvent(contact);
                        inviteEvent.setHandled(true);
                        result.add(inviteEvent);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Orders by the Calendar instants; a null time on either side makes this throw.
     */
    public int compareByTime(@NonNull RealnameGroupApplication other){
        return time.compareTo(other.time);
    }

    //region gets and sets
    public int getId() {
        return id;
    }

    public MHGroup getGroup() {
        return group;
    }

    /**
     * Returns "" instead of null when there is no group, so the stored group_id column is never
     * null.
     */
    public String getGroupId(){
        if (group == null){
            return "";
        }
        return group.getId();
    }
    
    //never return null
    public MHIContact getContact() {
        return contact;
    }

    /**
     * Returns -1 when there is no contact, which is the same value the loader uses when the
     * inviter column is missing.
     */
    long getInviterId(){
        if (contact == null){
            return -1;
        }
        return contact.getId();
    }

    public List<RealnameGroupInviteEvent> getInvitees() {
        return invitees;
    }

    void setInvitees(List<RealnameGroupInviteEvent> invitees){
        this.invitees = invitees;
    }

    /**
     * Inverse of parseInvitees: for example, invitee 12 unhandled and 34 handled give "12;34A;".
     */
    String serializeInvitees(){
        StringBuilder sb = new StringBuilder();
        for (RealnameGroupInviteEvent invitee : invitees){
            sb.append(invitee.getContact().getId());
            if (invitee.getHandled()){
                sb.append("A");
            }
            sb.append(";");
        }
        return sb.toString();
    }

    @Override
    public Calendar getTime() {
        return time;
    }

    @Override
    public void setComment(String comment) {
        // A null comment is turned into "" before it reaches the watched field.
        super.setComment(comment == null ? "" : comment);
    }

    //endregion

    //region methods

    private boolean hasOutsideMember() {
        // An invitee counts as outside if the group lists them as neither a member nor a pending
        // member; one such invitee is enough to return true.
        for (RealnameGroupInviteEvent inviteEvent : this.invitees) {
            MHIContact contact = inviteEvent.getContact();
            if (!group.isMember(contact) && !group.isPendingMember(contact)) {
                return true;
            }
        }
        return false;
    }

    /**
     * No outsiders makes the status accepted (2), while outsiders move an accepted application
     * back to pending (1). Any other status value is left unchanged when outsiders exist.
     */
    public void refreshStatus() {
        if (!hasOutsideMember()) {
            this.setStatus(2);
        }
        else if (this.status == 2) {
            this.setStatus(1);
        }
    }

    public boolean isPending(){
        return this.status == 1;
    }

    public boolean isAccepted(){
        return this.status == 2;
    }

    //endregion
}
