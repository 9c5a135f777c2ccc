/*
 * Shows one member full-size in slot 0 and up to three small members, slots 1 to 3, spaced along
 * the bottom of a separate container. initViews finds the views and calls setupPipLayout, which
 * sets focus and borders, syncs the indicator with the stored small-member flag, and positions the
 * small views now and once more after the container's first layout change. That stored flag is
 * shared state: setSmallMemberVisible writes it and refreshes streams, and acceptsMemberIndex
 * reads it to refuse indexes above 0 while small members are hidden. Slot 0 never gets a lower
 * stream level than the small views.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.VideoTransBaseUtil;
import cn.com.dormetra.util.WidgetUtil;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.MHAppSurfaceView;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.conf.MHTVSurfaceView;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MxLog;

/**
 * 布局组件：4画中画布局。
 */
public class ConferenceMainLayout_4_pip extends ConferenceMainLayout {
    MHMemberView[]   memberViews = new MHMemberView[4];
    /**
     * Its width and height bound where layoutSmallMembers places slots 1 to 3.
     */
    FrameLayout smallMemberContainer;
    /**
     * Visible only while the stored small-member flag is false; while the flag is true it is
     * INVISIBLE, which keeps its space in the layout.
     */
    ImageView   smallIndicator;

    public ConferenceMainLayout_4_pip() {
        super();
    }

    /**
     * Only the fragment is stored; the arguments Bundle is empty.
     */
    public static ConferenceMainLayout_4_pip create(ConferenceCommonMainFragment fragment,
                                                    IMHConference             conference) {
        ConferenceMainLayout_4_pip ret = new ConferenceMainLayout_4_pip();
        ret.mainFragment = fragment;

        Bundle args = new Bundle();
        ret.setArguments(args);
        return ret;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_main_layout_4_pip;
    }

    @Override
    public void initViews(View rootView) {
        smallMemberContainer = (FrameLayout) contentView.findViewById(R.id
                .layoutSmallConfMemberContainer);
        smallIndicator = (ImageView) contentView.findViewById(R.id.ivShowSmallIndicator);
        memberViews[0] = (MHMemberView) contentView.findViewById(R.id.confMemberView0);
        memberViews[1] = (MHMemberView) contentView.findViewById(R.id.confMemberView1);
        memberViews[2] = (MHMemberView) contentView.findViewById(R.id.confMemberView2);
        memberViews[3] = (MHMemberView) contentView.findViewById(R.id.confMemberView3);

        setupPipLayout();
    }

    @Override
    public void setupViews(Activity owner, View rootView) {
    }

