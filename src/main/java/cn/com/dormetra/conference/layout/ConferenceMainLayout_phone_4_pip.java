/*
 * Drives a phone picture-in-picture layout with one main member view and three small member views
 * looked up from the inflated XML. The indicator CheckBox and setSmallMemberVisible show or hide
 * the small views' container and record that state in the shared info model. They ask the main
 * fragment to refresh streams only when the recorded state actually changes. While the small views
 * are hidden, acceptsMemberIndex refuses every index above 0. layoutSmallMembers splits the bottom
 * strip among the small views and runs again whenever a full-screen event arrives.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.model.IMHConferenceInfoModel;
import cn.com.dormetra.msg.MessageEventFullScreenInfo;
import cn.com.dormetra.msg.MessageEventShowedConfControls;
import cn.com.dormetra.util.DensityUtil;
import cn.com.dormetra.util.WidgetUtil;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.MHAppSurfaceView;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MxLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

public class ConferenceMainLayout_phone_4_pip extends ConferenceMainLayout {
    /**
     * Index 0 is the main view; indices 1 to 3 are the small views.
     */
    MHMemberView[] memberViews = new MHMemberView[4];
    ViewGroup smallMemberContainer;
    ViewGroup bottomContainer;
    CheckBox smallIndicator;
    /**
     * When true, the indicator is made visible; when false, this class never touches the
     * indicator's visibility.
     */
    boolean showIndicator = false;
    /**
     * Shared record of whether small members are shown; newInstance must set it before initViews,
     * because initLayout reads it.
     */
    private IMHConferenceInfoModel infoModel;

    private IMHConference conference;

    public ConferenceMainLayout_phone_4_pip() {
    }

    public static ConferenceMainLayout_phone_4_pip newInstance(ConferenceCommonMainFragment mainFragment,
                                                               IMHConference conference, boolean showIndicator, IMHConferenceInfoModel infoModel) {
        ConferenceMainLayout_phone_4_pip f = new ConferenceMainLayout_phone_4_pip();
        f.mainFragment = mainFragment;
        f.conference = conference;
        f.showIndicator = showIndicator;
        f.infoModel = infoModel;
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_phone_main_layout_4_pip;
    }


    @Override
    public void initViews(View view) {
        // Looks up views in rootView rather than in the view argument. Every id must exist in the
        // inflated layout, or later calls on these fields fail.
        memberViews[0] = (MHMemberView) rootView.findViewById(R.id.confMemberView0);
        memberViews[1] = (MHMemberView) rootView.findViewById(R.id.confMemberView1);
        memberViews[2] = (MHMemberView) rootView.findViewById(R.id.confMemberView2);
        memberViews[3] = (MHMemberView) rootView.findViewById(R.id.confMemberView3);
        bottomContainer = (ViewGroup) rootView.findViewById(R.id.layoutBottomContainer);
        smallMemberContainer = (ViewGroup) rootView.findViewById(R.id.layoutSmallConfMemberContainer);
        smallIndicator = (CheckBox) rootView.findViewById(R.id.btnShowSmallIndicator);
        // Runs last because initLayout uses every view looked up above.
        initLayout(view);

    }

    void initLayout(View view) {
        ((MHAppSurfaceView) memberViews[0].getDecoderView()).setZOrderMediaOverlay(false);
        onLayoutDone();
        // Starts with small members shown; if the info model already records that, no stream
        // refresh happens here.
        setSmallMemberVisible(true);
        // The first layout follows the current orientation: it measures along the screen height in
        // landscape and the width in portrait.
        layoutSmallMembers(MHAppRuntimeInfo.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE);
    }


    @Override
    @NonNull
    public MHMemberView[] getMemberViews() {
        // On these devices only views 0 and 1 are handed out, in a new two-element array, and
        // views 2 and 3 are set invisible on every call.
        if (MHAppRuntimeInfo.isDsjDevice()) {
            MHMemberView[] dsjMemberViews = new MHMemberView[2];
            for (int i = 0; i < memberViews.length; i++) {
                if (i == 0 || i == 1) {
                    dsjMemberViews[i] = memberViews[i];
                } else {
                    memberViews[i].setVisibility(View.INVISIBLE);
                }
            }
            return dsjMemberViews;
        } else {
            return memberViews;
        }
    }

    @Override
    public void setSmallMemberVisible(boolean visible) {
        MxLog.debugObjects(visible);
        // GONE rather than INVISIBLE, so the hidden container takes no space.
        smallMemberContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (showIndicator) {
            smallIndicator.setVisibility(View.VISIBLE);
        }
        // A new listener is installed on every call; checking the box goes through
        // onIndicatorChecked and applyIndicatorState back into this method.
        smallIndicator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onIndicatorChecked(buttonView, isChecked);
            }
        });
        // Syncs the box to the requested state through WidgetUtil, passing checkedListener, which
        // also calls back into this method.
        WidgetUtil.setChecked(smallIndicator, visible, checkedListener);

        // This guard stops a repeated state, including one echoed back by the checkbox listeners,
        // from recording and refreshing again.
        if (visible == infoModel.isSmallMembersShown()) return;
        infoModel.setSmallMembersShown(visible);
        mainFragment.refreshStreams();
    }

    private void onIndicatorChecked(CompoundButton buttonView, boolean isChecked) {
        applyIndicatorState(buttonView, isChecked);
    }

    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setSmallMemberVisible(isChecked);
        }
    };


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventShowedConfControls msg) {
        // Shows the indicator again each time the conference controls are shown, if the indicator
        // is enabled.
        if (showIndicator) {
            smallIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventFullScreenInfo msg) {
        // The full-screen flag is passed as the landscape flag, so full screen measures along the
        // screen height.
        layoutSmallMembers(msg.fullScreen);
    }

    public void applyIndicatorState(CompoundButton buttonView, boolean isChecked) {
        setSmallMemberVisible(isChecked);
    }

    @Override
    public boolean acceptsMemberIndex(int index) {
        // Index 0, the main view, always goes to the base check. Index 2, for example, is rejected
        // while small members are hidden.
        if (index > 0 && !infoModel.isSmallMembersShown()) {
            return false;
        } else {
            return super.acceptsMemberIndex(index);
        }
    }

    @Override
    public MHStreamDescription.LevelEnum getStreamLevel(MHMemberView memberView) {
        //设置 全屏的MemberView为中等流，其它为低等流
        if (memberView == memberViews[0]) {
            return MHStreamDescription.LevelEnum.MEDIUM;
        } else {
            return MHStreamDescription.LevelEnum.LOW;
        }
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
    }

    // 按屏幕宽度均分底部小窗，高度按 16:9 加上下边距计算
    private void layoutSmallMembers(boolean isLandScape) {
        // Worked case: portrait, a 1080-pixel-wide screen, no insets, dip2px(2) returning 4 and
        // dip2px(10) returning 20. Then area = 1080 − 4×2 = 1072, eachWidth = 1072/3 = 357 and
        // eachHigh = 357/16×9 + 40 ≈ 240.8.
        int marginX = DensityUtil.dip2px(2);
        Rect screenRect = MHAppRuntimeInfo.getScreenRect();
        int area = isLandScape ? screenRect.height() : screenRect.width();
        Rect deltaRect = WidgetUtil.getInsets(bottomContainer);
        area = area - deltaRect.left - deltaRect.right;
        // Subtracts one gap between each pair of neighbouring small views; three small views need
        // two gaps.
        area = area - marginX * (memberViews.length - 2);
        int marginYTop = DensityUtil.dip2px(10);
        int marginYBottom = DensityUtil.dip2px(10);
        // area is an int, so the division truncates before the result is widened to float.
        float eachWidth = area / (memberViews.length - 1);
        float eachHigh = 0;
        eachHigh = eachWidth / 16f * 9f + marginYTop + marginYBottom;

        MxLog.debugObjects(area, eachWidth, eachHigh);

        // Sizes are applied only on TV; on other devices the small views keep their XML size and
        // only the margins below change.
        if (MHConstants.isTv()) {
            for (int i = 1; i < memberViews.length; ++i) {
                WidgetUtil.setSize(memberViews[i], (int) eachWidth, (int) eachHigh);
            }
        }

        // A left margin on each small view after the first creates the gaps counted above; view 1
        // keeps its own margin.
        for (int i = 2; i < memberViews.length; ++i) {
            WidgetUtil.setMargins(memberViews[i], marginX, 0, 0, 0);
        }
    }

    private void onLayoutDone() {
    }
}
