/*
 * Applies group location reports to known contacts. For each reported contact it updates
 * coordinates, location description and last report time through ContactUtil. It then records a
 * geofence state in a static map keyed by contact. requestGroupFence only forwards to the group
 * service.
 */
package com.telvilix.mhsdk.service;

import android.text.TextUtils;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.RequestGroupLocation;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.SundryUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Correction {

    /**
     * Geofence states, each carrying a display label.
     */
    public enum FenceState {
        UNKNOWN("未知状态"),
        NORMAL("正常"),
        BREAK("越界"),
        LOST("失联");
        private String text;
        FenceState(String text) {
            this.text = text;
        }
    }

    /**
     * fence state of each contact
     */
    private static final Map<MHIContact, FenceState> fenceStates = new HashMap<>();

    private static void setFenceState(MHIContact user, FenceState state) {
        fenceStates.put(user, state);
    }

    public static void requestGroupFence(MHIGroup group, final MHOperationCallback.SimpleCallback callback) {
        MHCore.getInstance().getGroupService().requestGroupFence(group, callback);
    }

    public static void updateContactLocations(List<RequestGroupLocation.Response.ContactInfo> locations) {

        for (RequestGroupLocation.Response.ContactInfo location : locations) {
            // An id that fails to parse becomes -1 before the lookup.
            long id = SundryUtil.parseLongOrDefault(location.id, -1L);
            MHIContact contact = MHCore.getInstance().getContactService().getContact(id);
            // Reports for contacts the contact service does not return are skipped, so no fence
            // state is stored for them.
            if (contact == null)
                continue;

            if (location.locationInfo != null && location.locationInfo.locationData != null) {
                List<Double> coordinates = location.locationInfo.locationData.coordinates;
                // At least two coordinate values are required. A shorter or null list leaves the
                // coordinates unchanged, while the description is still updated.
                if (coordinates != null && coordinates.size() >= 2)
                    ContactUtil.setCoordinates(contact, coordinates);
                ContactUtil.setLocationDesc(contact, location.locationInfo.desc);
            }
            if (!TextUtils.isEmpty(location.lastReportedTime))
                ContactUtil.setLastReportedTime(contact, location.lastReportedTime);
            // "break" maps to BREAK, "off" to LOST and "back" to NORMAL; null or any other string
            // gives UNKNOWN. Each contact found therefore gets its earlier state overwritten.
            if ("break".equals(location.cooperaction)) {
                setFenceState(contact, FenceState.BREAK);
            } else if ("off".equals(location.cooperaction)) {
                setFenceState(contact, FenceState.LOST);
            } else if ("back".equals(location.cooperaction)) {
                setFenceState(contact, FenceState.NORMAL);
            } else {
                setFenceState(contact, FenceState.UNKNOWN);
            }
        }
    }
}
