/*
 * A conference grid cell that shows one participant's video surface or avatar, with name, role
 * badges, mute and volume icons, an inviting animation and a status line, and reports single and
 * double taps on the event bus. setConfMember binds a view model built by the factory and watches
 * it; each change or lifecycle step then runs refreshView, which updates every indicator and
 * decides whether the lazily inflated decoder surface is shown. Which status text wins comes from
 * a TreeSet of ShowStatus values ordered by priority. The TV and phone builds differ in border
 * drawing, padding, surface stub, icons and which statuses are shown.
 */
package cn.com.dormetra.widget.confMemberView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.model.MHIMemberViewModel;
import cn.com.dormetra.model.MHMemberViewModelFactory;
import cn.com.dormetra.model.MHWatch4MemberView;
import cn.com.dormetra.util.DensityUtil;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.VariantResourceManager;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.ConfLayoutControl;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.IMHQosStatusVideo;
import com.telvilix.mhsdk.conf.IMHVideoStream;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.conf.MHTVSurfaceView;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.watch.MHChangedInfo;

import java.util.Iterator;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Assert;

public class MHMemberView extends FrameLayout {

    /**
     * Border stroke for a selected cell on phones, converted once from 0.5 dp to pixels.
     */
    private static int borderWidthDefault = DensityUtil.dip2px(0.5f);
    /**
     * Static, so every instance shares the rectangle from the most recent applyLayoutRect call on
     * any cell; getDisplayRect reuses it when dragging is allowed.
     */
    public static int layoutLeft, layoutTop, layoutRight, layoutBottom;
    /**
     * One Paint shared by all cells; dispatchDraw sets its color and stroke width right before
     * each drawRect, so no cell depends on values left by another.
     */
    protected static final Paint borderPaint = new Paint();

    static {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
    }

    protected IMHConference conference;
    private int position;
    private boolean avatarEmpty;
    private int measuredWidth;
    private int measuredHeight;
    @Nullable
    protected MHIMemberViewModel viewModel;
    protected ViewStub surfaceStub;
    protected MHStreamDescription.DecoderView decoderView;
    protected FrameLayout topContainer;
    protected ImageView avatarView;
    protected TextView chairmanLabel;
    protected TextView nameView;
    protected ImageView lockIndicator;
    protected ImageView priorityIndicator;
    protected ViewGroup invitingContainer;
    protected ImageView invitingDots;
    protected TextView statusText;
    protected ImageView videoOffIndicator;  //显示视频关闭状态
    @Nullable
    protected ImageView applyFloorIndicator; //申请发言闪烁框
    protected ViewGroup bottomInfoContainer;
    protected ViewGroup topNetworkStatus; //网络信号强弱
    protected ImageView confMuteIndicator; //会议中禁言/音量状态

    protected ImageView muteMicIndicator;

    private static final int statusBackgroundColor = Color.parseColor("#80000000"); //status 的颜色
    public static final int highlightTextColor = Color.parseColor("#A6ff7800"); //需要立即处理的状态 用橙色

    protected boolean networkHintHidden = false;
    protected int paddingWidth = 2;
    protected int focusedBorderWidth = 4;
    protected int borderColor = Color.WHITE;
    protected int focusedBorderColor = 0xB4FF6A00;
    private MHStreamDescription.LevelEnum level = MHStreamDescription.LevelEnum.LOW;
    /**
     * Latches true once the stream has been seen RUNNING; only resetAndRefresh and hideSurface
     * clear it, and it changes how shouldRefreshNow and updateSurfaceVisibility decide.
     */
    private boolean streamRunningCached = false;
    private boolean autoRefreshPaused = false;
    private boolean allowDrag = false;
    @NonNull
    private RefreshMode refreshMode = RefreshMode.REFRESH_WHEN_STREAM_LOAD_END;

    public enum RefreshMode {
        REFRESH_AT_ONCE,
        REFRESH_WHEN_STREAM_RUNNING,
        REFRESH_WHEN_STREAM_LOAD_END,
    }

    public void setAllowDrag(boolean allow){
        this.allowDrag = allow;
    }

    public boolean isAutoRefreshPaused() {
        return autoRefreshPaused;
    }

