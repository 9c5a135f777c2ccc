/*
 * Drives a phone picture-in-picture layout from XML, with the main member view at index 0 and five
 * small member views in a bottom container. The indicator CheckBox and setSmallMemberVisible
 * toggle that container and store the state in the shared info model, refreshing streams only when
 * the stored state changes. While small members are hidden, acceptsMemberIndex turns away every
 * index above 0. layoutSmallMembers divides the bottom strip among the five small views and runs
 * again on each full-screen event. The main view asks for a medium stream and the small ones for
 * low.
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

/**
 * 画中画布局, 手机端
 *
 */
public class ConferenceMainLayout_phone_pip extends ConferenceMainLayout {
    /**
     * Index 0 is the main view; indices 1 to 5 are the small views.
     */
    MHMemberView[] memberViews = new MHMemberView[6];
    ViewGroup smallMemberContainer;
    ViewGroup bottomContainer;
    CheckBox smallIndicator;
    /**
     * When true, the indicator is made visible; otherwise its visibility is left as it is.
     */
    boolean showIndicator = false;
    /**
     * Holds whether small members are shown; it must be set by newInstance before initViews,
     * because initLayout reads it.
     */
    private IMHConferenceInfoModel infoModel;

    private IMHConference conference;

    public ConferenceMainLayout_phone_pip() {
    }

    public static ConferenceMainLayout_phone_pip newInstance(ConferenceCommonMainFragment mainLayout,
                                                             IMHConference conference, boolean showIndicator, IMHConferenceInfoModel infoModel) {
        ConferenceMainLayout_phone_pip f = new ConferenceMainLayout_phone_pip();
        f.mainFragment = mainLayout;
        f.conference = conference;
        f.showIndicator = showIndicator;
        f.infoModel = infoModel;
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_phone_main_layout_pip;
    }

    @Override
    public void initViews(View rootView) {
        // The parameter shadows the field, so lookups go through this.rootView, the base-class
        // field; the parameter is only passed on to initLayout.
        memberViews[0] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView0);
        memberViews[1] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView1);
        memberViews[2] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView2);
        memberViews[3] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView3);
        memberViews[4] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView4);
        memberViews[5] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView5);
        bottomContainer = (ViewGroup) this.rootView.findViewById(R.id.layoutBottomContainer);
        smallMemberContainer = (ViewGroup) this.rootView.findViewById(R.id.layoutSmallConfMemberContainer);
        smallIndicator = (CheckBox) this.rootView.findViewById(R.id.btnShowSmallIndicator);

        // Must follow the lookups, because initLayout uses the views, the container and the
        // indicator.
        initLayout(rootView);

    }

    void initLayout(View view) {
        ((MHAppSurfaceView) memberViews[0].getDecoderView()).setZOrderMediaOverlay(false);
        onLayoutDone();
        // Starts with small members shown; no refresh happens if the info model already records
        // that.
        setSmallMemberVisible(true);
        // Landscape measures along the screen height, portrait along the width.
        layoutSmallMembers(MHAppRuntimeInfo.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE);
    }

    @Override
    @NonNull
    public MHMemberView[] getMemberViews() {
        // On these devices only views 0 and 1 are returned, in a new two-element array; views 2 to
        // 5 are set invisible on every call.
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
        // GONE frees the container's space when hidden.
        smallMemberContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (showIndicator) {
            smallIndicator.setVisibility(View.VISIBLE);
        }
        // Replaced on every call; checking the box leads through onIndicatorChecked and
        // applyIndicatorState back here.
        smallIndicator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onIndicatorChecked(buttonView, isChecked);
            }
        });
        // Brings the box in line with visible via WidgetUtil, passing checkedListener, which also
        // re-enters this method.
        WidgetUtil.setChecked(smallIndicator, visible, checkedListener);

        // Stops repeated or echoed calls with an unchanged state before they touch the model or
        // refresh streams.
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
        // Each time the conference controls appear, the indicator is shown again if enabled.
        if (showIndicator) {
            smallIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventFullScreenInfo msg) {
        // The full-screen flag doubles as the landscape flag for measuring.
        layoutSmallMembers(msg.fullScreen);
    }

    public void applyIndicatorState(CompoundButton buttonView, boolean isChecked) {
        setSmallMemberVisible(isChecked);
    }

    @Override
    public boolean acceptsMemberIndex(int index) {
        // The main view's index 0 always reaches the base check; index 5, for example, is refused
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
        // Worked case: portrait, 1080 pixels wide, no insets, dip2px(2) returning 4 and dip2px(10)
        // returning 20. Then area = 1080 − 4×4 = 1064, eachWidth = 1064/5 = 212 and eachHigh =
        // 212/16×9 + 40 = 159.25.
        int marginX = DensityUtil.dip2px(2);
        Rect screenRect = MHAppRuntimeInfo.getScreenRect();
        int area = isLandScape ? screenRect.height() : screenRect.width();
        Rect deltaRect = WidgetUtil.getInsets(bottomContainer);
        area = area - deltaRect.left - deltaRect.right;
        // Five small views sit side by side with four gaps between them.
        area = area - marginX * (memberViews.length - 2);
        int marginYTop = DensityUtil.dip2px(10);
        int marginYBottom = DensityUtil.dip2px(10);
        // Integer division happens first, so any remainder pixels are dropped before the float
        // assignment.
        float eachWidth = area / (memberViews.length - 1);
        float eachHigh = 0;
        eachHigh = eachWidth / 16f * 9f + marginYTop + marginYBottom;

        MxLog.debugObjects(area, eachWidth, eachHigh);

        // Computed sizes are applied only on TV; elsewhere the XML sizes stay and only the margins
        // change.
        if (MHConstants.isTv()) {
            for (int i = 1; i < memberViews.length; ++i) {
                WidgetUtil.setSize(memberViews[i], (int) eachWidth, (int) eachHigh);
            }
        }

        // Small views 2 to 5 each get a left margin, forming the four gaps; view 1 is left as laid
        // out.
        for (int i = 2; i < memberViews.length; ++i) {
            WidgetUtil.setMargins(memberViews[i], marginX, 0, 0, 0);
        }
    }

    private void onLayoutDone() {

    }
}
