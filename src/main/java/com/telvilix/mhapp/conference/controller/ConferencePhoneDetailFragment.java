/*
 * Shows conference members in a paged phone grid and hides every other panel, icon and button of
 * the inherited detail layout. A tap on a member cell, after a 200 ms double-tap check, opens an
 * icon context menu; updateMenuItems decides which items are visible from the member's state and
 * the local user's role. handleMenuAction sends the chosen item to confController. EventBus
 * carries screen-click events out and member-filter commands in, and filter changes go through
 * memberManager before the grid is rebuilt. Most state, such as conference, memberManager,
 * confController, container and visible, comes from the base class, and its fields may be null
 * until the fragment is attached.
 */
package com.telvilix.mhapp.conference.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.dormetra.conference.fragment.ConferenceCommonDetailFragment;
import cn.com.dormetra.conference.fragment.ConferenceScreenFragment;
import cn.com.dormetra.model.IMHConferenceInfoModel;
import cn.com.dormetra.model.MHConferenceModel;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.BaseActivity;
import cn.com.dormetra.ui.activity.ContactSelectActivity;
import cn.com.dormetra.util.DialogUtil;
import cn.com.dormetra.util.WidgetUtil;
import cn.com.dormetra.widget.confMemberView.MHMemberGridView;
import cn.com.dormetra.widget.confMemberView.MHPhoneMemberGridView;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.ConfUtil;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.Types;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import yuku.iconcontextmenu.IconContextMenu;

/**
 * 手机端会议成员宫格详情页
 * <p>
 */