    void setupPipLayout() {
        // The full-size view never takes focus, and prepareMemberView sets the same. Off TV its
        // surface is also kept out of the media-overlay layer, which the cast requires to be an
        // MHAppSurfaceView.
        memberViews[0].setFocusable(false);

        // 全屏视频禁用z-order覆盖
        if (!MHConstants.isTv()) {
            ((MHAppSurfaceView) memberViews[0].getDecoderView()).setZOrderMediaOverlay(false);
        }
        applyPipBorderStyle();

        // true means the small members should be shown, so the indicator is hidden in that case.
        boolean isSmallMemberContainerVisible = MHAppPreference.getInstance().layoutUserSetSmallConf.get();
        smallIndicator.setVisibility(isSmallMemberContainerVisible
                ? View.INVISIBLE : View.VISIBLE);

        // Only on M4 models: each small slot gets the PIP transition rectangle for its index, and
        // a slot with no rectangle is left unchanged.
        if (MHAppRuntimeInfo.isModelM4()) {
            for (int i = 1; i < memberViews.length; i++) {
                Rect lt = VideoTransBaseUtil.getLayoutRect(IMHConference.LayoutType.PIP, i);
                if (lt != null) {
                    memberViews[i].setVideoTransition(
                            lt);
                }
            }
        }

        // This first pass may meet a container not yet laid out, with zero size; the listener
        // below repeats the pass after the first layout change.
        layoutSmallMembers();
        /*
        布局尺寸尚未确定情况下，待布局完成后重新排列子视图。
         */
        smallMemberContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first so the listener fires only once.
                smallMemberContainer.removeOnLayoutChangeListener(this);
                layoutSmallMembers();
            }
        });
    }

    private void layoutSmallMembers() {
        int widthLimit = smallMemberContainer.getWidth();
        int heightLimit = smallMemberContainer.getHeight();

        // The container is hidden until it has a non-zero size; at zero width or height nothing is
        // positioned.
        WidgetUtil.setVisible(smallMemberContainer, widthLimit > 0 && heightLimit > 0);

        if (widthLimit == 0 || heightLimit == 0) {
            return;
        }

        // The width is split into three equal columns, one per small slot, with integer division
        // dropping any remainder.
        int eachWidth = widthLimit / (memberViews.length - 1);
        // On TV, each small view's preferred window rect is cleared to null before its margins are
        // set.
        for (int i = 1; i < memberViews.length; i++) {
            /*
            计算画中画布局的窗口位置。
             */
            if (MHConstants.isTv() && memberViews[i].getDecoderView() != null) {
                ((MHTVSurfaceView) memberViews[i].getDecoderView()).setPreferWindowRect(null);
            }
            // Each view is centred in its column and bottom-aligned 4 pixels above the container's
            // lower edge. Example: container 900 x 200, view measured 240 x 135, eachWidth 300;
            // for i = 2, left = 300 + (300 - 240) / 2 = 330 and top = 200 - 135 - 4 = 61. An
            // unmeasured view, size 0, lands at its column's midpoint, 4 pixels above the bottom.
            int left = (eachWidth * (i - 1)) + ((eachWidth - memberViews[i].getMeasuredWidth()) / 2);
            int top = heightLimit - memberViews[i].getMeasuredHeight() - 4;
            WidgetUtil.setMargins(memberViews[i],
                    left, top,
                    null,
                    null);
        }
    }

    @Override
    public void prepareMemberView(MHMemberView memberView) {
        // Slot 0 skips the base preparation entirely and is only made non-focusable; every other
        // slot goes through super.
        if (memberView == memberViews[0]) {
            memberView.setFocusable(false);
            return;
        }
        super.prepareMemberView(memberView);
    }

    private void applyPipBorderStyle() {
        // Off TV no border style is set here; on TV slot 0 gets zero arguments and each small slot
        // the same white style.
        if (MHConstants.isTv()) {
            memberViews[0].setCoverBorderLineStyle(0, 0, null, null);
            for (int i = 1; i < memberViews.length; i++) {
                memberViews[i].setCoverBorderLineStyle(2, 4, Color.WHITE,
                        Color.WHITE);
            }
        }
    }

    @Override
    public @NonNull
    MHMemberView[] getMemberViews() {
        return memberViews;
    }

    @Override
    public void setSmallMemberVisible(boolean visible) {
        MxLog.debugObjects(visible);
        // No-op when the value is unchanged, so repeated calls neither write the preference nor
        // refresh streams.
        if (visible == MHAppPreference.getInstance().layoutUserSetSmallConf.get()) {
            return;
        }
        // Saved before refreshStreams is called, since acceptsMemberIndex reads this stored flag
        // rather than a field.
        MHAppPreference.getInstance().layoutUserSetSmallConf.setAndCommit(visible);
        smallIndicator.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        mainFragment.refreshStreams();
    }

    @Override
    public boolean acceptsMemberIndex(int index) {
        boolean isSmallMemberContainerVisible = MHAppPreference.getInstance().layoutUserSetSmallConf.get();
        // While small members are hidden only index 0 can pass, and the others are refused before
        // the base check; with them shown, every index goes to super.
        if (index > 0 && !isSmallMemberContainerVisible) {
            return false;
        }
        return super.acceptsMemberIndex(index);
    }

    /**
     * Off TV, slot 0 gets MEDIUM and the small views LOW; on TV every view gets HIGH in a guide
     * conference, otherwise slot 0 gets HIGH and the small views LOW. No preference changes the
     * result.
     */
    @Override
    public MHStreamDescription.LevelEnum getStreamLevel(MHMemberView memberView) {
        if (!MHConstants.isTv()) {
            return (memberView == memberViews[0])
                    ? MHStreamDescription.LevelEnum.MEDIUM
                    : MHStreamDescription.LevelEnum.LOW;
        }

        if (getCurrentConference() != null) {
            if (getCurrentConference().isGuide()) {
                return MHStreamDescription.LevelEnum.HIGH;
            }
        }

        return (memberView == memberViews[0])
                    ? MHStreamDescription.LevelEnum.HIGH
                    : MHStreamDescription.LevelEnum.LOW;
    }
}