    /**
     * Runs once from initView after the layout is inflated; each reference may be null if the
     * layout lacks that id, and applyFloorIndicator is the only one the code checks.
     */
    protected void bindViews() {
        topNetworkStatus = (ViewGroup) findViewById(R.id.layoutTopNetworkStatus);
        statusText = (TextView) findViewById(R.id.tvVideoState);
        videoOffIndicator = (ImageView) findViewById(R.id.ivVideoOffIndicator);
        bottomInfoContainer = (ViewGroup) findViewById(R.id.layoutBottomInfoContainer);
        applyFloorIndicator = (ImageView) findViewById(R.id.ivApplyFloor);
        invitingDots = (ImageView) findViewById(R.id.invitingDots);
        invitingContainer = (ViewGroup) findViewById(R.id.invitingContainer);
        priorityIndicator = (ImageView) findViewById(R.id.ivPriorityIndicator);
        lockIndicator = (ImageView) findViewById(R.id.ivLockIndicator);
        nameView = (TextView) findViewById(R.id.tvName);
        chairmanLabel = (TextView) findViewById(R.id.tvChairman);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        topContainer = (FrameLayout) findViewById(R.id.layoutTopContainer);
        // Phones and TVs inflate different surface stubs; getDecoderView inflates whichever was
        // picked here, the first time it is needed.
        if (!MHConstants.isTv()) {
            surfaceStub = (ViewStub) findViewById(R.id.stub_phone_surfaceView);
        } else {
            surfaceStub = (ViewStub) findViewById(R.id.stub_surfaceView);
        }
        confMuteIndicator = (ImageView) findViewById(R.id.ivConfMute);
        muteMicIndicator = (ImageView) findViewById(R.id.ivMuteMic);
        // Placeholder name text, replaced by the participant's display name once updateNameText
        // runs with a model.
        if (nameView != null) {
            String brand = VariantResourceManager.getInstance().coNameChinese.resolveText();
            nameView.setText(brand + "科技");
        }
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mx_conf_member_layout_new, this);
    }

    private Context context;

    /**
     * Inflates, binds, registers on the event bus and sets padding before any member is bound; on
     * phones the screen is kept on while the cell exists.
     */
    public MHMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        if (!MHConstants.isTv()){
            setKeepScreenOn(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = this.getMeasuredWidth();
        measuredHeight = this.getMeasuredHeight();
    }

    // 按布局区域与容器尺寸的比例换算宫格位置
    public void applyLayoutRect(ConfLayoutControl.MemberViewLayoutRect rect, int width, int height) {
        layoutLeft = (int) (Double.valueOf(width) / Double.valueOf(rect.widthMax) * rect.left);
        layoutTop = (int) (Double.valueOf(height) / Double.valueOf(rect.heightMax) * rect.top);
        layoutRight = (int) (Double.valueOf(width) / Double.valueOf(rect.widthMax) * rect.right);
        layoutBottom = (int) (Double.valueOf(height) / Double.valueOf(rect.heightMax) * rect.bottom);
        layout(layoutLeft, layoutTop, layoutRight, layoutBottom);
        // On TV the decoder surface is told its window rectangle directly instead of relying on
        // view layout.
        if (MHConstants.isTv() && decoderView != null) {
            Rect windowRect = new Rect(layoutLeft, layoutTop, layoutRight, layoutBottom);
            ((MHTVSurfaceView) decoderView).setPreferWindowRect(windowRect);
        }
        if (videoTransitionRect != null) {
            layoutVideoWindow(layoutLeft, layoutTop, layoutRight, layoutBottom, videoTransitionRect);
        }
    }

    private int getPadding() {
        return paddingWidth;
    }

    public void setCoverBorderLineStyle(Integer paddingWidth, Integer focusedBorderWidth, Integer borderColor, Integer focusedBorderColor) {
        if (paddingWidth != null)
            this.paddingWidth = paddingWidth;
        if (focusedBorderWidth != null)
            this.focusedBorderWidth = focusedBorderWidth;
        if (borderColor != null)
            this.borderColor = borderColor;
        if (focusedBorderColor != null)
            this.focusedBorderColor = focusedBorderColor;
    }

    protected void refreshPadding() {
        updatePadding();
    }

    /**
     * Overrides any padding given to setCoverBorderLineStyle: 1 on phones, 0 on TVs. The same
     * width is the unfocused border stroke in dispatchDraw, so an unfocused TV cell draws no
     * border.
     */
    protected void updatePadding() {
        if (!MHConstants.isTv()){
            paddingWidth = 1;
        } else {
            paddingWidth = 0;
        }
        topContainer.setPadding(paddingWidth, paddingWidth, paddingWidth, paddingWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the border lies on top of the video and badges.
        super.dispatchDraw(canvas);

        final boolean focused = this.isFocused();
        int newWidth;

        if (focused) {
            newWidth = focusedBorderWidth;
        } else {
            newWidth = paddingWidth;
        }

        // On TV the stroke depends on focus: 4 px in the focused color when focused, otherwise
        // paddingWidth, which is 0 after updatePadding, so nothing is drawn.
        if (MHConstants.isTv()){
            if (newWidth != 0){
                borderPaint.setColor(this.isFocused() ? focusedBorderColor : borderColor);
                borderPaint.setStrokeWidth(newWidth);
                Rect rect = getDisplayRect();
                // Rect right and bottom are exclusive; pulling them in by one keeps the stroke
                // inside the container.
                rect.right--;
                rect.bottom--;

                canvas.drawRect(rect, borderPaint);
            }
        } else {
            // On phones selection, not focus, picks the color; the rect is inset by the stroke
            // width so the line stays inside the container.
            Rect rect = getDisplayRect();
            if (isSelected()){
                borderPaint.setColor(getResources().getColor(android.R.color.holo_orange_dark));
                newWidth = borderWidthDefault;
                rect.inset(borderWidthDefault, borderWidthDefault);
            } else {
                borderPaint.setColor(Color.parseColor("#dddddd"));
                newWidth = getPadding();
                rect.inset(newWidth, newWidth);
            }
            if (newWidth != 0) {
                borderPaint.setStrokeWidth(newWidth);

                canvas.drawRect(rect, borderPaint);
            }
        }
    }

    protected Rect getDisplayRect() {
        // While dragging is allowed, the cell is snapped back to the last shared layout rect
        // before its border rect is read; a rect with any coordinate at 0 skips this, so a cell at
        // the left or top edge is not re-laid out.
        if (allowDrag){
            if (layoutLeft != 0 && layoutTop != 0 && layoutRight != 0 && layoutBottom != 0){
                layout(layoutLeft, layoutTop, layoutRight, layoutBottom);
            }
        }

        return WidgetUtil.getViewRect(topContainer);
    }

    /**
     * Order matters: bindViews needs the inflated children, and refreshPadding needs topContainer
     * from bindViews.
     */
    private void initView() {
        inflateLayout(getContext());

        EventBus.getDefault().register(this);

        bindViews();
        refreshPadding();
    }

    // ******生命期相关********* //

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MxLog.debug(this.getClass().getSimpleName() ,"onAttachedToWindow-----");
        if (isInEditMode()) {
            return;
        }
        // The constructor already registered; after a detach unregistered it, this registers again
        // so a re-attached cell gets events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The watcher was cleared on detach, so it is added back to the current model.
        if (viewModel != null) {
            viewModel.addWatcher(modelWatcher);
        }

        // Posted rather than run inline so the refresh happens on the main thread after attach
        // completes.
        refreshAsync();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MxLog.debug(this.getClass().getSimpleName() ,"onDetachedFromWindow-----");
        MxLog.debug("onDetachedFromWindow");

        // Unregisters the bus subscription and drops pending click messages, so no single- or
        // double-click event arrives for a detached view. EventBus registration happens in the
        // constructor and again on attach, so a view re-attached after a detach receives bus
        // events again.
        EventBus.getDefault().unregister(this);

        if (clickHandler != null){
            clickHandler.removeCallbacksAndMessages(null);
        }
        // Drops all model callbacks while detached; onAttachedToWindow adds the watcher back.
        modelWatcher.removeAll();
    }

    /**
     * Clearing the latch makes the next refreshView re-read the stream status and refresh
     * unconditionally until the stream is seen running again.
     */
    public void resetAndRefresh() {
        streamRunningCached = false;
        refreshAsync();
    }

    public void hideSurface() {
        streamRunningCached = false;
        showSurfaceView(false);
    }

    /**
     * Inflates the stub the first time and nulls it, so later calls return the cached decoderView;
     * calling this inflates the surface even if it would stay hidden.
     */
    public MHStreamDescription.DecoderView getDecoderView() {
        if (surfaceStub != null) {
            surfaceStub.inflate();
            surfaceStub = null;
            decoderView = (MHStreamDescription.DecoderView) findViewById(R.id.surfaceView);
        }
        return decoderView;
    }

    // ******显示状态********* //

    protected void showSurfaceView(boolean show) {
        // Hiding a surface that was never inflated is skipped, so a cell with no video never
        // inflates one just to hide it.
        if (decoderView == null && !show) {
            MxLog.debug("showSurfaceView has not initialed yet");
            return;
        }
        View surfaceView = (View) getDecoderView();

        // The surface and avatar are shown in turn, never both; INVISIBLE keeps the surface's size
        // in layout.
        surfaceView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        avatarView.setVisibility(!show ? View.VISIBLE : View.INVISIBLE);

        MxLog.debug(getLogPrefix(), "||showSurfaceView=", show);
    }

    // ********view 动画********* //

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isInEditMode()) {
            return;
        }
        MxLog.debug(getLogPrefix(), changed, left, top, right, bottom);
        // TV surfaces are positioned by window rect, so they are told of each parent layout pass.
        if (MHConstants.isTv() && decoderView != null) {
            MHTVSurfaceView tvSurface = (MHTVSurfaceView) decoderView;
            tvSurface.onParentLayout();

            // With a transition pending and no window rect yet, the rect is seeded from the
            // surface's current window position before the transition offsets are applied.
            if (videoTransitionRect != null && tvSurface.getPreferWindowRect() == null) {
                tvSurface.setPreferWindowRect(WidgetUtil.getWindowRect((View) decoderView));
                layoutVideoWindow(left, top, right, bottom, videoTransitionRect);
            }
        }
    }

    // 按过渡偏移调整自身位置、尺寸以及视频容器尺寸
    void layoutVideoWindow(int left, int top, int right, int bottom, Rect rect) {
        if (!MHConstants.isTv()) {
            return;
        }
        WidgetUtil.setMargins(this,
                rect.left + left, rect.top + top,
                null, null);
        WidgetUtil.setSize(this,
                right - left + rect.width(),
                bottom - top + rect.height()
        );

        Rect newRect = ((MHTVSurfaceView) decoderView).getPreferWindowRect();
        if (newRect != null) {
            int newVideoWidth = newRect.width() + rect.width();
            int newVideoHeight = newRect.height() + rect.height();
            WidgetUtil.setSize(topContainer, newVideoWidth, newVideoHeight);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // A view that isn't visible cannot take focus, so the cell is made visible before super is
        // asked.
        this.setVisibility(VISIBLE);
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Only names longer than 10 characters scroll; selecting the TextView is what lets a
            // marquee run, and a repeat limit of -1 scrolls forever.
            if (viewModel != null && viewModel.getDisplayName().length() > 10) {
                if (nameView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
                    nameView.setSelected(true);
                    nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    nameView.setMarqueeRepeatLimit(-1);
                }
            }
        } else {
            // On focus loss the name goes back to a trailing ellipsis whatever its length.
            nameView.setSelected(false);
            nameView.setTextIsSelectable(false);
            nameView.setEllipsize(TextUtils.TruncateAt.END);

        }
    }

    /**
     * Same length rule as onFocusChanged, but it does not select the TextView, and names of 10
     * characters or fewer are left as they are.
     */
    public void setMarquee(boolean marquee) {

        if (marquee) {
            if (viewModel != null && viewModel.getDisplayName().length() > 10) {
                if (nameView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
                    nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    nameView.setMarqueeRepeatLimit(-1);
                }
            }
        } else {
            if (viewModel != null && viewModel.getDisplayName().length() > 10) {
                nameView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }


    }

    // ********view 绑定********* //

    private void showInvitingAnimation(boolean enable) {
        // Compares the request with the container's current visibility, so a running animation is
        // not restarted and a hidden one is not stopped twice.
        boolean isAlreadyAnimate = invitingContainer.getVisibility() == View.VISIBLE;
        if (enable != isAlreadyAnimate) {
            MxLog.debug(getLogPrefix(), enable);
            if (enable) {
                invitingContainer.setVisibility(View.VISIBLE);
                // A fresh AnimationDrawable is loaded each time the animation starts.
                AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.mx_conf_member_inviting_animation);
                invitingDots.setImageDrawable(drawable);
                drawable.start();
            } else {
                Drawable drawable = invitingDots.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
                invitingContainer.setVisibility(View.GONE);
            }
        }
    }

    public View getTopContainer() {
        return topContainer;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLogTag(String tag) {
        // The log tag is kept as a view tag and read back by getLogPrefix; a change is logged only
        // when the tag really differs, with null equal to null.
        String oldTag = (String) getTag(R.id.view_tag_log);
        if (!SundryUtil.isEqualOrBothNull(tag, oldTag)) {
            MxLog.debug(oldTag, "->", tag);
            setTag(R.id.view_tag_log, tag);
        }
    }

    public String getLogPrefix() {
        // Produces "tag(participant)", with the participant from the current model or null when
        // none is bound.
        return String.format("%s(%s)", getTag(R.id.view_tag_log), getParticipant());
    }

    public void setLevel(MHStreamDescription.LevelEnum level) {
        // On the M1 model HIGH is capped to MEDIUM; since setConfMember rebuilds the model when
        // the level differs, setLevel has to come before setConfMember to take effect.
        if (MHAppRuntimeInfo.isModelM1() && level == MHStreamDescription.LevelEnum.HIGH) {
            MxLog.debug("use level MEDIUM on M1");
            level = MHStreamDescription.LevelEnum.MEDIUM;
        }
        this.level = level;
    }

    public MHStreamDescription.LevelEnum getLevel() {
        return level;
    }

    // conf member 支持重新赋值，以便重用view
    public void setConfMember(IMHParticipant participant, IMHConference conference, @NonNull RefreshMode refreshMode) {
        MxLog.debug(getLogPrefix(), participant, conference, refreshMode);
        // The model is rebuilt only when none exists, the participant is a different object, or
        // the stream level changed; otherwise only the refresh mode is updated and the cell
        // refreshed.
        if (viewModel == null ||
                viewModel.getParticipant() != participant ||
                viewModel.getStreamLevel() != level) {
            if (viewModel != null) {
                viewModel.removeWatcher(modelWatcher);
                viewModel = null;
            }
            this.conference = conference;
            // With a null participant or conference the cell keeps no model, and refreshView then
            // hides topContainer.
            if (conference != null && participant != null) {
                viewModel = MHMemberViewModelFactory.getInstance().createViewModel();

                // The watcher is added before bindParticipant so no change raised by the binding
                // is missed.
                viewModel.addWatcher(modelWatcher);
                viewModel.bindParticipant(participant, conference, level);
                MxLog.info(getLogPrefix(), this, "setConfMember：member=", participant, ",level=", level, ",conf=", conference);
            }
        }

        // Set on every call, even when the model is kept, and used by the refresh that follows.
        this.refreshMode = refreshMode;
        refreshAsync();
    }

    public IMHParticipant getParticipant() {
        return viewModel != null ? viewModel.getParticipant() : null;
    }

    private void refreshAsync() {
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    /**
     * Runs refreshView directly, not through refreshAsync, on whatever thread the model reports
     * from.
     */
    MHWatch4MemberView.MemberViewWatcherCombined modelWatcher = new MHWatch4MemberView.MemberViewWatcherCombined() {
        @Override
        public void onChanged(@NonNull MHIMemberViewModel model, MHChangedInfo changedInfo) {
            MHMemberView.this.refreshView();
        }
    };

    protected void refreshView() {
        // Only a not-yet-running state is re-read; once true it stays true until reset.
        if (!streamRunningCached) {
            streamRunningCached = isStreamRunning();
        }
        MxLog.debug(getLogPrefix(), viewModel, streamRunningCached);
        if (viewModel == null) {
            MxLog.debug("model is null");
            topContainer.setVisibility(View.INVISIBLE);
            return;
        }
        // While the model exists but the mode says to wait, every indicator keeps its previous
        // state.
        if (!shouldRefreshNow()) {
            MxLog.debug("shouldRefreshNow() = false");
            return;
        }

        if (topContainer.getVisibility() == View.INVISIBLE || topContainer.getVisibility() == View.GONE) {
            topContainer.setVisibility(View.VISIBLE);
        }
        //设置 conf member view 基础 内容
        updateChairmanLabel();
        updateNameText();
        updateAvatar();
        updateLockIndicator();
        updatePriorityIndicator();
        updateMuteIndicator();
        // TV shows a volume-level icon and phones a talking-state icon, both in confMuteIndicator.
        if (MHConstants.isTv()) {
            updateVolumeIcon();
        } else {
            updateTalkingIcon();
        }
        updateApplyFloorIndicator();
        updateStatusText();
        updateInvitingState();

        updateVideoOffIndicator();

        // Runs last so the surface decision uses the same latched stream state as the indicators.
        updateSurfaceVisibility();
    }

    private IMHVideoStream.Status getVideoStreamStatus() {
        return viewModel == null ? null : viewModel.getVideoStatus();
    }

    private boolean isStreamRunning() {
        return getVideoStreamStatus() == IMHVideoStream.Status.RUNNING;
    }

    private boolean isStreamActive() {
        // LOAD_TIMEOUT counts as active, so REFRESH_WHEN_STREAM_LOAD_END refreshes once loading
        // has ended either way.
        return getVideoStreamStatus() == IMHVideoStream.Status.RUNNING || getVideoStreamStatus() == IMHVideoStream.Status.LOAD_TIMEOUT;
    }

    private boolean isModelReady() {
        return viewModel != null && viewModel.isSpeaking();
    }

    private boolean isMediaAvailable() {
        return viewModel != null && viewModel.isApplyingFloor();
    }

    private boolean isVideoEnabled() {
        final IMHParticipant my = conference == null ? null : conference.getMyself();
        // With no conference or no local participant, video counts as enabled.
        return my == null || my.isVideoEnabled();
    }

    private String getDisplayName() {
        return viewModel == null ? "" : viewModel.getDisplayName();
    }

    /**
     * Before the stream has ever run, every refresh goes through. After that, REFRESH_AT_ONCE
     * always refreshes, and the other two modes refresh while the stream is running, or active for
     * LOAD_END, or whenever one of the speaking, applying-floor or video-enabled checks is false.
     */
    private boolean shouldRefreshNow() {
        if (!streamRunningCached) {
            return true;
        }
        switch (refreshMode) {
            case REFRESH_AT_ONCE:
                return true;
            case REFRESH_WHEN_STREAM_RUNNING:
                return isStreamRunning() || !isModelReady() || !isMediaAvailable() || !isVideoEnabled();
            case REFRESH_WHEN_STREAM_LOAD_END:
                return isStreamActive() || !isModelReady() || !isMediaAvailable() || !isVideoEnabled();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Asserts the cell holds exactly one child, the inflated layout, and copies the visibility
        // onto it, mapping INVISIBLE to GONE for the child.
        Assert.assertTrue(getChildCount() == 1);

        View view = getChildAt(0);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void updateNameText() {
        if (viewModel != null) {
            // Asks shouldRefreshNow again; refreshView has already passed that check when it calls
            // this.
            if (shouldRefreshNow()) {
                String name = getDisplayName();
                nameView.setText(name);
                nameView.setVisibility(View.VISIBLE);
                MxLog.info("refresh name：" + name);
            }
        } else {
            nameView.setVisibility(View.GONE);
        }
    }

    protected void updateSurfaceVisibility() {
        // Needs isModelReady, isMediaAvailable and isVideoEnabled all true. Then
        // REFRESH_WHEN_STREAM_RUNNING shows the surface once the stream has ever run, and the
        // other modes show it while the stream is RUNNING, or when it has run before and the
        // status is not LOAD_TIMEOUT.
        boolean show = isModelReady() && isMediaAvailable() && isVideoEnabled();
        if (show) {
            if (refreshMode == RefreshMode.REFRESH_WHEN_STREAM_RUNNING) {
                show = streamRunningCached;
            } else {
                show = getVideoStreamStatus() == IMHVideoStream.Status.RUNNING
                        || (streamRunningCached && getVideoStreamStatus() != IMHVideoStream.Status.LOAD_TIMEOUT);
            }
        }

        // 如果为PPT，总是让其显示出来
        if (level == MHStreamDescription.LevelEnum.PPT) {
            show = true;
        }


        MxLog.debug(getLogPrefix(), getDisplayName(), getVideoStreamStatus(), "=>", show);
        showSurfaceView(show);
    }

    protected void updateChairmanLabel() {
        boolean chairman = viewModel != null && viewModel.getConventioneerType() == MHIMemberViewModel.ConventioneerType.ChairMan;
        if (chairman) {
            chairmanLabel.setVisibility(View.VISIBLE);
        } else {
            chairmanLabel.setVisibility(View.GONE);
        }
    }

    protected void updateAvatar() {
        // a photo still on its way for the member shown before is dropped
        avatarView.setTag(R.id.contact_photo_id, null);
        // The empty-seat image is used only when the cell is marked empty and has no model;
        // otherwise the contact photo is loaded, or the image cleared when no contact is found.
        boolean showNullAvatar = isAvatarEmpty() && viewModel == null;
        if (showNullAvatar) {
            avatarView.setImageResource(R.drawable.mx_conf_member_null);
        } else {
            IMHParticipant member = viewModel != null ? viewModel.getParticipant() : null;
            MHIContact contact = member != null ? ContactUtil.getContact(member.getContactId()) : null;
            if (contact == null) {
                avatarView.setImageBitmap(null);
            } else {
                ContactPhotoHelper.forContact(contact).loadPhoto(true, avatarView);
            }
        }
    }

    private boolean isAvatarEmpty() {
        return avatarEmpty;
    }

    protected void setAvatarEmpty(boolean avatarEmpty) {
        this.avatarEmpty = avatarEmpty;
    }

    protected void updateLockIndicator() {
        if (viewModel != null) {
            lockIndicator.setVisibility(viewModel.isInConf() ? View.VISIBLE : View.GONE);
        } else {
            lockIndicator.setVisibility(View.GONE);
        }
    }

    protected void updatePriorityIndicator() {
        if (viewModel != null) {
            priorityIndicator.setVisibility(viewModel.isLecturer() ? View.VISIBLE : View.GONE);
        } else {
            priorityIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * 按禁言、举手及音量等级显示图标
     */
    protected void updateVolumeIcon() {
        // The model is read before the null check below, so this expects a bound model. Mute wins
        // over a raised hand, and both win over the voice level.
        if (viewModel.getTalkingStatus() == MHIMemberViewModel.TalkingStatus.IS_MUTED){
            confMuteIndicator.setImageResource(R.drawable.mx_icon_muted);
            confMuteIndicator.setVisibility(View.VISIBLE);
            return;
        }

        if (viewModel.isHandUp()){
            confMuteIndicator.setImageResource(R.drawable.mx_icon_unmuted_volume_0);
            confMuteIndicator.setVisibility(View.VISIBLE);
            return;
        }

        if (viewModel != null) {
            // Levels 1 to 5 map to the matching volume icon, and any other value hides the icon.
            switch (viewModel.getVoiceLevel()) {
                case 0:
                    confMuteIndicator.setImageResource(R.drawable.mx_icon_unmuted_volume_1);
                    confMuteIndicator.setVisibility(View.VISIBLE);
                    if (!MHConstants.isTv()){
                        // For level 0 this second image replaces the volume_1 image set just
                        // above.
                        confMuteIndicator.setImageResource(R.drawable.member_1_take_floor_by_chairman_png);
                    } else {
                        confMuteIndicator.setImageResource(R.drawable.mx_icon_unmuted_volume_0);
                    }
                    break;
                case 1:
                    confMuteIndicator.setImageResource(R.drawable.mx_icon_unmuted_volume_1);
                    confMuteIndicator.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    confMuteIndicator.setImageResource(R.drawable.mx_icon_unmuted_volume_2);
                    confMuteIndicator.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    confMuteIndicator.setImageResource(R.drawable.mx_icon_unmuted_volume_3);
                    confMuteIndicator.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    confMuteIndicator.setImageResource(R.drawable.mx_icon_unmuted_volume_4);
                    confMuteIndicator.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    confMuteIndicator.setImageResource(R.drawable.mx_icon_unmuted_volume_5);
                    confMuteIndicator.setVisibility(View.VISIBLE);
                    break;
                default:
                    confMuteIndicator.setVisibility(View.GONE);
            }

        } else {
            confMuteIndicator.setVisibility(GONE);
        }
    }

    /**
     * 会议中禁言/发言状态显示
     */
    protected void updateTalkingIcon() {
        // Each talking state has separate phone and TV artwork; any other state hides the icon.
        if (viewModel != null) {
            switch (viewModel.getTalkingStatus()) {
                case IS_MUTED:
                    if (!MHConstants.isTv()){
                        confMuteIndicator.setImageResource(R.drawable.member_1_muted_by_chairman_png);
                    } else {
                        confMuteIndicator.setImageResource(R.drawable.mx_icon_muted_by_chairman_big_new);
                    }
                    confMuteIndicator.setVisibility(View.VISIBLE);
                    break;
                case IS_TALKING:
                    if (!MHConstants.isTv()){
                        confMuteIndicator.setImageResource(R.drawable.member_1_is_talking_png);
                    } else {
                        confMuteIndicator.setImageResource(R.drawable.mx_icon_unmuted_is_talking_big_new);
                    }
                    confMuteIndicator.setVisibility(View.VISIBLE);
                    break;
                case IS_SILENT:
                    if (!MHConstants.isTv()){
                        confMuteIndicator.setImageResource(R.drawable.member_1_take_floor_by_chairman_png);
                    } else {
                        confMuteIndicator.setImageResource(R.drawable.mx_icon_unmuted_by_chairman_big_new);
                    }
                    confMuteIndicator.setVisibility(View.VISIBLE);
                    break;
                default:
                    confMuteIndicator.setVisibility(View.GONE);
            }

        } else {
            confMuteIndicator.setVisibility(GONE);
        }
    }

    protected void updateMuteIndicator() {
        if (viewModel != null) {
            // The mic indicator follows the raised-hand flag.
            muteMicIndicator.setVisibility(viewModel.isHandUp() ? View.VISIBLE : View.GONE);
        } else {
            muteMicIndicator.setVisibility(View.GONE);
        }
    }

    protected void updateApplyFloorIndicator() {
        boolean isApplyFloor = false;
        // The chairman shows the indicator, but for product type 1 the result below replaces it.
        if ((viewModel != null && viewModel.isChairMan())) {
            isApplyFloor = true;
        }
        if ((viewModel != null && 1 == SharePreferenceUtil.getProductType())) {
            IMHParticipant participant = viewModel.getParticipant();
            // For product type 1 the indicator shows only when this participant's user id matches
            // the conference's take-attendance participant, ignoring case, and that participant is
            // applying for the floor.
            isApplyFloor =
                    (viewModel != null && conference.getTakeAttendance() != null && participant != null
                            && participant.getUserId().equalsIgnoreCase(conference.getTakeAttendance().getUserId())
                            && participant.getApplyFloorStatus() == IMHParticipant.ApplyFloorStatus.APPLY_FLOOR_ING);
        }
        if (applyFloorIndicator != null) {
            if (isApplyFloor) {
                applyFloorIndicator.setVisibility(View.VISIBLE);
            } else {
                applyFloorIndicator.setVisibility(View.GONE);
            }
        }
    }

    protected void updateInvitingState() {
        if (viewModel != null) {
            boolean isInviting = viewModel.getCallStatus() == IMHParticipant.CallStatus.INVITING;
            showInvitingAnimation(isInviting);
        } else {
            showInvitingAnimation(false);
        }
    }

    protected void updateVideoOffIndicator() {
        if (viewModel != null && viewModel.getCallStatus() == IMHParticipant.CallStatus.IN_CONF) {
            // For an in-conference member the video-off icon shows only when isAttendance and
            // isVisible are both false.
            videoOffIndicator.setVisibility((viewModel.isAttendance() || viewModel.isVisible()) ? View.GONE : View.VISIBLE);
        } else {
            videoOffIndicator.setVisibility(View.GONE);
        }
    }

    //网络质量
    protected void updateStatusText() {
        // On phones the text starts hidden each pass and is shown again only by a branch below.
        if (!MHConstants.isTv()) {
            statusText.setVisibility(GONE);
        }

        if (viewModel != null) {
            updateShowStatuses(viewModel);
            // Runs before getTopShowStatus, which strips the network statuses from the set, so the
            // network icon decision still sees them.
            if (!MHConstants.isTv())
                updateNetworkStatus();
            ShowStatus status = getTopShowStatus();

            if (status == null) {
                statusText.setVisibility(GONE);
                topNetworkStatus.setVisibility(GONE);
                return;
            } else if (status == NOT_IN_CONF) {
                String text = "";
                //本地设备不显示 状态文字
                if (!viewModel.getParticipant().isMyself()){
                    text = getCallStatusText(viewModel.getCallStatus());
                }

                if (text != null && !text.equals("")) {
                    statusText.setText(text);
                    statusText.setBackgroundColor(statusBackgroundColor);
                    statusText.setVisibility(View.VISIBLE);
                } else {
                    statusText.setVisibility(View.GONE);
                }
                return;
            } else if (status == NET_BAD_LOCAL && !MHConstants.isTv()) {
                //此时只会显示网络环境差的图标
                if (!MHAppRuntimeInfo.isSifa() && !networkHintHidden) {
                    topNetworkStatus.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (!MHConstants.isTv()) {
                if (status == IN_CONTROL_MODEL) {
                    statusText.setText("控制终端");
                    statusText.setBackgroundColor(statusBackgroundColor);
                    statusText.setVisibility(View.VISIBLE);
                    return;
                } else if (status == IN_OBSERVED_MODEL) {
                    statusText.setText("观察终端");
                    statusText.setBackgroundColor(statusBackgroundColor);
                    statusText.setVisibility(View.VISIBLE);
                    return;
                }
            }
            if (status == NO_CAMERA) {
                if(viewModel.getParticipant().isMyself()){
                    statusText.setText("您未打开摄像头");
                }else
                    statusText.setText("对方未打开摄像头");
                statusText.setBackgroundColor(highlightTextColor);
                statusText.setVisibility(View.VISIBLE);

                return;
            } else if (status == NO_VIDEO_ABILITY) {
                statusText.setText("视频已关闭");
                statusText.setBackgroundColor(highlightTextColor);
                statusText.setVisibility(View.VISIBLE);
                return;
            } else if (status == LOADING) {
                if (!MHConstants.isTv()){
                    statusText.setText("正在加载...");
                    statusText.setBackgroundColor(statusBackgroundColor);
                    statusText.setVisibility(View.VISIBLE);
                }
                return;
            } else if (!MHConstants.isTv() && status == VIDEO_QUALITY_BAD) {
                //此时只会显示网络环境差的图标
                if (!MHAppRuntimeInfo.isSifa() && !networkHintHidden) {
                    topNetworkStatus.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Statuses with no branch above, such as VIDEO_TURNED_OFF, end here and hide the text.
            statusText.setVisibility(GONE);
            if (!MHConstants.isTv()) {
                topNetworkStatus.setVisibility(GONE);
            }
        }
    }

    //本地网络质量差或收到的视频质量差时，不显示statusText，而显示网络信号图标
    protected void updateNetworkStatus() {
        // With the runtime switch off, the network icon is left as it was.
        if (!MHAppRuntimeInfo.isEnabled()) {
            return;
        }
        if (showStatuses.contains(NET_BAD_LOCAL) || showStatuses.contains(VIDEO_QUALITY_BAD)) {
            if (!MHAppRuntimeInfo.isNetworkStatusHidden()) {
                //录制或直播中不显示
                if (conference == null || conference.isRecording() || conference.isLiving()) {
                    return;
                }
                topNetworkStatus.setVisibility(View.VISIBLE);
            }
        } else {
            if (!MHConstants.isTv()) {
                statusText.setVisibility(GONE);
            }
            topNetworkStatus.setVisibility(GONE);
        }
    }

    protected void removeAutoShowStatuses() {
        // Both network statuses go only when NET_BAD_LOCAL is present; VIDEO_QUALITY_BAD alone
        // stays and can still be the top status.
        if (showStatuses.contains(NET_BAD_LOCAL)) {
            showStatuses.remove(NET_BAD_LOCAL);
            showStatuses.remove(VIDEO_QUALITY_BAD);
        }
    }

    /**
     * TreeSet iterates in ascending priority, so the first element is the lowest number, which
     * wins; an empty set gives null.
     */
    protected ShowStatus getTopShowStatus() {
        removeAutoShowStatuses();
        Iterator<ShowStatus> it = showStatuses.iterator();
        ShowStatus toShow = null;
        if (it.hasNext()) {
            toShow = it.next();
        }
        MxLog.debug(getLogPrefix(), showStatuses, toShow);
        return toShow;
    }

    protected void updateShowStatuses(MHIMemberViewModel viewModel) {
        // Rebuilt from scratch on every refresh, so no status carries over from an earlier model
        // state.
        showStatuses.clear();

        if (viewModel == null) {
            return;
        }
        boolean isLoading = viewModel.getVideoStatus() == IMHVideoStream.Status.LOADING;

        if (isLoading) {
            showStatuses.add(LOADING);
        }
        if (viewModel.isPptShower()) {
            showStatuses.add(NET_BAD_LOCAL);
        }
        IMHParticipant member = getParticipant();

        final boolean badNet = (level == MHStreamDescription.LevelEnum.HIGH || level == MHStreamDescription.LevelEnum.PPT);
        final boolean badQuality = viewModel.getVideoSize() == IMHQosStatusVideo.SizeEnum.QCIF || viewModel.getVideoSize() == IMHQosStatusVideo.SizeEnum.CIF;
        final boolean focused = viewModel.isFocused();

        // && binds tighter than ||, so a focused model adds VIDEO_QUALITY_BAD on its own, and
        // otherwise it needs both a HIGH or PPT level and a QCIF or CIF video size.
        if (badNet && badQuality || focused) {
            showStatuses.add(VIDEO_QUALITY_BAD);
        }

        if (!viewModel.isApplyingFloor() && viewModel.isAttendance() && level != MHStreamDescription.LevelEnum.PPT) {
            showStatuses.add(NO_VIDEO_ABILITY);
        }
        if (viewModel.getCallStatus() != IMHParticipant.CallStatus.IN_CONF) {
            showStatuses.add(NOT_IN_CONF);
        }
        if (!viewModel.isMuted()) {
            showStatuses.add(NO_CAMERA);
        }
        if (!viewModel.isAttendance()) {
            showStatuses.add(VIDEO_TURNED_OFF);
        }

        if (member != null) {
            // The participant is compared by reference with the conference's PPT shower.
            if (member.isHidingController() && conference.getPptShower() != member) {
                showStatuses.add(IN_CONTROL_MODEL);
            }
            // IN_OBSERVED_MODEL has the same priority 2 as IN_CONTROL_MODEL; the TreeSet treats
            // equal priorities as duplicates, so when both apply only IN_CONTROL_MODEL, added
            // first, is kept.
            if (!MHConstants.isTv() && member.isObservedType()) {
                showStatuses.add(IN_OBSERVED_MODEL);
            }
        }
    }

    private String getCallStatusText(IMHParticipant.CallStatus callStatus) {
        // Null and any status not listed below give an empty string, which updateStatusText treats
        // as no text.
        if (callStatus == null) {
            return "";
        }
        String result = "";
        switch (callStatus) {
            //通话状态，不在会议中
            case NOT_IN_CONF_ABNORMAL_CLEARING:
                //事故性挂机
                result = "用户异常离会";
                //考务触屏显示 考生异常离开
                if (MHAppRuntimeInfo.isExamTouchScreen()) {
                    result = "考生异常离开";
                } else if (MHAppRuntimeInfo.isMsRecorder()) {
                    result = "设备异常断开";
                }
                break;
            case NOT_IN_CONF_KICK_FROM_CONFER:
                result = "用户被挂断";
                //考务触屏显示 考生和智能录播设备
                if (MHAppRuntimeInfo.isExamTouchScreen() || MHAppRuntimeInfo.isMsRecorder()) {
                    result = "设备被挂断";
                }
                break;
            case NOT_IN_CONF_KICK_FROM_GROUP:
                result = "用户已离开会议";
                //考务触屏显示 考生已离开考试
                if (MHAppRuntimeInfo.isExamTouchScreen()) {
                    result = "考生已离开考试";
                } else if (MHAppRuntimeInfo.isMsRecorder()) {
                    result = "设备已退出";
                }
                break;
            case NOT_IN_CONF_NO_ANSWER:
                result = "用户无应答";
                //考务触屏显示 考生和智能录播设备
                if (MHAppRuntimeInfo.isExamTouchScreen() || MHAppRuntimeInfo.isMsRecorder()) {
                    result = "设备无应答";
                }
                break;
            case NOT_IN_CONF_NORMAL:
                result = "用户已离会";
                //考务触屏显示 考生和智能录播设备
                if (MHAppRuntimeInfo.isExamTouchScreen()) {
                    result = "考生已离开";
                } else if (MHAppRuntimeInfo.isMsRecorder()) {
                    result = "设备已断开";
                }
                break;
            case NOT_IN_CONF_REJECT:
                result = "用户已拒接";
                //考务触屏显示 考生和智能录播设备
                if (MHAppRuntimeInfo.isExamTouchScreen() || MHAppRuntimeInfo.isMsRecorder()) {
                    result = "设备已拒接";
                }
                break;
            case NOT_IN_CONF_BUSY:
                result = "用户忙";
                //考务触屏显示 考生和智能录播设备
                if (MHAppRuntimeInfo.isExamTouchScreen() || MHAppRuntimeInfo.isMsRecorder()) {
                    result = "设备忙";
                }
                break;
            case NOT_IN_CONF_IN_DEVICE_CONTROL:
                result = "仅接受管理员呼叫";
                break;
            case NOT_IN_CONF_UNREACHABLE:
                result = "用户关机或网络不通";
                //考务触屏显示 考生和智能录播设备
                if (MHAppRuntimeInfo.isExamTouchScreen()) {
                    result = "设备关机或网络不通";
                } else if (MHAppRuntimeInfo.isMsRecorder()) {
                    result = "设备断开";
                }
                break;
        }
        MxLog.debug(getLogPrefix(), result);
        return result;
    }

    /**
     * Ordered only by priority; the label is just the toString used in logs, so two statuses of
     * equal priority compare as equal.
     */
    public static class ShowStatus implements Comparable {

        @Override
        public int compareTo(@NonNull Object o) {
            return comparePriority((ShowStatus) o);
        }

        ShowStatus(int priority, String label) {
            this.priority = priority;
            this.label = label;
        }

        private String label;
        private int priority;

        public int comparePriority(@NonNull ShowStatus status) {
            // Returns the sign of the priority difference: 2 against 5 gives -1 and 5 against 2
            // gives 1, avoiding a raw subtraction result.
            return priority - status.priority > 0 ? 1 : priority - status.priority == 0 ? 0 : -1;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Lower priority numbers win in getTopShowStatus, from 0 here up to 7 for VIDEO_QUALITY_BAD.
     */
    protected static final ShowStatus NET_BAD_LOCAL = new ShowStatus(0, "Status_NetBadLocal");
    protected static final ShowStatus NOT_IN_CONF = new ShowStatus(1, "Status_Not_In_Conf");
    protected static final ShowStatus IN_CONTROL_MODEL = new ShowStatus(2, "Status_IN_CONTROL_MODEL"); //控制终端
    protected static final ShowStatus IN_OBSERVED_MODEL = new ShowStatus(2, "Status_IN_OBSERVED_MODEL"); //观察终端
    protected static final ShowStatus VIDEO_TURNED_OFF = new ShowStatus(3, "STATUS_VIDEO_TURNED_OFF");
    protected static final ShowStatus NO_CAMERA = new ShowStatus(4, "STATUS_NO_CAMERA");
    protected static final ShowStatus NO_VIDEO_ABILITY = new ShowStatus(5, "STATUS_NO_VIDEO_ABILITY");
    protected static final ShowStatus LOADING = new ShowStatus(6, "STATUS_LOADING");
    protected static final ShowStatus VIDEO_QUALITY_BAD = new ShowStatus(7, "STATUS_VIDEO_QUALITY_BAD");

    @NonNull
    protected TreeSet<ShowStatus> showStatuses = new TreeSet<ShowStatus>();

    /**
     * 申请发言状态变化时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMHParticipant.ApplyFloorStatusChange event) {
        updateApplyFloorIndicator();
    }

    private Rect videoTransitionRect = null;

    /**
     * Stored and applied by applyLayoutRect and by onLayout on TV; null turns the transition off.
     */
    public void setVideoTransition(Rect videoTransitionRect) {
        MxLog.debugObjects(videoTransitionRect);
        this.videoTransitionRect = videoTransitionRect;
    }

    /**
     * Inner class, so each event also holds a reference to the cell that created it.
     */
    public class SingleClickEvent {
        public int position;
        public MHMemberView memberView;

        SingleClickEvent(int position, MHMemberView memberView) {
            this.position = position;
            this.memberView = memberView;
        }
    }

    public class DoubleClickEvent {
        public int position;
        public MHMemberView memberView;

        DoubleClickEvent(int position, MHMemberView memberView) {
            this.position = position;
            this.memberView = memberView;
        }
    }

    public class EventMessageMemberViewLayoutChanged {
        public int left, top, right, bottom;
    }

    private long onceClickTime = 0;
    private long currentTime = 0;
    /**
     * Gap in milliseconds under which a second tap counts as a double tap.
     */
    private long doubleClickTime = 300L;

    /**
     * Created with the default constructor, so it uses the Looper of the thread building the view,
     * and events are posted from that thread.
     */
    private Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message newMsg) {
            super.handleMessage(newMsg);

            switch (newMsg.what) {
                case 1: //单击
                    if (newMsg.obj instanceof MHMemberView) {
                        int currentPosition = newMsg.arg1;
                        EventBus.getDefault().post(new SingleClickEvent(currentPosition, (MHMemberView) newMsg.obj));
                    }
                    break;
                case 2: //双击
                    if (newMsg.obj instanceof MHMemberView) {
                        int currentPosition = newMsg.arg1;
                        EventBus.getDefault().post(new DoubleClickEvent(currentPosition, (MHMemberView) newMsg.obj));
                    }
                    break;
            }
        }
    };

    /**
     * 区分单击与双击，并分别发送事件
     */
    public void dispatchClick(MHMemberView adapterViewForRemind, int positionViewForRemind) {
        if (null == adapterViewForRemind) {
            return;
        }
        onceClickTime = currentTime;
        currentTime = System.currentTimeMillis();

        if (currentTime - onceClickTime < doubleClickTime) {
            // Removing every pending single-click message keeps a double tap from also reporting a
            // single click.
            clickHandler.removeMessages(1);
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = adapterViewForRemind;
            msg.arg1 = positionViewForRemind;
            clickHandler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = adapterViewForRemind;
            msg.arg1 = positionViewForRemind;
            // The extra 30 ms lets a second tap arriving just under 300 ms still cancel this
            // message before it fires.
            clickHandler.sendMessageDelayed(msg, doubleClickTime + 30L);
        }
    }
}