public class ConferencePhoneDetailFragment<T extends BaseActivity & ConferenceScreenFragment.IFragmentContainer 
        & ConferenceScreenFragment.ISupportFilter>
        extends ConferenceCommonDetailFragment<T> {

    //在 onItemClick()中使用,防止短时间内连击两次
    private long lastClickTime = 0;

    /**
     * Receives picks from both context menus built here; the info object is the participant passed
     * to setInfo, so the cast holds for those menus.
     */
    IconContextMenu.IconContextItemSelectedListener contextMenuItemListener = new IconContextMenu
            .IconContextItemSelectedListener() {
        @Override
        public void onIconContextItemSelected(MenuItem item, Object info) {
            IMHParticipant detailMem = (IMHParticipant) info;
            handleMenuAction(item, detailMem);
        }
    };

    /**
     * The conference id goes into the arguments Bundle under "conferenceId", but the model is
     * assigned straight to the field, not stored in the Bundle.
     */
    public static ConferencePhoneDetailFragment newInstance(String confId, MHConferenceModel model) {
        Bundle args = new Bundle();
        args.putString("conferenceId", confId);
        ConferencePhoneDetailFragment fragment = new ConferencePhoneDetailFragment();
        fragment.setArguments(args);
        fragment.conferenceModel = model;
        return fragment;
    }

    @Override
    public void bindViews(View contentView) {
        super.bindViews(contentView);
        ButterKnife.bind(this,contentView);
        // The grid is sized and filled with a sub-stream refresh before the surrounding chrome is
        // hidden.
        updateMemberGrid(true, 0);

        // Every header, status, info, side, top, bottom, float and extra panel, the three icons
        // and the four buttons are hidden, so only the member grid remains visible.
        headerPanel.setVisibility(View.GONE);
        statusPanel.setVisibility(View.GONE);
        infoPanel.setVisibility(View.GONE);
        sidePanel.setVisibility(View.GONE);

        topPanel.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);
        floatPanel.setVisibility(View.GONE);
        extraPanel.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        
        leftIcon.setVisibility(View.GONE);
        centerIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        
        toolButton.setVisibility(View.GONE);
        optionButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    @Override
    public void setupListeners(Activity parentActivity, View view) {
        // super.setupListeners is not called, so only these two listeners on phoneMemberGrid are
        // wired by this method.
        phoneMemberGrid.setOnItemClickListener(memberItemClickListener);
        phoneMemberGrid.setOnPageScrolledListener(pageScrollListener);
    }

    /**
     * A tap counts as single only if more than 200 ms have passed since the last single tap.
     * Example: single tap at t=1000, next at t=1150 (gap 150) posts a full-screen event and leaves
     * lastClickTime at 1000; a tap at t=1250 (gap 250) is single again.
     */
    private MHPhoneMemberGridView.OnItemClickListener memberItemClickListener =
            new MHPhoneMemberGridView.OnItemClickListener() {
                @Override
                public void onItemClick(IMHParticipant seat) {
                    if ((System.currentTimeMillis() - lastClickTime > 200)) {//双击时不执行单击操作
                        lastClickTime = System.currentTimeMillis();
                        // A null seat means an empty cell and posts a screen-click event with
                        // true. With no conference or a point-to-point call, taps on real members
                        // do nothing.
                        if (seat == null || conference == null || conference.isTypeP2p()) {
                            // 点击了空的成员视图
                            if (seat == null) {
                                EventBus.getDefault().post(new IMHConferenceInfoModel.MessageEventScreenClick(true));
                            }
                            return;
                        }

                        // The screen-click event with false is posted before the membership check,
                        // so it fires even when the member turns out to have left.
                        EventBus.getDefault().post(new IMHConferenceInfoModel.MessageEventScreenClick(false));
                        // The tapped seat may be stale. If it has left the conference, a toast is
                        // shown and the grid and video streams are rebuilt instead of opening the
                        // menu.
                        if (!conference.getParticipants().contains(seat)) {
                            WidgetUtil.showToast("\u6b64\u6210\u5458\u5df2\u79bb\u5f00\u4f1a\u8bae\u3002\u5df2\u4e3a\u60a8\u5237\u65b0\u6700\u65b0\u4f1a\u8bae\u6210\u5458");
                            updateMemberGrid(true, 0);
                            refreshVideoStreams();
                            return;
                        }
                        showParticipantMenu(seat);

                    } else {//双击
                        EventBus.getDefault().post(new IMHConferenceInfoModel.MessageEventFullScreenClick());
                    }
                }
            };

    /**
     * gridview 滚动监听
     */
    private MHPhoneMemberGridView.OnPageScrolledListener pageScrollListener = new MHPhoneMemberGridView.OnPageScrolledListener() {

        // Refreshes the streams for the page now on screen, then calls selectAll on the base
        // class's memberGrid, not on phoneMemberGrid.
        @Override
        public void onPageScrolled() {
            refreshAfterScroll();
            ConferencePhoneDetailFragment.this.memberGrid.selectAll();
        }

        private void refreshAfterScroll() {
            // Streams are only refreshed while the fragment is visible and has a conference.
            if (!visible || conference == null) {
                return;
            }
            refreshVideoStreams();
        }

        // Page changes are ignored; work happens only in onPageScrolled.
        @Override
        public void onPageChanged(int pageIndex) {
        }
       
    };

    /**
     * Picks the grid type from a member count. Example: 10 members with myself hiding as
     * controller gives 9; if a filter is on, the filter count replaces it entirely. It returns
     * early when the activity is gone or finishing, or when memberManager or conference is null.
     * Neither parameter is read here.
     */
    @Override
    protected void updateMemberGrid(boolean refreshSubStream, Integer memberViewPosition) {
        if (container == null || container.isFinishing()) {
            MxLog.debugObjects("Activity not visible");
            return;
        }
        if (memberManager == null || conference == null) {
            return;
        }
        MxLog.debugObjects();
        int count = conference.getMemberCount();
        if (conference.getMyself() != null) {
            if (conference.getMyself().isHidingController()) {
                count = count - 1;
            }
        }
        if (memberManager.isFilterOn()) {
            count = memberManager.getFilterCount();
        }
        phoneMemberGrid.setGridType(getGridType(count));
        phoneMemberGrid.setHiCapMembersCount(conference, count, memberManager);
        notifyGridChanged();
    }

    /**
     * The order is media manager, then grid, then streams, so the streams are requested for the
     * rebuilt grid. It does nothing after super when there is no conference or the activity is
     * finishing.
     */
    @Override
    public void refreshOnResume() {
        super.refreshOnResume();
        if (conference == null || container == null || container.isFinishing()) {
            return;
        }
        mediaManager.refresh();
        updateMemberGrid(true, 0);
        refreshVideoStreams();
    }

    /**
     * These four base-class hooks have no work in this fragment.
     */
    @Override
    protected void prepare(Context context) {

    }

    @Override
    protected void onIdSelected(String id) {

    }

    @Override
    protected void onSeatsPicked(long[] seatIds, String name) {

    }

    @Override
    protected void onPositionChanged(int position) {

    }

    /**
     * Only logs; participant changes do not rebuild the grid here.
     */
    @Override
    protected void onParticipantChanged(IMHParticipant seat) {
        MxLog.infoObjects();
    }

    /**
     * Builds the same menu as showParticipantMenu, using the participant bound to the tapped cell;
     * cellPosition and clickEventId are not used.
     */
    @Override
    protected void showCellMenu(MHMemberGridView.CellHolder cellHolder, int cellPosition, int clickEventId) {

        IMHParticipant seat = cellHolder.memberView.getParticipant();
        IconContextMenu iconContextMenu = new IconContextMenu(getActivity(), R.menu.pop_conf_member);
        iconContextMenu.setOnIconContextItemSelectedListener(contextMenuItemListener);
        iconContextMenu.setTitle(seat.getName());
        iconContextMenu.setInfo(seat);
        updateMenuItems(iconContextMenu, seat);
        iconContextMenu.show();
    }

    /**
     * Applies the ids selected in phoneMemberGrid as the member filter. With no selection it
     * offers to stop filtering, and only if the container exists. Over 500 ids shows a toast and
     * keeps filter mode: 501 is rejected, 500 is accepted.
     */
    @Override
    protected void confirmFilterSelection() {
        long[] seatIds = SundryUtil.toLongArray(phoneMemberGrid.getSelectedIds());
        if (null == seatIds || (seatIds != null && seatIds.length == 0)) {
            if (container != null) {
                // The cancel button has no listener and only closes the dialog; the confirm button
                // calls stopFilter.
                DialogUtil.postButtonDialog(container,
                        "\u6210\u5458\u8fc7\u6ee4",
                        "\u5f53\u524d\u6ca1\u6709\u9009\u62e9\u8fc7\u6ee4\u6210\u5458\uff0c\u60a8\u60f3\u505c\u6b62\u8fc7\u6ee4\u5417\uff1f",
                        "\u53d6\u6d88",
                        null,
                        "\u597d\u7684",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                stopFilter();
                            }
                        });
            }
            return;
        }
        
        if (seatIds.length > 500) {
            WidgetUtil.showToast("\u6700\u591a\u9009\u62e9500\u65b9\uff0c\u8bf7\u8c03\u6574\u60a8\u7684\u9009\u62e9");
            return;
        }

        // The filter ids are set before the refresh so that updateMemberGrid reads the new filter
        // count; leaving filter mode comes after.
        memberManager.setFilterIds(seatIds);
        refreshIfVisible();
        exitFilterMode();
        WidgetUtil.showToast("\u6210\u5458\u8fc7\u6ee4\u5df2\u7ecf\u5e94\u7528");
    }

    public MHPhoneMemberGridView getMemberGridView() {
        return phoneMemberGrid;
    }

    /**
     * Filter commands are ignored unless the grid is in FilterSelect mode: phoneMemberGrid is
     * checked on phones and memberGrid on TV. ALL_SELECT always acts on memberGrid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConferenceFragment.MessageEventMemberFilterOperation event) {
        if(!MHConstants.isTv()){
            if (event == null || phoneMemberGrid.getMode() != MHMemberGridView.Mode.FilterSelect) {
                return;
            }
        } else {
            if (event == null || memberGrid.getMode() != MHMemberGridView.Mode.FilterSelect) {
                return;
            }
        }

        ConferenceFragment.FilterOperationType type = event.type;
        if (type == ConferenceFragment.FilterOperationType.PICK_FROM_CONTACT) {
            Intent intent = new Intent(getActivity(), ContactSelectActivity.class);
            startActivityForResult(intent, 1);
        } else if (type == ConferenceFragment.FilterOperationType.ALL_SELECT) {
            memberGrid.selectAll();
        } else if (type == ConferenceFragment.FilterOperationType.CONFIRM) {
            confirmFilterSelection();
        } else if (type == ConferenceFragment.FilterOperationType.CANCEL) {
            exitFilterMode();
        } else if (type == ConferenceFragment.FilterOperationType.STOP) {
            stopFilter();
        }
    }

    /**
     * Used by the dialog's confirm button and the STOP command. It clears the filter before
     * refreshing so the full member count is used again.
     */
    void stopFilter() {
        memberManager.clearFilter();
        refreshIfVisible();
        exitFilterMode();
    }

    /**
     * Runs the whole refreshOnResume sequence, but only while the fragment is visible.
     */
    private void refreshIfVisible() {
        if (!visible) {
            return;
        }
        refreshOnResume();
    }

    /**
     * Rebuilds the grid without a sub-stream refresh. memberGrid gets focus only for a non-null
     * seat, and the video streams are refreshed in every case.
     */
    public void onMemberSelected(IMHParticipant seat) {
        MxLog.debugObjects();
        updateMemberGrid(false, 0);
        if (seat != null) {
            memberGrid.requestFocus();
        }

        refreshVideoStreams();
    }
    
    // 成员操作列表
    private void showParticipantMenu(IMHParticipant seat) {

        // The participant is both the title source and the menu info, which the item listener
        // casts back. updateMenuItems must run before show so hidden items never appear.
        IconContextMenu iconContextMenu = new IconContextMenu(getActivity(), R.menu.pop_conf_member);
        iconContextMenu.setOnIconContextItemSelectedListener(contextMenuItemListener);
        iconContextMenu.setTitle(seat.getName());
        iconContextMenu.setInfo(seat);
        updateMenuItems(iconContextMenu, seat);
        iconContextMenu.show();
    }

    /**
     * Checks again that the member is still in the conference, since it may have left while the
     * menu was open. The show-in-main item comes from another resource class, is tested before the
     * switch and does nothing.
     */
    private void handleMenuAction(MenuItem menuItem, IMHParticipant seat) {
        if (conference == null) {
            return;
        }
        if (null == seat || !conference.getParticipants().contains(seat)) {
            WidgetUtil.showToast("\u6b64\u6210\u5458\u5df2\u79bb\u5f00\u4f1a\u8bae");
            return;
        }
        int itemId = menuItem.getItemId();
        if (itemId == com.telvilix.mhalarm.R.id.menu_show_in_main) {
            return;
        }
        switch (itemId) {
            // Taking the floor passes the seat; rejecting the floor passes null, which clears it
            // for everyone rather than for this seat.
            case R.id.menu_take_floor: { // 主席发言
                confController.setFloor(seat);
                break;
            }
            case R.id.menu_reject_floor: { // 取消主席发言
                confController.setFloor(null);
                break;
            }
            case R.id.menu_unmute: { // 解除静音
                confController.setMute(seat, false);
                break;
            }
            case R.id.menu_mute: { // 静音
                confController.setMute(seat, true);
                break;
            }
            case R.id.menu_lock: { // 锁定
                confController.setLocked(seat, true);
                break;
            }
            case R.id.menu_unlock: { // 解除锁定
                confController.setLocked(seat, false);
                break;
            }
            case R.id.menu_call: {// 呼叫成员
                confController.call(seat);
                break;
            }
            case R.id.menu_hangup: { // 挂断成员
                confController.hangup(seat);
                break;
            }
            // The two local-mic items act on this device's microphone and ignore the chosen seat.
            case R.id.menu_unmute_localmic:{
                confController.setLocalMicMuted(false);
                break;
            }
            case R.id.menu_mute_localmic:{
               confController.setLocalMicMuted(true);
               break; 
            }
            // 会议控制盒，先发送会话请求，同意后，对会议控制盒进行控制
            case R.id.menu_control_localbox:{
                // Works as a toggle: when local control is already active, a StopLocalControl
                // event is posted instead of sending a new permission request.
                if((confController != null) && (confController.isLocalControlling())){
                    EventBus.getDefault().post(new StopLocalControl());
                    break;
                }
                requestLocalControl(seat);
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * All twelve items are hidden first, and then each is turned back on from the flags below.
     * Without a conference or memberManager, or in a point-to-point call, it returns before any
     * change, so the items stay as inflated.
     */
    private void updateMenuItems(IconContextMenu iconContextMenu, IMHParticipant seat) {
        if (conference == null) {
            return;
        }
        if (memberManager == null || conference.isTypeP2p()) {
            return;
        }
        boolean isMemberOnLine = seat.isInConf();
        boolean isMemberLocked = memberManager.isLocked(seat);
        boolean isMeAdmin = conference.imChairman();
        boolean isMute = seat.isMute();
        boolean isChairControl = conference.isChairControl();
        Menu menu = iconContextMenu.getMenu();
        menu.findItem(R.id.menu_take_floor).setVisible(false);
        menu.findItem(R.id.menu_reject_floor).setVisible(false);
        menu.findItem(com.telvilix.mhalarm.R.id.menu_show_in_main).setVisible(false);
        menu.findItem(R.id.menu_unmute).setVisible(false);
        menu.findItem(R.id.menu_mute).setVisible(false);
        menu.findItem(R.id.menu_lock).setVisible(false);
        menu.findItem(R.id.menu_unlock).setVisible(false);
        menu.findItem(R.id.menu_call).setVisible(false);
        menu.findItem(R.id.menu_hangup).setVisible(false);
        menu.findItem(R.id.menu_unmute_localmic).setVisible(false);
        menu.findItem(R.id.menu_mute_localmic).setVisible(false);
        menu.findItem(R.id.menu_control_localbox).setVisible(false);
        IMHParticipant chairSeat = conference.getChairman();
        boolean isChairmanOnline = false;
        if (chairSeat != null) {
            isChairmanOnline = chairSeat.isInConf();
        }
        // Mute, unmute and hang-up need this flag. Example: chair control on, chairman online, me
        // not chairman and no control permission gives false, so those items stay hidden.
        boolean isFreeToSelfDecide = isMeAdmin || !isChairmanOnline || !isChairControl || confController.hasControlPermission();

        menu.findItem(R.id.menu_unmute)
                .setVisible(isMemberOnLine && isFreeToSelfDecide && isMute);
        menu.findItem(R.id.menu_mute)
                .setVisible(isMemberOnLine && isFreeToSelfDecide && !isMute);

        // For my own cell, floor-taking needs chair control, chairman rights and being online, and
        // the local-mic item shown is the opposite of the current mic state.
        if (seat.isMyself()) {
            if (isChairControl && isMeAdmin && isMemberOnLine) {
                menu.findItem(R.id.menu_take_floor).setTitle("\u4e3b\u5e2d\u53d1\u8a00");
                menu.findItem(R.id.menu_take_floor).setVisible(true);
            }
            boolean isMuteLocalMic = mediaManager.isLocalMicMuted();
            menu.findItem(R.id.menu_unmute_localmic).setVisible(isMuteLocalMic);
            menu.findItem(R.id.menu_mute_localmic).setVisible(!isMuteLocalMic);
        } else {
            if (isChairControl && isMeAdmin && isMemberOnLine) {
                menu.findItem(R.id.menu_take_floor).setVisible(true);
                menu.findItem(R.id.menu_reject_floor).setVisible(!seat.isMute());
            }
                menu.findItem(R.id.menu_lock).setVisible(!isMemberLocked);
                menu.findItem(R.id.menu_unlock).setVisible(isMemberLocked);
                menu.findItem(R.id.menu_call).setVisible(
                        conference != null && !conference.getMyself().isObservedType() && !isMemberOnLine);  // 当自己是旁听时，不能呼叫
                menu.findItem(R.id.menu_hangup).setVisible(isMemberOnLine && isFreeToSelfDecide && !conference.getMyself().isObservedType());
                menu.findItem(R.id.menu_control_localbox).setVisible(!conference.getMyself().isObservedType()); // 当自己是旁听时，不能控制会议盒
                menu.findItem(R.id.menu_control_localbox).setVisible(isMemberOnLine);
            // While some contact is under local control, the control item is shown only on that
            // contact's cell and hidden on all others, overriding the online check above.
            if(confController.getControlledContact() != null) {
                if(confController.getControlledContact().getId() == seat.getContactId()) {
                    menu.findItem(R.id.menu_control_localbox).setVisible(true);                //正在控制该seat参会人的会议控制盒
                }else {
                    menu.findItem(R.id.menu_control_localbox).setVisible(false);
                }
            }
        }
        if (MHAppRuntimeInfo.isEducationOrJy() && ConfUtil.imOtherThanMainClass(conference)) {
            menu.findItem(R.id.menu_take_floor).setVisible(false);
            menu.findItem(R.id.menu_reject_floor).setVisible(false);
            menu.findItem(R.id.menu_unmute).setVisible(false);
            menu.findItem(R.id.menu_mute).setVisible(false);
            menu.findItem(R.id.menu_call).setVisible(false);
            menu.findItem(R.id.menu_hangup).setVisible(false);
        }

        // The title matches the toggle in handleMenuAction: a stop title while local control is
        // active, a start title otherwise.
        if((confController != null) && (confController.isLocalControlling())){
            menu.findItem(R.id.menu_control_localbox).setTitle("\u53d6\u6d88\u63a7\u5236\u672c\u5730");
        }else {
            menu.findItem(R.id.menu_control_localbox).setTitle("\u63a7\u5236\u672c\u5730");
        }
        
    }
    
    /**
     * Carries no data; posting an instance on EventBus is the signal to stop local control.
     */
    public class StopLocalControl {

    }

    /**
     * Asks the contact service for control permission asynchronously. Only a non-null true result
     * stores the controlled contact, starts local control and posts a local-control event with the
     * member's user id. False or null shows a toast, and onFailure does nothing.
     */
    private void requestLocalControl(final IMHParticipant seat){
        MHCore.getInstance().getContactService().requestControlPermission(seat.getContactId(),new MHOperationCallback<Boolean, Types.Ignored>(){

            @Override
            public void onSuccess(@Nullable Boolean request) {
                if(request != null && request) {
                    confController.setControlledContact(ContactUtil.getContact(seat.getContactId()));
                    confController.startLocalControl();
                    EventBus.getDefault().post(new IMHConferenceInfoModel.MessageEventLocalControl(true, seat.getUserId()));
                }else {
                    WidgetUtil.showToast("\u60a8\u5f53\u524d\u65e0\u6743\u9650\u63a7\u5236\u6b64\u7ec8\u7aef");
                }

            }

            @Override
            public void onFailure(int errorCode, @Nullable Types.Ignored value) {

            }
        });
    }
}
