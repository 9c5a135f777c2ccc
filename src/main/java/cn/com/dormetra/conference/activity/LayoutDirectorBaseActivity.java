package cn.com.dormetra.conference.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dormetra.base.ModuleBaseActivity;
import cn.com.dormetra.base.PhoneCallBaseApplication;
import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.conference.fragment.ConferenceScreenFragment;
import cn.com.dormetra.conference.layout.ConferenceMainLayout;
import cn.com.dormetra.director.ConfLayoutWithRole;
import cn.com.dormetra.director.ConfScenario;
import cn.com.dormetra.model.IMHConferenceInfoModel;
import cn.com.dormetra.model.MHConferenceModel;
import cn.com.dormetra.model.MHConferenceModelFactory;
import cn.com.dormetra.msg.DeviceDiscoveryMessages;
import cn.com.dormetra.util.Constants;
import cn.com.dormetra.util.DensityUtil;
import cn.com.dormetra.util.DialogUtil;
import cn.com.dormetra.util.DirectorNxNLayoutUtil;
import cn.com.dormetra.util.DirectorSourroundLayoutUtil;
import cn.com.dormetra.util.IpcMsgReceiveHandler;
import cn.com.dormetra.util.IpcSocketServerManager;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.QRCodeUtil;
import cn.com.dormetra.util.RestoreConfCommonUtil;
import cn.com.dormetra.util.WidgetUtil;
import cn.com.dormetra.widget.CountTimerPopupWindow;
import cn.com.dormetra.widget.confMemberView.MHMemberView;
import cn.com.dormetra.widget.layout.SlideViewGroup;

import com.google.gson.JsonObject;
import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHWatch4Conf;
import com.telvilix.mhsdk.conf.MHWatch4Participant;
import com.telvilix.mhsdk.conf.RequestGetMyInfo;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.network.http.HttpCallback1;
import com.telvilix.mhsdk.newtork.push.IMHPushService;
import com.telvilix.mhsdk.util.CollectionUtil;
import com.telvilix.mhsdk.util.FileUtil;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ObjectUtil;
import com.telvilix.mhsdk.util.StringResourceUtil;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.util.TimeClock;
import com.telvilix.mhsdk.util.Types;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.junit.Assert;
import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreImpl;

/**
 * Serves as the container for the main-area fragment and as the play listener given to a started
 * scenario. Callbacks from any scenario other than the one currently held are ignored.
 */
