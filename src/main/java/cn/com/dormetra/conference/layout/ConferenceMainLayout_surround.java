/*
 * Shows conference members in a grid whose layout resource comes from setup and whose views are
 * placed in memberViews by subclasses. After the parent builds the view, onCreateView makes every
 * slot focusable and gives it a border. getStreamLevel picks the stream quality by platform and
 * slot, and the participant menu hides one item for the first slot when not on TV.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.config.MHConstants;

/**
 * 展示会议成员的画面布局
 */
public class ConferenceMainLayout_surround extends ConferenceMainLayout {
    /**
     * Never assigned in this class; subclasses fill it, and onCreateView, getStreamLevel and
     * onPrepareParticipantMenu all read it.
     */
    MHMemberView[] memberViews;
    int layoutId;

    /**
     * Stores the host fragment and layout resource id and attaches an empty argument Bundle.
     * Returns this, so subclass factories can cast the result back to their own type.
     */
    ConferenceMainLayout_surround setup(ConferenceCommonMainFragment fragment, int layoutId) {
        this.mainFragment = fragment;
        this.layoutId = layoutId;
        Bundle args = new Bundle();
        setArguments(args);
        return this;
    }

    @Override
    public int getLayoutResId() {
        return this.layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View v = super.onCreateView(inflater, container, savedState);

        // Needs memberViews assigned by the time super.onCreateView returns; a null array throws
        // NullPointerException in this loop.
        for (MHMemberView mhMemberView : memberViews) {
            mhMemberView.setFocusable(true);
            mhMemberView.setCoverBorderLineStyle(2, 8, null, null);
        }

        return v;
    }

    @Override
    public void initViews(View root) {

    }

    // 有多少个画面就有多少个MHMemberView
    @NonNull
    @Override
    public MHMemberView[] getMemberViews() {
        return memberViews;
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
    }

    @Override
    public MHStreamDescription.LevelEnum getStreamLevel(MHMemberView memberView) {
        // When not on TV every slot gets MEDIUM, even in a guide conference. On TV a guide
        // conference gives HIGH everywhere; otherwise slot 0 gets HIGH and the others get MEDIUM
        // or LOW by preference.
        if (!MHConstants.isTv()) {
            // 非TV端统一拉中等清晰度视频
            return MHStreamDescription.LevelEnum.MEDIUM;
        }

        if (getCurrentConference() != null && getCurrentConference().isGuide()) {
            return MHStreamDescription.LevelEnum.HIGH;
        }

        if (memberView == memberViews[0]) {
            return MHStreamDescription.LevelEnum.HIGH;
        } else {
            boolean preferMedium = MHAppPreference.getInstance().loadMediumStreamInsteadOfLow.get();
            return preferMedium ? MHStreamDescription.LevelEnum.MEDIUM : MHStreamDescription.LevelEnum.LOW;
        }
    }

    @Override
    public void onPrepareParticipantMenu(MHMemberView memberView, IMHParticipant participant, Menu menu) {
        super.onPrepareParticipantMenu(memberView, participant, menu);

        // 非TV端的第一个画面不显示“在主画面显示”菜单项
        if (!MHConstants.isTv() && memberView == memberViews[0]) {
            MenuItem menuItem = menu.findItem(R.id.menu_show_in_main);
            menuItem.setVisible(false);
        }
    }

}
