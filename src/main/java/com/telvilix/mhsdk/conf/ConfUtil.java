/*
 * Static helpers for conference callers: access to the conference service, mapping participant
 * lists to contact ids or member ids, and a group check on a conference.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.group.MHIGroup;

import java.util.LinkedList;
import java.util.List;

public class ConfUtil {

    public static IMHConferenceService getService(){
        return ConfService.getInstance();
    }

    @NonNull
    public static List<Long> getParticipantsUid(@Nullable List<IMHParticipant> participants){
        // A null list gives an empty list, never null; order follows the input.
        List<Long> uids = new LinkedList<>();
        if (participants != null) {
            for (IMHParticipant p : participants) {
                uids.add(p.getContactId());
            }
        }
        return uids;
    }

    @NonNull
    public static List<Integer> getParticipantsMid(@Nullable List<IMHParticipant> participants){
        List<Integer> mids = new LinkedList<>();
        if (participants != null) {
            for (IMHParticipant p : participants) {
                // Null entries are skipped, so the result can be shorter than the input.
                if(p!=null) {
                    mids.add(p.getMemberId());
                }
            }
        }
        return mids;
    }

    public static boolean imOtherThanMainClass(@NonNull IMHConference conference) {
        MHIGroup mhiGroup = conference.getGroup();
        // False when the conference has no group; otherwise the group decides.
        return  (mhiGroup != null) && mhiGroup.isOtherThanMainClass();
    }

}
