/*
 * Phone conference screen. It finds its conference by the id in its arguments and drives a
 * two-page pager whose pages share one MHPhoneConferenceModel. Button clicks either call
 * IMHConferenceService directly or post an EventBus event. This fragment's own subscribers then
 * update the control bar, the raise-hand row and the local-control view on the main thread. The
 * EventBus and MediaTimeoutUtil registrations made in onCreate are undone in onDestroy. Page
 * changes go through showPage, which tells the visible page it is shown and the other that it is
 * hidden.
 */
package com.telvilix.mhapp.conference.controller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dormetra.base.ModuleBaseFragment;
import cn.com.dormetra.conference.fragment.ConferenceScreenFragment;
import cn.com.dormetra.model.IMHConferenceInfoModel;
import cn.com.dormetra.model.MHConferenceControlModel;
import cn.com.dormetra.model.MHConferenceModel;
import cn.com.dormetra.model.MHConferenceModelFactory;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.ContactSelectActivity;
import cn.com.dormetra.ui.layout.MxViewPager;
import cn.com.dormetra.util.Constants;
import cn.com.dormetra.util.MediaTimeoutUtil;
import cn.com.dormetra.widget.confMemberView.MHMemberGridView;

import com.telvilix.mhapp.conference.model.MHPhoneConferenceModel;
import com.telvilix.mhapp.conference.others.ConferenceFragmentAdapter;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.util.MxLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashSet;
import java.util.Set;

/**
 * 手机端会议界面：两页（主画面、成员宫格）和本人的会控按钮（静音、举手、挂断、全屏、成员过滤）。
 */
public class ConferenceFragment extends ModuleBaseFragment {

    /**
     * Request code that ties the contact picker's result in onActivityResult to the invite button.
     */
    private static final int REQUEST_INVITE = 1;

    /**
     * View fields used by setupViews, onClick and the event handlers without null checks, so they
     * must be set before any of these run.
     */
    ViewGroup layoutConfControl;
    ViewGroup layoutLocalControl;
    ViewGroup mLayoutFilterPanel;
    CheckBox btnExpandCcBtn;
    ViewGroup layoutChairControl;
    TextView tvChairControl;
    TextView tvShowConfId;
    CheckBox btnCcMuteMic;
    CheckBox btnCcInvite;
    CheckBox btnCcApplyFloor;
    ImageView btnSearchContact;
    ImageView btnFullScreen;
    View selfStatus;
    ImageView ivMutedMic;
    ImageView ivMutedByChairman;
    ImageView ivPageIndicatorLeft;
    ImageView ivPageIndicatorRight;
    ViewGroup applyFloorLayout;
    ImageView ivApplyFloor;
    TextView tvApplyFloorNumber;
    MxViewPager confFragmentPager;
    Button btnSyncLayout;
    SurfaceView defaultPreviewWindow;
    PercentRelativeLayout localBoxSelectView;
    LinearLayout localControlStatusView;
    TextView tv_VideoState;
    TextView controlStatusText;

    /**
     * Read in onCreate. conference is null when the service does not know the id, and onClick,
     * onActivityResult and the refresh handler check for that.
     */
    private String conferenceId;
    private IMHConference conference;
    private final IMHConferenceService conferenceService = MHCore.getInstance().getConferenceService();
    /**
     * Index 0 holds the main page and index 1 the member grid. The adapter reads them through
     * getPageFragment and getPageCount, and the casts in showPage, onClick and onClickSyncLayout
     * rely on these types.
     */
    private final Fragment[] pages = new Fragment[2];

