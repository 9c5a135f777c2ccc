/*
 * Drives the main video area of a conference screen. It picks a layout type, installs the matching
 * ConferenceMainLayout as a child fragment, and binds the current layout members to its member
 * views and video streams. Data flows from infoModel.getLayoutMembers() through
 * isParticipantVisible and buildStreamList into refreshStreams, which binds each view and passes
 * the resulting stream set to infoModel.updateStreams. SDK watchers and EventBus events call
 * scheduleRefresh, refreshConference or delayLayoutRefresh. These fetch members, switch layouts
 * and end in refreshStreams. The same fragment also runs the per-member popup menu, the tips and
 * speakers grids, and the roll-call, patrol ("inspect") and polling control bars, which are
 * inflated from ViewStubs on first use. onCreate must run before onCreateView, because the models
 * and conference it resolves are dereferenced there.
 */
package cn.com.dormetra.conference.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dormetra.base.ModuleBaseActivity;
import cn.com.dormetra.conference.layout.ConferenceMainLayout;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_1;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_2;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_2_pip;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_3;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_4;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_4_pip;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_NxN;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_phone_4_pip;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_phone_NxN;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_phone_pip;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_pip;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_surround10;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_surround6;
import cn.com.dormetra.conference.layout.ConferenceMainLayout_surround8;
import cn.com.dormetra.director.ConfLayoutWithRole;
import cn.com.dormetra.model.IMHConferenceInfoModel;
import cn.com.dormetra.model.MHConferenceControlModel;
import cn.com.dormetra.model.MHConferenceControlModelFactory;
import cn.com.dormetra.model.MHConferenceMainModel;
import cn.com.dormetra.model.MHConferenceModel;
import cn.com.dormetra.model.MHConferenceModelFactory;
import cn.com.dormetra.model.MHStreamPptOrNot;
import cn.com.dormetra.msg.MessageEventControl;
import cn.com.dormetra.msg.MessageEventToGoCamera;
import cn.com.dormetra.others.ConferenceScreen;
import cn.com.dormetra.others.adapter.MxConfSpeakersAdapter;
import cn.com.dormetra.others.adapter.MxConfTipsAdapter;
import cn.com.dormetra.phonecall.ConfControlLocal;
import cn.com.dormetra.util.ConfTips;
import cn.com.dormetra.util.DialogUtil;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.ProgressHandler;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.WidgetUtil;
import cn.com.dormetra.widget.MyGridView;
import cn.com.dormetra.widget.confMemberView.MHMemberFullScreenView;
import cn.com.dormetra.widget.confMemberView.MHMemberView;
import cn.com.dormetra.widget.layout.NinePanelLayout;
import cn.com.dormetra.widget.menuView.MxConfControlInspectMenuView;
import cn.com.dormetra.widget.menuView.MxConfControlPollMenuView;
import cn.com.dormetra.widget.menuView.MxConfMemberMenuView;
import cn.com.dormetra.widget.menuView.MxMenuView;

import com.google.gson.JsonObject;
import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.ConfLayoutControl;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.conf.MHWatch4Conf;
import com.telvilix.mhsdk.conf.MHWatch4Participant;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.newtork.push.IMHPushService;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringResourceUtil;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.util.Types;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.MHLinphonePreference;

/**
 * Abstract base for the main conference fragment. T must be both a ModuleBaseActivity and an
 * IFragmentContainer, so the code can reach the progress handler, focus and polling through the
 * container. Subclasses supply onLayoutIndexChanged, onTakeAttendanceTop and the two snapshot
 * bitmaps that the TV tile, surround and grid layouts receive when createLayout builds them.
 */
