/*
 * Represents one friendship request: its direction, time, partner contact and two strings, plus
 * read and pending flags that can change later. The @DbColumn fields are the ones written to a
 * stored row, and setting one of the two @NotifiableField flags raises a watch event, which is how
 * later changes reach storage. Requests sort newest first.
 */
package com.telvilix.mhsdk.contact;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.util.Types;
import com.telvilix.mhsdk.watch.DbColumn;
import com.telvilix.mhsdk.watch.NotifiableField;

import java.util.Calendar;

import org.junit.Assert;

public class MHFriendshipRequest
    extends MHWatch4FriendshipRequest.WatchableFriendshipRequest
    implements Comparable {

    @DbColumn
    @NotifiableField
    private boolean read = true;

    @DbColumn
    private final Types.Direction direction;

    public Types.Direction getDirection() {
        return this.direction;
    }

    @DbColumn
    @NotifiableField
    private boolean pending = true;

    @DbColumn
    private final Calendar time;

    @DbColumn
    private final MHContact contact;

    @DbColumn
    private final String remark;

    @DbColumn
    private final String message;

    @Override
    public int compareTo(@NonNull Object another) {
        return this.compareByTime((MHFriendshipRequest) another);
    }

    MHFriendshipRequest(
        Types.Direction direction,
        Calendar calendar,
        MHContact contact,
        String remarkName,
        String addType,
        boolean read,
        boolean pending
    ) {
        this.direction = direction;
        // Assert.assertNotNull on the contact: the contact must be present, although getContactId
        // still returns -1 for null.
        Assert.assertNotNull(contact);
        this.time = calendar;
        this.contact = contact;
        // MHFriendManager.addRequest passes its addType into remarkName and its addCredential into
        // addType, so remark and message hold those two values.
        this.remark = remarkName;
        this.message = addType;
        // The setters replace the field defaults of true with the values given.
        this.setRead(read);
        this.setPending(pending);
    }

    public int compareByTime(@NonNull MHFriendshipRequest another) {
        // Negated so that later times sort first: comparing 10:00 with 09:00 gives a positive
        // Calendar result, which becomes negative, so 10:00 comes before 09:00.
        return -this.getTime().compareTo(another.getTime());
    }

    public Calendar getTime() {
        return this.time;
    }

    public MHContact getContact() {
        return this.contact;
    }

    public long getContactId() {
        if (this.contact == null) {
            return -1;
        }
        return this.contact.getId();
    }

    public String getRemark() {
        return this.remark;
    }

    String getMessage() {
        return this.message;
    }

    public boolean isRead2() {
        return this.isRead();
    }

    public boolean isReceived() {
        return this.direction == Types.Direction.RECV;
    }
}
