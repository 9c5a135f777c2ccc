/*
 * Two-member picture-in-picture conference layout (conf_main_layout_2_pip) in which member 0 is
 * never focusable and member 1 is placed by a PIP_2 layout rect. initViews fills both slots and
 * calls configureLayout, which sets the focus rule, borderless member 0, white-bordered member 1
 * and member 1's video transition. onMemberLayoutChanged later re-places member 1 from a layout
 * rect together with its container's size. prepareMemberView keeps member 0 out of focus, so the
 * base focus scan can only land on member 1.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;

import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.util.VideoTransBaseUtil;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.ConfLayoutControl;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.MHAppSurfaceView;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;

/**
 * 普通会议画中画界面布局2
 */
public class ConferenceMainLayout_2_pip extends ConferenceMainLayout {
    MHMemberView[] memberViews = new MHMemberView[2];

    //---------------- factory ----------------//

    public static ConferenceMainLayout_2_pip newInstance(ConferenceCommonMainFragment mainFragment, IMHConference conference) {
        ConferenceMainLayout_2_pip fragment = new ConferenceMainLayout_2_pip();
        fragment.mainFragment = mainFragment;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_main_layout_2_pip;
    }

    //---------------- initialize ----------------//

    @Override
    public void initViews(View rootView) {
        memberViews[0] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView0);
        memberViews[1] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView1);
        configureLayout();
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
    }

    @RequiresApi
    void configureLayout() {
        if (!MHConstants.isTv()) {
            // Off a TV, media-overlay ordering is turned off only for member 0's surface; member
            // 1's surface is left as it is.
            MHAppSurfaceView surfaceView = (MHAppSurfaceView) memberViews[0].getDecoderView();
            surfaceView.setZOrderMediaOverlay(false);
        }
        memberViews[0].setFocusable(false);
        applyBorderStyles();
        // When getLayoutRect returns null, member 1 keeps its current placement. This call is not
        // gated by isVideoTransitionEnabled, unlike the one in onMemberLayoutChanged.
        Rect rect = VideoTransBaseUtil.getLayoutRect(IMHConference.LayoutType.PIP_2, 1);
        if (rect != null) {
            memberViews[1].setVideoTransition(rect);
        }
    }

    @Override
    public void prepareMemberView(MHMemberView memberView) {
        // member 0 never gets focus.
        if (memberView == memberViews[0]) {
            memberView.setFocusable(false);
        } else {
            super.prepareMemberView(memberView);
        }
    }

    @Override
    public void onMemberLayoutChanged(ConfLayoutControl.MemberViewLayoutRect memberViewLayoutRect) {
        // special layout for pip2.
        if (MHAppRuntimeInfo.isVideoTransitionEnabled()) {
            Rect rect = VideoTransBaseUtil.getLayoutRect(IMHConference.LayoutType.PIP_2, 1);
            if (rect != null) {
                memberViews[1].setVideoTransition(rect);
            }
        }
        // Member 1's parent must be a View; its width and height are passed with the layout rect
        // to applyLayoutRect.
        View container = (View) memberViews[1].getParent();
        int contW = container.getWidth();
        int contH = container.getHeight();
        // A container that has not been laid out yet reports 0, and then the screen rect is used
        // for both sizes. For example, a 0 x 0 container on a 1920 x 1080 screen passes 1920 and
        // 1080. If only one side is 0, both sides are still replaced.
        if (contW == 0 || contH == 0) {
            Rect screenSize = MHAppRuntimeInfo.getScreenRect();
            contW = screenSize.width();
            contH = screenSize.height();
        }
        memberViews[1].applyLayoutRect(memberViewLayoutRect, contW, contH);
    }

    private void applyBorderStyles() {
        memberViews[0].setCoverBorderLineStyle(0, 0, null, null);
        // Starts at 1 because member 0 already got the borderless style on the line above.
        for (int i = 1; i < memberViews.length; i++) {
            memberViews[i].setCoverBorderLineStyle(2, 4, Color.WHITE, Color.WHITE);
        }
    }

    //------------ impl ------------//

    @Override
    @NonNull
    public MHMemberView[] getMemberViews() {
        return memberViews;
    }

    @Override
    public MHStreamDescription.LevelEnum getStreamLevel(MHMemberView memberView) {
        // Off a TV every member gets MEDIUM. On a TV a guide conference gives HIGH to both
        // members; otherwise member 0 gets HIGH and member 1 gets MEDIUM.
        if (!MHConstants.isTv()) {
            return MHStreamDescription.LevelEnum.MEDIUM;
        }
        // GUIDE 在画中画高分辨率；
        if (getCurrentConference() != null && getCurrentConference().isGuide()) {
            return MHStreamDescription.LevelEnum.HIGH;
        }
        return memberView == memberViews[0] ? MHStreamDescription.LevelEnum.HIGH : MHStreamDescription.LevelEnum.MEDIUM;
    }

    @Override
    public boolean acceptsMemberIndex(int index) {
        return true;
    }

}
