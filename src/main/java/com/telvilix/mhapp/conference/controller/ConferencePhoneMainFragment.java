/*
 * Drives the phone-sized main conference screen: participant views, an online-count label and a
 * per-participant context menu of control actions. A tap on a member view runs selectMemberView,
 * then showMemberMenu, then configureMenuItems, which decides which actions are visible. The
 * chosen item goes through handleMenuItem to controlModel, and dismissing the menu clears the
 * selected participant in infoModel. Main-thread EventBus subscribers react to layout,
 * screen-sharing, filter-count and refresh events, either by rebuilding layout streams with
 * ConfLayoutWithRole and switching layout or by scheduling a refresh. In education and projecting
 * modes the layout follows the lecturer, PPT sharer or questioner, and layoutRunnable restores the
 * PPT-or-lecturer layout at once or after 20 seconds.
 */
package com.telvilix.mhapp.conference.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dormetra.base.ModuleBaseActivity;
import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.conference.fragment.ConferenceScreenFragment;
import cn.com.dormetra.director.ConfLayoutWithRole;
import cn.com.dormetra.model.IMHConferenceInfoModel;
import cn.com.dormetra.model.MHConferenceModel;
import cn.com.dormetra.msg.ConferenceMsg;
import cn.com.dormetra.others.adapter.MxConfTipsAdapter;
import cn.com.dormetra.util.WidgetUtil;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhapp.conference.model.MHPhoneConferenceModel;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.ConfUtil;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.util.Types;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import yuku.iconcontextmenu.IconContextMenu;

/**
 * The host activity must be both a ModuleBaseActivity and a
 * ConferenceScreenFragment.IFragmentContainer; conference, infoModel, controlModel and mainModel
 * used throughout are inherited, not declared here.
 */
public class ConferencePhoneMainFragment<T extends ModuleBaseActivity & ConferenceScreenFragment.IFragmentContainer> extends ConferenceCommonMainFragment<T> {
    /**
     * Shows the in-conference/total member count; updateOnlineCount treats a null reference as
     * nothing to update.
     */
    @BindView(R.id.tvConfOnlineNum)
    TextView tvConfOnlineNum;

    boolean hasLayoutPending = false;
    /**
     * Read only by getDefaultLayout, where true makes it post a full-screen event and return PIP.
     */
    boolean isFullScreen = false;
    /**
     * Time of the last background click counted as a single click; onClick compares against it
     * with a 1000 ms window.
     */
    private long lastClickTime = 0;

    /**
     * The conference id goes into the arguments Bundle, while the phone model is assigned straight
     * to the field rather than stored in the Bundle.
     */
    public static ConferencePhoneMainFragment newInstance(String conferenceId, MHPhoneConferenceModel
            mhPhoneConferenceModel) {
        Bundle args = new Bundle();
        args.putString("conferenceId", conferenceId);
        ConferencePhoneMainFragment fragment = new ConferencePhoneMainFragment();
        fragment.setArguments(args);
        fragment.conferenceModel = mhPhoneConferenceModel;
        return fragment;
    }

    @Override
    public void initViews(View container) {
        // Base setup runs first; the tips adapter is then attached to the inherited tipsGrid over
        // the inherited tips data.
        super.initViews(container);
        tipsAdapter = new MxConfTipsAdapter(getActivity(), tips);
        tipsGrid.setAdapter(tipsAdapter);
        logAudioRoutes(getActivity());

        // The speakers grid and member menu start hidden; INVISIBLE keeps their layout space,
        // unlike GONE.
        speakersGrid.setVisibility(View.INVISIBLE);
        memberMenuView.setVisibility(View.INVISIBLE);
    }

