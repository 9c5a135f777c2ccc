/*
 * Conference fragment that takes its default layout from its host activity and reports
 * participants by member-view slot. onCreate keeps the host only when it is a
 * LayoutDirectorBaseActivity, and getDefaultLayout reads the layout type from it. getParticipants
 * turns the parent's member views into a list of the same length and order.
 */
package cn.com.dormetra.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dormetra.conference.activity.LayoutDirectorBaseActivity;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.conference.controller.ConferencePhoneMainFragment;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;

import java.util.ArrayList;
import java.util.List;

public class LayoutDirectorFragment extends ConferencePhoneMainFragment {
    private LayoutDirectorBaseActivity layoutActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof LayoutDirectorBaseActivity) {
            layoutActivity = ((LayoutDirectorBaseActivity) getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Assumes onCreate found a LayoutDirectorBaseActivity host; for any other host, layoutActivity
     * is still null here.
     */
    @Override
    public IMHConference.LayoutType getDefaultLayout() {
        return layoutActivity.getLayoutType();
    }

    /**
     * The list lines up with super.getMemberViews() by index, so a slot stays in place even when
     * it shows nobody. For example, views [A visible, B hidden, null] give [A's participant, null,
     * null].
     */
    @NonNull
    @Override
    public List<IMHParticipant> getParticipants() {
        List<IMHParticipant> participants = new ArrayList<>();
        MHMemberView[] memberViews = super.getMemberViews();

        // One entry per member view; hidden or empty views yield null
        for (MHMemberView memberView : memberViews) {
            if (memberView != null &&
                    memberView.getVisibility() == View.VISIBLE &&
                    memberView.getParticipant() != null) {
                participants.add(memberView.getParticipant());
            } else {
                participants.add(null);
            }
        }

        return participants;
    }
}