public abstract class ConferenceCommonMainFragment<T extends ModuleBaseActivity & ConferenceScreenFragment.IFragmentContainer>
        extends ConferenceScreenFragment<T>
{
    /**
     * Backing list for the tips grid, handed to tipsAdapter in onCreateView. addTip and
     * addMissCallTip append to it and then push it back to the adapter on the main thread.
     */
    protected List<ConfTips>                tips = new ArrayList<ConfTips>();
    protected MyGridView                    tipsGrid;
    protected MxConfTipsAdapter             tipsAdapter;
    protected MyGridView                    speakersGrid;
    MxConfSpeakersAdapter                   speakersAdapter;
    /**
     * Stubs stay uninflated until first needed. inflatePollStub and inflateInspectStub null their
     * field after inflating, so each stub is inflated at most once.
     */
    protected ViewStub                      pollStub, poll1by1Stub, inspectStub;

    protected MxConfMemberMenuView          memberMenuView;

    /**
     * Created in onCreate around infoModel. isInspecting reads its patrol flag, and onShown
     * returns early while it is still null.
     */
    public MHConferenceMainModel            mainModel;
    protected IMHConferenceInfoModel        infoModel;
    protected MHConferenceControlModel      controlModel;
    protected IMHConference                 conference;
    MHMemberView[]                          memberViews;
    TextView alarmText;

    /**
     * Index into getMemberViews() of the member whose menu is open, or -1 when none is. The
     * menu listener resolves its target participant through this index, so it must be reset
     * whenever the views are rebuilt or focus moves.
     */
    int                                     focusedIndex     = -1;
    /**
     * Read only by the ten-view double-tap handler, which returns before doing anything when this
     * is set.
     */
    protected boolean                       suppressTap;//是否压制双击屏幕事件

    /**
     * Set just before a participant is promoted, either from the "show in main" menu item or from
     * a ten-view single tap. buildStreamList reads it for the first participant and always resets
     * it to false at the end, so it affects exactly one stream build.
     */
    public boolean pendingSingleView                         = false;

    /**
     * One of the conditions of isLayoutLocked. While it is set, refreshStreams makes member views
     * unfocusable, and a SwitchLayoutRefresh event rebinds streams.
     */
    boolean                                 suspended;
    /**
     * Layout type in effect before a ten-view double tap forced TILE_1. A single tap on the TILE_1
     * panel restores it, or the default layout when it was never set.
     */
    private IMHConference.LayoutType        savedLayout;

    /**
     * Current child layout fragment. It stays null until the first switchLayoutInternal, and every
     * helper that reads member views falls back to an empty array while it is null.
     */
    private ConferenceMainLayout            mainLayout;
    /**
     * Becomes true the first time a layout switch is marked as user-selected and is never cleared
     * in this class. After that, needsLayoutSwitch reports false, so automatic default-layout
     * switching stops and isLecturerInConf's education branch is disabled.
     */
    private boolean                         layoutApplied    = false;

    /**
     * Any hiding-controller or observed-type change on a participant triggers a full refetch via
     * refreshConference. It is registered with POSTING mode, so it runs on whatever thread the SDK
     * posts from.
     */
    private final MHWatch4Participant.ParticipantWatcher participantWatcher = new MHWatch4Participant.SimpleParticipantWatcher(){
        @Override
        public void onEvent(@NonNull IMHParticipant participant, @NonNull MHWatch4Participant.HIDING_CONTROLLER event) {
            refreshConference();
        }

        @Override
        public void onEvent(@NonNull IMHParticipant participant, @NonNull MHWatch4Participant.OBSERVED_TYPE observedType) {
            refreshConference();
        }
    };

    /**
     * Reacts to floor ("take attendance") changes only in conferences whose op number contains
     * "COURSE". Full-screen and sub-screen devices ignore the event entirely.
     */
    private MHWatch4Conf.ConfWatcher confWatcher = new MHWatch4Conf.SimpleConfWatcher() {
        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.TAKE_ATTENDANCE_CHANGED changed) {
            if (!StringUtil.isEmpty(conference.getOpNumber()) && conference.getOpNumber().contains("COURSE")) {
                if (MHAppRuntimeInfo.isFullScreen() || MHAppRuntimeInfo.isSubScreen()) {
                    return;
                }
                // Someone now holds the floor. The user's manual layout override is cleared first,
                // so the role-based arrangement below takes effect.
                if (conference.getTakeAttendance() != null && conference.getMyself() != null) {
                    conference.setUserChangeLayoutInTakeAttend(false);
                    // When another user holds the floor and this member had applied for it,
                    // listeners are told through MessageEventTakeAttendanceIsTop, which lands in
                    // onTakeAttendanceTop.
                    if (!conference.getTakeAttendance().getUserId().equalsIgnoreCase(conference.getMyself().getUserId())
                            && conference.getApplyFloorForEduMemberIds().contains(conference.getMyself().getMemberId())) {
                        EventBus.getDefault().post(new MHConferenceMainModel.MessageEventTakeAttendanceIsTop());
                    }
                    getMainLayout();
                    conference.setTakeFoorEdu(true);
                    // Role choice: TALKING_CLASSROOM unless projecting. When projecting, it is PPT
                    // if a PPT shower with a positive member id exists and MAIN otherwise, and
                    // each becomes its _WITH_ATTENDANCE variant while a floor holder is set.
                    // Example: projecting, no sharer, floor held → MAIN_WITH_ATTENDANCE.
                    ConfLayoutWithRole layoutWithRole = ConfLayoutWithRole.TALKING_CLASSROOM;
                    if (MHAppRuntimeInfo.isProjecting()) {
                        if (conference.getPptShower() != null && conference.getPptShower().getMemberId() > 0) {
                            layoutWithRole = ConfLayoutWithRole.PPT;
                            if (MHAppRuntimeInfo.isProjecting() && conference.getTakeAttendance() != null) {
                                layoutWithRole = ConfLayoutWithRole.PPT_WITH_ATTENDANCE;
                            }
                        } else {
                            layoutWithRole = ConfLayoutWithRole.MAIN;
                            if (MHAppRuntimeInfo.isProjecting() && conference.getTakeAttendance() != null) {
                                layoutWithRole = ConfLayoutWithRole.MAIN_WITH_ATTENDANCE;
                            }
                        }
                    }
                    // arrange receives a copy of the participant set. switchLayout also stores the
                    // type in layoutUserSet and marks the switch as user-selected.
                    infoModel.setMainMembers(layoutWithRole.arrange(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
                    switchLayout(layoutWithRole.getLayoutType(), true);
                } else {
                    // Floor released. The edu flag and the model's floor state are cleared before
                    // members are recomputed.
                    conference.setTakeFoorEdu(false);
                    mainModel.clearTakeAttendance();
                    // When projecting, members are rearranged by the same role rule, but the
                    // layout type is left as it is.
                    if (MHAppRuntimeInfo.isProjecting()) {
                        ConfLayoutWithRole layoutWithRole;
                        if (conference.getPptShower() != null && conference.getPptShower().getMemberId() > 0) {
                            layoutWithRole = ConfLayoutWithRole.PPT;
                            if (MHAppRuntimeInfo.isProjecting() && conference.getTakeAttendance() != null) {
                                layoutWithRole = ConfLayoutWithRole.PPT_WITH_ATTENDANCE;
                            }
                        } else {
                            layoutWithRole = ConfLayoutWithRole.MAIN;
                            if (MHAppRuntimeInfo.isProjecting() && conference.getTakeAttendance() != null) {
                                layoutWithRole = ConfLayoutWithRole.MAIN_WITH_ATTENDANCE;
                            }
                        }
                        infoModel.setMainMembers(layoutWithRole.arrange(conference,
                                new ArrayList<IMHParticipant>(conference.getParticipants())));
                    } else {
                        // When not projecting, the main members become the participants whose user
                        // id appears in the conference's layout-control list. User ids are parsed
                        // with Long.parseLong, so a non-numeric id throws NumberFormatException
                        // here. The layout then follows the controlled type.
                        ArrayList<IMHParticipant> controlledMembers = new ArrayList<>();
                        for (IMHParticipant participant : conference.getParticipants()) {
                            if (conference.getLayoutControlMemberList()
                                    .contains(Long.parseLong(participant.getUserId()))) {
                                controlledMembers.add(participant);
                            }
                        }
                        infoModel.setMainMembers(controlledMembers);
                        switchLayout(conference.getLayoutControlType(), true);
                    }
                }
            }
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.CONF_CHILDREN_CHANGE change) {
            infoModel.refreshMembers();
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.CONF_MYSELF_LABEL_CHANGED changed) {
            infoModel.refreshMembers();
        }
    };

    /**
     * Resolves all per-conference state from the "conferenceId" argument. getArguments() must be
     * non-null. The default HDMI2 participant is sent right away, so the secondary output starts
     * with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String conferenceId = getArguments().getString("conferenceId");
        infoModel = MHConferenceModelFactory.getInstance().getInfoModelById(conferenceId);
        controlModel = MHConferenceControlModelFactory.getModel(conferenceId);
        conference = infoModel.getConference();
        mainModel = new MHConferenceMainModel(infoModel);
        conference.sendToHdmi2(infoModel.getDefaultHdmi2Participant());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.stub_conf_main_screen;
    }

    LayoutInflater inflater;
    ViewGroup      viewContainer;

    /**
     * Keeps only the first inflater and container seen. onCreateView overwrites both before
     * calling super, and switchLayoutInternal later uses them for ensureRootView.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(getLayoutResId(), container, false);
        if (this.inflater == null) {
            this.inflater = inflater;
            this.viewContainer = container;
        }
        return contentView;
    }

    /**
     * Only looks views up. The three stubs stay uninflated until roll call or patrol starts, and
     * the control-bar holders are rebuilt from the fragment root at that point.
     */
    @Override
    public void initViews(View rootView) {
        alarmText = (TextView) rootView.findViewById(R.id.alarm_tv);
        tipsGrid = (MyGridView)rootView.findViewById(R.id.mConfTips);
        speakersGrid = (MyGridView)rootView.findViewById(R.id.mConfSpeakers);
        memberMenuView = (MxConfMemberMenuView) rootView.findViewById(R.id.confMemberMenuView);
        poll1by1Stub = (ViewStub) rootView.findViewById(R.id.poll1by1Stub);
        inspectStub = (ViewStub) rootView.findViewById(R.id.inspectStub);
        pollStub = (ViewStub) rootView.findViewById(R.id.pollStub);
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.viewContainer = container;

        View v = super.onCreateView(inflater, container, savedInstanceState);

        tipsAdapter = new MxConfTipsAdapter(this.container, tips);
        tipsGrid.setAdapter(tipsAdapter);
        tipsGrid.setFocusable(false);
        speakersGrid.setFocusable(false);

        // Seeds the speakers grid with the names of currently speaking members. Member ids with no
        // participant are skipped.
        List<String> infos = new ArrayList<>();
        if (conference != null) {
            for (int m :
                    conference.getSpeakingMembers()) {
                IMHParticipant participant = conference.getMemberByMemberId(m);
                if (participant != null) {
                    infos.add(participant.getName());
                }
            }
        }
        // When the speakers list is turned off, speakersAdapter stays null. refreshSpeakers
        // then skips the update.
        if (MHAppPreference.getInstance().showSpeakers.get(true)) {
            speakersAdapter = new MxConfSpeakersAdapter(this.container, infos);
            speakersGrid.setAdapter(speakersAdapter);
        }else {
            speakersGrid.setVisibility(View.GONE);
        }

        memberMenuView.setAlignCenterX(true);
        memberMenuView.setAlignCenterY(true);
        memberMenuView.setOnMenuItemClickListener(memberMenuListener);

        // If the conference already carries a controlled layout type and the container accepts it,
        // local layout selection is skipped entirely.
        if (conference.getLayoutControlType() != null
                && this.container.onReceivedControlledLayout()) {
            MxLog.info("controlled layout");
        } else {
            IMHConference.LayoutType realLayoutType;
            boolean mainMemberVisible = true;

            // PIP-product devices take layout and small-view visibility from the group's edu
            // policy. Other devices use the stored layout preference, with a separate key for
            // point-to-point calls.
            if (isPipPreferred()) {
                loadPipPreference();
                realLayoutType = pendingPipLayout;
                mainMemberVisible = pendingPipShow;
            } else {
                int userSetLayout = MHAppPreference.getInstance().confLayoutType.get();
                if (conference!=null&&conference.isTypeP2p()){
                    userSetLayout = MHAppPreference.getInstance().p2pLayoutType.get();
                }
                realLayoutType = IMHConference.LayoutType.valueOf(userSetLayout);
            }

            // No stored or policy layout: the default layout is built with
            // reInflateMainLayout=true, which forces creation even if infoModel already reports
            // the same type.
            if (realLayoutType == null) {
                // 使用默认布局
                switchLayoutInternal(getDefaultLayout(), false, false, true);
            } else {
                // Marked as user-selected, so layoutApplied becomes true and later automatic
                // default-layout switches are suppressed.
                switchLayoutWithRefresh(realLayoutType, false, true);
            }

            // Only reachable for the PIP policy path. If loadPipPreference returned early,
            // pendingPipShow keeps its initial false, so the small PIP view is hidden here.
            if (!mainMemberVisible) {
                setPipShown(false);
            }
        }

        if (getMainLayout() != null) {
            getMainLayout().requestMemberFocus(true);
        }

        // 注册监听
        conference.addConfWatcher(confWatcher);
        conference.addParticipantWatcher(participantWatcher, MHThreadModeEnum.POSTING, 0L);

        return v;
    }

    /**
     * Called when a layout child attaches. Listeners are rebound because each layout owns a fresh
     * set of member views.
     */
    public void onMainLayoutAttached(ConferenceMainLayout mainLayout) {
        MxLog.infoObjects(mainLayout);

        bindMemberClicks();
    }

    /**
     * Brings the roll-call, patrol and poll bars back in line with the current state whenever the
     * layout resumes.
     */
    public void onLayoutResumed(ConferenceMainLayout mainLayout) {
        MxLog.info("onLayoutResumed-----"+mainLayout);
        updateConfPollVisibility();
        updateInspectProgress();
        updatePollVisibility();
    }

    /**
     * Zero while no layout exists. The value is used as the page size for progress bars.
     */
    private int getMemberViewCount()
    {
        final ConferenceMainLayout mainLayout = getMainLayout();
        return (mainLayout == null) ? 0 : mainLayout.getMemberCount();
    }

    /**
     * Never null; it returns an empty array while no layout is installed.
     */
    @NonNull
    public MHMemberView[] getMemberViews()
    {
        final ConferenceMainLayout mainLayout = getMainLayout();
        return (mainLayout == null) ? new MHMemberView[0] : mainLayout.getMemberViews();
    }

    @NonNull
    public List<IMHParticipant> getParticipants()
    {
        return new ArrayList<>();
    }

    /**
     * No bounds check. For example, getMemberView(0) before any layout exists throws
     * ArrayIndexOutOfBoundsException.
     */
    @NonNull
    protected MHMemberView getMemberView(int index) {
        return getMemberViews()[index];
    }

    /**
     * Bounds-checked lookup. A focusedIndex of -1 or any stale index past the current view count
     * gives null.
     */
    @Nullable
    private MHMemberView findMemberView(int index) {
        MHMemberView[] memberViews = getMemberViews();
        if (index < 0 || index >= memberViews.length) {
            return null;
        }
        return memberViews[index];
    }

    /**
     * Each view's position is its array index. refreshStreams passes this position into every
     * MHStreamDescription, and the log tag becomes "Main-<index>".
     */
    private void initMemberViewPositions()
    {
        MHMemberView[] memberViews = getMemberViews();
        for (int i = 0; i < memberViews.length; i++) {
            MHMemberView memberView = memberViews[i];
            memberView.setLogTag("Main-" + i);
            memberView.setPosition(i);
        }
    }

    /**
     * Two listener modes. Outside full screen, or inside the conference activity, clicks open the
     * member menu (unless the view's auto refresh is paused) and focus changes clear the
     * selection. In full screen outside the conference activity, only SURROUND_10 views get a
     * click that dispatches with their index. Other full-screen layouts get no listeners.
     */
    private void bindMemberClicks() {
        MHMemberView[] memberViews = getMemberViews();
        int i = 0;
        for (final MHMemberView memberView : memberViews) {
            final int index = i++;
            if (!MHAppRuntimeInfo.isFullScreen()||(MHAppPreference.getInstance().inConferenceActivity.get())) {
                memberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!memberView.isAutoRefreshPaused()) {
                            onMemberViewClick(v);
                        }
                    }
                });

                memberView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        onMemberFocusChange(v, hasFocus);
                    }
                });
            }else if (infoModel.getLayoutType()== IMHConference.LayoutType.SURROUND_10){
                memberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        memberView.dispatchClick(memberView,index);
                    }
                });
            }
        }
    }
    /**
     * In PIP, the full-screen view is not selectable, so tapping it never opens the member menu.
     */
    public void onMemberViewClick(View view) {
        if (IMHConference.LayoutType.PIP == infoModel.getLayoutType() && view instanceof MHMemberFullScreenView) {
            return;
        }

        selectMemberView(view);
    }

    /**
     * Gaining focus on any member view drops the menu target and selection. The next
     * selectMemberView sets them again.
     */
    public void onMemberFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            focusedIndex = -1;
            infoModel.setSelectedParticipant(null);
        }
        getMainLayout().logMemberState((MHMemberView)view, hasFocus);
    }

    /**
     * Builds and shows the per-member popup menu, and only on TV. The target index and participant
     * are stored first, because the menu listener resolves its participant from focusedIndex.
     */
    protected void selectMemberView(View view) {
        if (!MHConstants.isTv()) return;

        final MHMemberView[] memberViews = getMemberViews();
        int index = SundryUtil.indexOf(memberViews, view);
        if (index < 0) return;
        final MHMemberView memberView = memberViews[index];
        if (memberView == null) return;

        final IMHParticipant participant = memberView.getParticipant();
        if (participant == null) return;
        focusedIndex = index;
        infoModel.setSelectedParticipant(participant);

        // A participant that is no longer visible gets a toast and a delayed refetch instead of a
        // menu.
        if (!isParticipantVisible(participant)) {
            WidgetUtil.showToast("此成员已离开。已为您刷新最新" + StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_meeting_name) + "成员");
            scheduleRefresh();
            return;
        }

        final boolean inConf = participant.isInConf();
        final boolean isLocked = infoModel.isLocked(participant);

        // takeControl is true when this member is chairman, when the chairman is absent, or when
        // chair control is off. Example: chair control on, chairman in the conference, this member
        // not chairman → false, so both mute items stay hidden.
        final boolean imChairman = conference.imChairman();
        final boolean taked = conference.getTakeAttendance() == participant;
        final boolean chairControl = conference.isChairControl();
        final boolean isChairmanInConf = conference.getChairman() != null && conference.getChairman().isInConf();
        final boolean takeControl = imChairman || !isChairmanInConf || !chairControl;
        // Everything is hidden first and then switched on item by item. Later rules below (e-gov,
        // TILE_1, PIP product) override earlier ones, so their order matters.
        memberMenuView.hideItems();

        memberMenuView.menuMirrorControl.setVisible(MHAppPreference.getInstance().showMirrorControlMenu.get());
        memberMenuView.menuTakeAttendance.setVisible(imChairman && inConf && !taked);
        memberMenuView.menuTakeAttendanceCancel.setVisible(imChairman && inConf && taked);
        memberMenuView.menuMuteMic.setVisible(inConf && takeControl && !participant.isMute());
        memberMenuView.menuUnmuteMic.setVisible(inConf && takeControl && participant.isMute());
        if (infoModel != null) {
            // Remote-control visibility arrives through a callback, so it may be applied after the
            // menu is already showing.
            infoModel.checkRemoteControl(participant, new IMHConferenceInfoModel.IsShowRemoteControlMenuView() {
                @Override
                public void onResult(boolean isShow) {
                    memberMenuView.menuRemoteControl.setVisible(isShow);
                }
            });
        }
        memberMenuView.menuLock.setVisible(!isLocked);
        memberMenuView.menuUnLock.setVisible(isLocked);
        // HDMI2 items exist only on devices with a second output. "Send" shows for an
        // in-conference member not already on it. "Restore" shows when the member is on it and is
        // not the default HDMI2 participant.
        if (MHAppRuntimeInfo.getDevice().hasHdmi2()) {
            IMHParticipant hdmi2Participant = conference.getCurrentHdmi2Participant();
            memberMenuView.menuSendToHdmi2.setVisible(hdmi2Participant != participant && participant.isInConf());
            memberMenuView.menuRestoreHdmi2.setVisible(hdmi2Participant == participant && infoModel.getDefaultHdmi2Participant() != participant);
        }

        // Promotion to the main view is offered for members who are in the conference or locked to
        // the main screen.
        if (!participant.isInConf() && !infoModel.isLocked(participant)) {
            memberMenuView.menuShowInMain.setVisible(false);
        } else {
            memberMenuView.menuShowInMain.setVisible(true);
        }

        //政务会中只有主席才能用提升成主画面的功能
        if (conference != null
                && conference.isEGov()
                && !conference.imChairman()) {
            memberMenuView.menuShowInMain.setVisible(false);
        }
        
        // Call and hang-up are set only when chair control is off or this member is chairman.
        // Otherwise they keep the state hideItems left them in.
        if(!conference.isChairControl()||imChairman){
            memberMenuView.menuCall.setVisible(!inConf);
            memberMenuView.menuHangup.setVisible(inConf);
        }
        if (conference.isTypeP2p()) {
            memberMenuView.menuHangup.setVisible(false);
        }

        //单画面下菜单里不需要提为主画面
        if (infoModel.getLayoutType() == IMHConference.LayoutType.TILE_1) {
            memberMenuView.menuShowInMain.setVisible(false);
        }
        
        // On PIP-product devices, a non-chairman outside the main class loses floor, call and
        // hang-up actions, and may mute or unmute only themself.
        if (this.isPipPreferred() && !imChairman && !conference.imMainClass()) {
            memberMenuView.menuTakeAttendance.setVisible(false);
            memberMenuView.menuTakeAttendanceCancel.setVisible(false);
            if (!participant.isMyself()) {
                memberMenuView.menuMuteMic.setVisible(false);
                memberMenuView.menuUnmuteMic.setVisible(false);
            }
            memberMenuView.menuCall.setVisible(false);
            memberMenuView.menuHangup.setVisible(false);
        }

        // The menu anchors to the view's top container and returns focus to that view.
        // resetHideMemberMenu restarts the five-second auto-hide on every open.
        updateAlignment();
        memberMenuView.setLocationBaseView(memberView.getTopContainer());
        memberMenuView.setNextFocus(memberView);
        memberMenuView.setShowing(true);
        resetHideMemberMenu();
    }

    /**
     * Vertical centering is used only for TILE_1, where the single view fills the screen.
     */
    void updateAlignment() {
        if (infoModel.getLayoutType() == IMHConference.LayoutType.TILE_1) {
            memberMenuView.setAlignCenterY(true);
        } else {
            memberMenuView.setAlignCenterY(false);
        }
    }

    /**
     * focusParticipant passes a participant's member id here (or -1 when the participant is null),
     * not an index into the member views.
     */
    protected abstract void onLayoutIndexChanged(int focusedIndex);

    protected abstract void onTakeAttendanceTop();

    /**
     * Handles items of the member popup. The target is resolved at click time, so a rebuilt layout
     * or a moved focus yields no target and the click is dropped.
     */
    private MxMenuView.OnMenuItemClickListener memberMenuListener = new MxMenuView.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(MxMenuView.MxMenuItem item) {
            MxLog.infoObjects(item);

            if (conference == null) {
                return;
            }

            MHMemberView view = findMemberView(focusedIndex);
            if (view == null) return;

            final IMHParticipant participant = view.getParticipant();
            if (participant == null) return;

            if (item == memberMenuView.menuTakeAttendance) {
                setFloorParticipant(participant);
            } else if (item == memberMenuView.menuMirrorControl) {
                // Mirror control is checked asynchronously. Only a positive result leads to
                // controlRemoteDevice; otherwise a permission toast is shown.
                infoModel.checkMirrorControl(participant, new IMHConferenceInfoModel.IsShowRemoteControlMenuView() {
                    @Override
                    public void onResult(boolean isShow) {
                        if (isShow) {
                            controlRemoteDevice(participant);
                        }else {
                            WidgetUtil.showToast("您的权限较低，无法控制设备");
                        }
                    }
                });
            } else if (item == memberMenuView.menuTakeAttendanceCancel) {
                setFloorParticipant(null);
            } else if (item == memberMenuView.menuUnmuteMic) {
                setParticipantMute(participant, false);
            } else if (item == memberMenuView.menuMuteMic) {
                setParticipantMute(participant, true);
            } else if (item == memberMenuView.menuRemoteControl) {
                focusParticipant(participant);
            } else if (item == memberMenuView.menuLock) {
                showOnMainScreen(participant, true);
            } else if (item == memberMenuView.menuUnLock) {
                showOnMainScreen(participant, false);
            } else if (item == memberMenuView.menuSendToHdmi2) {
                conference.sendToHdmi2(participant);
            } else if (item == memberMenuView.menuRestoreHdmi2) {
                IMHParticipant hdmi2Participant = infoModel.getDefaultHdmi2Participant();
                conference.sendToHdmi2(hdmi2Participant);
            } else if (item == memberMenuView.menuShowInMain) {
                // The camera entry is placed first only when the participant is sharing and its
                // current view receives LOW level. buildStreamList then puts this participant's
                // camera entry before the PPT entry.
                pendingSingleView = infoModel.isSharingScreen(participant) && view.getLevel() == MHStreamDescription.LevelEnum.LOW;
                promoteParticipant(participant);
            } else if (item == memberMenuView.menuCall) {
                conferenceModel.dialParticipant(participant);
            } else if (item == memberMenuView.menuHangup) {
                conferenceModel.hangupMember(participant);
            }
        }
    };

    /**
     * A null participant releases the floor. A non-null one must still be in the conference,
     * otherwise a toast is shown and nothing is sent.
     */
    void setFloorParticipant(IMHParticipant participant){
        if((participant != null && !participant.isInConf())){
            WidgetUtil.showToast("操作失败.当前用户已离会.");
            return;
        }
        conferenceModel.takeAttendance(participant);
    }

    /**
     * Only in-conference members can be controlled. The control target is set, a local-control
     * event is posted, and a remote layout-members request with an empty payload is published to
     * the participant.
     */
    void controlRemoteDevice(IMHParticipant participant) {
        if (participant == null || !participant.isInConf()) {
            WidgetUtil.showToast("无法控制不在线成员");
            return;
        }
        controlModel.setControlTarget(ContactUtil.getUid(participant.getContactId()));
        EventBus.getDefault().post(new MHConferenceControlModel.MessageEventLocalControl(true, participant.getUserId()));
        MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_REMOTE_LAYOUT_MEMBERS_REQUEST, participant.getContactId(), new HashMap<String, String>());
    }

    /**
     * Does nothing while unreal members exist. A non-chairman is refused while chair control is on
     * and the chairman is present.
     */
    private void setParticipantMute(IMHParticipant participant, boolean muted){
        if(conferenceModel.hasUnrealMembers()){
            return;
        }
        final IMHParticipant chairman = conference.getChairman();
        final boolean isChairmanInConf = chairman != null && chairman.isInConf();
        if (conference.isChairControl()&& !conference.imChairman()&&isChairmanInConf){
            WidgetUtil.showToast(R.string.mx_conference_chairman_in_conf);
            return;
        }
        conferenceModel.muteMember(participant,muted);
    }

    /**
     * Hides this fragment's content before handing the member id to the subclass, which decides
     * what to show next.
     */
    private void focusParticipant(IMHParticipant participant) {
        onHiddenChanged(true);
        final int memberId = participant == null ? -1 : participant.getMemberId();
        onLayoutIndexChanged(memberId);
    }

    /**
     * setLocked returning false means every main-screen slot is taken, so the user is asked to
     * unlock someone first.
     */
    void showOnMainScreen(IMHParticipant participant, boolean lock) {
        boolean succeed = infoModel.setLocked(participant, lock);
        if(!succeed){
            WidgetUtil.showToast("主屏显示位已满，请先解锁一位成员");
        }
    }

    /**
     * A member who has left is promoted only if locked to the main screen. Under strict sync, the
     * new order is also pushed to other members with no rectangle.
     */
    public void promoteParticipant(IMHParticipant participant) {
        if (!participant.isInConf() && !infoModel.isLocked(participant)) {
            WidgetUtil.showToast("操作失败.当前用户已离会.");
            return;
        }
        rotateToFront(participant);

        if (conference.isStrictSyncLocal()) {
            mainModel.syncLayoutToMembers(null);
        }
    }

    /**
     * Swaps rather than shifts. Example: [A, B, C, D] with C promoted (index 2) becomes [C, B, A,
     * D]. An index of 0 (already first) or -1 (absent) leaves everything unchanged.
     */
    private void rotateToFront(IMHParticipant participant) {
        final List<IMHParticipant> participants = new ArrayList<>(infoModel.getLayoutMembers());

        final int newIndex = participants.indexOf(participant);
        if (newIndex <= 0) {
            MxLog.info("ignore.", newIndex);
            return;
        }

        if (!SundryUtil.swapItems(participants, 0, newIndex)) {
            MxLog.error("failed.", newIndex, participant);
            return;
        }

        // The reordered list becomes the main-member list. The promoted contact is recorded as the
        // big participant before the streams are rebound.
        infoModel.setMainMembers(participants);
        conferenceModel.setBigParticipantUid(participant.getContactId());

        refreshStreams();
    }

    /**
     * 将指定成员画面设置到主画面
     */
    public void moveToFront(IMHParticipant participant){

        if (participant == null){
            MxLog.warn("participant == null");
            return;
        }

        final List<IMHParticipant> participants = new ArrayList<>(infoModel.getLayoutMembers());
        final int newIndex = participants.indexOf(participant);
        if (newIndex <= 0) {
            if (participants.size() > 0){
                participants.add(0,participant);
            }
            return;
        }

        if (!SundryUtil.swapItems(participants, 0, newIndex)) {
            MxLog.error("failed.", newIndex, participant);
            return;
        }

        infoModel.setMainMembers(participants);
        conferenceModel.setBigParticipantUid(participant.getContactId());

        refreshStreams();

    }

    /**
     * Defers refreshConference by 500 ms on the main thread, so a burst of events is handled after
     * the model settles.
     */
    protected void scheduleRefresh() {
        MxLog.infoObjects();
        ThreadUtil.postDelayed(500L, Types.ThreadMode.MAIN_THREAD, refreshRunnable);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshConference();
        }
    };

    /**
     * elapsedRealtime of the last refreshStreams pass. delayLayoutRefresh times its layout check
     * to two seconds after it.
     */
    private long lastRefreshTime = 0L;

    /**
     * Refetches participants and rebinds streams, but only while the fragment is active.
     */
    final void refreshConference()
    {
        if (!active) {
            MxLog.info("invisible");
            return;
        }
        // On TV, the group name is kept in sync with the host's display name. Empty or null names
        // are skipped.
        if(MHConstants.isTv()&&conference!=null&&conference.getGroup()!=null&&conference.getGroup().getHostUserId()>0L){
            String groupName = conferenceModel.getDisplayName(conference.getGroup().getHostUserId());
            if(groupName!=null&&!groupName.isEmpty()){
                MHCore.getInstance().getGroupService().setGroupName(conference.getGroup(), groupName);
            }

        }

        // A locked layout without strict local sync only rebinds the current members, then
        // reapplies local control if it is active. No fetch happens.
        if (isLayoutLocked() && !conference.isStrictSyncLocal()) {
            refreshStreams();
            MxLog.warn("layout controlled, ignore");
            if (controlModel.isLocalControlling()) {
                applyLocalControl();
            }
            return;
        }

        // The fetch size is the current view count. An empty or null result is treated as "no
        // change", and failures are ignored.
        conferenceModel.fetchParticipants(getMemberViews().length,
                isLecturerInConf(),new MHOperationCallback<List<IMHParticipant>, Types.Ignored>(){
            @Override
            public void onSuccess(@Nullable List<IMHParticipant> value) {
                if (value ==null || value.size() == 0){
                    MxLog.info("未发生变化");
                    return;
                }
                // The result may arrive after the fragment was hidden. In that case nothing is
                // bound.
                if (!container.isVisible() || !active) {
                    return;
                }
                refreshStreams();
                // After binding on TV, local control or strict sync is reasserted. Elsewhere, a
                // pending control flag is cleared.
                if (MHConstants.isTv()) {
                    if (controlModel.isLocalControlling()) {
                        applyLocalControl();
                    } else if (conference.isStrictSyncLocal()) {
                        mainModel.syncLayoutToMembers(null);
                    }
                } else {
                    if (controlModel.isControlPending()) {
                        controlModel.setControlPending(false);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable Types.Ignored detail) {
            }
        });
    }
    /**
     * The first local control resets the conference control state and clears the first-time flag.
     * Later calls sync the layout to the controlled state, passing whether patrol is running.
     */
    private void applyLocalControl() {
        MxLog.warn("是否首次本地控制",
                controlModel.isFirstLocalControl());
        if (!controlModel.isFirstLocalControl()) {
            mainModel.syncLayoutToControlled(false, true, true, isInspecting());
        } else {
            conference.reSetControl();
            controlModel.setFirstLocalControl(false);
        }
    }

    /**
     * Core binding pass. It filters visible members, expands them into stream entries, binds entry
     * i to view i, and hands the set of streams to open to infoModel.
     */
    public void refreshStreams()
    {
        if (!active) {
            MxLog.info("invisible");
            return;
        }

        lastRefreshTime = SystemClock.elapsedRealtime();
        // Works on a copy, so removing invisible members never changes the model's list.
        final List<IMHParticipant> participants = new ArrayList<>(infoModel.getLayoutMembers());
        MxLog.infoObjects(this, participants);

        // 移除不可见的成员
        final List<IMHParticipant> sequences = new ArrayList<>();
        final List<IMHParticipant> removeList = new ArrayList<>();
        for (IMHParticipant participant : participants) {
            if (!isParticipantVisible(participant)) {
                MxLog.info("remove:", participant);
                removeList.add(participant);
            }
        }
        participants.removeAll(removeList);

        // While roll call or suspension holds the layout, views are made unfocusable. Otherwise
        // the layout prepares each view.
        final MHMemberView[] memberViews = getMemberViews();
        for (MHMemberView memberView : memberViews) {
            if (isControlling() || isSuspended()) {
                memberView.setFocusable(false);
            } else {
                getMainLayout().prepareMemberView(memberView);
            }
        }

        // Index of the selected participant in the filtered participant list, or -1. It is used
        // only to reposition the popup menu.
        int largeMemberIndex = -1;
        final IMHParticipant largeParticipant = infoModel.getSelectedParticipant();
        if (largeParticipant != null) {
            largeMemberIndex = participants.indexOf(largeParticipant);
        }

        // One timestamp is shared by every view in this pass. Despite the name, it is
        // elapsedRealtime, not wall-clock time.
        final long unixTime = SystemClock.elapsedRealtime();
        Set<MHStreamDescription> openStreams = new HashSet<>();
        //刷新主屏成员日志
        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append("主屏成员: ");
        // 依次设置参会人
        // A single participant can produce two entries, one PPT and one camera. Because of that,
        // stream indexes do not line up with participant indexes.
        final List<MHStreamPptOrNot> streams = buildStreamList(participants);
        // Entries beyond the view count are dropped. Views without an entry get null and are
        // hidden below.
        for (int index = 0; index < memberViews.length; index++) {
            final MHMemberView memberView = memberViews[index];
            final MHStreamPptOrNot stream = index < streams.size() ? streams.get(index) : null;
            final IMHParticipant participant = stream == null ? null : stream.getParticipant();

            logBuffer.append("\n").append(index);
            if (participant != null) {
                logBuffer.append("--").append("id:").append(participant.getUserId())
                        .append("/").append(participant.getMemberId())
                        .append(",name:").append(participant.getName())
                        .append(",inConf:").append(participant.isInConf())
                        .append(",lock:").append(infoModel.isLocked(participant))
                        .append(",mute:").append(participant.isMute())
                        .append(",applyFloor:").append(participant.isAppliedFloor())
                        .append(",videoStatusNormal:").append(participant.isVideoStatusNormal())
                        .append(".");
            } else {
                logBuffer.append("--null.");
            }

            // A view is hidden when it has no participant, when the participant is not visible, or
            // when the layout rejects that slot index.
            if (participant == null || !isParticipantVisible(participant) || !getMainLayout().acceptsMemberIndex(index)) {
                memberView.setVisibility(View.INVISIBLE);
                continue;
            }

            memberView.setVisibility(View.VISIBLE);
            // Slot 0 is the main picture, so its participant's main-view time is updated.
            if (index == 0) {
                infoModel.setMainParticipantTime(participant, unixTime);
            }

            // PPT entries always request PPT level, and camera entries take the layout's level for
            // that view. During polling, views refresh once the stream is running instead of when
            // loading ends.
            MHStreamDescription.LevelEnum level = resolveLevel(stream, memberView);
            MHMemberView.RefreshMode mode = MHMemberView.RefreshMode.REFRESH_WHEN_STREAM_LOAD_END;
            if (conferenceModel.isPolling()) {
                mode = MHMemberView.RefreshMode.REFRESH_WHEN_STREAM_RUNNING;
            }
            memberView.setLevel(level);
            memberView.setConfMember(participant, conference, mode);
            infoModel.setRefreshTime(participant, unixTime, infoModel.isPolling());

            MHStreamDescription description = new MHStreamDescription(
                participant,
                level,
                memberView.getDecoderView(),
                memberView.getPosition());
            // This member's own screen input adds an extra PPT stream on the same decoder view.
            if ((participant.isMyself()) && MHAppRuntimeInfo.isPptInput()) {
                MHStreamDescription pptDescription = new MHStreamDescription(
                        participant,
                        MHStreamDescription.LevelEnum.PPT,
                        memberView.getDecoderView(),
                        memberView.getPosition());
                openStreams.add(pptDescription);
            }

            // A camera stream is opened only when video is enabled, and a PPT stream only while
            // sharing. Otherwise the view still shows the participant, but no stream is requested.
            if (infoModel.isVideoEnabled(participant) && level != MHStreamDescription.LevelEnum.PPT) {
                openStreams.add(description);
            } else if (infoModel.isSharingScreen(participant) && level == MHStreamDescription.LevelEnum.PPT) {
                openStreams.add(description);
            } else {
                MxLog.info("video unable or Lock");
            }
            // One entry per visible view, so a sharer bound to two views appears twice.
            sequences.add(participant);
        }

        MxLog.infoObjects(logBuffer);
        // 刷新流
        infoModel.updateStreams(openStreams, infoModel.getLayoutType(), sequences);

        // 刷新菜单弹出位置
        updatePopupMenuPosition(largeMemberIndex);

        if (MHAppRuntimeInfo.isPptOutput()) {
            // 隐藏画面
            showFullScreenMember();
        }

        // 流刷新完成通知
        EventBus.getDefault().post(new MessageEventLoadStreamedEnd());
    }

    /**
     * The stream must be non-null. refreshStreams only calls this for slots that have an entry.
     */
    protected MHStreamDescription.LevelEnum resolveLevel(MHStreamPptOrNot stream, MHMemberView memberView) {
        return stream.isPpt() ? MHStreamDescription.LevelEnum.PPT : getMainLayout().getStreamLevel(memberView);
    }

    /**
     * Showing the small view resets control and returns to the default layout with a refresh.
     * Hiding it asks the control model for TILE_1 with slot 0's participant, which throws when no
     * layout exists.
     */
    public void setSmallMemberViewVisible(boolean show) {
        if (conference != null) {
            conference.setShowSmallConfMemberView(show);
        }

        if(show){
            if (conference != null) {
                conference.reSetControl();
            }

            switchLayout(getDefaultLayout(), true);
            refreshStreams();
        }else {
            List<IMHParticipant> mainParticipants = new ArrayList<>();
            mainParticipants.add(getMemberView(0).getParticipant());
            controlModel.requestLayout(IMHConference.LayoutType.TILE_1, mainParticipants);
        }
    }

    /**
     * Ordered rules where the first match wins. Example: a member who has left, is not locked or
     * selected, with no PPT, level or local-output mode in play, falls through to false, so
     * refreshStreams drops them.
     */
    public boolean isParticipantVisible(IMHParticipant participant)
    {
        boolean imChairman = conference.imChairman();
        // A non-chairman on local output who has not changed the layout sees only their own
        // picture.
        if (!imChairman
            && MHAppRuntimeInfo.isLocalOutput()
            && !conference.isUserChangeLayout()) {
            return participant.getContactId() == ContactUtil.getMyContactId();
        }

        // Locked layouts (roll call, suspend, patrol, strict sync, floor-taking edu) show every
        // member they are given.
        if (isLayoutLocked()) {
            return true;
        }

        // Local control without filtering, or a conference flagged to show all, also shows
        // everyone.
        if (   conference != null
            && (infoModel != null && conference.isLocalControl() && !infoModel.isFiltering() || conference.isShouldShow())) {
            return true;
        }

        if (participant == null) {
            return false;
        }

        // Level-0 devices never show the PPT sharer. Level-1 devices show only the sharer.
        final boolean isLevel1 = MHAppRuntimeInfo.isLevel1();
        final boolean isLevel0 = MHAppRuntimeInfo.isLevel0();
        if (isLevel0 && conference != null && conference.getPptShower() == participant) {
            return false;
        }

        if (isLevel1 && conference != null) {
            return conference.getPptShower() == participant;
        }

        // PPT output shows only the sharer, or everyone when nobody is sharing, unless the user
        // changed the layout.
        if (MHAppRuntimeInfo.isPptOutput()
            && !conference.isUserChangeLayout()) {

            if (conference.getPptShower() == null) {
                return true;
            }

            return conference.getPptShower() == participant;
        }

        if (conference.getPptShower() == participant) {
            return true;
        }

        if (participant.isMyself()) {
            return true;
        }

        if (participant.isInConf() || participant == infoModel.getSelectedParticipant()) {
            return true;
        }

        if (infoModel.isLocked(participant)) {
            return true;
        }

        return false;
    }

    /**
     * Expands participants into ordered PPT/camera entries. A sharer can yield two entries, and
     * education devices outside the app yield only a PPT entry. Example: [A sharing, B],
     * non-education, flag off, A not hiding → [A ppt, A cam, B cam]. With two views, B is dropped.
     */
    private List<MHStreamPptOrNot> buildStreamList(List<IMHParticipant> participants) {
        List<MHStreamPptOrNot> result = new ArrayList<>();
        for (int i = 0; i < participants.size(); i++) {
            IMHParticipant participant = participants.get(i);
            // Only the first participant honors pendingSingleView and the PPT-output rule. For
            // later sharers, the PPT entry always comes before the camera entry.
            if (i == 0) {
                if (infoModel.isSharingScreen(participant)) {
                    if ((!MHConstants.isApp()) && MHAppRuntimeInfo.isEducationOrJy()) {
                        result.add(new MHStreamPptOrNot(participant, true));
                    } else {
                        if (pendingSingleView) {
                            if (participant != null && !participant.isHidingController()) {
                                result.add(new MHStreamPptOrNot(participant, false));
                            }
                            result.add(new MHStreamPptOrNot(participant, true));

                        } else {
                            result.add(new MHStreamPptOrNot(participant, true));
                            if (participant != null && !participant.isHidingController()) {
                                result.add(new MHStreamPptOrNot(participant, false));
                            }
                        }
                    }
                } else {
                    // A non-sharing first participant shows the shared PPT instead of their camera
                    // on PPT-output devices while PPT is shared and the user has not changed the
                    // layout.
                    MHStreamPptOrNot sharePpt = new MHStreamPptOrNot(participant, false);
                    if (MHAppRuntimeInfo.isPptOutput()
                        && conference.isPPTShared()
                        && !conference.isUserChangeLayout()) {
                        sharePpt = new MHStreamPptOrNot(participant, true);
                    }
                    result.add(sharePpt);
                }
            } else if (infoModel.isSharingScreen(participant)) {
                if ((!MHConstants.isApp()) && MHAppRuntimeInfo.isEducationOrJy()) {
                    result.add(new MHStreamPptOrNot(participant, true));
                } else {
                    result.add(new MHStreamPptOrNot(participant, true));
                    if (participant != null && !participant.isHidingController()) {
                        result.add(new MHStreamPptOrNot(participant, false));
                    }
                }
            } else {
                result.add(new MHStreamPptOrNot(participant, false));
            }
        }
        // Consumed on every build, so a promotion's camera-first order never carries into the next
        // refresh.
        pendingSingleView = false;

        return result;
    }

    /**
     * Runs only while focusedView is null. A focusedIndex of 0 or -1 is simply reset to -1.
     */
    void updatePopupMenuPosition(int largeMemberIndex)
    {
        final MHMemberView[] memberViews = getMemberViews();

        if (focusedView == null) {
            if (focusedIndex > 0) {
                if (largeMemberIndex == focusedIndex) {
                    if (infoModel.getSelectedParticipant() == null
                        && focusedIndex < memberViews.length
                        && memberViews[focusedIndex].getVisibility() == View.VISIBLE) {
                        memberViews[focusedIndex].requestFocus();
                        focusedIndex = -1;
                    }
                } else {
                    MxLog.info("弹出菜单位置变化 ", focusedIndex, largeMemberIndex);
                    // The selection moved to another visible slot, so the menu is reopened there.
                    // Otherwise the menu items are hidden and focus falls back to slot 1 if it is
                    // visible.
                    if (largeMemberIndex > 0
                        && largeMemberIndex < memberViews.length
                        && memberViews[largeMemberIndex].getVisibility() == View.VISIBLE) {
                        focusedIndex = largeMemberIndex;
                        selectMemberView(memberViews[focusedIndex]);
                    } else {
                        memberMenuView.hideItems();
                        if (memberViews.length > 1
                            && memberViews[1].getVisibility() == View.VISIBLE) {
                            memberViews[1].requestFocus();
                        }
                        focusedIndex = -1;
                    }
                }
            } else {
                focusedIndex = -1;
            }
        }
    }

    /**
     * While polling, each tick refetches members (skipped while the member menu is open so it is
     * not disturbed) and re-arms itself.
     */
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (infoModel.isPolling()) {
                if (!memberMenuView.isShowing()) {
                    scheduleRefresh();
                }
                startPollRefresh(false);
            }
        }
    };

    /**
     * Always cancels the pending tick first. force posts one immediately, and its run re-arms the
     * timer. Timed types multiply their value by 1000, so the value is taken as seconds. Manual
     * and none schedule nothing.
     */
    public void startPollRefresh(boolean force) {
        ProgressHandler ph = container.getProgressHandler();
        ph.removeCallbacks(pollRunnable);
        if (force) {
            ThreadUtil.postMain(pollRunnable);
            return;
        }
        if (infoModel.isPolling()) {

            IMHConference.PollType pollType = infoModel.getPollType();
            if(pollType == null){
                pollType = IMHConference.PollType.TYPE_NO;
            }
            long milis = 0;
            switch (pollType) {
                case TYPE_10S:
                case TYPE_30S:
                case TYPE_60S:
                case TYPE_180S:
                    milis = pollType.getValue() * 1000;
                    break;
                case TYPE_manually:
                case TYPE_NO:
                default:
                    break;
            }

            if (milis > 0) {
                ph.postDelayed(pollRunnable, milis);
            }
        }
    }

    /**
     * onShown runs on resume only when the superclass reports the fragment visible.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (visible) {
            onShown();
        }
    }

    @Override
    public void onShown()
    {
        super.onShown();
        MxLog.infoObjects();

        if (mainModel == null) return;
        mainModel.refreshApplyFloorIds();
        // Clears any stale menu target before views are reset.
        focusedIndex = -1;

        if (needsLayoutSwitch()) {
            delayLayoutRefresh();
        }

        if (MHConstants.isTv()) {
            for (MHMemberView memberView : getMemberViews()) {
                memberView.resetAndRefresh();
            }

            // Full-screen locked layouts rebind as they are. An accepted controlled layout is left
            // alone. Otherwise main members are recomputed and refetched.
            if (MHAppRuntimeInfo.isFullScreen() && isLayoutLocked()) {
                refreshStreams();
            } else if (conference.getLayoutControlType() != null
                    && this.container.onReceivedControlledLayout()) {
                MxLog.info("controlled layout");
            } else if (MHConstants.isApp()) {
                infoModel.setMainMembers(null);
                // 拉取与会人,通知刷新主画面
                refreshConference();
            } else if (MHConstants.isTv()) {
                if (conference != null) {
                    // A floor-taking edu member in a COURSE conference with a floor holder keeps
                    // the TALKING_CLASSROOM arrangement. Everyone else clears the main members so
                    // the model derives them again.
                    if (conference.imTakeFoorEdu()) {
                        boolean isOpNumber = !StringUtil.isEmpty(conference.getOpNumber()) && conference.getOpNumber().contains("COURSE");
                        if (isOpNumber && conference.getTakeAttendance() != null) {
                            conference.setTakeFoorEdu(true);
                            ConfLayoutWithRole current = ConfLayoutWithRole.TALKING_CLASSROOM;
                            infoModel.setMainMembers(current.arrange(conference, new ArrayList<IMHParticipant>(conference.getParticipants())));
                            switchLayout(current.getLayoutType(), true);
                        }
                    } else {
                        infoModel.setMainMembers(null);
                    }
                }
                // 拉取与会人,通知刷新主画面
                refreshConference();
            }
        }
        startPollRefresh(false);

        // Member focus is enabled unless the current screen is the GRID view.
        if (focusedView == null) {
            boolean enableFocus = infoModel.getCurrentScreen() != ConferenceScreen.ConferenceScreenEnum.GRID;
            if (getMainLayout() != null) {
                getMainLayout().requestMemberFocus(enableFocus);
            }
        }
        infoModel.setSelectedParticipant(null);
        updateConfPollVisibility();
        updateInspectProgress();
        MxLog.info("onshow-----");
        // 恢复巡视
        if (isInspecting()) {
            loadConfPollData();
            if(inspectIntervalSec != 0L) {
                ThreadUtil.removeMainCallbacks(inspectRunnable);
                ThreadUtil.postMainDelayed(inspectIntervalSec * 1000L, inspectRunnable);
            }
        }
    }

    @Override
    public void onHidden()
    {
        super.onHidden();
        focusedIndex = -1;
        infoModel.setSelectedParticipant(null);
        final ProgressHandler ph = container.getProgressHandler();
        ph.removeCallbacks(pollRunnable);
        MxLog.info("onhide-----");
        if (isInspecting()) {
            ThreadUtil.removeMainCallbacks(inspectRunnable);
        }
        for (MHMemberView rendererView : getMemberViews()) {
            rendererView.hideSurface();
        }

        // On KitKat TVs with a non-zero VOID_FLASH_GREEN_MODE preference, all streams are closed
        // as well, by passing nulls.
        if (MHConstants.isTv()) {
            int mode = MHLinphonePreference.getInstance().VOID_FLASH_GREEN_MODE.get();
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                if (mode != 0 && infoModel != null) {
                    infoModel.updateStreams(null, null, null);
                }
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        ProgressHandler ph = container.getProgressHandler();
        ph.removeCallbacks(pollRunnable);
        confWatcher.removeAll();
        mainModel.dispose();
        conference.removeWatcher(participantWatcher);
        if(mainModel.isPatrolEnabled()){
            stopInspect();
        }
        tipsAdapter.cancelRefresh();
    }

    /**
     * Time of the last missed-call tip. It is shared by every caller, not kept per caller.
     */
    long lastMissCallTime = 0;
    /**
     * A repeat of the same text within 1000 ms of the previous missed-call tip is dropped.
     * Example: the same caller 400 ms apart gives one tip, 1500 ms apart gives two. The timer is
     * updated even when a repeat is dropped.
     */
    void addMissCallTip(String missString){
        String tipText = "未接来电,来自"+missString;
        boolean isSameTip = false;
        ConfTips addedTip = new ConfTips(false, tipText);
        addedTip.setMissedCall(true);
        if (tips.size() > 0){
            List<String> titles = getTipTexts();
            for (String temp : titles){
                if (temp.equals(tipText) && SystemClock.elapsedRealtime() - lastMissCallTime < 1000){
                    isSameTip = true;
                    break;
                }
            }
            if (!isSameTip){
                tips.add(addedTip);
            }
        }else {
            tips.add(addedTip);
        }

        lastMissCallTime = SystemClock.elapsedRealtime();
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                tipsAdapter.setTips(tips);
            }
        });
    }

    /**
     * Tip contents in list order, used only for duplicate checks.
     */
    private List<String> getTipTexts(){
        List<String> strings = new ArrayList<>();
        if (tips.size()>0){
            for (ConfTips tip : tips){
                strings.add(tip.getContent());
            }
        }

        return strings;
    }

    long lastTipTime = 0;
    /**
     * Same duplicate window as missed calls, with its own timestamp. showAnimate is stored on the
     * tip and is true only for alarms. The adapter is updated on the main thread.
     */
    void addTip(final boolean showAnimate, final String tipsString){
        ConfTips tip = new ConfTips(showAnimate, tipsString);
        boolean isSameTip = false;

        if (tips.size() > 0){
            List<String> titles = getTipTexts();
            for (String temp : titles){
                if (temp.equals(tipsString) && SystemClock.elapsedRealtime() - lastTipTime < 1000){
                    isSameTip = true;
                    break;
                }
            }
            if (!isSameTip){
                tips.add(tip);
            }

        }else {
            tips.add(tip);
        }

        lastTipTime = SystemClock.elapsedRealtime();
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                tipsAdapter.setTips(tips);
            }
        });
    }

    /**
     * A poll-type change re-arms the timer from now, ignoring the previous tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceModel.MessageEventRefreshPoll eventRefreshPoll) {
        MxLog.infoObjects();
        if(!active) return;
        startPollRefresh(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventControl messageEventControl) {
        MxLog.infoObjects();
        if (!MHConstants.isTv()) return;
        if (conference == null || conference.isEnded()) {
            MxLog.warn("conference == null || conference.isEnded()");
            return;
        }
        if (conference.isLocalControl() || controlModel.isLocalControlling()) {
            return;
        }
        if (messageEventControl.enabled) {
            if (conference.isStrictSyncLocal()) {
                mainModel.syncLayoutToMembers(null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHMemberView.EventMessageMemberViewLayoutChanged eventMessage) {
        MxLog.info("MemberViewLayoutRect send");
        if (conference == null || conference.isEnded()) {
            MxLog.warn("conference == null || conference.isEnded()");
            return;
        }
        ConferenceMainLayout mainLayout = getMainLayout();
        if (mainLayout != null && mainLayout instanceof ConferenceMainLayout_2_pip) {
            MHMemberView[] memberViews = mainLayout.getMemberViews();
            if (memberViews[0] != null && memberViews[1] != null) {
                MHMemberView memberView = memberViews[1];

                View view = (View) memberView.getParent();
                int width = view.getWidth();
                int height = view.getHeight();
                if (width == 0 || height == 0) {
                    Rect rect = MHAppRuntimeInfo.getScreenRect();
                    width = rect.width();
                    height = rect.height();
                }
                ConfLayoutControl.MemberViewLayoutRect subscribeLayoutRect = new ConfLayoutControl.MemberViewLayoutRect();
                subscribeLayoutRect.left = eventMessage.left;
                subscribeLayoutRect.top = eventMessage.top;
                subscribeLayoutRect.right = eventMessage.right;
                subscribeLayoutRect.bottom = eventMessage.bottom;
                subscribeLayoutRect.widthMax = width;
                subscribeLayoutRect.heightMax = height;
                mainModel.syncLayoutToMembers(subscribeLayoutRect);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceModel.MessageEventIsVideoIng videoIng){
        MxLog.infoObjects();
        MHMemberView view = getMemberView(0);
        if (view == null || !(view instanceof MHMemberFullScreenView)) return;

        ((MHMemberFullScreenView) view).showInvitingAnimation(!videoIng.isVideo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMHConferenceInfoModel.MessageEventLockStatus event) {
        if(!active) return;
        if (!event.isLocked()) {
            event.getParticipant();
            scheduleRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceMainModel.MessageEventLoadStream loadStream) {
        if (!active) {
            MxLog.info("invisible");
            return;
        }
        if (infoModel.isPollingCandidates()) {
            MxLog.info("isPollingCandidates");
            return;
        }
        if (needsLayoutSwitch()) {
            delayLayoutRefresh();
        }
        scheduleRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMHConferenceInfoModel.MessageEventMemberCountOfInConfChanged event){
        if (!active) {
            MxLog.info("invisible");
            return;
        }
        if (infoModel.isPollingCandidates()) {
            MxLog.info("isPollingCandidates");
            return;
        }
        if (needsLayoutSwitch()) {
            delayLayoutRefresh();
        }else {
            int viewCount = getMemberViewCount();
            int inConfCount = conference.getMemberCountOfInConf();

            int currentCount = 0;
            MHMemberView[] memberViews = getMemberViews();
            for (MHMemberView view: memberViews){
                if (view.getParticipant() != null && view.getVisibility() == View.VISIBLE){
                    currentCount ++;
                }
            }

            if ( currentCount >= viewCount && inConfCount >= viewCount){
                MxLog.info("currentCount >= viewsCount && inConfCount >= viewsCount, ignored");
            }else {
                scheduleRefresh();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMHConferenceInfoModel.MessageEventFilterCountOfInConfChanged event){
        if (!active) {
            return;
        }
        if (needsLayoutSwitch()) {
            delayLayoutRefresh();
        }
        scheduleRefresh();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceModel.MessageEventInviteFinish event) {
        if(!active) return;
        for (Long contactId : event.getContactIds()) {
            final IMHParticipant participant = conference.getMemberByUserId(contactId);
            if (participant != null && !participant.isInConf()) {
                String string = "正在邀请" + participant.getName() + "入会";
                addTip(false, string);
            }
        }
        if (!MHConstants.isTv()) {
            delayLayoutRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceModel.MessageEventPPTShared event) {
        if(!active) return;
        if (conference.isEnded()) {
            return;
        }
        if (MHAppRuntimeInfo.isPptInput()) {
            refreshConference();
            return;
        }

        if (isLayoutLocked()) {
            return;
        }

        if (conference.isPPTShared() && conference.getPptShower() != null) {
            WidgetUtil.showToast(conference.getPptShower().getName() + " 已经开始共享屏幕");
            onPptSharingStarted();
        } else {
            onPptStopped();
        }

        if(!MHAppRuntimeInfo.isEducationOrJy()){
            if (needsLayoutSwitch()) {
                switchLayoutWithRefresh(getDefaultLayout(), true, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceMainModel.MessageEventTakeAttendanceIsTop event)
    {
        onTakeAttendanceTop();
    }

    /**
     * Clearing the main members makes the model derive them again, now including the sharer,
     * before the delayed refetch.
     */
    protected void onPptSharingStarted()
    {
        if (conference != null && conference.isPPTShared()) {
            infoModel.setMainMembers(null);

            scheduleRefresh();
        }
    }

    protected void onPptStopped()
    {
        if (conference != null) {
            infoModel.setMainMembers(null);

            scheduleRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceModel.MessageEventVideoEnable event)
    {
        if(!active) return;
        MxLog.infoObjects(event.isEnabled());
        if (event.isEnabled()) {
            refreshStreams();
        } else {

            infoModel.updateStreams(null, null, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceMainModel.MessageEventNotify eventNotify) {
        if(!active) return;
        final String message = eventNotify.getMessage();
        switch (eventNotify.getType()) {
            case COMMON:
                addTip(false, message);
                break;
            case MISS_CALL:
                addMissCallTip(message);
                break;
            case ALARM:
                addTip(true, message);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceMainModel.MessageEventSpeakers messageEventSpeakers){
        if(!active) return;
        refreshSpeakers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventToGoCamera mes){
        if (!MHConstants.isTv()) return;
        String value = (mes.getCameraNum());
        MHIGroup group = GroupUtil.findGroup(conference.getGroupId());
        Set<IMHParticipant> sets = null;
        IMHParticipant operated = null;

        switch (Integer.valueOf(value)) {
            case 29:
            case 30:
            case 31:
            case 32:
            case 35:
                // The keycode goes only to slot 0's participant. A second message with operator
                // and target names then goes to every in-conference member, including the main
                // participant.
                HashMap<String, String> ext = new HashMap<>();
                ext.put("keycode", ""  + Integer.valueOf(value));

                ext.put("type", "0");
                // The main participant is read from the first view of the current layout.
                IMHParticipant main = getMemberView(0).getParticipant();
                if (main != null) {
                    MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_BOX_PHONE_REMOTE, main.getContactId(), ext);
                }
                // 通知所有在会成员
                operated = getMemberView(0).getParticipant();
                ext = new HashMap<>();
                ext.put("ToastChnagePreset", "ToastChnagePreset");
                ext.put("operaName", ContactUtil.getMyContact().getName());//操作者
                ext.put("type", "0");
                if (operated != null) {
                    ext.put("beOperaName", operated.getName());//被操作者
                }
                sets = conference.getParticipants();
                if (sets != null && sets.size() > 0) {
                    for (IMHParticipant member : sets) {
                        if (member != null && member.isInConf()) {
                            MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_BOX_PHONE_REMOTE, member.getContactId(), ext);
                        }
                    }
                }
                break;
            case 33:
                // The host and co-host actions need a group with a positive user id. A missing
                // participant gives a toast instead of a promotion.
                if (group == null) {
                    return;
                }
                if (group.getHostUserId() <= 0) {
                    return;
                }
                IMHParticipant host = conference.getMemberByUserId(group.getHostUserId());
                if (host == null) {
                    WidgetUtil.showToast("操作失败.当前用户已离会.");
                } else {
                    rotateToFront(host);
                }
                break;
            case 34:
                if (group == null) {
                    return;
                }
                if (group.getCoHostUserId() <= 0) {
                    return;
                }
                IMHParticipant coHost = conference.getMemberByUserId(group.getCoHostUserId());
                if (coHost == null) {
                    WidgetUtil.showToast("操作失败.当前用户已离会.");
                } else {
                    rotateToFront(coHost);
                }
                break;
        }
    }

    /**
     * Runs on the main thread. Names are rebuilt from the current speaking ids, and it does
     * nothing when the speakers list is turned off.
     */
    void refreshSpeakers(){
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                Set<Integer> sets = conference.getSpeakingMembers();
                List<String> infos = new ArrayList<>();

                for (int m :
                        sets) {
                    IMHParticipant participant = conference.getMemberByMemberId(m);
                    if (participant != null) {
                        infos.add(participant.getName());
                    }
                }
                if (speakersAdapter != null) {
                    speakersAdapter.setSpeakers(infos);
                }
            }
        });
    }
    /**
     * Hides slot 0's video only when that view is the full-screen kind.
     */
    public void showFullScreenMember() {
        MHMemberView mView = getMemberView(0);
        if (mView instanceof MHMemberFullScreenView) {
            ((MHMemberFullScreenView) mView).setVideoHidden(true);
        }
    }

    /**
     * Maps user ids to participants in the same order, dropping ids the conference does not know.
     */
    private List<IMHParticipant> toParticipants(Collection<Long> ids)
    {
        List<IMHParticipant> participants = new LinkedList<>();
        for (long uid : ids) {
            IMHParticipant participant = conference.getMemberByUserId(uid);
            if (participant != null) {
                participants.add(participant);
            }
        }
        return participants;
    }

    /**
     * 设置主画面显示的参会人
     */
    public void setLayoutMembers(List<Long> participants)
    {
        infoModel.setMainMembers(toParticipants(participants));
    }

    public void setLayoutMemberIds(Collection<Long> contactIds)
    {
        infoModel.setMainMemberIds(contactIds, true);
    }

    public ConferenceMainLayout getMainLayout() {
        return mainLayout;
    }

    /**
     * Builds the child fragment for a layout type. PIP, PIP_4 and the grids have separate phone
     * and TV classes. The TV tile, surround and grid layouts receive the subclass snapshots. Any
     * type not listed throws UnsupportedOperationException.
     */
    private ConferenceMainLayout createLayout(IMHConference.LayoutType layoutType){

        switch (layoutType) {
            case PIP:
                if (!MHConstants.isTv()) {
                    return ConferenceMainLayout_phone_pip.newInstance(this, conference, true, infoModel);
                } else {
                    return ConferenceMainLayout_pip.newInstance(this, conference);
                }
            case PIP_2:
                return ConferenceMainLayout_2_pip.newInstance(this, conference);
            case PIP_4:
                if (!MHConstants.isTv()) {
                    return ConferenceMainLayout_phone_4_pip.newInstance(this, conference, false, infoModel);
                } else {
                    return ConferenceMainLayout_4_pip.create(this, conference);
                }
            case TILE_1:
                return ConferenceMainLayout_1.newInstance(this, conference);
            case TILE_2:
                return ConferenceMainLayout_2.newInstance(this, conference, getFirstSnapshot(), getSecondSnapshot());
            case TILE_3:
                return ConferenceMainLayout_3.create(this, conference, getFirstSnapshot(), getSecondSnapshot());
            case TILE_4:
                return ConferenceMainLayout_4.create(this, conference, getFirstSnapshot(), getSecondSnapshot());
            case SURROUND_6:
                return ConferenceMainLayout_surround6.newInstance(this, conference, getFirstSnapshot(), getSecondSnapshot());
            case SURROUND_8:
                return ConferenceMainLayout_surround8.newInstance(this, conference, getFirstSnapshot(), getSecondSnapshot());
            case SURROUND_10:
                return ConferenceMainLayout_surround10.newInstance(this, conference, getFirstSnapshot(), getSecondSnapshot());
            case GRID_2X2:
                if (!MHConstants.isTv()) {
                    return ConferenceMainLayout_phone_NxN.newInstance(this, conference, 2, 2);
                } else {
                    return ConferenceMainLayout_NxN.newInstance(this, conference, 2, 2, getFirstSnapshot(), getSecondSnapshot());
                }
            case GRID_3X3:
                if (!MHConstants.isTv()) {
                    return ConferenceMainLayout_phone_NxN.newInstance(this, conference, 3, 3);
                } else {
                    return ConferenceMainLayout_NxN.newInstance(this, conference, 3, 3, getFirstSnapshot(), getSecondSnapshot());
                }
            case GRID_4X4:
                if (!MHConstants.isTv()) {
                    return ConferenceMainLayout_phone_NxN.newInstance(this, conference, 4, 4);
                } else {
                    return ConferenceMainLayout_NxN.newInstance(this, conference, 4, 4, getFirstSnapshot(), getSecondSnapshot());
                }
            default:
                throw new UnsupportedOperationException();
        }
    }

    // public versions of switchLayoutInternal for other components
    public void switchLayout(IMHConference.LayoutType layoutType, boolean applyNow) {
        if (layoutType != null) {
            MHAppPreference.getInstance().layoutUserSet.set(layoutType.getValue());
        }

        switchLayoutWithRefresh(layoutType, applyNow, true);
    }

    // 延后布局的进行
    void delayLayoutRefresh() {
        MxLog.infoObjects();
        synchronized (layoutRefreshPending) {
            if (layoutRefreshPending[0]) {
                return;
            }
            layoutRefreshPending[0] = true;
        }

        long currentTime = SystemClock.elapsedRealtime();
        ThreadUtil.postMainDelayed(
            lastRefreshTime + 2000 - currentTime,
            new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before the check, so a request arriving during the
                    // switch can queue a new one. The condition is checked again because state may
                    // have changed while waiting.
                    synchronized (layoutRefreshPending) {
                        layoutRefreshPending[0] = false;
                    }
                    if (needsLayoutSwitch()) {
                        switchLayoutWithRefresh(getDefaultLayout(), true, false);
                    }
                }
            });
    }

    /**
     * A one-element array, so the same object serves as the flag and the monitor for the
     * synchronized blocks.
     */
    final boolean[] layoutRefreshPending = new boolean[1];

    protected void switchLayoutWithRefresh(IMHConference.LayoutType layoutType, boolean refresh, boolean wasUserSelected) {
        switchLayoutInternal(layoutType, refresh, wasUserSelected, false);
    }

    /**
     * A null type, or a missing or ended conference, does nothing. A user-selected request marks
     * layoutApplied even when the type does not change.
     */
    protected void switchLayoutInternal(IMHConference.LayoutType layoutType, boolean refresh, boolean wasUserSelected, boolean reInflateMainLayout) {
        MxLog.infoObjects(layoutType, refresh, wasUserSelected);
        if (layoutType == null) {
            return;
        }
        if (conference==null||conference.isEnded()) {
            return;
        }

        if (wasUserSelected) {
            layoutApplied = true;
        }
        // Same type, no forced rebuild and not the first local control: only a rebind happens, and
        // only if refresh is requested.
        if (!reInflateMainLayout &&infoModel.getLayoutType()==layoutType &&!controlModel.isFirstLocalControl()) {
            if (refresh) {
                refreshStreams();
            }
            return;
        }

        // The focused slot is captured before the old views are replaced, so the same index can be
        // refocused in the new layout when roll call and patrol are off.
        final View focusedView = container.getCurrentFocus();
        final int focusedIndex = SundryUtil.indexOf(getMemberViews(), focusedView);
        ConferenceMainLayout layout = createLayout(layoutType);

        // Uses the inflater and container stored by onCreateView. The first layout is added as a
        // child fragment, and later ones replace it.
        layout.ensureRootView(inflater, viewContainer);
        if (mainLayout == null) {
            addFragment(R.id.mainLayoutContainer, layout, false, null);
        } else {
            replaceFragment(R.id.mainLayoutContainer, layout, null);
        }

        infoModel.setLayoutType(layoutType);

        mainLayout = layout;

        initMemberViewPositions();

        if (focusedIndex >= 0
                && !isControlling()
                && !isInspecting()) {
            MHMemberView memberView = findMemberView(focusedIndex);
            if (memberView != null) {
                memberView.requestFocus();
            }
        } else if (focusedView == null) {
            getMainLayout().requestMemberFocus(true);
        }

        // Posted after the new views exist. The handler restarts patrol, because its page size
        // depends on the view count.
        EventBus.getDefault().post(new SwitchLayoutRefresh());

        // App devices in common education or projecting rebind immediately for non-user refresh
        // requests. Every other case waits for the 500 ms scheduled refetch.
        if ((MHConstants.isApp()) && (MHAppRuntimeInfo.isCommonEducation()||MHAppRuntimeInfo.isProjecting())
            && refresh && !wasUserSelected) {
            refreshStreams();
        } else {
            scheduleRefresh();
        }
    }

    /**
     * True only while no user-selected switch has happened and the computed default differs from
     * the current type.
     */
    protected boolean needsLayoutSwitch() {
        return !layoutApplied && getDefaultLayout() != infoModel.getLayoutType();
    }

    /**
     * Product type 1 marks the PIP-preferred product. It changes the initial layout, the menu
     * rules and the default layout.
     */
    private boolean isPipPreferred() {
        return 1 == SharePreferenceUtil.getProductType();
    }

    private boolean isLabRecording()
    {
        return conference.isLabRecord();
    }

    /**
     * Reads the group's edu layout policy: main class or attendee class. "PIP/SHOW" and "PIP/HIDE"
     * select PIP and set small-view visibility, and any other value clears the PIP choice. Without
     * a group or a positive host id, the fields keep their earlier values.
     */
    private void loadPipPreference() {
        if (conference == null) return;
        MHIGroup group = GroupUtil.findGroup(conference.getGroupId());
        if (group == null) return;
        if (group.getHostUserId() <= 0) {
            return;
        }

        String layoutPolicyEdu = group.isMainClass()
                ? MHAppPreference.getInstance().layoutPolicyEduMainClass.get()
                : MHAppPreference.getInstance().layoutPolicyEduAttendeeClass.get();

        if (StringUtil.equalsNullSafe(layoutPolicyEdu, "PIP/SHOW")) {
            pendingPipLayout = IMHConference.LayoutType.PIP;
            pendingPipShow = true;
        } else if (StringUtil.equalsNullSafe(layoutPolicyEdu, "PIP/HIDE")) {
            pendingPipLayout = IMHConference.LayoutType.PIP;
            pendingPipShow = false;
        } else {
            pendingPipLayout = null;
            pendingPipShow = true;
        }
        MxLog.warnObjects(pendingPipLayout, pendingPipShow);
    }

    private IMHConference.LayoutType pendingPipLayout = null;
    private boolean pendingPipShow = false;

    /**
     * Ordered rules: TILE_1 for H2 devices, for non-chairman local or PPT output, for lesson
     * classes and for lab recording. PIP products follow the floor or their preferences. E-gov
     * non-chairmen take the controlled type. Otherwise the result is sized by member count.
     */
    protected IMHConference.LayoutType getDefaultLayout() {
        if (MHAppRuntimeInfo.isH2()) {
            return IMHConference.LayoutType.TILE_1;

        } else if (!conference.imChairman()
            && !conference.isUserChangeLayout()
            && (MHAppRuntimeInfo.isLocalOutput() || MHAppRuntimeInfo.isPptOutput())) {
            return IMHConference.LayoutType.TILE_1;

        }else if(conference.getGroup() != null && MHAppRuntimeInfo.isEducationOrJy() && conference.isLessonClass() && !conference.isUserChangeLayout()){
            return IMHConference.LayoutType.TILE_1;
        }else if (isLabRecording()) {
            return IMHConference.LayoutType.TILE_1;
        } else if (isPipPreferred()) {
            if (conference.getTakeAttendance() != null) {
                boolean isEnc = MHAppRuntimeInfo.isProjecting();
                return isEnc ? IMHConference.LayoutType.PIP : IMHConference.LayoutType.PIP_2;
            } else if (MHAppPreference.getInstance().layoutUserSet.get() == IMHConference.LayoutType.PIP.getValue()) {
                return IMHConference.LayoutType.PIP;
            } else if(pendingPipLayout != null) {
                return pendingPipLayout;
            }
        }

        if (conference != null && conference.getLayoutControlType() != null) {
            if (conference.isEGov()&&!conference.imChairman()) {
                MxLog.warn("已全局控，直接返回全局控的布局");
                return conference.getLayoutControlType();
            }
        }

        // Count of pictures needed. When filtering, it is the filter count plus one for this
        // member. Locked members who left, or are filtered out, add one each, and a visible screen
        // share adds one outside education.
        int inConfCount;
        if (infoModel.isFiltering()) {
            inConfCount = infoModel.getFilterCount() + 1;
            MxLog.info("filtering:", inConfCount);
        } else {
            inConfCount = conference.getMemberCountOfInConf();
            MxLog.infoObjects(inConfCount);
        }

        for (IMHParticipant p :
                infoModel.getLockedParticipants()) {
            if (!p.isInConf()) {
                inConfCount++;
            }else if (infoModel.isFiltering() && !infoModel.isFiltered(p.getContactId())) {
                inConfCount++;
            }
        }

        MxLog.infoObjects(inConfCount);

        if(!MHAppRuntimeInfo.isEducationOrJy()) {
            // 共享屏幕也算一个画面
            if ((conference.isPPTShared() && conference.getPptShower()!= null && !conference.getPptShower().isHidingController())) {
                inConfCount++;
            }
        }

        // Example: 3 in the conference, plus 1 locked member who left, plus a visible share = 5 →
        // SURROUND_6. With 0–2, the result is PIP when projecting and PIP_2 otherwise.
        switch (inConfCount) {
            case 0:
            case 1:
            case 2:
                boolean isEnc = MHAppRuntimeInfo.isProjecting();
                return isEnc ? IMHConference.LayoutType.PIP : IMHConference.LayoutType.PIP_2;
            case 3:
                return IMHConference.LayoutType.TILE_3;
            case 4:
                return IMHConference.LayoutType.GRID_2X2;
            default:
                return IMHConference.LayoutType.SURROUND_6;
        }
    }

    /**
     * Posted at the end of every refreshStreams pass. It is an inner class, so instances hold this
     * fragment.
     */
    public class MessageEventLoadStreamedEnd {
    }

    /**
     * Only the TV PIP layout has a small view to toggle. Any other layout ignores the call.
     */
    public void setPipShown(boolean shown)
    {
        ConferenceMainLayout mainLayout = getMainLayout();
        if (mainLayout instanceof ConferenceMainLayout_pip) {
            ((ConferenceMainLayout_pip)mainLayout).setSmallMemberVisible(shown);
        }
    }

    /**
     * Inflates the roll-call bar once. The holder is rebuilt from the fragment root so its fields
     * become non-null.
     */
    final void inflatePollStub()
    {
        if (poll1by1Stub != null) {
            poll1by1Stub.inflate();
            poll1by1Stub = null;
            confPollViews = new ConfPollViews(getView());
        }
    }

    /* 点名 */

    ConfPollViews confPollViews = new ConfPollViews(null);

    public static class RecordState{
        public int value;

        public RecordState(int value) {
            this.value = value;
        }
    }

    /**
     * Holds the roll-call control bar. Its three buttons start, step back or finish roll call, and
     * each action runs only while roll call is active before the bar's visibility is refreshed.
     */
    class ConfPollViews
    {
        LinearLayout container;
        ImageView prevIcon;
        ImageView finishIcon;
        ImageView nextIcon;
        ProgressBar progressBar;

        ConfPollViews(View rootView)
        {
            if (rootView != null) {
                container = (LinearLayout) rootView.findViewById(R.id.confPollContainer);
                container.setVisibility(View.GONE);
                prevIcon = (ImageView) rootView.findViewById(R.id.confPollPrev);
                nextIcon = (ImageView) rootView.findViewById(R.id.confPollFinish);
                nextIcon = (ImageView) rootView.findViewById(R.id.confPollNext);
                progressBar = (ProgressBar) rootView.findViewById(R.id.confPollProgress);

                rootView.findViewById(R.id.confPollNext).setOnClickListener(this::onStartClick);
                rootView.findViewById(R.id.confPollPrev).setOnClickListener(this::onPauseClick);
                rootView.findViewById(R.id.confPollFinish).setOnClickListener(this::onFinishClick);
            }
        }

        final void onStartClick(View view)
        {
            startConfPoll();
        }

        final void onPauseClick(View view)
        {
            pauseConfPoll();
        }

        final void onFinishClick(View view)
        {
            finishConfPoll();
        }

        /**
         * Starts roll call only while isControlling() already reports true, then refreshes the
         * bar.
         */
        public void startConfPoll()
        {
            if (isControlling()) {
                startRollCall();
            }
            updateConfPollVisibility();
        }

        public void pauseConfPoll()
        {
            if (isControlling()) {
                cancelRollCall();
            }
            updateConfPollVisibility();
        }

        public void finishConfPoll()
        {
            if (isControlling()) {
                stopRollCall();
            }
            updateConfPollVisibility();
        }
    };

    /**
     * Restore the bar's arrow drawables when posted.
     */
    private Runnable confPollPrevIconRunnable = new Runnable() {
        @Override
        public void run() {
            confPollViews.prevIcon
                .setBackgroundResource(R.drawable.conf_inspect_prev);
        }
    };
    private Runnable confPollNextIconRunnable = new Runnable() {
        @Override
        public void run() {
            confPollViews.finishIcon
                .setBackgroundResource(R.drawable.conf_inspect_next);
        }
    };

    class MessageEventConfControlsShowed {
    }

    class MessageEventConfControlsVisibileChange {
    }


    class MessageEventBeingCallRollToUnCallRoll {
    }

    /**
     * Roll-call state: true while the conference model holds contacts. isLayoutLocked,
     * refreshStreams and the roll-call bar all depend on it.
     */
    public boolean isControlling()
    {
        return conferenceModel.hasContacts();
    }

    /**
     * Surround layout sized by group member count. Example: 7 members → SURROUND_8. No group
     * counts as 0 → SURROUND_6.
     */
    final IMHConference.LayoutType getSurroundLayout()
    {
        MHIGroup group = conference.getGroup();
        final int memberCount = (group == null) ? 0 : group.getMemberCount();
        if (memberCount <= 6) {
            return IMHConference.LayoutType.SURROUND_6;
        } else if (memberCount <= 8) {
            return IMHConference.LayoutType.SURROUND_8;
        } else {
            return IMHConference.LayoutType.SURROUND_10;
        }
    }


    /**
     * Mutes everyone but this member, drops the roll-call member order, refetches, hides the bar
     * and clears the synced layout.
     */
    public void endRollCall() {
        MxLog.infoObjects();

        conferenceModel.muteAllExceptMyself();
        infoModel.setMainMembers(null);
        scheduleRefresh();

        updateConfPollVisibility();
        conferenceModel.syncLayout(null, false);
    }

    /**
     * Shows progress while the model starts roll call. On failure with at most two layout members
     * including this member, a "finished" dialog offers to end roll call; any other failure shows
     * a toast.
     */
    public void startRollCall() {
        MxLog.infoObjects();
        container.getProgressHandler().show();

        conferenceModel.startRollCall(new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onFailureCode(int errorCode) {
                container.getProgressHandler().dismiss();

                List<IMHParticipant> filterParticipants = infoModel.getLayoutMembers();
                if (filterParticipants.size() <= 2 && filterParticipants.contains(conference.getMyself())) {
                    DialogUtil.showConfirmDialog(getActivity(), null, "点名完成",
                    null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            endRollCall();
                        }
                    });
                } else {
                    WidgetUtil.showToast("当前会议状态异常，请稍后再试");
                }
            }

            // On success, switches to a surround layout as user-selected, so auto switching stops.
            // The bar is then inflated and shown, members are rebound or refetched, and the new
            // layout is synced.
            @Override
            protected void onDone() {
                container.getProgressHandler().dismiss();

                switchLayoutWithRefresh(getSurroundLayout(), false, true);
                inflatePollStub();
                updateConfPollVisibility();
                if (controlModel.isLocalControlling()) {
                    refreshConference();
                } else {
                     refreshStreams();
                }
                conferenceModel.syncLayout(infoModel.getLayoutType(), true);
            }
        });
    }

    /**
     * Steps roll call back one page, then rebinds and syncs the layout. On failure it only
     * dismisses progress.
     */
    public void cancelRollCall() {
        MxLog.infoObjects();
        container.getProgressHandler().show();

        conferenceModel.prevPage(new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onFailureCode(int errorCode) {
                container.getProgressHandler().dismiss();
            }

            @Override
            protected void onDone() {
                container.getProgressHandler().dismiss();

                refreshStreams();
                conferenceModel.syncLayout(infoModel.getLayoutType(), true);
            }
        });
    }

    public void stopRollCall() {
        MxLog.infoObjects();
        endRollCall();
    }

    /**
     * The bar hides while conference controls are shown or roll call is off. Focus moves to its
     * button only when the bar turns visible. Progress uses the current view count as page size.
     */
    final void updateConfPollVisibility()
    {
        if (confPollViews == null || confPollViews.container == null) {
            return;
        }

        final boolean showing = confPollViews.container.getVisibility() == View.VISIBLE;
        if (container.isShowingConfControls() || !isControlling()) {
            confPollViews.container.setVisibility(View.GONE);
        } else {
            confPollViews.container.setVisibility(View.VISIBLE);
            if (!showing) {
                confPollViews.nextIcon.requestFocus();
            }
        }

        if (isControlling()) {
            conferenceModel.updateProgress(confPollViews.progressBar, getMemberViewCount());
        }
    }
    /* 巡视 */

    public boolean isSuspended(){
        return suspended;
    }

    //巡视的每页时间间隔
    private long    inspectIntervalSec = 0;

    /**
     * Starts empty like confPollViews. inflateInspectStub replaces it, and every patrol UI helper
     * checks its container first.
     */
    InspectViews inspectViews = new InspectViews(null);

    //是否正在巡视
    public boolean isInspecting() {
        return mainModel.isPatrolEnabled();
    }

    //开始巡视，interval 为每页间隔秒数（0 为手动）
    public void startInspect(final long interval){
        MxLog.infoObjects();
        container.getProgressHandler().show("巡视数据加载中...");
        mainModel.startPatrol(getMemberViews().length,
                new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onFailureCode(int errorCode) {
                container.getProgressHandler().dismiss();
                WidgetUtil.showToast("当前会议状态异常，请稍后再试");
            }

            @Override
            protected void onDone() {
                container.getProgressHandler().dismiss();

                infoModel.setInspecting(true);
                inflateInspectStub();
                updateInspectProgress();

                if (controlModel.isLocalControlling()) {
                    refreshConference();
                } else {
                    refreshStreams();
                }
                if (interval > 0) {
                    inspectViews.showPauseLabel();
                }
                setInspectInterval(interval);
            }
        });
    }

    //结束巡视
    public void stopInspect(){
        MxLog.infoObjects();

        conference.setIsInspecting(false);
        mainModel.clearPatrolInfo();
        inspectIntervalSec = 0;
        infoModel.setMainMembers(null);
        scheduleRefresh();

        updateInspectProgress();
        resetInspectButton();
    }

    //加载巡视数据
    private void loadConfPollData(){
        container.getProgressHandler().show("加载中...");
        mainModel.refreshPatrol(getMemberViews().length,
                new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onFailureCode(int errorCode) {
                container.getProgressHandler().dismiss();
            }

            @Override
            protected void onDone() {
                container.getProgressHandler().dismiss();
                refreshStreams();

                updateInspectProgress();
            }
        });
    }

    /**
     * Pages backward. The automatic patrol timer also advances through this method.
     */
    public void prevInspectPage(){
        MxLog.infoObjects();
        container.getProgressHandler().show("加载中...");

        mainModel.patrolBackward(getMemberViews().length, new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onFailureCode(int errorCode) {
                container.getProgressHandler().dismiss();
            }

            @Override
            protected void onDone() {
                container.getProgressHandler().dismiss();

                if (controlModel.isLocalControlling()) {
                    refreshConference();
                } else {
                    refreshStreams();
                }

                showInspectProgress();
            }
        });
    }

    /**
     * Pages forward. Both paging methods refetch under local control and otherwise rebind.
     */
    public void nextInspectPage() {
        MxLog.infoObjects();

        container.getProgressHandler().show("加载中...");
        mainModel.patrolForward(getMemberViews().length, new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onFailureCode(int errorCode) {
                container.getProgressHandler().dismiss();
            }

            @Override
            protected void onDone() {
                container.getProgressHandler().dismiss();

                if (controlModel.isLocalControlling()) {
                    refreshConference();
                } else {
                    refreshStreams();
                }

                updateInspectProgress();
            }
        });
    }

    final void updateInspectProgress()
    {
        if(inspectViews == null|| inspectViews.container == null) {
            return;
        }
        refreshInspectVisibility(true);
        showInspectProgress();
    }

    /**
     * Progress shows only when the preference allows it. Each update cancels the pending hide and
     * re-arms it, so the bar disappears two seconds after the last update.
     */
    private void showInspectProgress() {
        if (!MHAppPreference.getInstance().inspectShowProgress.get()) {
            inspectViews.progressBar.setVisibility(View.GONE);
            return;
        }

        if (isInspecting()) {
            mainModel.updatePatrolProgress(inspectViews.progressBar
                    , getMemberViewCount());

            if (container != null) {
                ProgressHandler ph = container.getProgressHandler();
                if (ph != null) {
                    ph.removeCallbacks(hideInspectProgressRunnable);
                    ph.postDelayed(hideInspectProgressRunnable, 2000);
                }
            }
        }
    }

    private Runnable hideInspectProgressRunnable = new Runnable() {
        @Override
        public void run() {
            inspectViews.progressBar.setVisibility(View.GONE);
        }
    };

    private void resetInspectButton() {
        if(inspectViews == null || inspectViews.moreButton == null) {
            return;
        }
        inspectViews.moreButton.setText("");
        inspectViews.moreButton.setBackgroundResource(R.drawable.conf_inspect_more_selector);
    }

    /**
     * Showing waits 200 ms and is skipped if the fragment became inactive meanwhile. The bar hides
     * when patrol is off or conference controls are showing.
     */
    private void refreshInspectVisibility(boolean state)
    {
        MxLog.info("refreshConfInspectingContainerIsShow-----" + "entry---"
                + "visibleState=" + state);
        if (state) {
            if (!isInspecting()) {
                hideInspectContainer();
                return;
            }
            if (container.isShowingConfControls()) {
                hideInspectContainer();
            } else {
                container.getProgressHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (active) {
                            showInspectContainer();
                        }

                    }
                }, 200);

            }
        } else {
            hideInspectContainer();
        }
    }

    private void showInspectContainer() {
        if (inspectViews == null || inspectViews.container == null) {
            return;
        }
        inspectViews.container.setVisibility(View.VISIBLE);
        if (inspectViews.moreButton != null) {
            inspectViews.moreButton.setFocusable(true);
            inspectViews.moreButton.requestFocus();
        }
    }

    private void hideInspectContainer() {
        if (inspectViews == null || inspectViews.container == null) {
            return;
        }
        inspectViews.container.setVisibility(View.GONE);
        if (inspectViews.moreButton != null) {
            inspectViews.moreButton.setFocusable(false);
        }
    }

    /**
     * Each tick pages only when the member menu is closed, then re-arms with the current interval.
     * Once patrol ends it stops re-arming.
     */
    private Runnable inspectRunnable = new Runnable() {
        @Override
        public void run() {
            if (isInspecting()) {
                if (!memberMenuView.isShowing()) {
                    prevInspectPage();
                }
                setInspectInterval(inspectIntervalSec);
            }
        }
    };

    //设置每页间隔的时间  时间间隔如果是0，则手动控制巡视
    public void setInspectInterval(long interval){

        inspectIntervalSec = interval;
        if (interval <= 0) {
            ThreadUtil.removeMainCallbacks(inspectRunnable);
        } else {
            ThreadUtil.removeMainCallbacks(inspectRunnable);
            ThreadUtil.postMainDelayed(interval * 1000, inspectRunnable);

        }

    }

    /**
     * Holds the patrol bar, bound from the inflated stub. The interval menu's manual item is
     * hidden, so only the timed items and exit are offered.
     */
    class InspectViews
    {
        LinearLayout container;
        ImageView    prevIcon;
        ImageView    nextIcon;
        Button       moreButton;
        ProgressBar  progressBar;
        MxConfControlInspectMenuView    menuView;

        InspectViews(View rootView)
        {
            if (rootView != null) {
                container = (LinearLayout) rootView.findViewById(R.id.confInspectContainer);
                prevIcon = (ImageView) rootView.findViewById(R.id.confInspectPrev);
                nextIcon = (ImageView) rootView.findViewById(R.id.confInspectNext);
                moreButton = (Button) rootView.findViewById(R.id.confInspectMore);
                progressBar = (ProgressBar) rootView.findViewById(R.id.confInspectProgress);
                menuView = (MxConfControlInspectMenuView) rootView.findViewById(R.id.inspectMenuView);

                rootView.findViewById(R.id.confInspectNext).setOnClickListener(this::onPrevClick);
                rootView.findViewById(R.id.confInspectPrev).setOnClickListener(this::onNextClick);
                rootView.findViewById(R.id.confInspectMore).setOnClickListener(this::onMoreClick);

                rootView.findViewById(R.id.inspectMenuView);

                container.setVisibility(View.GONE);

                menuView.setAlignCenterX(true);
                menuView.setNextFocus(moreButton);
                menuView.setOnMenuItemClickListener(inspectMenuListener);
                menuView.menuManually.setVisible(false);

                moreButton.requestFocus();
            }
        }

        final void onPrevClick(View view)
        {
            prevInspect();
        }

        final void onNextClick(View view)
        {
            nextInspect();
        }

        final void onMoreClick(View view)
        {
            showMoreMenu();
        }

        /**
         * Both paging actions do nothing unless patrol is running.
         */
        public void prevInspect()
        {
            if (ConferenceCommonMainFragment.this.isInspecting()) {
                ConferenceCommonMainFragment.this.prevInspectPage();
            }
        }

        public void nextInspect()
        {
            if (ConferenceCommonMainFragment.this.isInspecting()) {
                ConferenceCommonMainFragment.this.nextInspectPage();
            }
        }

        /**
         * With timed patrol running, the more button pauses it (interval 0) instead of opening the
         * menu. In manual mode with the menu open, it closes the menu. Otherwise it opens the menu
         * under the button.
         */
        public void showMoreMenu()
        {
            if (ConferenceCommonMainFragment.this.mainModel.isPatrolEnabled()) {
                if (ConferenceCommonMainFragment.this.inspectIntervalSec > 0) {
                    ConferenceCommonMainFragment.this.setInspectInterval(0);
                    ConferenceCommonMainFragment.this.resetInspectButton();
                    return;
                }

                if (ConferenceCommonMainFragment.this.inspectIntervalSec == 0 && menuView.isShowing()) {
                    menuView.setShowing(false);
                    return;
                }
            }

            menuView.setLocationBaseView(moreButton);
            menuView.setShowing(true);
        }

        public void showPauseLabel() {
            if(inspectViews == null|| inspectViews.moreButton == null){
                return;
            }

            inspectViews.moreButton.setText("暂停");
            inspectViews.moreButton.setBackgroundResource(R.drawable.conf_inspect_pause_selector);
        }

        /**
         * Timed items set the interval and switch the button to its pause look. Exit stops patrol
         * entirely.
         */
        private final MxMenuView.OnMenuItemClickListener inspectMenuListener = new MxMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MxMenuView.MxMenuItem item) {
                if (item == menuView.menu5s) {
                    setInspectInterval(5);
                }else if (item == menuView.menu10s) {
                    setInspectInterval(10);

                }

                else if (item == menuView.menu30s) {
                    setInspectInterval(30);

                }

                else if (item == menuView.menuManually) {
                    setInspectInterval(0);
                }

                else if (item == menuView.menuExit) {
                    stopInspect();
                }
                if (item == menuView.menu5s || item == menuView.menu10s || item==menuView.menu30s){
                    showPauseLabel();
                }
            }
        };
    }

    /**
     * When conference controls appear, the patrol bar is hidden or shown to match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConferenceCommonMainFragment.MessageEventConfControlsShowed eventControlFunctionMenu) {
        updateInspectProgress();
    }



    /**
     * Only the two-view PIP layout applies a received member rectangle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfLayoutControl.MemberViewLayoutRect memberViewLayoutRect) {
        if (getMainLayout() instanceof ConferenceMainLayout_2_pip) {
            MxLog.warn("MemberViewLayoutRect receive");
            getMainLayout().onMemberLayoutChanged(memberViewLayoutRect);
        }
    }

    /**
     * Before broadcasting a stop, a timed patrol or poll is handed to the given contact, along
     * with its cycle time and a START event. The stop broadcast is always sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceControlModel.MessageEventStopAndContinueAction messageEvent) {
        if (isInspecting()) {
            if (messageEvent.getContactId() > 0 && inspectIntervalSec > 0) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(ConfControlLocal.EventKey.CYCLE_TIME.getValue(), inspectIntervalSec);
                jsonObject.addProperty(ConfControlLocal.EventKey.EVENT_TYPE.getValue(), ConfControlLocal.EventType.START.getValue());
                controlModel.sendCommand(messageEvent.getContactId(), ConfControlLocal.Command.CONF_INSPECT, jsonObject);
            }
        } else {
            if (conferenceModel.isPolling()) {
                IMHConference.PollType pollType = infoModel.getPollType();
                if (messageEvent.getContactId() > 0 && pollType != null && pollType.getValue() > 0) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty(ConfControlLocal.EventKey.CYCLE_TIME.getValue(), pollType.getValue());
                    jsonObject.addProperty(ConfControlLocal.EventKey.EVENT_TYPE.getValue(), ConfControlLocal.EventType.START.getValue());
                    controlModel.sendCommand(messageEvent.getContactId(), ConfControlLocal.Command.CONF_POLL, jsonObject);
                }
            }
        }
        controlModel.broadcastCommand(ConfControlLocal.Command.CONF_CONTROL_STOP, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConferenceCommonMainFragment.MessageEventConfControlsVisibileChange mevent){
        if (isInspecting()){
            refreshInspectVisibility(true);
        } else if (infoModel.isPolling()){
            refreshPollVisibility(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConferenceCommonMainFragment.MessageEventBeingCallRollToUnCallRoll beingCallRollToUnCallRoll) {
        refreshConference();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventSurround10DoubleTaped event) {
        if (event == null || event.participant == null) return;

        MxLog.warn("十分屏双击事件--" + event.participant.getName());

        if (MHAppRuntimeInfo.isX2S()) {
            return;
        }
        if (!MHAppRuntimeInfo.isFullScreen()) {
            return;
        }
        if (suppressTap) {
            return;
        }
        if (conference.getMyself() != null && event.participant.getMemberId() == conference.getMyself().getMemberId()) {
            WidgetUtil.showToast("不允许点名课件发言");
            return;
        }
        IMHParticipant participant = event.participant;
        rotateToFront(participant);
        setFloorParticipant(participant);
        savedLayout = infoModel.getLayoutType();
        switchLayout(IMHConference.LayoutType.TILE_1, true);

        if (getMainLayout() != null) {
            getMainLayout().setPanelVisible(true);
        }
    }

    class MessageEventSurround10DoubleTaped {
        IMHParticipant participant;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventSurround10SingleTaped event) {
        if (event == null || event.participant == null) return;
        MxLog.warn("十分屏单击事件--" + event.participant.getName());
        if (MHAppRuntimeInfo.isX2S()) {
            return;
        }
        if (!MHAppRuntimeInfo.isFullScreen()) {
            return;
        }
        IMHParticipant participant = event.participant;
        pendingSingleView = infoModel.isSharingScreen(participant);
        promoteParticipant(participant);
    }

    class MessageEventSurround10SingleTaped {
        IMHParticipant participant;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NinePanelLayout.MessageEventTile1SingleTaped eventTile1Singletaped) {
        if (eventTile1Singletaped == null) return;
        if (MHAppRuntimeInfo.isX2S()) {
            return;
        }
        if (!MHAppRuntimeInfo.isFullScreen()) {
            return;
        }

        MxLog.warn("单击大屏单画面位置：" + eventTile1Singletaped.buttonIndex);
        if (infoModel.getLayoutType() == IMHConference.LayoutType.TILE_1) {
            final ConferenceMainLayout mainLayout = getMainLayout();
            if (mainLayout.isPanelShowing()) {
                conferenceModel.setBigParticipantUid(-1L);
                setFloorParticipant(null);

                switchLayout(savedLayout != null ? savedLayout : getDefaultLayout(), true);
            } else {
                MHMemberView[] memberViews = getMemberViews();
                if (memberViews != null && memberViews.length > 0) {
                    IMHParticipant directParticipant = memberViews[0].getParticipant();
                    if (directParticipant != null) {
                        String keyCode = WidgetUtil.getKeyCode(0);
                        HashMap<String, String> ext = new HashMap<>();
                        ext.put("keycode", keyCode);
                        MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_BOX_PHONE_REMOTE, directParticipant.getContactId(), ext);
                        mainLayout.setPanelVisible(true);
                    }
                }
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NinePanelLayout.MessageEventTile1DoubleTaped eventTile1DoubleTaped) {
        if (eventTile1DoubleTaped == null) return;
        if (MHAppRuntimeInfo.isX2S()) {
            return;
        }
        if (!MHAppRuntimeInfo.isFullScreen()) {
            return;
        }
        MxLog.warn("双击大屏单画面位置：" + eventTile1DoubleTaped.buttonIndex);
        if (infoModel.getLayoutType() == IMHConference.LayoutType.TILE_1) {
            MHMemberView[] memberViews = getMemberViews();
            final ConferenceMainLayout mainLayout = getMainLayout();

            if (memberViews.length > 0) {
                IMHParticipant participant = memberViews[0].getParticipant();
                if (participant != null && mainLayout.isPanelShowing()) {
                    String keyCode = WidgetUtil.getKeyCode(eventTile1DoubleTaped.buttonIndex);
                    HashMap<String, String> ext = new HashMap<>();
                    ext.put("keycode", keyCode);
                    MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_BOX_PHONE_REMOTE, participant.getContactId(), ext);
                    mainLayout.setPanelVisible(false);
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConferenceCommonMainFragment.SwitchLayoutRefresh switchLayoutRefresh) {
        if (isInspecting()) {
            long sTime = inspectIntervalSec;
            stopInspect();
            startInspect(sTime);
        }else if (isSuspended()){
            refreshStreams();
        }
    }

    class SwitchLayoutRefresh {
    }

    public void showPauseButton(){
        if(pollViews == null|| pollViews.moreButton == null){
            return;
        }

        pollViews.moreButton.setText("暂停");
        pollViews.moreButton.setBackgroundResource(R.drawable.conf_inspect_pause_selector);
    }

    private void resetPollButton() {
        if(pollViews == null || pollViews.moreButton == null) {
            return;
        }
        pollViews.moreButton.setText("");
        pollViews.moreButton.setBackgroundResource(R.drawable.conf_inspect_more_selector);
    }

    /**
     * Holds the poll bar. pollViews starts with a null root, so every poll UI helper returns early
     * while container is null.
     */
    class PollViews
    {
        LinearLayout container;
        ImageView    prevIcon;
        ImageView    nextIcon;
        Button       moreButton;
        MxConfControlPollMenuView    menuView;

        /**
         * Each item maps to a poll type, and an unmatched item or exit maps to TYPE_NO. Timed
         * items also switch the button to its pause look.
         */
        private final MxMenuView.OnMenuItemClickListener pollMenuListener = new MxMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MxMenuView.MxMenuItem item) {
                IMHConference.PollType pollType = IMHConference.PollType.TYPE_NO;

                if (item == menuView.menu10s) {
                    pollType = IMHConference.PollType.TYPE_10S;
                }else if (item == menuView.menu30s) {
                    pollType = IMHConference.PollType.TYPE_30S;
                }else if (item == menuView.menu1min) {
                    pollType = IMHConference.PollType.TYPE_60S;
                }
                else if (item == menuView.menu3min) {
                    pollType = IMHConference.PollType.TYPE_180S;
                }

                else if (item == menuView.menuManually) {
                    pollType = IMHConference.PollType.TYPE_manually;
                }

                else if (item == menuView.menuExit) {
                    pollType = IMHConference.PollType.TYPE_NO;
                }

                startPoll(pollType, null, false);
                updatePollVisibility();

                if (item == menuView.menu10s || item == menuView.menu30s
                        || item == menuView.menu1min|| item==menuView.menu3min){
                    showPauseButton();
                }
            }
        };

        PollViews(View rootView)
        {
            if (rootView != null) {
                ButterKnife.bind(this, rootView);
                container = (LinearLayout) rootView.findViewById(R.id.confPoll_Container);
                prevIcon = (ImageView) rootView.findViewById(R.id.confPoll_Prev);
                nextIcon = (ImageView) rootView.findViewById(R.id.confPoll_Next);
                moreButton = (Button) rootView.findViewById(R.id.confPoll_More);
                menuView = (MxConfControlPollMenuView) rootView.findViewById(R.id.pollMenuView);

                rootView.findViewById(R.id.confPoll_Next).setOnClickListener(this::onNextClick);
                rootView.findViewById(R.id.confPoll_Prev).setOnClickListener(this::onPrevClick);
                rootView.findViewById(R.id.confPoll_More).setOnClickListener(this::onMoreClick);
                container.setVisibility(View.GONE);

                menuView.setAlignCenterX(true);
                menuView.setNextFocus(moreButton);
                menuView.setOnMenuItemClickListener(pollMenuListener);
                menuView.menuManually.setVisible(false);
            }
        }

        final void onPrevClick(View view)
        {
            onNavigateClick(view);
        }



        final void onNextClick(View view)
        {
            onNavigateClick(view);
        }

        final void onMoreClick(View view)
        {
            togglePollMenu();
        }

        /**
         * Both arrows force an immediate poll tick through restartPoll rather than choosing a
         * direction.
         */
        public void onNavigateClick(View view)
        {
            int id = view.getId();

            if (id == R.id.confPoll_Next || id == R.id.confPoll_Prev) {
                ConferenceCommonMainFragment.this.restartPoll();
            }
        }

        /**
         * With timed polling running, the more button switches to manual polling. In manual mode
         * with the menu open, it closes the menu. Otherwise it opens the menu.
         */
        public void togglePollMenu()
        {
            if (ConferenceCommonMainFragment.this.infoModel.isPolling()) {
                if (IMHConference.PollType.TYPE_manually != infoModel.getPollType()) {
                    startPoll(IMHConference.PollType.TYPE_manually, null, false);
                    ConferenceCommonMainFragment.this.resetPollButton();
                    return;
                }

                if (IMHConference.PollType.TYPE_manually == infoModel.getPollType() && menuView.isShowing()) {
                    menuView.setShowing(false);
                    return;
                }
            }
            menuView.setLocationBaseView(moreButton);
            menuView.setShowing(true);
        }

    }

    /*轮询*/

    ConferenceCommonMainFragment<T>.PollViews pollViews = new PollViews(null);

    final void inflateInspectStub()
    {
        if (inspectStub != null) {
            inspectStub.inflate();
            inspectStub = null;
            inspectViews = new InspectViews(getView());
        }
    }

    private Runnable inspectPrevIconRunnable = new Runnable() {
        @Override
        public void run() {
            inspectViews.prevIcon
                    .setBackgroundResource(R.drawable.conf_inspect_prev);
        }
    };

    private Runnable inspectNextIconRunnable = new Runnable() {
        @Override
        public void run() {
            inspectViews.nextIcon
                    .setBackgroundResource(R.drawable.conf_inspect_next);
        }
    };

    private Runnable pollPrevIconRunnable = new Runnable() {
        @Override
        public void run() {
            pollViews.prevIcon
                    .setBackgroundResource(R.drawable.conf_inspect_prev);
        }
    };

    private Runnable pollNextIconRunnable = new Runnable() {
        @Override
        public void run() {
            pollViews.nextIcon
                    .setBackgroundResource(R.drawable.conf_inspect_next);
        }
    };

    final void updatePollVisibility()
    {
        if (pollViews == null || pollViews.container == null) {
            return;
        }

        refreshPollVisibility(true);
    }

    /**
     * Showing waits 200 ms and checks active again. The bar hides when polling is off or
     * conference controls are showing.
     */
    private void refreshPollVisibility(boolean visibleState)
    {
        MxLog.info("refreshConfPollContainerIsShow-----" + "entry---"
                + "visibleState---" + visibleState);
        if (visibleState) {
            if (!infoModel.isPolling()) {
                hidePollContainer();
                return;
            }
            if (container.isShowingConfControls()) {
                hidePollContainer();
                return;
            }

            container.getProgressHandler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (active) {
                            showPollContainer();
                        }
                    }
                },
                200);
        } else {
            hidePollContainer();
        }
    }

    private void showPollContainer() {
        if (pollViews == null || pollViews.container == null) {
            return;
        }
        pollViews.container.setVisibility(View.VISIBLE);

        if (pollViews.moreButton != null) {
            pollViews.moreButton.setFocusable(true);
            pollViews.moreButton.requestFocus();
        }
    }

    private void hidePollContainer() {
        if (pollViews == null || pollViews.container == null) {
            return;
        }
        pollViews.container.setVisibility(View.GONE);

        if (pollViews.moreButton != null) {
            pollViews.moreButton.setFocusable(false);
        }
    }

    /**
     * Stops polling by requesting TYPE_NO, then hides the bar and resets its button.
     */
    public void stopPoll(){
        MxLog.warn("pollStop---");

        startPoll(IMHConference.PollType.TYPE_NO, null, false);

        updatePollVisibility();
        resetPollButton();
    }

    /**
     * type must be non-null because its value is logged first. The container performs the actual
     * poll change.
     */
    public void startPoll(IMHConference.PollType type, List<Long> layoutMembers, boolean infoModelEnabled){
        MxLog.warn("startPoll---pollType=" + type.getValue());
        container.startPolling(type, layoutMembers, infoModelEnabled);
    }

    /**
     * Cancels the pending tick and runs one now. pollRunnable then re-arms the timer for timed
     * types.
     */
    public void restartPoll(){

        startPollRefresh(true);

        updatePollVisibility();
    }

    /**
     * 是否有讲师在会中
     */
    protected boolean isLecturerInConf(){
        boolean isLecturerInConf = conference.getLecturer(true) != null && conference.getLecturer(true).isInConf();
        if (isLecturerInConf&&MHConstants.isApp()&& MHAppRuntimeInfo.isProjecting()&&!isLayoutLocked()){
            MxLog.warn("isAnHui");
            return true;
        }

        isLecturerInConf = isLecturerInConf && MHConstants.isApp() &&MHAppRuntimeInfo.isCommonEducation()&&!isLayoutLocked()&&!layoutApplied;
        return  isLecturerInConf;
    }

    /**
     * A locked layout shows all given members and skips refetching in refreshConference. Roll
     * call, suspension, patrol, all-strict sync, or floor-taking edu without a user override each
     * lock it.
     */
    boolean isLayoutLocked()
    {
        if (conference==null) {
            return false;
        }
        boolean isOpNumber = !StringUtil.isEmpty(conference.getOpNumber()) && conference.getOpNumber().contains("COURSE");
        boolean isTakeFoorEdu = conference.imTakeFoorEdu() && !conference.isUserChangeLayoutInTakeAttend();
        return  isControlling() || isSuspended() || isInspecting()||conference.isAllStrictSync()||isTakeFoorEdu;
    }

    /**
     * Auto-hides the member menu five seconds after it opens. resetHideMemberMenu cancels the old
     * timer first, so every new selection restarts the countdown.
     */
    private void scheduleHideMemberMenu()
    {
        if (container != null) {
            container.getProgressHandler().postDelayed(hideMemberMenuRunnable, 5000);
        }
    }

    private void cancelHideMemberMenu()
    {
        if (container != null) {
            container.getProgressHandler().removeCallbacks(hideMemberMenuRunnable);
        }
    }

    private void resetHideMemberMenu(){
        cancelHideMemberMenu();
        scheduleHideMemberMenu();
    }

    private Runnable hideMemberMenuRunnable = new Runnable() {
        @Override
        public void run() {
            memberMenuView.setShowing(false);
        }
    };

    /**
     * Both snapshots are passed to the TV tile, surround and grid layouts when createLayout builds
     * them.
     */
    public abstract Bitmap getFirstSnapshot();

    public abstract Bitmap getSecondSnapshot();

    public boolean isLayoutApplied()
    {
        return layoutApplied;
    }
}