    /**
     * Diagnostic only: logs each media route and the selected live-audio route, then the
     * voice-call stream's maximum and current volume, without changing any state.
     */
    private void logAudioRoutes(Activity activity) {
        MediaRouter mr = (MediaRouter) activity.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        // Route enumeration is guarded for API 16 (Jelly Bean) and up; on older devices only the
        // volume line is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int count = mr.getRouteCount();
            for (int i = 0; i < count; i++) {
                MediaRouter.RouteInfo routeInfo;
                routeInfo = mr.getRouteAt(i);
                MxLog.infoObjects("RouteInfo", routeInfo.toString());
            }
            MxLog.infoObjects("当前声音route  ", mr.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO).getName().toString());
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        MxLog.infoObjects("通话音量最大值： " + audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) +
                "当前通话音量值： " + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }

    /**
     * Maps the clicked view to its MHMemberView by its index in getMemberViews(), records the
     * participant as selected, and opens the menu only if that participant is still visible;
     * otherwise it shows a toast and schedules a refresh.
     */
    @Override
    protected void selectMemberView(View view) {
        MHMemberView[] memberViews = getMemberViews();
        MHMemberView clickedMemberView = memberViews[SundryUtil.indexOf(memberViews, view)];
        if (clickedMemberView == null) return;
        IMHParticipant participant = clickedMemberView.getParticipant();
        if (participant == null) return;
        // The selection is stored before the visibility check; on the menu path it is cleared
        // again by menuDismissListener.
        infoModel.setSelectedParticipant(participant);
        if (!isParticipantVisible(participant)) {
            WidgetUtil.showToast("此成员已离开。已为您刷新最新会议成员");
            scheduleRefresh();
            return;
        }
        showMemberMenu((MHMemberView) view, participant);
    }

    /**
     * The MemberMenuInfo set as the menu's info is what menuItemSelectedListener receives back, so
     * handleMenuItem knows both the tapped view and the participant.
     */
    private void showMemberMenu(final MHMemberView memberView, IMHParticipant
            participant) {
        final IconContextMenu containerMenu = new IconContextMenu(getActivity(), R.menu.pop_conf_main);
        containerMenu.setOnIconContextItemSelectedListener(menuItemSelectedListener);
        containerMenu.setOnDismissListener(menuDismissListener);
        containerMenu.setTitle(participant.getName());
        containerMenu.setInfo(new MemberMenuInfo(memberView, participant));
        // A menu whose rules leave no item visible is never shown.
        if (configureMenuItems(memberView, participant, containerMenu)) {
            containerMenu.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(rootView);
        return rootView;
    }

    /**
     * A click more than 1000 ms after the last counted click posts a screen-click event and
     * restarts the window; a quicker click posts a full-screen event and leaves lastClickTime
     * alone. Example: clicks at t, t+600 and t+1200 give screen click, full-screen, screen click,
     * because 1200 > 1000.
     */
    @OnClick({R.id.bg})
    public void onClick(View view) {
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            EventBus.getDefault().post(new IMHConferenceInfoModel.MessageEventScreenClick(true));
        }else {
            EventBus.getDefault().post(new IMHConferenceInfoModel.MessageEventFullScreenClick());
        }
    }

    @Override
    public void onMemberViewClick(final View view) {
        // In PIP layout the first member view acts like a background tap rather than opening the
        // participant menu.
        if (infoModel.getLayoutType() == IMHConference.LayoutType.PIP && view.getId() == R.id.confMemberView0) {
            EventBus.getDefault().post(new IMHConferenceInfoModel.MessageEventScreenClick(true));
        } else {
            selectMemberView(view);
        }
    }

    /**
     * Hides every item it manages, then turns each back on by rule from the participant's state,
     * the local user's role and the conference mode, and returns true when at least one item ends
     * up visible.
     */
    private boolean configureMenuItems(MHMemberView memberView, IMHParticipant participant,
                                       IconContextMenu containerMenu) {
        final boolean inConf = participant.isInConf();
        boolean isLocked = infoModel.isLocked(participant);
        boolean amCHairman = conference.imChairman();
        boolean isMuted = participant.isMute();
        boolean allowTakingControl = conference.isChairControl();

        Menu menu = containerMenu.getMenu();

        menu.findItem(R.id.menu_take_floor).setVisible(false);
        menu.findItem(R.id.menu_reject_floor).setVisible(false);
        menu.findItem(R.id.menu_show_in_main).setVisible(false);
        menu.findItem(R.id.menu_lock).setVisible(false);
        menu.findItem(R.id.menu_unlock).setVisible(false);

        menu.findItem(R.id.menu_call).setVisible(false);
        menu.findItem(R.id.menu_hangup).setVisible(false);
        menu.findItem(R.id.menu_mute_localmic).setVisible(false);
        menu.findItem(R.id.menu_unmute_localmic).setVisible(false);

        IMHParticipant chairman = conference.getChairman();
        boolean isChairmanInConf = chairman != null && chairman.isInConf();

        // && binds tighter than ||, so this reads amCHairman || ((chairman absent || chair control
        // off || has permission) && not projecting). The chairman is allowed even while
        // projecting. Example: a non-chairman, with the chairman present, chair control on and no
        // permission, gets false.
        boolean isChairControlAllowed = amCHairman
                || (!isChairmanInConf || !allowTakingControl || controlModel.hasControlPermission())
                && !MHAppRuntimeInfo.isProjecting();

        // Mute and unmute are never both shown: the participant's current mute state picks one,
        // and only for in-conference participants.
        menu.findItem(R.id.menu_unmute).setVisible(
                inConf && isChairControlAllowed && isMuted);
        menu.findItem(R.id.menu_mute).setVisible(
                inConf && isChairControlAllowed && !isMuted);

        // Taking the floor for oneself needs chair control on, the local user as chairman, and
        // this participant in the conference.
        if (participant.isMyself()) { //myself
            if (conference.isChairControl() && amCHairman && inConf)
                menu.findItem(R.id.menu_take_floor).setVisible(true);
        } else { //others

            if (conference.isChairControl() && amCHairman && inConf) {
                menu.findItem(R.id.menu_take_floor).setVisible(true);
                // Rejecting the floor is offered only for an unmuted participant.
                menu.findItem(R.id.menu_reject_floor).setVisible(!participant.isMute());
            }

            // Lock and unlock are offered for any other participant, in the conference or not,
            // chosen by the current locked state.
            menu.findItem(R.id.menu_lock).setVisible(!isLocked);
            menu.findItem(R.id.menu_unlock).setVisible(isLocked);
        }


        // Moving to the main view requires the participant to be in the conference or locked.
        if (participant.isInConf() || infoModel.isLocked(participant)) {
            menu.findItem(R.id.menu_show_in_main).setVisible(true);
        } else {
            menu.findItem(R.id.menu_show_in_main).setVisible(false);
        }

        // Calling is offered only for someone else who is not in the conference.
        if (!participant.isMyself() && !participant.isInConf()) {
            menu.findItem(R.id.menu_call).setVisible(true);
        }

        // Hang-up needs control rights and another in-conference participant, and is never offered
        // in a P2P conference.
        if (isChairControlAllowed && !participant.isMyself() && participant.isInConf()
                && !conference.isTypeP2p()) {
            menu.findItem(R.id.menu_hangup).setVisible(true);
        }

         /* 切换Mic静音--区分是不是自己*/
        if (participant.isMyself()) {
            // The local-mic item follows the conference service's mic state, not
            // participant.isMute().
            if (MHCore.getInstance().getConferenceService().isMicMuted()) {
                menu.findItem(R.id.menu_unmute_localmic).setVisible(true);
            } else {
                menu.findItem(R.id.menu_mute_localmic).setVisible(true);

            }
        }

        // The layout may adjust items after the general rules and before the education
        // restrictions, so those restrictions override anything it enables.
        getMainLayout().onPrepareParticipantMenu(memberView, participant, menu);

        if (MHAppRuntimeInfo.isEducation()) {
            /**
             * 教育版中 当前设备所属的分支机构不是主持人所有的分支机构 设备不能（拉人，邀请人，挂断人）
             */
            if (ConfUtil.imOtherThanMainClass(conference)) {
                //不能提问
                menu.findItem(R.id.menu_reject_floor).setVisible(false);//主持人拒绝
                menu.findItem(R.id.menu_take_floor).setVisible(false);//主持人请
                //不能邀请人
                menu.findItem(R.id.menu_call).setVisible(false);
                //不能挂断人
                menu.findItem(R.id.menu_hangup).setVisible(false);
                //不能开关麦
                menu.findItem(R.id.menu_unmute).setVisible(false);
                menu.findItem(R.id.menu_mute).setVisible(false);
            }
        }

        // False makes showMemberMenu skip showing the menu.
        return countVisibleItems(menu) > 0;
    }

    /**
     * Counts visible top-level items only; submenu items are not walked, and null entries are
     * skipped.
     */
    private int countVisibleItems(Menu menu) {
        int count = 0;
        MenuItem menuItem;
        for (int i = 0; i < menu.size(); i++) {
            menuItem = menu.getItem(i);
            if (menuItem != null &&
                    menuItem.isVisible()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Maps the menu item id to a controlModel action on the participant carried in menuInfo;
     * unknown ids are ignored.
     */
    private void handleMenuItem(MenuItem menuItem, MemberMenuInfo menuInfo) {
        int itemId = menuItem.getItemId();
        switch (itemId) {
            case R.id.menu_take_floor:
                controlModel.setFloor(menuInfo.participant);
                break;
            case R.id.menu_reject_floor:
                // A null floor holder clears the current floor rather than assigning it.
                controlModel.setFloor(null);
                break;
            case R.id.menu_unmute:
                controlModel.setMute(menuInfo.participant, false);
                break;
            case R.id.menu_mute:
                controlModel.setMute(menuInfo.participant, true);
                break;
            case R.id.menu_show_in_main:
                // A single view is pending only when the participant is already displayed and the
                // tapped view is not showing PPT-level content; this is set before
                // promoteParticipant runs.
                pendingSingleView = infoModel.isDisplayed(menuInfo.participant)
                        && menuInfo.view.getLevel() != MHStreamDescription.LevelEnum.PPT;
                promoteParticipant(menuInfo.participant);
                break;
            case R.id.menu_lock:
                controlModel.setLocked(menuInfo.participant, true);
                break;
            case R.id.menu_unlock:
                controlModel.setLocked(menuInfo.participant, false);
                break;
            case R.id.menu_call:
                controlModel.call(menuInfo.participant);
                break;
            case R.id.menu_hangup:
                controlModel.hangup(menuInfo.participant);
                break;
            case R.id.menu_unmute_localmic:
                controlModel.setLocalMicMuted(false);
                break;
            case R.id.menu_mute_localmic:
                controlModel.setLocalMicMuted(true);
                break;
            default:
                break;
        }
    }

    IconContextMenu.IconContextItemSelectedListener menuItemSelectedListener = new IconContextMenu
            .IconContextItemSelectedListener() {
        @Override
        public void onIconContextItemSelected(MenuItem item, Object info) {
            // The cast relies on showMemberMenu always setting a MemberMenuInfo as the menu's
            // info.
            handleMenuItem(item, (MemberMenuInfo) info);
        }
    };
    DialogInterface.OnDismissListener menuDismissListener = new DialogInterface
            .OnDismissListener() {
        @Override
        public void onDismiss(final DialogInterface dialog) {
            // Clears the selection that selectMemberView recorded when the menu opened.
            infoModel.setSelectedParticipant(null);
        }
    };

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setupViews(Activity activity, View container) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onLayoutIndexChanged(int newValue) {

    }

    @Override
    public void onShown() {
        // After the base handling, nothing more happens if the activity is gone or finishing, the
        // fragment isn't shown to the user, or mainModel is unset.
        super.onShown();

        if (getActivity() == null || getActivity().isFinishing() || !isShownToUser()) {
            return;
        }

        if (mainModel == null) {
            return;
        }

        updateOnlineCount();

        // The role layout applies only to app builds with the lecturer in the conference, in
        // common-education or projecting mode; every other case just schedules a refresh.
        if (isLecturerInConf() && (MHConstants.isApp()) && (MHAppRuntimeInfo.isCommonEducation() || MHAppRuntimeInfo
                .isProjecting())) {
            if (conference != null) {
                ConfLayoutWithRole role;
                IMHConference.LayoutType recommendType = null; //推荐类型
                // A PPT sharer counts only with a positive member id; projecting with an active
                // take-attendance swaps in the attendance variant of the role.
                if (conference.getPptShower() != null && conference.getPptShower().getMemberId() > 0) {
                    role = ConfLayoutWithRole.PIP_PPT_LECTURER;
                    if (MHAppRuntimeInfo.isProjecting() && conference.getTakeAttendance() != null)
                        role = ConfLayoutWithRole.PPT_TAKE_ATTENDANCE;
                } else {
                    role = ConfLayoutWithRole.LECTURER;
                    if (MHAppRuntimeInfo.isProjecting() && conference.getTakeAttendance() != null)
                        role = ConfLayoutWithRole.TAKE_ATTENDANCE;
                }

                //判断讲师是否存在，如果存在应用布局，否则调度刷新
                if (conference.getLecturer(true) != null &&
                        conference.getLecturer(true).isInConf()) {
                    // Streams are rebuilt on every show, but the layout switches only when none
                    // has been applied yet, so an applied layout is not replaced here.
                    infoModel.setLayoutStreams(role.buildStreams(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
                    if (!isLayoutApplied()) {
                        recommendType = role.getLayoutType();
                        switchLayoutInternal(recommendType, true, false, false);
                    }
                } else {
                    scheduleRefresh();
                }
            }
        } else {
            scheduleRefresh();
        }

    }

    @Override
    protected void onPptSharingStarted() {
        // In common-education or projecting mode, the layout is recomputed by posting a disabled
        // LayoutChanged4Pc event; its subscriber then picks the PPT or lecturer layout. Otherwise
        // the custom streams are cleared and a refresh is scheduled, but only while PPT is
        // actually shared.
        if (MHAppRuntimeInfo.isCommonEducation() || MHAppRuntimeInfo.isProjecting()) {
            ConferenceMsg.MessageEventLayoutChanged4Pc messageEventLayoutChanged4Pc = new ConferenceMsg.MessageEventLayoutChanged4Pc(false);

            MxLog.infoObjects("--->>abc sitea  打开屏幕共享");
            EventBus.getDefault().post(messageEventLayoutChanged4Pc);
        } else {
            if (conference != null && conference.isPPTShared()) {
                infoModel.setLayoutStreams(null);
                scheduleRefresh();
            }
        }
    }

    @Override
    protected void onPptStopped() {
        // Same routing as onPptSharingStarted, except the non-education branch clears the streams
        // whenever a conference exists.
        if (MHAppRuntimeInfo.isCommonEducation() || MHAppRuntimeInfo.isProjecting()) {
            ConferenceMsg.MessageEventLayoutChanged4Pc messageEventLayoutChanged4Pc = new ConferenceMsg.MessageEventLayoutChanged4Pc(false);
            MxLog.infoObjects("--->>abc sitea  关闭屏幕共享");
            EventBus.getDefault().post(messageEventLayoutChanged4Pc);
        } else {
            if (conference != null) {
                infoModel.setLayoutStreams(null);
                scheduleRefresh();
            }
        }
    }

    /**
     * Hidden for P2P or groupless conferences. Otherwise the text is (in-conference + live) count,
     * "/", then the total. The two ints are added before the string is joined: 3 in the
     * conference, 2 live and 10 total give "5/10方". With filtering on, the filter's shown/total is
     * appended, with "未知" when no filtered id list exists. Returns the total count, or 0 when
     * hidden or unbound.
     */
    private int updateOnlineCount() {
        if (tvConfOnlineNum == null) {
            return 0;
        }

        if (conference.isTypeP2p() || conference.getGroup() == null) {
            tvConfOnlineNum.setVisibility(View.GONE);
            return 0;
        }

        tvConfOnlineNum.setVisibility(View.VISIBLE);
        int count = 0;

        count = conference.getMemberCount();

        String fullCount = conference.getMemberCountOfInConf() + conference.getMemberCountOfLive() + "/" + count + "方";
        if (infoModel.isFilterEnabled()) {
            long[] filtered = infoModel.getFilteredMemberIds();
            fullCount = fullCount + "(过滤显示" + infoModel.getFilteredShownCount() + "/"
                    + (filtered != null ? (filtered.length + "") : "未知") + "方)";
        }
        tvConfOnlineNum.setText(fullCount);

        return count;
    }

    /**
     * Carries no data; the event type alone is the message.
     */
    public static class MessageEventMainLayoutChanged {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMHConferenceInfoModel.MessageEventFilterInConfOfCountChanged ignored) {
        // Ignored while not visible. Otherwise the default layout is applied first if a switch is
        // needed, and a refresh is always scheduled.
        if (!visible) {
            return;
        }

        if (needsLayoutSwitch()) {
            switchLayoutWithRefresh(getDefaultLayout(), true, false);
        }
        scheduleRefresh();
    }

    /**
     * Uses the same role choice as onShown but always switches layout when the lecturer is
     * present; it does nothing while a layout control type is set.
     */
    private void applyRoleLayout() {
        if (conference.getLayoutControlType() != null) {
            return;
        }
        if (conference == null) {
            return;
        }

        IMHConference.LayoutType recommendType = null; //推荐类型
        ConfLayoutWithRole role = ConfLayoutWithRole.PIP_PPT_LECTURER;

        if (conference.getPptShower() != null && conference.getPptShower().getMemberId() > 0) {
            role = ConfLayoutWithRole.PIP_PPT_LECTURER;
            if (MHAppRuntimeInfo.isProjecting() && conference.getTakeAttendance() != null)
                role = ConfLayoutWithRole.PPT_TAKE_ATTENDANCE;
        } else {
            role = ConfLayoutWithRole.LECTURER;
            if (MHAppRuntimeInfo.isProjecting() && conference.getTakeAttendance() != null)
                role = ConfLayoutWithRole.TAKE_ATTENDANCE;
        }

        //判断讲师是否存在，如果存在应用布局，否则调度刷新
        if (conference.getLecturer(true) != null &&
                conference.getLecturer(true) != null &&
                conference.getLecturer(true).isInConf()) {
            infoModel.setLayoutStreams(role.buildStreams(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
            recommendType = role.getLayoutType();
            switchLayoutInternal(recommendType, true, false, false);
        } else {
            scheduleRefresh();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConferenceMsg.MessageEventLayoutChanged4Pc messageEventLayoutChanged4Pc) {
        // When projecting, the event only triggers applyRoleLayout. Otherwise it acts only in
        // common education with no layout control type set.
        if (MHAppRuntimeInfo.isProjecting()) {//投屏
            applyRoleLayout();
            return;
        }
        if (conference.getLayoutControlType() == null && MHAppRuntimeInfo.isCommonEducation()) {
            java.util.List<IMHParticipant> pptAndLecturerAndSmallImg = new ArrayList<IMHParticipant>();
            IMHConference.LayoutType recommendType = IMHConference.LayoutType.TILE_1; //推荐类型
            ConfLayoutWithRole role ;
            if (conference != null) {

                // A disabled event restores the PPT-lecturer or lecturer layout straight away,
                // chosen by whether a sharer with a positive member id exists.
                if (!messageEventLayoutChanged4Pc.getEnabled()) {//  接受到关闭屏幕共享，会议牙也恢复为以前
                    if (conference.getPptShower() != null && conference.getPptShower().getMemberId() > 0) {
                        role = ConfLayoutWithRole.PIP_PPT_LECTURER;
                        MxLog.infoObjects(role.buildStreams(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
                        infoModel.setLayoutStreams(role.buildStreams(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
                        recommendType = role.getLayoutType();
                    } else {
                        role = ConfLayoutWithRole.LECTURER;
                        MxLog.infoObjects(role.buildStreams(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
                        infoModel.setLayoutStreams(role.buildStreams(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
                        recommendType = role.getLayoutType();
                    }
                    switchLayoutInternal(recommendType, true, false, false);
                } else {
                    // An enabled event with a positive take-attendance member id picks the layout
                    // by who is being asked.
                    if (conference.getTakeAttendance() != null) {
                        int takeAttendanceMemberId = conference.getTakeAttendance().getMemberId();
                        if (takeAttendanceMemberId > 0) {
                            //主持人正在提问下 接受到了新的成员提问请求
                            if (conference.getChairman() != null && conference.getChairman().getMemberId() == takeAttendanceMemberId) {
                                //用一个runable 打开会议布局
                                ThreadUtil.removeMainCallbacks(layoutRunnable);
                                // When the chairman or the local user holds the attendance, any
                                // pending restore is cancelled and the normal layout is restored
                                // on the next main-thread turn.
                                ThreadUtil.postDelayed(0l, Types.ThreadMode.MAIN_THREAD, layoutRunnable);
                            } else if (conference.getMyself() != null && conference.getMyself().getMemberId() == takeAttendanceMemberId) {
                                ThreadUtil.removeMainCallbacks(layoutRunnable);
                                ThreadUtil.postDelayed(0l, Types.ThreadMode.MAIN_THREAD, layoutRunnable);
                            } else {
                                // Another member asking gets the questioner layout for 20000 ms.
                                // Removing the callback first keeps only one restore pending, so a
                                // new questioner restarts the timer: asks at 0 s and 15 s restore
                                // at 35 s.
                                role = ConfLayoutWithRole.QUESTIONER;
                                MxLog.infoObjects(role.buildStreams(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
                                infoModel.setLayoutStreams(role.buildStreams(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
                                recommendType = role.getLayoutType();
                                switchLayoutInternal(recommendType, true, false, false);
                                //调用提问下 在20s之后恢复的runable
                                ThreadUtil.removeMainCallbacks(layoutRunnable);
                                ThreadUtil.postDelayed(20000l, Types.ThreadMode.MAIN_THREAD, layoutRunnable);
                            }

                        }
                    }
                }
            }

        }
    }

    //按PPT共享状态恢复布局的runable
    Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the conference when it runs, not when posted. It uses PIP_2 with PPT-lecturer
            // streams when a sharer exists, else TILE_1 with lecturer streams; these types are
            // fixed here instead of taken from role.getLayoutType().
            ConfLayoutWithRole role;
            IMHConference.LayoutType recommendType = IMHConference.LayoutType.TILE_1; //推荐类型
            if (conference.getPptShower() != null && conference.getPptShower().getMemberId() > 0) {
                recommendType = IMHConference.LayoutType.PIP_2;
                role = ConfLayoutWithRole.PIP_PPT_LECTURER;
                MxLog.infoObjects(role.buildStreams(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
                infoModel.setLayoutStreams(role.buildStreams(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
            } else {
                role = ConfLayoutWithRole.LECTURER;
                MxLog.infoObjects(role.buildStreams(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
                infoModel.setLayoutStreams(role.buildStreams(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
            }
            switchLayoutInternal(recommendType, true, false, false);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConferenceMsg.MessageEventLayoutChanged ignored) {
        // This device type refuses remote layout control with a toast; debug mode only refreshes
        // streams.
        if (MHAppRuntimeInfo.isDsjDevice()) {
            WidgetUtil.showToast("当前设备类型不支持被控制操作");
            return;
        }
        if (MHAppRuntimeInfo.isDebugMode()) {
            refreshStreams();
            return;
        }
        if (conference != null) {
            // Member and locked lists are applied before switchLayout, so the switch sees the
            // controlled member set.
            setLayoutMembers(conference.getLayoutControlMemberList());
            setLayoutMemberIds(conference.getLayoutControlLockedList());
            switchLayout(conference.getLayoutControlType(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConferenceMsg.MessageEventPPTChanged event) {
        // When sharing starts, the stop handling runs before the start handling, so streams are
        // cleared before the new sharer's layout is set up.
        if (conference.isPPTShared() && conference.getPptShower() != null) {
            WidgetUtil.showToast(conference.getPptShower().getName() + " 已经开始共享屏幕");
            onPptStopped();
            onPptSharingStarted();
        } else onPptStopped();

        // Outside the education builds the default layout is also reapplied when a switch is
        // needed.
        if (!MHAppRuntimeInfo.isEducationOrJy() && needsLayoutSwitch()) {
            switchLayoutWithRefresh(getDefaultLayout(), true, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceModel.MessageEventRefreshUI ignored) {
        // Only the count label is refreshed, and only while visible.
        if (!visible) {
            return;
        }

        updateOnlineCount();
    }

    @Override
    protected void onTakeAttendanceTop() {
        // do nothing
    }

    @Override
    public Bitmap getFirstSnapshot() {
        return null;
    }

    @Override
    public Bitmap getSecondSnapshot() {
        return null;
    }

    @Override
    protected IMHConference.LayoutType getDefaultLayout() {
        // Education and projecting modes pick PIP (projecting) or PIP_2 when a PPT sharer with a
        // positive id or a take-attendance exists, and TILE_1 otherwise.
        if (MHAppRuntimeInfo.isProjecting() || MHAppRuntimeInfo.isCommonEducation() || MHAppRuntimeInfo.isAkesuEducation()
                || MHAppRuntimeInfo.isUcloudEducation() || MHAppRuntimeInfo.isZhongkeDianxinEducation()) {
            if (conference != null && conference.getPptShower() != null && conference.getPptShower().getMemberId()
                    > 0) {
                return MHAppRuntimeInfo.isProjecting() ? IMHConference.LayoutType.PIP : IMHConference.LayoutType
                        .PIP_2;
            }
            if (conference != null && conference.getTakeAttendance() != null) {
                return MHAppRuntimeInfo.isProjecting() ? IMHConference.LayoutType.PIP : IMHConference.LayoutType
                        .PIP_2;
            }
            return IMHConference.LayoutType.TILE_1;
        } else {
            // For this device type P2P calls get TILE_2 and others PIP, before any other rule.
            if (MHAppRuntimeInfo.isDsjDevice()) {
                if (conference.isTypeP2p()) {
                    return IMHConference.LayoutType.TILE_2;
                } else {
                    return IMHConference.LayoutType.PIP;
                }
            }
            if (isFullScreen) {
                // Posts a full-screen event as a side effect of choosing the layout.
                EventBus.getDefault().post(new IMHConferenceInfoModel.MessageEventFullScreenClick());
                return IMHConference.LayoutType.PIP;
            }
            // A layout type set by layout control takes priority over the member-count rules
            // below.
            if (conference != null && conference.getLayoutControlType() != null) {
                return conference.getLayoutControlType();
            }
            int count = 0;
            // Uses the filtered count when filtering is on; otherwise the conference count,
            // falling back to the group's count when that is zero, and 0 with no group. Example:
            // filter off, conference count 0, group of 4 gives SURROUND_6.
            if (infoModel.isFilterEnabled()) {
                count = infoModel.getFilteredMemberCount();
            } else if ((count = conference.getMemberCount()) == 0) {
                MHIGroup group = conference.getGroup();
                count = group == null ? 0 : group.getMemberCount();
            }
            if (MHAppRuntimeInfo.isProjecting()) {//投屏
                return IMHConference.LayoutType.PIP;
            }
            // Up to two members give PIP_2; three or more give SURROUND_6.
            switch (count) {
                case 0:
                case 1:
                case 2:
                    return MHAppRuntimeInfo.isProjecting() ? IMHConference.LayoutType.PIP : IMHConference.LayoutType.PIP_2;
                case 3:
                case 4:
                case 5:
                case 6:
                    return IMHConference.LayoutType.SURROUND_6;
                default:
                    return IMHConference.LayoutType.SURROUND_6;
            }
        }
    }

    /**
     * Pairs the tapped member view with its participant so handleMenuItem can read both; the view
     * is needed for the PPT-level check on show-in-main.
     */
    private static class MemberMenuInfo {
        MHMemberView view;
        IMHParticipant participant;

        private MemberMenuInfo(MHMemberView view, IMHParticipant participant) {
            this.view = view;
            this.participant = participant;
        }
    }

}
