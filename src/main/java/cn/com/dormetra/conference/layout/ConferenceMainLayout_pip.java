/*
 * Shows a picture-in-picture conference layout. Slot 0 fills the main area, and slots 1 to 5 are
 * small windows placed by hand in equal columns along the bottom of a container. initViews binds
 * the six member views and calls setupMembers, which styles them, applies per-slot video
 * transitions when isModelM4 is true and positions the small windows, then positions them once
 * more after the container's first layout change. A preference flag for the small windows is
 * written by setSmallMemberVisible, which then refreshes streams, and acceptsMemberIndex reads it
 * to refuse every slot above 0. getStreamLevel gives the main slot a high-quality stream and the
 * rest medium or low.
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
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.conf.MHTVSurfaceView;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MxLog;

/**
 * 画中画模式
 * 大窗口的成员占主画面，最多显示5个小窗口的成员
 */
public class ConferenceMainLayout_pip extends ConferenceMainLayout {
    /**
     * Parent of the small windows; its width and height drive the column maths in
     * layoutSmallMembers.
     */
    FrameLayout smallMemberContainer;
    ImageView smallIndicator;
    /**
     * Slot 0 is the main picture and slots 1 to 5 are the small windows, so memberViews.length - 1
     * is the small-window count used for the column width.
     */
    MHMemberView[] memberViews = new MHMemberView[6];

    /**
     * Keeps the host fragment, which setSmallMemberVisible later asks to refresh streams, and
     * attaches an empty argument Bundle.
     */
    public static ConferenceMainLayout_pip newInstance(ConferenceCommonMainFragment mainFragment, IMHConference conf) {
        ConferenceMainLayout_pip confMainLayout = new ConferenceMainLayout_pip();
        confMainLayout.mainFragment = mainFragment;
        confMainLayout.setArguments(new Bundle());
        return confMainLayout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_main_layout_pip;
    }

