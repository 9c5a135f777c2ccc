/*
 * Single-member conference main layout (conf_main_layout_1) with a small-view indicator and a
 * nine-panel overlay. initViews looks up the indicator, the member view and the panel through the
 * inherited rootView field, then runs updateSmallIndicator. That method configures the member view
 * and decides whether the indicator is visible. The panel methods forward to NinePanelLayout, and
 * the stream level depends only on whether the device is a TV.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.widget.confMemberView.MHMemberView;
import cn.com.dormetra.widget.layout.NinePanelLayout;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.MHAppSurfaceView;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;

/**
 * 普通会议界面布局1
 */
public class ConferenceMainLayout_1 extends ConferenceMainLayout {
    ImageView smallIndicator;

    MHMemberView[] memberViews = new MHMemberView[1];
    NinePanelLayout ninePanelLayout;

    //-- factory --//

    public static ConferenceMainLayout_1 newInstance(ConferenceCommonMainFragment mainFragment, IMHConference conference) {
        ConferenceMainLayout_1 fragment = new ConferenceMainLayout_1();
        fragment.mainFragment = mainFragment;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_main_layout_1;
    }

    //-- init --//

    @Override
    public void initViews(View rootView) {

        smallIndicator = (ImageView) this.rootView.findViewById(R.id.ivShowSmallIndicator);
        memberViews[0] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView0);
        ninePanelLayout = (NinePanelLayout) this.rootView.findViewById(R.id.nine_panel_layout_view);
        updateSmallIndicator();
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
    }

    void updateSmallIndicator() {
        // Off the TV the surface is not drawn as a media overlay.
        if (!MHConstants.isTv()) {
            ((MHAppSurfaceView) memberViews[0].getDecoderView()).setZOrderMediaOverlay(false);
        }

        // The border arguments 0 and 0 differ from the 2 and 8 used by the multi-member layouts.
        memberViews[0].setFocusable(true);
        memberViews[0].setCoverBorderLineStyle(0, 0, null, null);
        //自己的小界面。
        if (MHConstants.isSmallIndicatorHidden() || MHAppRuntimeInfo.isSmallViewDisabled()) {
            // Either switch hides the indicator and returns before the conference is consulted.
            smallIndicator.setVisibility(View.INVISIBLE);
            return;
        }
        // With no current conference, the indicator keeps whatever visibility it already had.
        IMHConference conference = MHCore.getInstance().getConferenceService().getCurrentConference();
        if (conference != null) {
            // The indicator is shown only while the small member view is not: a conference
            // reporting isShowSmallConfMemberView() as true hides it.
            smallIndicator.setVisibility(conference.isShowSmallConfMemberView() ?
                    View.INVISIBLE : View.VISIBLE);
        }
    }

    //-------------- implements ------------------//

    @Override
    @NonNull
    public MHMemberView[] getMemberViews() {
        return memberViews;
    }

    //---------------- ninePanelLayout methods ----------------//

    @Override
    public void setPanelVisible(boolean visible) {
        // ninePanelLayout is null until initViews runs, so each panel method checks it and
        // otherwise does nothing or reports false.
        if (ninePanelLayout != null) {
            ninePanelLayout.setLinesVisible(visible);
        }
    }

    @Override
    public boolean isPanelShowing() {
        if (ninePanelLayout != null) {
            return ninePanelLayout.areLinesVisible();
        }
        return false;
    }

    @Override
    public void setButtonsClickable(boolean clickable) {
        if (ninePanelLayout != null) {
            ninePanelLayout.setButtonClickable(clickable);
        }
    }

    @Override
    public MHStreamDescription.LevelEnum getStreamLevel(MHMemberView memberView) {
        // The member argument is ignored: a TV always asks for HIGH and any other device for
        // MEDIUM.
        return MHConstants.isTv() ? MHStreamDescription.LevelEnum.HIGH : MHStreamDescription.LevelEnum.MEDIUM;
    }
}