    /**
     * The id travels in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static ConferenceFragment newInstance(String conferenceId) {
        Bundle args = new Bundle();
        args.putString("conferenceId", conferenceId);
        ConferenceFragment fragment = new ConferenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conferenceId = getArguments().getString("conferenceId");
        conference = conferenceService.getConference(conferenceId);
        // Both pages share one conference model.
        MHPhoneConferenceModel model = new MHPhoneConferenceModel(conferenceId);
        // Both pages are built in onCreate, before any view exists, so the pager adapter always
        // finds them.
        pages[0] = ConferencePhoneMainFragment.newInstance(conferenceId, model);
        pages[1] = ConferencePhoneDetailFragment.newInstance(conferenceId, model);
        // Without this registration the @Subscribe handlers below never fire. The unregister in
        // onDestroy keeps the bus from holding this fragment after it is gone.
        EventBus.getDefault().register(this);
        // The same conference object must reach removeWatcher in onDestroy, which is why it is
        // kept in a field.
        MediaTimeoutUtil.addWatcher(conference);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MediaTimeoutUtil.removeWatcher(conference);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_conference;
    }

    @Override
    public void initViews(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void setupViews(Activity activity, View root) {
        tvShowConfId.setText(conferenceId);
        // The panels start hidden. The filter panel opens from the filter buttons, the
        // local-control view on a MessageEventLocalControl, and the raise-hand row when a refresh
        // reports a nonzero count.
        mLayoutFilterPanel.setVisibility(View.GONE);
        localControlStatusView.setVisibility(View.GONE);
        applyFloorLayout.setVisibility(View.GONE);
        if (conference != null) {
            // The mic box starts from the service's current mic state, so it matches a mute set
            // before this screen opened.
            btnCcMuteMic.setChecked(conferenceService.isMicMuted());
        }
        // The adapter gets this fragment so that it can read the pages through getPageFragment and
        // getPageCount.
        confFragmentPager.setAdapter(new ConferenceFragmentAdapter(this, getChildFragmentManager()));
        confFragmentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // the pages are added to the pager on its next layout; the first is shown then
        confFragmentPager.post(new Runnable() {
            @Override
            public void run() {
                // getCurrentItem is read when the runnable runs, so the page current at that
                // moment is the one reported as shown.
                showPage(confFragmentPager.getCurrentItem());
            }
        });
    }

    /**
     * position must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    public Fragment getPageFragment(int position) {
        return pages[position];
    }

    public int getPageCount() {
        return pages.length;
    }

    /**
     * The shown page is told so; the other one stops its refreshes.
     */
    void showPage(int position) {
        ivPageIndicatorLeft.setSelected(position == 0);
        ivPageIndicatorRight.setSelected(position == 1);
        for (int i = 0; i < pages.length; i++) {
            // The cast requires both pages to extend ConferenceScreenFragment.
            ConferenceScreenFragment page = (ConferenceScreenFragment) pages[i];
            // Pages not yet attached are skipped. That is why setupViews calls showPage again once
            // the pager has laid out its pages.
            if (!page.isAdded()) continue;
            if (i == position) {
                page.onShown();
            } else {
                page.onHidden();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker returns without an intent, so the ids are read only when
        // data exists.
        long[] ids = data == null ? null : data.getLongArrayExtra(Constants.KEY_SELECTED_IDS);
        // For example, a cancelled picker (RESULT_CANCELED) or a conference that was never found
        // returns here without sending a request.
        if (requestCode != REQUEST_INVITE || resultCode != Activity.RESULT_OK || ids == null || conference == null) {
            return;
        }
        // The set drops repeated ids, so picks of 7, 7 and 9 invite 7 and 9.
        Set<Long> invitees = new HashSet<>();
        for (long contactId : ids) {
            invitees.add(contactId);
        }
        // true makes the service mark each invitee as required, and null means no callback.
        conferenceService.addMemberToConf(true, conference, invitees, null);
    }

    void onClick(View v) {
        int id = v.getId();
        // Every click is ignored while the conference is unknown, including the full-screen and
        // filter buttons.
        if (conference == null) {
            return;
        }
        if (id == R.id.btnCcMuteMic) {
            // The box's state after the click is the wanted state: checked mutes. The service
            // passes the factor string on to MicManager.muteMic.
            conferenceService.muteMic(btnCcMuteMic.isChecked(), "BY_USER");
        } else if (id == R.id.btnCcApplyFloor) {
            // Checked raises the hand. The service also sets my member's applied-floor flag at
            // once, without waiting for the server.
            conferenceService.applyFloor(conference, btnCcApplyFloor.isChecked(), null);
        } else if (id == R.id.btnCcHangup) {
            // A P2P call or a chairman's conference is ended; anyone else only leaves.
            if (conference.isTypeP2p() || conference.imChairman()) {
                // A chairman ending the conference ends it for everyone, while exitConf below only
                // releases my side.
                conferenceService.endConf(conference, IMHConference.ReleaseCause.CALLER_END_FORM_MENU_HANGUP, null);
            } else {
                conferenceService.exitConf(conference, IMHConference.ReleaseCause.CALLER_EXIT_FORM_MENU_HANGUP, null);
            }
        } else if (id == R.id.btnFullScreen) {
            // The click is posted rather than handled here, so this fragment's subscriber flips
            // the control bar the same way for every poster of this event.
            EventBus.getDefault().post(new IMHConferenceInfoModel.MessageEventFullScreenClick());
        } else if (id == R.id.btnCcInvite) {
            // 邀请：选联系人，选中的在onActivityResult中加入会议
            startActivityForResult(new Intent(getActivity(), ContactSelectActivity.class), REQUEST_INVITE);
        } else if (id == R.id.btnCcMore || id == R.id.btnSerchContact) {
            // 成员过滤：宫格页进入选择
            confFragmentPager.setCurrentItem(1);
            ((ConferencePhoneDetailFragment) pages[1]).getMemberGridView().setMode(MHMemberGridView.Mode.FilterSelect);
            // Before this line the pager has moved to the grid and the grid has entered
            // FilterSelect mode, so pages[1] must be a ConferencePhoneDetailFragment whose grid
            // view already exists.
            mLayoutFilterPanel.setVisibility(View.VISIBLE);
        } else if (id == R.id.pick_from_contact_for_filter) {
            // The filter buttons only post the operation; subscribers to
            // MessageEventMemberFilterOperation act on it.
            postFilterOperation(FilterOperationType.PICK_FROM_CONTACT);
        } else if (id == R.id.all_select_for_filter) {
            postFilterOperation(FilterOperationType.ALL_SELECT);
        } else if (id == R.id.confirm_for_filter) {
            postFilterOperation(FilterOperationType.CONFIRM);
            // Confirm, cancel and stop also close the panel, while pick and select-all leave it
            // open.
            mLayoutFilterPanel.setVisibility(View.GONE);
        } else if (id == R.id.cancel_for_filter) {
            postFilterOperation(FilterOperationType.CANCEL);
            mLayoutFilterPanel.setVisibility(View.GONE);
        } else if (id == R.id.stop_for_filter) {
            postFilterOperation(FilterOperationType.STOP);
            mLayoutFilterPanel.setVisibility(View.GONE);
        } else {
            MxLog.debugObjects(v);
        }
    }

    private void postFilterOperation(FilterOperationType type) {
        EventBus.getDefault().post(new MessageEventMemberFilterOperation(type));
    }

    /**
     * 同步本机布局到被控制的会议盒
     */
    void onClickSyncLayout() {
        // Uses the main page's model, which both pages share, together with the layout type that
        // the info model holds for this conference id.
        ConferencePhoneMainFragment main = (ConferencePhoneMainFragment) pages[0];
        main.conferenceModel.syncLayout(
                MHConferenceModelFactory.getInstance().getInfoModelById(conferenceId).getLayoutType(), false);
    }

    /**
     * 结束本地控制
     */
    void onClickRemoteControlStatus() {
        // The stop is posted and the status view hidden at once, without waiting for any reply.
        EventBus.getDefault().post(new MHConferenceControlModel.MessageEventStopAndContinueAction(0));
        localControlStatusView.setVisibility(View.GONE);
    }

    /**
     * 举手的成员数，有人举手时显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceModel.MessageEventRefreshUI event) {
        // With no conference the count is 0 and the row hides. For example, three raised hands
        // show the row with "3".
        int count = conference == null ? 0 : conference.getApplyFloorCount();
        applyFloorLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvApplyFloorNumber.setText(String.valueOf(count));
    }

    /**
     * 全屏(全屏按钮、双击画面)：会控按钮隐去，再次则恢复
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMHConferenceInfoModel.MessageEventFullScreenClick event) {
        // Only VISIBLE counts as shown, so an INVISIBLE bar becomes VISIBLE on the next event.
        layoutConfControl.setVisibility(layoutConfControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceControlModel.MessageEventLocalControl event) {
        // The view's visibility follows the event's start flag directly.
        localControlStatusView.setVisibility(event.start ? View.VISIBLE : View.GONE);
    }

    /**
     * 成员菜单的取消控制本地
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConferencePhoneDetailFragment.StopLocalControl event) {
        // Takes the same path as the status view's own button, so both ways of ending local
        // control act alike.
        onClickRemoteControlStatus();
    }

    /**
     * One value per filter-panel button; each is posted as is and acted on by the event's
     * subscribers.
     */
    public enum FilterOperationType {
        PICK_FROM_CONTACT,
        ALL_SELECT,
        CONFIRM,
        CANCEL,
        STOP
    }

    /**
     * The posted event; type is its only payload.
     */
    public static class MessageEventMemberFilterOperation {
        public final FilterOperationType type;

        public MessageEventMemberFilterOperation(FilterOperationType type) {
            this.type = type;
        }
    }
}