public abstract class LayoutDirectorBaseActivity extends ModuleBaseActivity implements ConferenceScreenFragment.IFragmentContainer, ConfScenario.PlayListener {
    /**
     * onActivityResult checks for this request code. If a scenario was stopped for a pan-tilt-zoom
     * adjustment, the result re-applies the active scenario.
     */
    public static final int ADJUST_PREVIEW_POSITION_REQUEST_CODE = 8;
    /**
     * 刷新由用户手动切换功能区布局引发
     */
    protected static boolean isLayoutRefreshByUser = false;
    /**
     * 刷新由用户双击某个成员引发
     */
    protected static boolean isDoubleClickSwitch = false;
    protected String conferenceId;
    protected boolean isLiving;
    /**
     * onCreate replaces the initial value with the intent extra, which is null when the extra is
     * absent. initConferenceState replaces it again with the saved value when the saved conference
     * id matches.
     */
    protected String recordStoreLoc = "000003";
    protected boolean isRecording;
    /**
     * Holds the main-area positions picked in swap mode; exitSwapMode clears it.
     */
    protected List<Integer> selectedIndexes = new ArrayList<>();
    protected boolean isClassMode;
    /**
     * Derived from speakStyle: "CHAIRCONTROL" gives CONTROL_SPEAK, and any other value, null
     * included, gives FREE_SPEAK.
     */
    protected SpeakMode speakMode;
    /**
     * Set to true once a result for ADJUST_PREVIEW_POSITION_REQUEST_CODE arrives.
     */
    protected boolean resultReceived;
    protected LayoutInflater layoutInflater;
    /**
     * When true, paging sends the slot members instead of the fragment's members, long presses
     * show a toast instead of the menu, setLayoutType pages through slots instead of refreshing,
     * and the periodic sync skips its check.
     */
    protected boolean isFrameCombineMode;
    protected boolean isCombineReset;
    /**
     * Set by every explicit layout change and by swapMembers, and cleared in onPause. While it is
     * false and combine mode is off, a change in the in-conference member count schedules a
     * refresh.
     */
    protected boolean isUserLayoutSet;
    /**
     * Records that a scenario was stopped for a pan-tilt-zoom adjustment, so that onActivityResult
     * restarts it. It is cleared once that result arrives.
     */
    protected boolean isPtzPending;
    /**
     * Snapshot of the layout type that the periodic sync timer last saw; it is compared on each
     * tick to detect a change.
     */
    protected IMHConference.LayoutType lastLayoutType;
    /**
     * Snapshot of the main-area members that the periodic sync timer last saw. When it differs
     * from the fragment's current list, onParticipantsRefresh runs.
     */
    protected List<IMHParticipant> lastMembers;
    /** 预览区控件 */
    public MHMemberView[] benchMemberViews = new MHMemberView[4];
    /** 预览区无人时显示的背景 */
    ImageView[] benchDefaultBgs = new ImageView[4];
    protected MHConferenceModel conferenceModel;
    protected MHIGroup group;
    protected IMHConference conference;
    protected IMHConferenceInfoModel conferenceInfoModel;
    protected ConferenceCommonMainFragment mainFragment;
    protected LinearLayout functionLayout;
    /**
     * 预览区域向左右方向的箭头
     */
    ImageView leftArrowImage;
    ImageView rightArrowImage;
    protected LinearLayout videoTimeLayout;
    protected Chronometer videoTimeChronometer;
    protected ImageView videoStatusImage;
    /**
     * 画面交换模式开关
     */
    protected View screenSwitchView;
    /**
     * 预览区进度layout
     */
    View previewProgressLayout;
    /**
     * Shown in a search popup after the next stream-load-end event, and then cleared.
     */
    protected IMHParticipant pendingParticipant = null;
    @NonNull
    protected IMHConference.LayoutType layoutType = IMHConference.LayoutType.TILE_1;
    /**
     * Ordered list of main-area members followed by bench members. refreshDisplayedMembers
     * rebuilds it, swapMembers reorders it, and applying a scenario, role layout or layout type
     * clears it.
     */
    protected LinkedList<IMHParticipant> displayedMembers = new LinkedList<>();
    @BindView(R.id.default_pully_window)
    SurfaceView defaultPreviewWindow;
    /**
     * Set when showSomeoneLayout or showPipLayout is called without syncing. While true,
     * refreshDisplayedMembers skips startMainClassSync and the timer skips its refresh check.
     * resetLayoutState clears it.
     */
    private boolean isLayoutSuppressed = false;
    /**
     * Output path for showQrCode. The file is deleted before each regeneration.
     */
    private String qrCodeLivePath = Constants.APP_DIR + "/qr_code_conf_live_director.png";
    private String qrCodeGroupPath = Constants.APP_DIR + "/qr_code_conf_group_shareid.png";
    View transparentLayout;
    LinearLayout functionContainer;
    TextView functionTitleView;
    Button backButton;
    ImageView qrCodeImage;
    View qrCodeLayout;
    ProgressBar previewProgressBar;
    TextView progressTextView;
    /**
     * Starts as the group's member count. The member-count event later sets it to the conference
     * member count minus the control-member total. It is the total that bench page counts are
     * derived from.
     */
    int memberCount;
    /**
     * 组合布局中各位置上的成员
     */
    private List<IMHParticipant> participantSlots = new ArrayList<>();
    /**
     * 预览区左右箭头的点击
     */
    private View.OnClickListener previewArrowListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.preview_area_left_arrow_iv) {
                goPreviousPage();
            } else if (view.getId() == R.id.preview_area_right_arrow_iv) {
                goNextPage();
            }
        }
    };
    View functionPanelLayout;
    /**
     * The back button and the transparent overlay both hide the function panel together with the
     * overlay.
     */
    private View.OnClickListener closePanelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_tbn:
                    functionPanelLayout.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    break;
                case R.id.transparent_layout:
                    functionPanelLayout.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A member added to the set and a change in the web live state each go to their hook. A
     * control-mode change is ignored once the conference has ended.
     */
    private MHWatch4Conf.ConfWatcher confWatcher = new MHWatch4Conf.SimpleConfWatcher() {
        @Override
        public void onEvent_MEMBERS_SET(@NonNull IMHConference conf, @NonNull MHWatch4Conf.MEMBERS_SET.Added event) {
            onParticipantChanged(event.item);
        }

        @Override
        public void onEvent(@NonNull IMHConference conf, @NonNull MHWatch4Conf.CONFERENCE_LIVE_STATE_WEB event) {
            onLiveStateUpdated();
        }

        @Override
        public void onEvent(@NonNull IMHConference conf, @NonNull MHWatch4Conf.CONTROL_MODE event) {
            if (conf.isEnded()) {
                return;
            }
            onControlModeChanged();
        }
    };
    /**
     * Hiding-controller and observed-type changes schedule a refresh only when they concern this
     * device's own participant. In-conference changes of any participant run the change hooks and
     * may push the main class state.
     */
    private MHWatch4Participant.ParticipantWatcher participantWatcher = new MHWatch4Participant.SimpleParticipantWatcher() {
        @Override
        public void onEvent(@NonNull IMHParticipant participant, @NonNull MHWatch4Participant.HIDING_CONTROLLER event) {
            if (participant.isMyself()) {
                scheduleRefresh();
            }
        }

        @Override
        public void onEvent(@NonNull IMHParticipant participant, @NonNull MHWatch4Participant.OBSERVED_TYPE event) {
            if (participant.isMyself()) {
                scheduleRefresh();
            }
        }

        @Override
        public void onEvent(@NonNull IMHParticipant participant, @NonNull MHWatch4Participant.IN_CONF event) {
            super.onEvent(participant, event);
            onParticipantChanged(participant);
            pushMainClassState(participant);
        }
    };

    /**
     * Created with the activity and cancelled and nulled in onDestroy. startMainClassSync
     * schedules its periodic task on it once.
     */
    private Timer refreshTimer = new Timer();
    public ViewGroup layoutRootContainer;
    private boolean isConfEnded = false;
    /**
     * Set for guide conferences in initConferenceState. The next refreshDisplayedMembers consumes
     * it by switching to the guide layout instead of pushing the list.
     */
    private boolean isFirstEnter;

    private String speakStyle;
    private String recordScreen;
    @Nullable
    private ConfScenario scenario;
    @Nullable
    private ConfLayoutWithRole roleLayout;
    /**
     * 当前登录成员的memberId
     */
    private int myMemberId = -1;
    /**
     * 当前HDMI端有信号输入
     */
    private boolean hdmiHasSignal = true;
    /**
     * Zero-based bench page. queryInitialMembers and setLayoutType in combine mode reset it to 0.
     */
    private int pageIndex = 0;
    private String businessId;
    private String courseId;
    private String coverInfoJson;
    /** 是否已经开启过直播讲堂 */
    boolean isLiveStarted;
    /** 是否已经开启过录播讲堂 */
    boolean isRecordStarted;
    /** 隐藏预览区滚动进度图标的Runnable*/
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            if (previewProgressLayout != null) {
                previewProgressLayout.setVisibility(View.GONE);
            }
        }
    };
    /** 自动导播时要切到大屏的成员 */
    private IMHParticipant highlightParticipant;
    private int pendingHighlightDelay;
    /**
     * Only one worker is kept: restoreLecturerTask removes the previous worker before adding a new
     * one, and onDestroy removes the current one.
     */
    private TimeClock.TimerWorker worker;
    /**
     * Runs on the main thread 500 ms after scheduleRestoreLecturer. It does nothing when no
     * participant is highlighted.
     */
    private Runnable restoreLecturerTask = new Runnable() {
        @Override
        public void run() {
            if (highlightParticipant != null) {
                mainFragment.moveToFront(highlightParticipant);
                if (worker != null) {
                    TimeClock.getInstance().removeWorker(worker);
                }
                worker = null;
                // The interval arguments 10 and 2147483 go to TimeClock unchanged; the worker is
                // removed when this task runs again or when the activity is destroyed.
                worker = new TimeClock.TimerWorker("RestoreMainLecturerInBig", TimeClock.ThreadMode.TICK_THREAD, 10 , 2147483) {
                    @Override
                    public void execute() {
                        MxLog.infoObjects("恢复老师上大屏");
                        // The lookup runs in the worker's tick thread mode, so only the fragment
                        // call is posted to the main thread. A missing group or lecturer skips
                        // that run.
                        MHIGroup group = conference.getGroup();
                        if (group == null) return;
                        long teacherUserId = group.getMainLecturerId();
                        final IMHParticipant participant = conference.getMemberByUserId(teacherUserId);
                        if (participant == null) {
                            return;
                        }
                        ThreadUtil.postMain(new Runnable() {
                            @Override
                            public void run() {
                                mainFragment.moveToFront(participant);
                            }
                        });
                    }
                };
                TimeClock.getInstance().addWorker(worker);
            }
        }
    };
    /**
     * Posted by scheduleRefresh with a 50 ms delay. It reloads the main area and the first bench
     * page for the current layout.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            queryInitialMembers();
        }
    };
    /**
     * Leaves swap mode and makes the main member views non-focusable, so subclasses can post it to
     * end swap mode later.
     */
    protected Runnable exitSwapModeTask = new Runnable() {
        @Override
        public void run() {
            exitSwapMode();
            disableMemberViewFocus();
        }
    };
    /** 操作控制面板 */
    private CountTimerPopupWindow controlPopup;
    /** 搜索背景 */
    private CountTimerPopupWindow searchPopup;
    /**
     * Makes startMainClassSync run once per activity, so the timer task is scheduled only once.
     */
    private boolean isStateSynced;

    @Override
    public int getResID() {
        return R.layout.activity_conference_layout_director;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        conferenceId = intent.getStringExtra("conferenceId");
        businessId = intent.getStringExtra("bussinessID");
        courseId = intent.getStringExtra("courseID");
        isRecording = intent.getBooleanExtra("isRrecording", false);
        isLiving = intent.getBooleanExtra("isLiving", false);
        recordStoreLoc = intent.getStringExtra("recordStoreLoc");
        coverInfoJson = intent.getStringExtra("coverInfoJson");
        speakStyle = intent.getStringExtra("mSpeakStyle");
        speakMode = "CHAIRCONTROL".equals(speakStyle)
                ? SpeakMode.CONTROL_SPEAK : SpeakMode.FREE_SPEAK;
        recordScreen = intent.getStringExtra("recordScreen");
        // Registered before the later early exits; onDestroy unregisters it whichever way onCreate
        // ended.
        EventBus.getDefault().register(this);
        conferenceModel = getMHCommonConferenceModel(conferenceId);
        conferenceInfoModel = MHConferenceModelFactory.getInstance().getInfoModelById(conferenceId);
        conference = conferenceInfoModel.getConference();
        if (conference == null) {
            WidgetUtil.showToast("会议实例异常");
            finish();
            return;
        }
        // Watchers are added before the group check, and onDestroy removes them with removeAll, so
        // an early finish still detaches them.
        conference.addConfWatcher(confWatcher);
        conference.addParticipantWatcher(participantWatcher);
        group = conference.getGroup();
        if (group == null) {
            WidgetUtil.showToast("根据groupid获取会议信息失败");
            finish();
            return;
        }
        memberCount = group.getMemberCount();
        if (!conferenceModel.isValid()) {
            finish();
            return;
        }
        initConferenceState();
        layoutInflater = LayoutInflater.from(PhoneCallBaseApplication.getInstance());
        addPreviewFragment();
        // When the preference is on, the active scenario starts at once instead of the default
        // layout.
        if (MHAppPreference.getInstance().directorLayoutDefaultState.get()) {
            applyScenario(ConfScenario.activeScenario);
        }
        // Saved after initConferenceState so the restore helper holds the current conference.
        createRestoreUtil().saveConference(conference);

        layoutRootContainer = (ViewGroup) findViewById(R.id.layoutRootContainer);
        functionPanelLayout = findViewById(R.id.function_panel_layout);
        transparentLayout = findViewById(R.id.transparent_layout);
        functionContainer = (LinearLayout) findViewById(R.id.function_container_layout);
        functionTitleView = (TextView) findViewById(R.id.function_title_tv);
        backButton = (Button) findViewById(R.id.back_tbn);
        benchMemberViews[0] = (MHMemberView) findViewById(R.id.confMemberView1);
        benchMemberViews[1] = (MHMemberView) findViewById(R.id.confMemberView2);
        benchMemberViews[2] = (MHMemberView) findViewById(R.id.confMemberView3);
        benchMemberViews[3] = (MHMemberView) findViewById(R.id.confMemberView4);
        benchDefaultBgs[0] = (ImageView) findViewById(R.id.confMemberDefaultBg1);
        benchDefaultBgs[1] = (ImageView) findViewById(R.id.confMemberDefaultBg2);
        benchDefaultBgs[2] = (ImageView) findViewById(R.id.confMemberDefaultBg3);
        benchDefaultBgs[3] = (ImageView) findViewById(R.id.confMemberDefaultBg4);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code_iv);
        qrCodeLayout = findViewById(R.id.qr_code_layout);
        videoStatusImage = (ImageView) findViewById(R.id.ivConfVideoStatus);
        videoTimeLayout = (LinearLayout) findViewById(R.id.llConfVideoTime);
        videoTimeChronometer = (Chronometer) findViewById(R.id.tvConfVideoTime);
        leftArrowImage = (ImageView) findViewById(R.id.preview_area_left_arrow_iv);
        rightArrowImage = (ImageView) findViewById(R.id.preview_area_right_arrow_iv);
        functionLayout = (LinearLayout) findViewById(R.id.function_layout);
        previewProgressLayout = findViewById(R.id.preview_area_Progress_layout);
        previewProgressBar = (ProgressBar) findViewById(R.id.preview_area_Progress);
        progressTextView = (TextView) findViewById(R.id.progress_tv);
        // Done last, after the ButterKnife-bound surface exists.
        MHCore.getInstance().getConferenceService().setDefaultPreviewWindow(defaultPreviewWindow);
    }
    /**
     * If the conference id matches the one saved last, every saved value replaces the intent
     * extras; otherwise the saved details are cleared and the current values are stored. Booleans
     * are saved and read back as "1" or "0".
     */
    private void initConferenceState () {
        if (conference != null) {
            if (StringUtil.equalsNullSafe(conference.getId(), MHAppPreference.getInstance().lastConferenceConferenceId.get())) {
                businessId = MHAppPreference.getInstance().lastConferenceBussinessId.get();
                courseId = MHAppPreference.getInstance().lastConferenceCourseId.get();
                isRecording = StringUtil.equalsNullSafe("1", MHAppPreference.getInstance().lastConferenceIsRecording.get());
                isLiving = StringUtil.equalsNullSafe("1", MHAppPreference.getInstance().lastConferenceIsLiving.get());
                recordStoreLoc = MHAppPreference.getInstance().lastConferenceRecordStyle.get();
                coverInfoJson = MHAppPreference.getInstance().lastConferenceCoverInfoJson.get();
                speakStyle = MHAppPreference.getInstance().lastConferenceSpeakStyle.get();
                speakMode = "CHAIRCONTROL".equals(speakStyle)
                        ? SpeakMode.CONTROL_SPEAK : SpeakMode.FREE_SPEAK;
                recordScreen = MHAppPreference.getInstance().lastConferenceRecordScreen.get();
            } else {
                createRestoreUtil().clearConferenceDetails();
                createRestoreUtil().saveConferenceDetails(conference, isLiving ? "1" : "0", isRecording ? "1" : "0",recordStoreLoc,
                        businessId, courseId, conferenceId, coverInfoJson, recordScreen, speakStyle,
                        conference.isGuide());
            }
            // A guide conference, or a saved guide flag, marks the next refresh to switch to the
            // guide layout, turns the echo reference on and QoS adjustment off, and starts the IPC
            // server. onDestroy reverses the audio settings and stops the server.
            if (conference.isGuide() || MHAppPreference.getInstance().lastConferenceIsGuide.get()) {
                MHAppPreference.getInstance().lastConferenceIsGuide.set(true);
                isFirstEnter = true;
                MxLog.infoObjects("conference is guide set isFistInConf");
                LinphoneCore lc = LinphoneManager.getLc();
                if (lc != null) {
                    lc.enableCleanEchoRef(true);
                    lc.enableQosAdjust(false);
                }
                IpcSocketServerManager.getInstance().startServer();
            }
        }
    }

    /**
     * Needs the views looked up at the end of onCreate and a main fragment. It sets the
     * member-view listeners and the arrow and panel-close listeners.
     */
    protected void initViewListeners() {
        bindMemberViews();
        leftArrowImage.setOnClickListener(previewArrowListener);
        rightArrowImage.setOnClickListener(previewArrowListener);
        backButton.setOnClickListener(closePanelListener);
        transparentLayout.setOnClickListener(closePanelListener);
    }
    /**
     * 绑定主视图、预览视图
     */
    private void bindMemberViews() {
        bindMainMemberViews();
        bindBenchViews();
    }
    /**
     * 关联操作控制回调
     */
    private void bindMainMemberViews() {
        // Returns quietly while the fragment or its layout is not yet created. Each main view
        // forwards clicks with its index and opens the control menu on long press.
        if (mainFragment == null) {
            return;
        }
        ConferenceMainLayout mainLayout = mainFragment.getMainLayout();
        if (mainLayout == null) {
            return;
        }
        MHMemberView[] memberViews = mainLayout.getMemberViews();
        // With a single main view, the layout's buttons are made non-clickable.
        if (memberViews.length == 1) {
            mainLayout.setButtonsClickable(false);
        }
        for (int i = 0; i < memberViews.length; i ++) {
            final MHMemberView memberView = memberViews[i];
            if (memberView != null) {
                final int position = i;
                memberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks are dropped while the view has paused its auto refresh.
                        if (!memberView.isAutoRefreshPaused()) {
                            MxLog.infoObjects("onClickSeq----" + position);
                            memberView.dispatchClick(memberView, position);
                        }
                    }
                });
                memberView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true in every branch consumes the long press, so it never also
                        // fires a click.
                        if (isFrameCombineMode) {
                            WidgetUtil.showToast("当前处于组合布局模式下");
                            return true;
                        }
                        if (memberView.getParticipant() != null) {
                            showControlMenu(memberView.getParticipant());
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 预留组合布局中的空位
     *
     * @param count 预留位置的个数
     */
    protected void addEmptySlots(int count) {
        // Appends count null entries after any existing slots; it does not clear them first.
        for (int i = 0; i < count; i++) {
            participantSlots.add(null);
        }
    }

    @NonNull
    private List<Long> getParticipantContactIds() {
        List<Long> result = new ArrayList<>();
        for (IMHParticipant participant : participantSlots) {
            if (participant != null) {
                result.add(participant.getContactId());
            }
        }
        return result;
    }

    /**
     * 把成员填入组合布局的空位，没有空位时获取下一个布局类型
     *
     * @param participant 填充成员
     * @return 需要切换到的布局类型，无需切换时为null
     */
    protected IMHConference.LayoutType resolveLayoutForSlot(IMHParticipant participant) {
        if (participant == null) {
            participantSlots.clear();
            addEmptySlots(getLayoutType().getWinCount());
            return null;
        }
        boolean isFull = true;

        for (int index = 0; index < participantSlots.size(); index++) {
            if (participantSlots.get(index) == null) {
                participantSlots.set(index, participant);
                isFull = false;
                break;
            }
        }
        if (!isFull) {
            return null;
        }
        if (DirectorNxNLayoutUtil.getInstance().isSupported(layoutType)) {
            if (DirectorNxNLayoutUtil.getInstance().isLastLayout(layoutType)) {
                WidgetUtil.showToast("组合布局内成员已经填满");
                return null;
            }
            return DirectorNxNLayoutUtil.getInstance().getNextLayout(layoutType);
        } else if (DirectorSourroundLayoutUtil.getInstance().isSupported(layoutType)) {
            if (DirectorSourroundLayoutUtil.getInstance().isLastLayout(layoutType)) {
                WidgetUtil.showToast("组合布局内成员已经填满");
                return null;
            }
            return DirectorSourroundLayoutUtil.getInstance().getNextLayout(layoutType);
        }
        WidgetUtil.showToast("组合布局内成员已经填满");
        return null;
    }
    /**
     * Bench click positions continue after the main windows: with a four-window layout, the four
     * bench views report positions 4 to 7. A bench view's default background shows unless it is
     * visible and has a participant.
     */
    private void bindBenchViews() {
        for (int i = 0; i < benchMemberViews.length; i ++) {
            final int slot = getLayoutType().getWinCount() + i;
            final MHMemberView benchView = benchMemberViews[i];
            if (benchView != null && benchView.getParticipant() != null && benchView.getVisibility() == View.VISIBLE) {
                benchDefaultBgs[i].setVisibility(View.GONE);
            } else {
                benchDefaultBgs[i].setVisibility(View.VISIBLE);
            }
            benchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MxLog.infoObjects("onClickSeq----" + slot);
                    benchView.dispatchClick(benchView, slot);
                }
            });
            benchView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isFrameCombineMode) {
                        WidgetUtil.showToast("当前处于组合布局模式下");
                        return true;
                    }
                    if (benchView.getParticipant() != null) {
                        showControlMenu(benchView.getParticipant());
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 打开成员的云台设置
     *
     * @param participant 成员
     */
    public void startToMxPTZSetActivity(IMHParticipant participant) {
        if (isScenarioActive()) {
            isPtzPending = true;
            clearScenario();
        }
        conferenceModel.getDisplayName(participant.getMemberId());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADJUST_PREVIEW_POSITION_REQUEST_CODE) {
            if (!isScenarioActive() && isPtzPending) {
                applyScenario(ConfScenario.activeScenario);
            }
            resultReceived = true;
            isPtzPending = false;
        }
    }
    @Override
    protected void onPause() {
        // Clearing isUserLayoutSet lets the next member-count change schedule an automatic refresh
        // again.
        super.onPause();
        if (mainFragment != null) {
            mainFragment.onHidden();
            isUserLayoutSet = false;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        clearScenario();
        highlightParticipant = null;
        if (worker != null) {
            TimeClock.getInstance().removeWorker(worker);
            worker = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        dismissPopups();
        // Fields used here may be null if onCreate finished early, so conferenceInfoModel is
        // checked; confWatcher and participantWatcher are created with the activity and never null.
        confWatcher.removeAll();
        participantWatcher.removeAll();
        if (conferenceInfoModel != null) {
            if (isConfEnded) {
                String chairmanName = "";
                if (conference != null) {
                    if (conference.getChairman() != null) {
                        chairmanName = conference.getChairman().getName();
                    }
                }
                // The chairman's name goes with the chairman-ended cause and stays empty when
                // there is no chairman.
                conferenceModel.exitConference(IMHConference.ReleaseCause.CALLER_EXIT_FORM_CHAIRMAN_LET_OUT, chairmanName);
            } else {
                conferenceModel.exitConference(IMHConference.ReleaseCause.CALLER_EXIT_FORM_UI_SWITCHER, null);
            }
            conferenceInfoModel.setListeners(null, null, null);
            conferenceModel.release();
        }
        getProgressHandler().removeCallbacksAndMessages(null);
        IpcSocketServerManager.getInstance().stopServer();
        restoreQosSettings();
    }
    /**
     * Turns the echo reference off and sets QoS adjustment from the qosSwitch preference, undoing
     * what initConferenceState set for guide conferences.
     */
    private void restoreQosSettings () {
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc != null) {
            lc.enableCleanEchoRef(false);
            if (MHAppPreference.getInstance().qosSwitch.get()) {
                lc.enableQosAdjust(true);
            } else {
                lc.enableQosAdjust(false);
            }
        }
    }
    /**
     * 添加预览区
     */
    void addPreviewFragment() {
        mainFragment = createMainFragment();
        addFragment(R.id.layoutPreviewContainer, mainFragment, false, "layoutPreviewContainer");
    }
    /**
     * 控制菜单
     * 流程:遍历成员视图列表，比较memberId决定显示,依次决定显示内容
     *
     * @param participant 成员
     */
    private void showControlMenu(@NonNull final IMHParticipant participant) {
        MHMemberView []memberViews = mainFragment.getMemberViews();
        if (memberViews.length <= 0) {
            return;
        }
        for (MHMemberView memberView : memberViews) {
            if (memberView != null && memberView.getParticipant() != null && memberView.getVisibility() == View.VISIBLE) {
                if (memberView.getParticipant().getMemberId() == participant.getMemberId()) {
                    final View popupView = layoutInflater.inflate(R.layout.mx_conf_member_director_control_menu, null);
                    int width = DensityUtil.dip2px(305.0F);
                    int height = DensityUtil.dip2px(160.0F);
                    controlPopup = new CountTimerPopupWindow(popupView, width,
                            height, true, 5);
                    controlPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    controlPopup.setFocusable(true);
                    controlPopup.setOutsideTouchable(true);
                    int []location = new int[2];
                    memberView.getLocationOnScreen(location);
                    int x = location[0] - width;
                    if (x < 0) {
                        x = location[0];
                        popupView.setBackgroundResource(R.drawable.direct_conf_control_layout_right_bg);
                    }
                    int y = location[1] + (memberView.getHeight() - height) / 2;
                    controlPopup.showAtLocation(memberView, Gravity.NO_GRAVITY, x, y);
                    bindMemberActions(popupView, participant);
                }
            }
        }
    }
    /**
     * Covers each matching visible main view with a popup of the same size at the view's screen
     * position.
     */
    protected void showSearchPopup(@NonNull final IMHParticipant participant) {
        MHMemberView []memberViews = mainFragment.getMemberViews();
        if (memberViews.length <= 0) {
            return;
        }
        for (MHMemberView memberView : memberViews) {
            if (memberView != null && memberView.getParticipant() != null && memberView.getVisibility() == View.VISIBLE) {
                if (memberView.getParticipant().getMemberId() == participant.getMemberId()) {
                    final  View popupView = layoutInflater.inflate(R.layout.mx_search_member_bg_for_director, null);
                    searchPopup = new CountTimerPopupWindow(popupView, memberView.getWidth(), memberView.getHeight(), true, 3);
                    searchPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    searchPopup.setFocusable(true);
                    searchPopup.setOutsideTouchable(true);
                    int []location = new int[2];
                    memberView.getLocationOnScreen(location);
                    searchPopup.showAtLocation(memberView, Gravity.NO_GRAVITY, location[0], location[1]);
                }
            }
        }
    }
    /**
     * The allow-speak entry is left unbound in DIRECTOR_AREA_SPEAK mode; every other entry is
     * bound each time.
     */
    private void bindMemberActions(@NonNull View popupView, @NonNull IMHParticipant participant) {
        if (speakMode != SpeakMode.DIRECTOR_AREA_SPEAK) {
            bindAllowSpeakButton(popupView, participant);
        }
        bindCallButton(popupView, participant);
        boolean oldPermission = isClassMode;
        bindPriorityButton(popupView, participant);
        bindZoomButton(popupView, participant);
        bindSingleDirectorButton(popupView, participant);
    }
    /**
     * The label and icon show the action that a click would take, and the entry is hidden for
     * members not in the conference. A click is ignored while the model has unreal members. A
     * non-chairman in a chair-controlled conference with the chairman present only gets a toast.
     * Unmuting is refused once 6 members are already unmuted: with 5, the unmute goes through and
     * makes 6.
     */
    private void bindAllowSpeakButton(@NonNull View popupView, @NonNull final IMHParticipant participant) {
        View allowSpeakLayout = popupView.findViewById(R.id.allow_speak_layout);
        TextView allowTv = (TextView)popupView.findViewById(R.id.allow_speak_tv);
        ImageView allowSpeakIv = (ImageView)popupView.findViewById(R.id.allow_speak_iv);
        allowSpeakIv.setSelected(participant.isMute());
        allowTv.setText(participant.isMute() ? "允许发言" : "禁止发言");
        allowSpeakLayout.setVisibility(participant.isInConf() ? View.VISIBLE : View.GONE);
        allowSpeakLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopups();
                if (conferenceModel.hasUnrealMembers()) {
                    return;
                }
                IMHParticipant chairMan = conference.getChairman();
                boolean isChairmanInConf = chairMan != null && chairMan.isInConf();
                if (conference.isChairControl() && !conference.imChairman()
                        && isChairmanInConf) {
                    WidgetUtil.showToast(R.string.mx_conference_chairman_in_conf);
                } else {
                    if (participant.isMute()) {
                        if (conference.getUnmutedMembersCopy().size() >= 6) {
                            WidgetUtil.showToast("当前发言成员数已经是最大允许数6个，操作失败！！！");
                            return;
                        }
                    }
                    conferenceModel.muteMember(participant, !participant.isMute());
                }
            }
        });
    }
    /**
     * Hidden for this device's own user and for the chairman. A click hangs up a member in the
     * conference and dials one outside it.
     */
    private void bindCallButton(@NonNull View popupView, @NonNull final IMHParticipant participant) {
        View callLayout = popupView.findViewById(R.id.call_layout);
        TextView callTv = (TextView)popupView.findViewById(R.id.call_tv);
        ImageView callIv = (ImageView)popupView.findViewById(R.id.call_iv);
        callIv.setSelected(participant.isInConf());
        callTv.setText(participant.isInConf() ? "挂  断" : "呼  叫");
        if (StringUtil.equalsNullSafe(participant.getUserId(), ContactUtil.getMyUserId())
                || conference.isChairman(participant)) {
            callLayout.setVisibility(View.GONE);
        }
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (participant.isInConf()) {
                    conferenceModel.hangupMember(participant);
                } else {
                    conferenceModel.dialParticipant(participant);
                }
                dismissPopups();
            }
        });
    }
    /**
     * Works like the allow-speak click, but an unmute first switches to a single-tile layout
     * showing only this member. The limit of 6 unmuted members applies as well.
     */
    void toggleMute(final IMHParticipant participant, View clickedView) {
        dismissPopups();
        if (participant.isMute()) {
            if (conference.getUnmutedMembersCopy().size() >= 6) {
                WidgetUtil.showToast("当前发言成员数已经是最大允许数6个，操作失败！！！");
                return;
            }
        }
        if (participant.isMute()) {
            List<IMHParticipant> members = new ArrayList<>();
            members.add(participant);
            applyTileLayout(members);
        }
        conferenceModel.muteMember(participant, !participant.isMute());
    }
    /**
     * isPriority is captured when the menu is built, so the click acts on the state shown. At most
     * 4 members may be set to priority: with 4 already set, the request is refused with a toast.
     */
    private void bindPriorityButton(View popupView, final IMHParticipant participant) {
        final boolean isPriority = conferenceInfoModel.isPriorityMember(participant);
        ImageView priorityIv = (ImageView)popupView.findViewById(R.id.priority_member_iv);
        TextView priorityTv = (TextView)popupView.findViewById(R.id.priority_member_tv);
        priorityIv.setSelected(isPriority);
        priorityTv.setText(isPriority ? "取消前置" : "前置显示");
        popupView.findViewById(R.id.priority_member_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPriority) {
                    conferenceInfoModel.setPriorityMember(participant, false);
                } else {
                    if (conferenceInfoModel.getPriorityContactIds().length >= 4) {
                        WidgetUtil.showToast("最大前置个数不能超过4");
                        dismissPopups();
                        return;
                    }
                    conferenceInfoModel.setPriorityMember(participant, true);
                }
                dismissPopups();
            }
        });
    }
    /**
     * Hidden for this device's own participant. It is shown only on a TV device and for members in
     * the conference, and a click opens the pan-tilt-zoom flow.
     */
    private void bindZoomButton(View popupView, final IMHParticipant participant) {
        if (participant.isMyself()) {
            popupView.findViewById(R.id.zoom_in_layout).setVisibility(View.GONE);
            return;
        }
        popupView.findViewById(R.id.zoom_in_layout).setVisibility(MHConstants.isTv() &&
                participant.isInConf() ? View.VISIBLE : View.GONE);
        popupView.findViewById(R.id.zoom_in_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToMxPTZSetActivity(participant);
                dismissPopups();
            }
        });
    }
    /**
     * Hidden unless the runtime reports education mode. It is shown for members in the conference,
     * and a click shows that member alone in a single-tile layout.
     */
    private void bindSingleDirectorButton(View popupView, final IMHParticipant participant) {
        if (!MHAppRuntimeInfo.isEducationOrJy()) {
            popupView.findViewById(R.id.single_director_layout).setVisibility(View.GONE);
            return;
        }
        popupView.findViewById(R.id.single_director_layout).setVisibility(participant.isInConf() ? View.VISIBLE: View.GONE);
        popupView.findViewById(R.id.single_director_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<IMHParticipant> members = new ArrayList<>();
                members.add(participant);
                applyTileLayout(members);
                dismissPopups();
            }
        });
    }
    /**
     * 关闭弹出的所有pop
     */
    final void dismissPopups() {
        if (controlPopup != null) {
            if (controlPopup.isShowing()) {
                controlPopup.dismiss();
            }
            controlPopup.cancelTimer();
        }
        if (searchPopup != null) {
            if (searchPopup.isShowing()) {
                searchPopup.dismiss();
            }
            searchPopup.cancelTimer();
        }
    }

    @Subscribe
    public void onMessageEvent(MHConferenceModel.MessageEventUnMuteParticipantFailure event) {
        if (conference == null || event == null) {
            return;
        }
        conferenceModel.startChat(this, event.getUid());
    }
    /**
     * Any previous scenario is stopped before the new one is stored and started with this activity
     * as its listener. Layout refreshes then follow from onLayoutChanged.
     */
    void applyScenario(@NonNull ConfScenario scenario) {
        MxLog.debugObjects(scenario);
        displayedMembers.clear();
        clearScenario();
        this.scenario = scenario;
        notifyScenarioStart();
    }
    protected boolean isScenarioActive() {
        return scenario != null;
    }
    /**
     * Marks the layout as chosen by the user, stops any scenario and schedules a refresh; any
     * earlier role layout is replaced.
     */
    private void applyLayoutWithRole(@NonNull ConfLayoutWithRole newRole) {
        MxLog.debugObjects(newRole);
        isUserLayoutSet = true;
        displayedMembers.clear();
        clearScenario();
        roleLayout = newRole;
        scheduleRefresh();
    }
    /**
     * Only counts when no scenario is active, matching the order that getLayoutType uses.
     */
    boolean hasRoleLayout() {
        return !isScenarioActive() && roleLayout != null;
    }
    /**
     * True only after an explicit layout change in a guide conference; refreshDisplayedMembers
     * then arranges all participants with the guide layout.
     */
    boolean isGuideLayout() {
        return isUserLayoutSet && conference.isGuide();
    }
    /**
     * Clears the scenario and the role layout so that layoutType becomes the effective type. In
     * combine mode the page goes back to 0, and the slots are reset unless restore is set. The
     * current page is then queried without resetting the layout state or scheduling a refresh.
     */
    protected void setLayoutType(@NonNull IMHConference.LayoutType newLayoutType, boolean restore) {
        MxLog.debugObjects(newLayoutType);
        isUserLayoutSet = true;
        displayedMembers.clear();
        clearScenario();
        roleLayout = null;
        layoutType = newLayoutType;
        if (isFrameCombineMode) {
            pageIndex = 0;
            if (!restore) {
                resolveLayoutForSlot(null);
            }
            queryPage(-1,-1);
            return;
        }
        resetLayoutState();
        scheduleRefresh();
    }
    /**
     * True when neither a scenario nor a role layout is in force; the last branch of
     * refreshDisplayedMembers asserts it.
     */
    boolean isDefaultLayout() {
        return !isScenarioActive() && !hasRoleLayout();
    }
    private void notifyScenarioStart() {
        MxLog.debugObjects(scenario);
        if (scenario != null) {
            scenario.start(conference, this);
        }
    }
    protected void clearScenario() {
        MxLog.debugObjects(scenario);
        if (scenario != null) {
            scenario.stop();
            scenario = null;
        }
    }
    /**
     * Without a scenario the role layout is applied at once and stays. With a scenario, the role
     * is stored and handed to the scenario as a temporary layout for the delay, and getLayoutType
     * still follows the scenario.
     */
    void applyRoleLayout(ConfLayoutWithRole roleLayout, int delay) {
        resetLayoutState();
        if (scenario == null) {
            applyLayoutWithRole(roleLayout);
            return;
        }
        this.roleLayout = roleLayout;
        scenario.addTempLayout(roleLayout, delay);
    }
    @Override
    public void onLayoutChanged(@NotNull ConfScenario source) {
        if (source != scenario) {
            return;
        }
        scheduleRefresh();
    }

    protected void resetCombineState() {
        isFrameCombineMode = false;
        isCombineReset = false;
        participantSlots.clear();
    }

    /**
     * The participant argument is not used; both hooks run for any change.
     */
    protected void onParticipantChanged(@Nullable IMHParticipant participant) {
        onParticipantsRefresh();
        onMembersUpdated();
    }

    /**
     * Hook called on member changes and by the periodic sync when the main members or the layout
     * change; it does nothing here.
     */
    protected synchronized void onParticipantsRefresh() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceModel.MessageEventConferenceEnd event) {
        if (event.getConfId().equals(conference.getId())) {
            isConfEnded = true;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceModel.EventHdmiChange event) {
        if (event == null) return;
        MxLog.infoObjects("EventHdmiChange----------event.newState="+event.state+" mMyMemberID="+myMemberId);
        if (myMemberId == -1) {
            requestMyMemberId(3, event);
        } else {
            updateHdmiState(event);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IpcMsgReceiveHandler.MessageEventIpcType event) {
        MxLog.infoObjects("--->> 收到MessageEventIpcType  ");
        if (conference == null) {
            MxLog.infoObjects("conference == null");
            return;
        }
        if (!conference.isAutoGuide()) {
            MxLog.infoObjects("conference is no AutoGuide()");
            return;
        }
        if (conference.getGroup() == null) {
            MxLog.infoObjects("group == null");
            return;
        }
        String eventType = event.getMessage();
        if (StringUtil.equalsNullSafe(IpcMsgReceiveHandler.IpcEventEnum.IPC_APPEARS_TARGET.getValue(), eventType)) {
            focusMainClassMember();
            MxLog.infoObjects("--->> eventType  :"+IpcMsgReceiveHandler.IpcEventEnum.IPC_APPEARS_TARGET);
        } else if (StringUtil.equalsNullSafe(IpcMsgReceiveHandler.IpcEventEnum.IPC_LOST_TARGET.getValue(), eventType)) {
            focusLecturerMember();
            MxLog.infoObjects("--->> eventType  :"+IpcMsgReceiveHandler.IpcEventEnum.IPC_LOST_TARGET);
        } else if (StringUtil.equalsNullSafe(IpcMsgReceiveHandler.IpcEventEnum.IPC_ON_PODIUM_TARGET.getValue(), eventType)) {
            focusLecturerMember();
            MxLog.infoObjects("--->> eventType  :"+IpcMsgReceiveHandler.IpcEventEnum.IPC_ON_PODIUM_TARGET);
        } else if (StringUtil.equalsNullSafe(IpcMsgReceiveHandler.IpcEventEnum.IPC_DOWN_PODIUM_TARGET.getValue(), eventType)) {
            focusMainClassMember();
            MxLog.infoObjects("--->> eventType  :"+IpcMsgReceiveHandler.IpcEventEnum.IPC_DOWN_PODIUM_TARGET);
        }
    }
    /**
     * Looks up the member whose user id equals the group's main class id and, if found, highlights
     * it and schedules the restore task.
     */
    private void focusMainClassMember() {
        if (conference == null) {
            MxLog.infoObjects("conference == null");
            return;
        }
        MHIGroup group = conference.getGroup();
        if (group == null) {
            return;
        }
        long mainClassId = group.getMainClassId();
        final IMHParticipant participant = conference.getMemberByUserId(mainClassId);
        if (participant != null) {
            highlightParticipant = participant;
            pendingHighlightDelay = 10;
            scheduleRestoreLecturer();
        }
    }
    /**
     * Same as focusMainClassMember, but for the group's main lecturer.
     */
    private void focusLecturerMember() {
        if (conference == null) {
            MxLog.infoObjects("conference == null");
            return;
        }
        MHIGroup group = conference.getGroup();
        if (group == null) {
            return;
        }
        long teacherUserId = group.getMainLecturerId();
        final IMHParticipant participant = conference.getMemberByUserId(teacherUserId);
        if (participant != null) {
            highlightParticipant = participant;
            pendingHighlightDelay = 5;
            scheduleRestoreLecturer();
        }
    }

    /**
     * Posts restoreLecturerTask to the main thread after 500 ms, only while the conference is
     * auto-guide.
     */
    private void scheduleRestoreLecturer () {
        MxLog.debugObjects();
        if (conference != null && conference.isAutoGuide()) {
            ThreadUtil.postDelayed(500L, Types.ThreadMode.MAIN_THREAD, restoreLecturerTask);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceDiscoveryMessages.MatchedPcActivated event) {
        MxLog.infoObjects("MatchedPcActivated------------",event.pcUserEvent.event);
        if (conference == null) {
            return;
        }
        if (!conference.isAutoGuide()) {
            MxLog.infoObjects("conference is no AutoGuide()");
            return;
        }
        IMHParticipant participant;
        if (conference.getPptShower() != null) {
            participant = conference.getPptShower();
        } else if (hdmiHasSignal) {
            participant = conference.getMyself();
        } else {
            MxLog.infoObjects("conference is no HDMIInHasSignal");
            return;
        }
        if (participant != null) {
            highlightParticipant = participant;
            pendingHighlightDelay = 10;
            scheduleRestoreLecturer();
        }
    }

    /**
     * On success, the member id is read from the "mid" field of the response converted to JSON,
     * and the HDMI state is reported if it is found. A null body or a missing field ends without a
     * retry. Each failure retries with the count lowered by one until the count falls below 0, so
     * a start of 3 makes up to 5 requests.
     */
    private void requestMyMemberId(final int retryCount, final MHConferenceModel.EventHdmiChange event) {
        MHCore.getInstance().getConferenceService().requestMySelfInfo(conferenceId, 2, new HttpCallback1<RequestGetMyInfo.SuccessRsp>() {
            @Override
            protected void onSuccess(@Nullable RequestGetMyInfo.SuccessRsp responseBody) {
                if (responseBody != null) {
                    JsonObject jsonObject = MHConstants.gson.toJsonTree(responseBody).getAsJsonObject();
                    myMemberId = GsonUtil.getInt(jsonObject,"mid",-1);
                    if (myMemberId != -1) {
                        updateHdmiState(event);
                    }
                }
            }

            @Override
            protected void onFailure(int errorCode) {
                super.onFailure(errorCode);
                if (retryCount < 0) {
                    return;
                }
                requestMyMemberId(retryCount - 1, event);
            }
        });
    }
    /**
     * 根据HDMI输入信号状态上报本端成员类型
     */
    private void updateHdmiState(MHConferenceModel.EventHdmiChange event) {
        IMHConferenceService service = MHCore.getInstance().getConferenceService();
        if (conference == null) {
            return;
        }
        if (event.state == 0) {
            hdmiHasSignal = false;
            service.updateMbrType(""+ conference.getId(), myMemberId, "CONTROL", null);
            LinphoneCoreImpl lc = (LinphoneCoreImpl) LinphoneManager.getLc();
        } else if (event.state == 1) {
            hdmiHasSignal = true;
            service.updateMbrType(""+ conference.getId(), myMemberId, "CONTROL", null);
            conferenceModel.onMicStateChanged(false);
        }
    }

    /**
     * The pages cover the members not shown in the main area. Example: 11 members with 3 in the
     * main area leave 8; page 0 ends at 4 (not last) and page 1 ends at 8 (last).
     */
    private boolean isLastPage() {
        return (pageIndex+1)*benchMemberViews.length >= (memberCount - getDisplayedContactIds().size());
    }
    private boolean isFirstPage() {
        return pageIndex == 0 ? true : false;
    }
    /**
     * Passing -1 for either bound uses the current page: page 2 asks for 8 to 12. The contact ids
     * of the slot or main-area members, plus the priority ids, go with the query.
     */
    protected void queryPage(int startIndex, int endIndex) {
        MxLog.debugObjects(scenario, roleLayout, layoutType);
        final IMHConference.LayoutType requestedLayout = getLayoutType();
        int count = benchMemberViews.length;
        if (startIndex == -1 || endIndex == -1) {
            startIndex = pageIndex * count;
            endIndex = pageIndex * count + count;
        }
        List<Long> ids = isFrameCombineMode? getParticipantContactIds(): getDisplayedContactIds();
        if (conferenceInfoModel.getPriorityContactIds().length > 0) {
            ids.addAll(SundryUtil.toLongList(conferenceInfoModel.getPriorityContactIds()));
        }
        MHCore.getInstance().getConferenceService().queryParticipants(conference, startIndex, endIndex, null, null, ids, false, new MHOperationCallback<IMHConferenceService.QueryParticipantsResult, Types.Ignored>() {
            @Override
            public void onSuccess(@Nullable IMHConferenceService.QueryParticipantsResult result) {
                if (result == null) {
                    onFailure(-3, null);
                    return;
                }
                // A reply for a layout that has since changed is dropped, so it cannot overwrite
                // the newer layout.
                if (requestedLayout != getLayoutType()) {
                    return;
                }
                if (result.participants != null) {
                    // The main-area or slot members are put in front so that
                    // refreshDisplayedMembers, in paging mode, takes the first window-count
                    // entries as the main members.
                    result.participants.addAll(0, isFrameCombineMode ? participantSlots : mainFragment.getParticipants());
                }
                refreshDisplayedMembers(result.participants, true);
            }

            @Override
            public void onFailure(int errorCode, @Nullable Types.Ignored data) {
                MxLog.warnObjects(errorCode);
            }
        });
    }
    /**
     * 更新当前页的进度条
     */
    private void updatePageProgress() {
        // The page count is the ceiling of the remaining members divided by 4; for example, 9
        // remaining gives 3 pages. If no members remain, a single page is shown.
        int count = (memberCount - getDisplayedContactIds().size())%benchMemberViews.length == 0 ? (memberCount - getDisplayedContactIds().size())/benchMemberViews.length : (memberCount - getDisplayedContactIds().size())/benchMemberViews.length+1;
        if (count <= 0) {
            count = 1;
        }
        String progressStr = (pageIndex + 1) + "/" + count;
        // The bar shows the share of pages reached: page 2 of 3 gives 2 * 100 / 3 = 66.
        previewProgressBar.setProgress((pageIndex + 1) * 100 / count);
        progressTextView.setText(progressStr);
        previewProgressLayout.setVisibility(View.VISIBLE);
        // Removing the pending hide task first makes each page turn keep the indicator up for a
        // full 2 seconds.
        getProgressHandler().removeCallbacks(hideProgressTask);
        getProgressHandler().postDelayed(hideProgressTask, 2000L);
    }
    @NonNull
    protected List<Long> getDisplayedContactIds() {
        List<IMHParticipant> participants = mainFragment.getParticipants();
        List<Long> contactIds = new ArrayList<>();
        for (IMHParticipant participant : participants) {
            if (participant != null) {
                contactIds.add(participant.getContactId());
            }
        }
        return contactIds;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SlideViewGroup.DirectorSlideLeftMessage event) {
        if (event == null) {
            return;
        }
        MxLog.infoObjects("导播区向左滑动事件");
        goNextPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SlideViewGroup.DirectorSlideRightMessage event) {
        if (event == null) {
            return;
        }
        MxLog.infoObjects("导播区向右滑动事件");
        goPreviousPage();
    }

    /**
     * With priority members, the offset is the number of priority ids not in the main area.
     * Example: 3 priority ids, 1 of them in the main area, gives an offset of 2. Returning to page
     * 0 then queries 0 to 2; page 1 queries 2 to 6. An offset of 4 makes the page-0 end 0, so only
     * the main members are shown again and the progress indicator is not updated.
     */
    private void goPreviousPage() {
        if (isFirstPage()) {
            WidgetUtil.showToast("当前已经是第一页");
            return;
        }
        pageIndex--;
        if (conferenceInfoModel.getPriorityContactIds().length > 0) {
            if (pageIndex == 0) {
                int startIndex = 0 - (conferenceInfoModel.getPriorityContactIds().length - getMembersInPreview().size());
                if (startIndex < 0) {
                    startIndex = 0;
                }
                int endIndex = 4 - (conferenceInfoModel.getPriorityContactIds().length - getMembersInPreview().size());
                if (endIndex == 0) {
                    refreshDisplayedMembers(isFrameCombineMode ? participantSlots : mainFragment.getParticipants(), true);
                    return;
                }
                queryPage(startIndex, endIndex);
            } else {
                int count = benchMemberViews.length;
                int startIndex = pageIndex * count - (conferenceInfoModel.getPriorityContactIds().length - getMembersInPreview().size());
                int endIndex = count + startIndex;
                queryPage( startIndex, endIndex);
            }
        } else {
            queryPage(-1, -1);
        }
        updatePageProgress();
    }
    /**
     * Moves forward with the same priority offset as goPreviousPage: an offset of 2 on page 1
     * queries 2 to 6. Without priority members, the current page is queried directly.
     */
    private void goNextPage() {
        if (isLastPage()) {
            WidgetUtil.showToast("已经翻到最后一页");
            return;
        }
        pageIndex++;
        if (conferenceInfoModel.getPriorityContactIds().length > 0) {
            int count = benchMemberViews.length;
            int startIndex = pageIndex * count -(conferenceInfoModel.getPriorityContactIds().length - getMembersInPreview().size());
            int endIndex = count + startIndex;
            queryPage( startIndex, endIndex);
        } else {
            queryPage(-1, -1);
        }
        updatePageProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMHConferenceService.ReenterConferInfo event) {
        if (event == null) {
            return;
        }
        MxLog.infoObjects("某个与会成员异常离会重新入会事件");
        conference.getMemberByMemberId(event.memberId);
        onParticipantsRefresh();
        onMembersUpdated();
    }

    @NonNull
    public IMHConference.LayoutType getLayoutType() {
        if (scenario != null) {
            return scenario.getCurrentRole().getLayoutType();
        } else if (roleLayout != null) {
            return roleLayout.getLayoutType();
        }
        return layoutType;
    }

    @Override
    public void startPolling(IMHConference.PollType pollType, List<Long> contactIds, boolean enable) {
        MxLog.warnObjects("error?");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (qrCodeLayout.getVisibility() == View.VISIBLE) {
                qrCodeLayout.setVisibility(View.GONE);
                return true;
            }
        } else if (keyCode != KeyEvent.KEYCODE_F1) {
            return super.onKeyDown(keyCode, event);
        }
        String endMessage = isClassMode ? "您想下课吗？" : "您想结束会议吗？";
        DialogUtil.showConfirmDialog(this, null,
                MHConstants.isTv() && MHAppRuntimeInfo.isParticipantLeaveEnabled()
                        && conference.getChairman() != null && conference.getMyself() != null
                        && conference.getChairman().getMemberId() != conference.getMyself().getMemberId()
                        ? "您想离开会议吗？" : endMessage, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (conferenceModel != null) {
                    if (MHAppRuntimeInfo.isParticipantLeaveEnabled() && conference.getChairman() != null
                            && conference.getMyself() != null
                            && conference.getChairman().getMemberId() != conference.getMyself().getMemberId()) {
                        conferenceModel.exitConference(IMHConference.ReleaseCause.CALLER_END_FORM_MENU_HANGUP, "");
                    } else {
                        conferenceModel.endConference(getProgressHandler(),
                                IMHConference.ReleaseCause.CALLER_END_FORM_FINISH_CLASS);
                    }
                }
                finish();
            }
        });
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMHConferenceInfoModel.MessageEventMemberCountOfInConfChanged event) {
        MxLog.infoObjects("countOfInConfChanged-----mIsUserSet=" + isUserLayoutSet + " mIsFrameCombinaModel=" + isFrameCombineMode);
        memberCount = conference.getMemberCount() - conference.getMemberCountOfControlTotal();
        if (!isUserLayoutSet && !isFrameCombineMode) {
            scheduleRefresh();
        }
    }

    /**
     * Posts refreshTask after a 50 ms delay on the main thread.
     */
    protected void scheduleRefresh() {
        MxLog.infoObjects("");
        ThreadUtil.postDelayed(50L, Types.ThreadMode.MAIN_THREAD, refreshTask);
    }

    /**
     * 按当前布局查询主区和预览区第一页的成员
     */
    private void queryInitialMembers() {
        MxLog.debugObjects(scenario, roleLayout, layoutType);
        final IMHConference.LayoutType requestedLayout = getLayoutType();
        int winCount = requestedLayout.getWinCount();
        pageIndex = 0;
        MHCore.getInstance().getConferenceService().queryParticipants(conference, 0, winCount + benchMemberViews.length, null, null, null, false, new MHOperationCallback<IMHConferenceService.QueryParticipantsResult, Types.Ignored>() {
            @Override
            public void onSuccess(@Nullable IMHConferenceService.QueryParticipantsResult result) {
                if (result == null) {
                    onFailure(-3, null);
                    return;
                }
                if (requestedLayout != getLayoutType()) {
                    return;
                }
                refreshDisplayedMembers(result.participants, false);
            }

            @Override
            public void onFailure(int errorCode, @Nullable Types.Ignored data) {
                MxLog.warnObjects(errorCode);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConferenceCommonMainFragment.MessageEventLoadStreamedEnd event) {
        if (event == null) {
            return;
        }
        updateArrowVisibility();
        bindMemberViews();
        if (pendingParticipant != null) {
            showSearchPopup(pendingParticipant);
            pendingParticipant = null;
        }
    }

    private void updateArrowVisibility() {
        leftArrowImage.setVisibility(isFirstPage() ? View.GONE : View.VISIBLE);
        rightArrowImage.setVisibility(isLastPage() ? View.GONE : View.VISIBLE);
    }

    /**
     * 重新排列要显示的成员：主区成员在前，存在前置成员时按触发方式调整顺序
     */
    private void refreshDisplayedMembers(List<IMHParticipant> participants, boolean isPaging) {
        displayedMembers.clear();
        displayedMembers.addAll(participants);
        IMHConference.LayoutType currentLayout = getLayoutType();
        List<IMHParticipant> mainMembers;
        if (isPaging) {
            mainMembers = CollectionUtil.subListClamped(displayedMembers, 0, currentLayout.getWinCount(), true);
        } else if (isScenarioActive()) {
            assert scenario != null;
            mainMembers = scenario.filterParticipants(displayedMembers);
        } else if (hasRoleLayout()) {
            assert roleLayout != null;
            mainMembers = roleLayout.arrange(conference, displayedMembers);
        } else if (isGuideLayout()) {
            mainMembers = ConfLayoutWithRole.GUIDE_LAYOUT.arrange(conference, new ArrayList<>(conference.getParticipants()));
        } else {
            // The earlier branches have ruled out a scenario and a role layout, so this holds;
            // JUnit's assertTrue throws AssertionError if it does not.
            Assert.assertTrue(isDefaultLayout());
            mainMembers = CollectionUtil.subListClamped(displayedMembers, 0, currentLayout.getWinCount(), true);
        }
        displayedMembers.removeAll(mainMembers);
        displayedMembers.addAll(0, mainMembers);
        if (pageIndex == 0 && conferenceInfoModel.getPriorityContactIds().length > 0) {
            // After a user layout switch, priority members come first, followed by the passed
            // members; priority members are removed from the passed list so each member appears
            // once.
            if (isLayoutRefreshByUser) {
                MxLog.infoObjects("存在优先显示成员并且刷新由用户手动切换功能区布局引发...");
                displayedMembers.clear();
                List<IMHParticipant> priorityMembers = new ArrayList<>(conferenceInfoModel.getPriorityMembers());
                displayedMembers.addAll(priorityMembers);
                participants.removeAll(priorityMembers);
                displayedMembers.addAll(participants);
            } else if (isDoubleClickSwitch) {
                MxLog.infoObjects("存在优先显示成员并且用户双击某个成员...");
                List<IMHParticipant> previousMembers = new ArrayList<>(displayedMembers);
                displayedMembers.clear();
                // The previous members are arranged; without a role layout the main members are
                // kept.
                List<IMHParticipant> arrangedMembers = roleLayout != null
                        ? roleLayout.arrange(conference, new ArrayList<>(previousMembers)) : mainMembers;
                displayedMembers.addAll(arrangedMembers);
                List<IMHParticipant> priorityMembers = new ArrayList<>(conferenceInfoModel.getPriorityMembers());
                priorityMembers.removeAll(arrangedMembers);
                displayedMembers.addAll(priorityMembers);
                previousMembers.removeAll(displayedMembers);
                displayedMembers.addAll(previousMembers);
            } else {
                MxLog.infoObjects("存在优先显示成员并且用户是左右翻页预览区的动作...");
                List<IMHParticipant> benchMembers = CollectionUtil.subListClamped(displayedMembers, currentLayout.getWinCount(), displayedMembers.size(), true);
                List<IMHParticipant> membersInPreview = getMembersInPreview();
                displayedMembers.clear();
                displayedMembers.addAll(mainMembers);
                List<IMHParticipant> priorityMembers = new ArrayList<>(conferenceInfoModel.getPriorityMembers());
                priorityMembers.removeAll(membersInPreview);
                displayedMembers.addAll(priorityMembers);
                if (priorityMembers.size() < 4) {
                    benchMembers.removeAll(priorityMembers);
                    displayedMembers.addAll(benchMembers);
                }
            }
        }
        isDoubleClickSwitch = false;
        isLayoutRefreshByUser = false;
        if (isFirstEnter) {
            ConfLayoutWithRole guideLayout = ConfLayoutWithRole.GUIDE_LAYOUT;
            conferenceInfoModel.setMainMembers(guideLayout.arrange(conference, new ArrayList<>(conference.getParticipants())));
            // setLayoutType schedules another refresh, which runs with isFirstEnter already false
            // and pushes the guide arrangement.
            setLayoutType(guideLayout.getLayoutType(), false);
            isFirstEnter = false;
        } else {
            conferenceInfoModel.setMainMembers(displayedMembers);
            mainFragment.switchLayout(currentLayout, true);
        }
        // The hook runs one second later, after the fragment has had time to switch layout.
        ThreadUtil.postMainDelayed(1000L, new Runnable() {
            @Override
            public void run() {
                onMembersUpdated();
            }
        });
        if (!isLayoutSuppressed) {
            startMainClassSync();
        }
    }

    /**
     * 主区中属于前置显示的成员
     */
    @NonNull
    List<IMHParticipant> getMembersInPreview() {
        List<IMHParticipant> result = new ArrayList<>();
        for (IMHParticipant participant : isFrameCombineMode ? participantSlots : mainFragment.getParticipants()) {
            for (long contactId : conferenceInfoModel.getPriorityContactIds()) {
                if (participant != null && contactId == participant.getContactId()) {
                    result.add(participant);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Publishes only for the group's main class participant, and only while it is in the
     * conference. The seven fields carry the live, recording and course state under the key
     * "confId".
     */
    private synchronized void pushMainClassState(IMHParticipant participant) {
        if (participant == null || conference == null) {
            MxLog.infoObjects("participant == null || conference == null");
            return;
        }
        if (!participant.isInConf()) {
            MxLog.infoObjects("participant is no in conf");
            return;
        }
        if (conference.getGroup() ==null){
            MxLog.infoObjects("conference.getGroup() == null");
            return;
        }
        long mainClassId = conference.getGroup().getMainClassId();
        if (participant.getContactId() != mainClassId) {
            MxLog.infoObjects("participant.getContactId() != conference.getGroup().getMainClassId()");
            return;
        }
        Set<String> mainClassIds = Collections.singleton(String.valueOf(group.getMainClassId()));
        HashMap<String, String> dataMap = new HashMap<>(6);
        dataMap.put("isLiving", isLiving ? "1" : "0");
        dataMap.put("isRecording", isRecording ? "1" : "0");
        dataMap.put("recordStyle", recordStoreLoc);
        dataMap.put("bussinessID", businessId);
        dataMap.put("courseID", courseId);
        dataMap.put("confId", conferenceId);
        dataMap.put("recordScreen", recordScreen);
        MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_BOX_NOTIFY_MAINCLASS_STATE_SYNC, mainClassIds, dataMap);
    }

    /**
     * The first call publishes eight fields, using the key "conferenceID" and adding the cover
     * info. It then starts a timer that fires after 5 seconds and every 2 seconds after that, and
     * posts each check to the main thread. The check runs the refresh hook only when the main
     * members or the layout type differ from the last snapshot, and it is skipped in combine mode
     * or while layout sync is suppressed.
     */
    private void startMainClassSync() {
        if (isStateSynced) {
            return;
        }
        isStateSynced = true;
        // 通知主讲堂当前的直播、录制状态
        Set<String> mainClassId = Collections.singleton(String.valueOf(group.getMainClassId()));
        MxLog.infoObjects("--->> mGroup.getMainClassId()" + group.getMainClassId());
        HashMap<String, String> dataMap = new HashMap<>(5);
        dataMap.put("isLiving", isLiving ? "1" : "0");
        dataMap.put("isRecording", isRecording ? "1" : "0");
        dataMap.put("recordStyle", recordStoreLoc);
        dataMap.put("bussinessID", businessId);
        dataMap.put("courseID", courseId);
        dataMap.put("conferenceID", conferenceId);
        dataMap.put("coverInfoJson", coverInfoJson);
        dataMap.put("recordScreen", recordScreen);
        MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_BOX_NOTIFY_MAINCLASS_LIVE_And_RECORD_And_RECORDSTYLE, mainClassId, dataMap);

        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ThreadUtil.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (isFrameCombineMode) {
                            return;
                        } else if (isLayoutSuppressed) {
                            return;
                        }
                        if (!ObjectUtil.equalsNullSafe(lastMembers, mainFragment.getParticipants())
                                || !ObjectUtil.equalsNullSafe(lastLayoutType, getLayoutType())) {
                            lastMembers = mainFragment.getParticipants();
                            lastLayoutType = getLayoutType();
                            onParticipantsRefresh();
                        }
                    }
                });
            }
        }, 5 * 1000L, 2 * 1000L);
    }

    /**
     * Acts only while the swap switch is selected: it shows a toast, deselects the switch and
     * clears the picked positions.
     */
    protected void exitSwapMode() {
        if (screenSwitchView.isSelected()) {
            WidgetUtil.showToast("已经退出画面交换模式");
            screenSwitchView.setSelected(false);
            selectedIndexes.clear();
        }
    }

    /**
     * Makes every non-null main view non-focusable in both touch and normal modes.
     */
    protected void disableMemberViewFocus() {
        for (MHMemberView memberView : mainFragment.getMemberViews()) {
            if (memberView != null) {
                memberView.setFocusableInTouchMode(false);
                memberView.setFocusable(false);
            }
        }
    }

    /**
     * 按会控下发的成员顺序和布局刷新
     */
    void applyLayoutControl() {
        if (conference != null && !conference.isEnded()) {
            ArrayList<IMHParticipant> members = new ArrayList<>();
            for (IMHParticipant participant : displayedMembers) {
                for (Long controlId : conference.getLayoutControlMemberList()) {
                    long userId = controlId;
                    if (!StringUtil.isEmpty(participant.getUserId())
                            && userId == Long.parseLong(participant.getUserId())) {
                        members.add(participant);
                    }
                }
            }
            for (IMHParticipant participant : displayedMembers) {
                if (StringUtil.isEmpty(participant.getUserId())
                        || !conference.getLayoutControlMemberList().contains(Long.parseLong(participant.getUserId()))) {
                    members.add(participant);
                }
            }
            conferenceInfoModel.setMainMembers(members);
            mainFragment.switchLayout(conference.getLayoutControlType(), true);
        }
    }

    /**
     * isUserLayoutSet is set even when an index is out of range; in that case only a warning is
     * logged. Example: swap(0, 2) on [A, B, C] gives [C, B, A], which is pushed with the current
     * layout.
     */
    protected void swapMembers(int from, int to) {
        isUserLayoutSet = true;
        if (from >= 0 && to >= 0 && from < displayedMembers.size() && to < displayedMembers.size()) {
            Collections.swap(displayedMembers, from, to);
            conferenceInfoModel.setMainMembers(displayedMembers);
            mainFragment.switchLayout(getLayoutType(), true);
            return;
        }
        MxLog.warnObjects("error index:", from, to, displayedMembers.size());
    }

    /**
     * With syncLayout false, layout sync stays suppressed until resetLayoutState runs.
     */
    void showSomeoneLayout(IMHParticipant participant, boolean syncLayout) {
        isLayoutSuppressed = !syncLayout;
        applyLayoutWithRole(new ConfLayoutWithRole.LayoutSomeone(participant));
    }

    void showPipLayout(List<IMHParticipant> members, boolean syncLayout) {
        isLayoutSuppressed = !syncLayout;
        applyLayoutWithRole(new ConfLayoutWithRole.LayoutByType(IMHConference.LayoutType.PIP_2, members));
    }

    /**
     * Shows the given members in a single-tile role layout, which stops any scenario.
     */
    protected void applyTileLayout(List<IMHParticipant> members) {
        applyLayoutWithRole(new ConfLayoutWithRole.LayoutByType(IMHConference.LayoutType.TILE_1, members));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConferenceCommonMainFragment.RecordState state) {
        if (state == null) {
            return;
        }
        switch (state.value) {
            case -8:
                showStorageWarning();
                break;
            case -7:
                WidgetUtil.showToast("录制已经停止，您的外接存储器可能异常，无法读取");
                isRecording = false;
                isRecordStarted = false;
                break;
            case -6:
                WidgetUtil.showToast("录制已经停止，录制文件写入nfs存储异常，请重试");
                isRecording = false;
                isRecordStarted = false;
                break;
            case -5:
                WidgetUtil.showToast("录制已经停止，请检查nfs存储配置是否正常");
                isRecording = false;
                isRecordStarted = false;
                break;
            case -4:
                WidgetUtil.showToast("录制已经停止，U盘被拔出");
                isRecording = false;
                isRecordStarted = false;
                break;
            case -3:
                WidgetUtil.showToast("录制已经停止，录制文件写入失败");
                isRecording = false;
                isRecordStarted = false;
                break;
            case -2:
                WidgetUtil.showToast("录制已经停止，存储空间不足");
                isRecording = false;
                isRecordStarted = false;
                break;
            case -1:
                WidgetUtil.showToast("录制已经停止，请先插入u盘");
                isRecording = false;
                isRecordStarted = false;
                break;
            case 0://停止直播
                WidgetUtil.showToast("停止直播");
                isLiving = false;
                isLiveStarted = false;
                onLiveToggled();
                break;
            case 1://开启直播
                WidgetUtil.showToast("开启直播");
                isLiving = true;
                isLiveStarted = true;
                onLiveToggled();
                break;
            case 9://开启录制
                isRecordStarted = true;
                onRecordStateHandled();
                return;
            case 10://停止录制
                isRecording = false;
                isRecordStarted = false;
                onRecordStateHandled();
                return;
            default:
                onRecordStateHandled();
                return;
        }
        onRecordStateHandled();
    }

    private void showStorageWarning() {
        // 提示本地存储异常
        DialogUtil.showMessageDialog(this, "注意", "本地存储异常，录像自动切换至内置存储，请及时排查故障", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } );
    }

    /**
     * onCreate and initConferenceState set only CONTROL_SPEAK or FREE_SPEAK. DIRECTOR_AREA_SPEAK
     * hides the allow-speak entry in the control menu.
     */
    public enum SpeakMode {
        DIRECTOR_AREA_SPEAK,
        CONTROL_SPEAK,
        FREE_SPEAK
    }

    /**
     * Ends any layout-sync suppression and passes a null page to the conference model.
     */
    protected void resetLayoutState() {
        isLayoutSuppressed = false;
        conferenceModel.loadPage(null);
    }

    /**
     * Ignores empty text. On a new thread it regenerates a 200 dp square code at qrCodeLivePath,
     * loads the file with the image loader and sets the bitmap on the main thread; a failed
     * generation shows a toast.
     */
    protected void showQrCode(final String qrMsg, final ImageView qrImageView) {
        if (TextUtils.isEmpty(qrMsg) || qrMsg.length() == 0) return;
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteRecursive(qrCodeLivePath);
                if (QRCodeUtil.generateQrCodeFile(qrMsg.trim(), DensityUtil.dip2px(200.0F), DensityUtil.dip2px(200.0F), qrCodeLivePath)
                        && FileUtil.exists(qrCodeLivePath)) {
                    ImageLoader.getInstance().loadImage(ImageDownloader.Scheme.FILE.wrap(qrCodeLivePath), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            ThreadUtil.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (qrImageView != null) {
                                        qrImageView.setImageBitmap(loadedImage);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    WidgetUtil.showToast("生成二维码失败");
                }
            }
        });
    }

    /**
     * Requests a code for the group's id and share id. Success builds the URL with the returned
     * id; failure passes the bare URL, which createGroupIdQrCode treats as a failure.
     */
    protected void loadGroupQrCode(final ImageView qrImageView) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("plat", "mobile");
        jsonObject.addProperty("type", "join");
        jsonObject.addProperty("id", group.getId());
        jsonObject.addProperty("shareid", group.getShareId());
        MHCore.getInstance().getBossService().generateDimensionCode(jsonObject, 7, "day", new MHOperationCallback<String, Types.Ignored>() {
            @Override
            public void onSuccess(String s) {
                String content = Constants.QR_CODE_URL+"?id="+s;
                MxLog.infoObjects("content: " +content);
                createGroupIdQrCode(content, qrCodeGroupPath, qrImageView);
            }

            @Override
            public void onFailure(int i, Types.Ignored ignored) {
                MxLog.infoObjects("requestQRCodeInfo fail: " + i);
                String content = Constants.QR_CODE_URL;
                createGroupIdQrCode(content, qrCodeGroupPath, qrImageView);
            }
        });

    }

    /**
     * Runs on a named thread. Blank content is not generated, and content equal to the bare URL
     * counts as a failure even when the file was written; failures show the localized toast
     * instead of an image.
     */
    private void createGroupIdQrCode(final String content, final String filePath, final ImageView qrImageView) {
        ThreadUtil.postNamedThread("createGroupIdQRCode", new Runnable() {
            @Override
            public void run() {
                boolean created;
                if (content.trim().length() > 0) {
                    FileUtil.deleteRecursive(filePath);
                    created = QRCodeUtil.generateQrCodeFile(content.trim(), DensityUtil.dip2px(200.0F), DensityUtil.dip2px(200.0F), filePath);
                } else {
                    created = false;
                }
                if (created && !content.equals(Constants.QR_CODE_URL) && FileUtil.exists(filePath)) {
                    ImageLoader.getInstance().loadImage(ImageDownloader.Scheme.FILE.wrap(filePath), new ImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            ThreadUtil.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (qrImageView != null) {
                                        qrImageView.setImageBitmap(loadedImage);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                } else {
                    WidgetUtil.showToast(StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_group_make_qrcode_fail));
                }
            }
        });
    }

    /**
     * Returns -3 while no model is set.
     */
    protected long getModelId() {
        if (conferenceModel == null) {
            return -3L;
        }
        return conferenceModel.getConfId();
    }

    void onBenchRefresh() {

    }

    protected void onLiveToggled() {
    }

    protected void onRecordStateHandled() {

    }

    void onLiveStateUpdated() {

    }

    /**
     * Called in onCreate before the conference lookup; if the returned model reports invalid, the
     * activity finishes.
     */
    public abstract MHConferenceModel getMHCommonConferenceModel(String conferenceId);

    protected void onMembersUpdated() {

    }

    /**
     * Called in onCreate and initConferenceState to save or clear the saved conference details.
     */
    protected abstract RestoreConfCommonUtil createRestoreUtil();

    @Override
    public boolean isShowingConfControls() {
        return false;
    }

    public boolean isShowingConfMoreControls() {
        return false;
    }

    /**
     * Called once, from addPreviewFragment in onCreate.
     */
    protected abstract ConferenceCommonMainFragment createMainFragment();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHMemberView.DoubleClickEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHMemberView.SingleClickEvent event) {

    }

    @Override
    public boolean onReceivedControlledLayout() {
        return false;
    }

    void onControlModeChanged() {
    }

    @Override
    public void refreshOnlineNumber() {

    }

}
