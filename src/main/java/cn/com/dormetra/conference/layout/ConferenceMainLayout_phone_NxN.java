/*
 * Builds a phone N×N grid at runtime. A PercentFrameLayout added to the inflated root FrameLayout
 * holds rows×columns cells. Each cell is a FrameLayout sized and placed by percentages, with one
 * MHMemberView inside, stored row-major. setSmallMemberVisible only flips a flag, which
 * acceptsMemberIndex reads to refuse every index above 0, and it refreshes streams when the flag
 * changes. Stream quality depends only on the grid size.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.util.MxLog;

public class ConferenceMainLayout_phone_NxN extends ConferenceMainLayout {
    MHMemberView[] memberViews;

    int rows;
    int columns;

    /**
     * When false, only index 0 is accepted; it starts true so that every cell can be filled.
     */
    boolean canAddMembers = true;

    public static ConferenceMainLayout_phone_NxN newInstance(ConferenceCommonMainFragment mainFragment,
                                                             IMHConference conference, int rows, int columns) {
        ConferenceMainLayout_phone_NxN f = new ConferenceMainLayout_phone_NxN();
        f.mainFragment = mainFragment;
        f.rows = rows;
        f.columns = columns;
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_main_phone_layout_nxn;
    }

    @Override
    public void initViews(View view) {
        buildGrid(view);
    }


    private void buildGrid(View view) {
        // The inflated root must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout rootView = (FrameLayout) view;
        Activity activity = mainFragment.getActivity();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The percent layout places each cell by fractions of the grid's size, so no nested
        // weighted rows are needed.
        PercentFrameLayout grid = new PercentFrameLayout(activity);
        rootView.addView(grid, lp);

        memberViews = new MHMemberView[rows * columns];
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                // The zero sizes are superseded by the width and height percentages set below.
                PercentFrameLayout.LayoutParams lp1 = new PercentFrameLayout.LayoutParams(0, 0);
                PercentLayoutHelper.PercentLayoutInfo info = lp1.getPercentLayoutInfo();
                // Each cell is one column wide and one row high, offset by its index. In a
                // 3-column grid, j = 2 gives width 1/3 and a left margin of 2/3 of the grid.
                info.widthPercent = 1f / columns;
                info.heightPercent = 1f / rows;
                info.leftMarginPercent = 1f / columns * j;
                info.topMarginPercent = 1f / rows * i;

                FrameLayout frame_lay = new FrameLayout(activity);
                //根据是末行还是末列， 给 FrameLayout 添加其中的底线和右线
                if (i == rows - 1) {
                    if (j == columns - 1) {
                        // Resource id 0 clears the background.
                        frame_lay.setBackgroundResource(0);
                    } else {
                        frame_lay.setBackgroundResource(R.drawable.shape_bg_line_right);
                    }
                } else {
                    if (j == columns - 1) {
                        frame_lay.setBackgroundResource(R.drawable.shape_bg_line_bottom);
                    } else {
                        frame_lay.setBackgroundResource(R.drawable.shape_bg_line_bottom_right);
                    }
                }
                grid.addView(frame_lay, lp1);

                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A 1-pixel raw margin leaves the cell's divider background visible around the
                // member view.
                lp2.setMargins(1, 1, 1, 1);
                //给 FrameLayout 添加 MHMemberView
                MHMemberView memberView = new MHMemberView(mainFragment.getActivity(), null);
                frame_lay.addView(memberView, lp2);
                // Row-major index: in a 3-column grid, cell (2, 1) is stored at 7.
                memberViews[i * columns + j] = memberView;
            }
        }
    }

    @Override
    @NonNull
    public MHMemberView[] getMemberViews() {
        return memberViews;
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
    }

    @Override
    public void setSmallMemberVisible(boolean visible) {
        MxLog.debugObjects(visible);

        // Skips the refresh when the flag already matches; unlike the picture-in-picture layouts,
        // no view is hidden here.
        if (visible == canAddMembers) return;
        canAddMembers = visible;
        mainFragment.refreshStreams();
    }

    @Override
    public boolean acceptsMemberIndex(int index) {
        // Index 0 always goes to the base check, whatever the flag.
        if (index > 0 && !canAddMembers) {
            return false;
        } else {
            return super.acceptsMemberIndex(index);
        }
    }


    @Override
    public MHStreamDescription.LevelEnum getStreamLevel(MHMemberView memberView) {
        // Both dimensions must be at most 2 for MEDIUM: 2×2 gets MEDIUM, while 2×3 or 3×3 gets
        // LOW.
        if (rows <= 2 && columns <= 2) {
            return MHStreamDescription.LevelEnum.MEDIUM;
        } else {
            return MHStreamDescription.LevelEnum.LOW;
        }
    }

    @Override
    public void onPrepareParticipantMenu(MHMemberView memberView, IMHParticipant participant, Menu menu) {
        // After the base class prepares the menu, show-in-main is hidden on every device in this
        // layout.
        super.onPrepareParticipantMenu(memberView, participant, menu);
        menu.findItem(R.id.menu_show_in_main).setVisible(false);
    }
}