    @Override
    public void initViews(View rootView) {
        // Views are looked up through the rootView field, not the parameter; setupMembers
        // dereferences all six member views, so each id must exist in the layout.
        smallMemberContainer = (FrameLayout) this.rootView.findViewById(R.id.layoutSmallConfMemberContainer);
        smallIndicator = (ImageView) this.rootView.findViewById(R.id.ivShowSmallIndicator);

        memberViews[0] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView0);
        memberViews[1] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView1);
        memberViews[2] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView2);
        memberViews[3] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView3);
        memberViews[4] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView4);
        memberViews[5] = (MHMemberView) this.rootView.findViewById(R.id.confMemberView5);

        setupMembers();
    }

    /**
     * Must run after memberViews is filled. The listener is added after the first
     * layoutSmallMembers call, so a container that still has zero size gets laid out again once it
     * has a real size.
     */
    void setupMembers() {
        // 大窗口不可获得焦点
        memberViews[0].setFocusable(false);
        // 设置各个画面的样式
        applyBorderStyles();

        boolean isSmallConfMemberVisible = MHAppPreference.getInstance().layoutUserSetSmallConf.get();
        // 显示小窗口提示
        smallIndicator.setVisibility(isSmallConfMemberVisible ? View.INVISIBLE : View.VISIBLE);

        // When isModelM4 is true, each small slot i from 1 to 5 gets the PIP layout rectangle for
        // its own index as its video transition; a null rectangle leaves that slot unchanged.
        if (MHAppRuntimeInfo.isModelM4()) {
            for (int i = 1; i < memberViews.length; i++) {
                Rect layoutRect = VideoTransBaseUtil.getLayoutRect(IMHConference.LayoutType.PIP, i);
                if (layoutRect != null) {
                    memberViews[i].setVideoTransition(layoutRect);
                }
            }
        }


        // 画中画的小窗口，手动布局
        layoutSmallMembers();

        // 如果初始成员列表是空的，那么container的size仍然为0，后面再次设置size
        smallMemberContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener first makes this a one-shot re-layout; without it, every
                // later layout pass of the container would run layoutSmallMembers again.
                smallMemberContainer.removeOnLayoutChangeListener(this);
                layoutSmallMembers();
            }
        });
    }

    /**
     * Sets margins so that small windows 1 to 5 sit centred in equal-width columns, 4 px above the
     * container's bottom. A zero width or height hides the container and returns before any margin
     * is set. Example: width 1000 gives eachWidth 1000 / 5 = 200. A view measured 180 wide gets
     * left 0 + (200 - 180) / 2 = 10 in slot 1 and 200 + 10 = 210 in slot 2. With height 300 and
     * measured height 120, top is 300 - 120 - 4 = 176.
     */
    private void layoutSmallMembers() {
        int width = smallMemberContainer.getWidth();
        int height = smallMemberContainer.getHeight();
        WidgetUtil.setVisible(smallMemberContainer, width > 0 && height > 0);

        if (width == 0 || height == 0) {
            return;
        }

        // 等分
        int eachWidth = width / (memberViews.length - 1);

        for (int i = 1; i < memberViews.length; i++) {
            // On TV the decoder view is cast to MHTVSurfaceView, and its preferred window rect is
            // cleared before the view is moved.
            if (MHConstants.isTv()){
                // 清除解码视图的窗口区域
                if (memberViews[i].getDecoderView() != null) {
                    MHTVSurfaceView surfaceView = (MHTVSurfaceView) memberViews[i].getDecoderView();
                    surfaceView.setPreferWindowRect(null);
                }
            }

            // 每一个小窗口成员在自己的区域居中
            int left = eachWidth * (i - 1) + (eachWidth - memberViews[i].getMeasuredWidth()) / 2;
            int top = height - memberViews[i].getMeasuredHeight() - 4;

            WidgetUtil.setMargins(memberViews[i], left, top, null, null);
        }
    }

    @Override
    public void prepareMemberView(MHMemberView memberView) {
        // The main window stays non-focusable and skips the parent's preparation entirely; every
        // other view goes through super.
        if (memberView == memberViews[0]) {
            memberView.setFocusable(false);
            return;
        }
        super.prepareMemberView(memberView);
    }

    private void applyBorderStyles() {
        // Styling happens only on TV: the main window gets zero border values and each small
        // window a white border with values 2 and 4.
        if (MHConstants.isTv()) {
            memberViews[0].setCoverBorderLineStyle(0, 0, null, null);
            for (int i = 1; i < memberViews.length; i++) {
                memberViews[i].setCoverBorderLineStyle(
                        2, 4, Color.WHITE, Color.WHITE);
            }
        }
    }

    // 非TV且满足设备条件时只使用前两个画面，其余隐藏
    @NonNull
    @Override
    public MHMemberView[] getMemberViews() {
        // When not on TV and isDsjDevice is true, returns a new two-element array holding slots 0
        // and 1 and sets slots 2 to 5 INVISIBLE on every call. Otherwise the six-slot field array
        // itself is returned.
        if (!MHConstants.isTv() && MHAppRuntimeInfo.isDsjDevice()) {
            MHMemberView[] targetMembers = new MHMemberView[2];
            for (int i = 0; i < memberViews.length; i++) {
                if (i != 0 && i != 1) {
                    memberViews[i].setVisibility(View.INVISIBLE);
                } else {
                    targetMembers[i] = memberViews[i];
                }
            }
            return targetMembers;
        }
        return memberViews;
    }

    @Override
    public void setupViews(Activity activity, View root) {
    }

    @Override
    public void setSmallMemberVisible(boolean visible) {
        MxLog.debugObjects(visible);
        boolean isSmallMemberVisible = MHAppPreference.getInstance().layoutUserSetSmallConf.get();

        // 相同的设置，跳过
        if (visible == isSmallMemberVisible) return;

        // An unchanged value returns early, so there is no preference write and no stream refresh.
        // Otherwise the flag is committed before refreshStreams, so any later acceptsMemberIndex
        // call sees the new value.
        MHAppPreference.getInstance().layoutUserSetSmallConf.setAndCommit(visible);
        smallIndicator.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        mainFragment.refreshStreams();
    }

    @Override
    public boolean acceptsMemberIndex(int index) {
        // Slot 0 is never refused here. Slots 1 and above are refused while the flag is false, and
        // every other case falls through to the parent's rule.
        boolean isSmallConfMemberVisible = MHAppPreference.getInstance().layoutUserSetSmallConf.get();

        // 如果小窗口被隐藏，5个小窗口都不请求视频
        if (index > 0 && !isSmallConfMemberVisible) {
            return false;
        }

        return super.acceptsMemberIndex(index);
    }

    @Override
    public MHStreamDescription.LevelEnum getStreamLevel(MHMemberView memberView) {
        // A guide conference gets HIGH for every slot, ahead of the main/small split below.
        if (getCurrentConference() != null && getCurrentConference().isGuide()) {
            return MHStreamDescription.LevelEnum.HIGH;
        }

        // 大窗口拉高清流
        if (memberView == memberViews[0]) {
            return MHStreamDescription.LevelEnum.HIGH;
        } else {
            // Small windows get MEDIUM when this preference is true and LOW when it is false; for
            // example, false gives LOW for slots 1 to 5.
            boolean preferMedium = MHAppPreference.getInstance().loadMediumStreamInsteadOfLow.get();
            // 小窗口拉流畅流
            // 开了允许拉清晰的开关，那么就拉清晰流
            return preferMedium ? MHStreamDescription.LevelEnum.MEDIUM : MHStreamDescription.LevelEnum.LOW;
        }
    }
}
