/*
 * A full-screen conference member tile built on MHMemberView. It inflates the full-screen layout
 * and its bottom stub, binds extra top-bar views, and on refreshPadding moves the base indicator
 * fields onto full-screen variants. Each refreshView pass runs the base refresh, then recomputes
 * the network-quality indicators, the resolution label and the battery spacer. Status text has two
 * sources: the base status logic, and an alarm text set from outside that suppresses the base
 * logic off TV until it is cleared with null.
 */
package cn.com.dormetra.widget.confMemberView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.IMHQosStatusVideo;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;

import java.util.Set;
import java.util.TreeSet;

public class MHMemberFullScreenView extends MHMemberView {
    /**
     * One shared instance, so contains() checks in updateNetworkBadIndicators match by value as
     * TreeSet ordering defines it.
     */
    private static final ShowStatus badQualityStatus = new ShowStatus(0, "RightTop_ShowStatus_Vedio_Quality_Bad");
    /**
     * These views are bound in bindViews, and the methods below use them without null checks.
     */
    ImageView networkBadIcon;
    TextView resolutionText;
    View batterySpace;
    LinearLayout fullScreenLayout;
    ImageView rightTopBg;
    RelativeLayout leftTopLayout;
    protected TextView memberNameText;
    protected ViewGroup networkStatusLayout;
    /**
     * A scratch set shared by every collectQualityStatuses call. It is cleared each time, so a
     * reference that was returned earlier changes on the next call.
     */
    private TreeSet<ShowStatus> statuses = new TreeSet<>();
    /**
     * Only read on TV, where it hides the status text after each status update.
     */
    private boolean videoHidden = false;
    /**
     * Non-null while an alarm message owns the status text.
     */
    private String alarmText = null;

    public MHMemberFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Off TV, the inherited network hint is marked hidden from construction on.
        if (!MHConstants.isTv()) {
            networkHintHidden = true;
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        networkBadIcon = (ImageView) findViewById(R.id.img_network_bad);
        resolutionText = (TextView) findViewById(R.id.tv_resolution_top_right);
        batterySpace = findViewById(R.id.battery_space_view);
        fullScreenLayout = (LinearLayout) findViewById(R.id.layout_fllScreen);
        rightTopBg = (ImageView) findViewById(R.id.im_conf_right_top_bg);
        leftTopLayout = (RelativeLayout) findViewById(R.id.rl_conf_left_top);
        networkStatusLayout = (ViewGroup) findViewById(R.id.layoutTopNetworkStatus);
        memberNameText = (TextView) findViewById(R.id.tvLabMemberName);
    }


    @Override
    protected void inflateLayout(Context context) {
        // The layout is inflated into this view and the ViewStub is inflated at once. An inflated
        // stub leaves the hierarchy, so this method can run only once per view.
        LayoutInflater.from(context).inflate(R.layout.mx_conf_member_layout_full_screen_new, this);
        ViewStub vsBottom = (ViewStub) findViewById(R.id.viewStub);
        vsBottom.inflate();
    }

    @Override
    public MHStreamDescription.DecoderView getDecoderView() {
        return super.getDecoderView();
    }

    public void showInvitingAnimation(boolean visible) {
        // The three inviting views always switch visibility together.
        fullScreenLayout.setVisibility(visible ? VISIBLE : GONE);
        rightTopBg.setVisibility(visible ? VISIBLE : GONE);
        leftTopLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void refreshPadding() {
        super.refreshPadding();
        // After the base refresh, initView moves the indicator fields to the full-screen views.
        // The bottom container is then hidden.
        initView();

        if (bottomInfoContainer != null) {
            bottomInfoContainer.setVisibility(GONE);
        }

        if (applyFloorIndicator != null) {
            applyFloorIndicator.setVisibility(GONE);
            // Dropping the reference makes the null checks in refreshPadding and updateContent
            // skip this indicator from now on.
            applyFloorIndicator = null;
        }

    }

    /**
     * Each base indicator field is handled the same way: hide the view it points to, then point it
     * at the full-screen view with the same role. Later updates through the field then reach the
     * new view, and the old view stays hidden. videoOffIndicator keeps its view and only receives
     * the full-screen icon.
     */
    private void initView() {
        if (statusText != null) {
            statusText.setVisibility(GONE);
        }
        statusText = (TextView) findViewById(R.id.tvVideoState_fullscreen);

        if (nameView != null) {
            nameView.setVisibility(GONE);
        }
        nameView = (TextView) findViewById(R.id.tvNameTopRight);
        if (confMuteIndicator != null) {
            confMuteIndicator.setVisibility(GONE);
        }
        confMuteIndicator = (ImageView) findViewById(R.id.ivConfMute_fullScreen);
        if (muteMicIndicator != null) {
            muteMicIndicator.setVisibility(GONE);
        }
        muteMicIndicator = (ImageView) findViewById(R.id.ivMuteMic_fullScreen);
        if (lockIndicator != null) {
            lockIndicator.setVisibility(GONE);
        }
        lockIndicator = (ImageView) findViewById(R.id.ivLockIndicator_fullScreen);

        if (priorityIndicator != null) {
            priorityIndicator.setVisibility(GONE);
        }

        priorityIndicator = (ImageView) findViewById(R.id.ivPriorityIndicator_fullScreen);
        if (chairmanLabel != null) {
            chairmanLabel.setVisibility(GONE);
        }
        chairmanLabel = (TextView) findViewById(R.id.tvChairmanTopRight);
        videoOffIndicator.setImageResource(R.drawable.mx_icon_conf_member_video_off_indicator_full);
    }

    @Override
    protected void updatePadding() {
        // Sets zero padding on every side and keeps paddingWidth in step.
        paddingWidth = 0;
        topContainer.setPadding(0, 0, 0, 0);
    }


    @Override
    protected void refreshView() {
        super.refreshView();
        updateNetworkBadIndicators();
        updateResolutionText();
        updateBatterySpace();
    }

    private void updateBatterySpace() {
        // This only ever makes the spacer visible, when both runtime video dimensions are zero or
        // more; nothing in this method hides it again.
        if (MHAppRuntimeInfo.getVideoWidth() >= 0 && MHAppRuntimeInfo.getVideoHeight() >= 0) {
            batterySpace.setVisibility(VISIBLE);
        }
    }

    private void updateNetworkBadIndicators() {
        // The set is built before the enabled check. When the runtime is disabled, both indicators
        // keep whatever visibility they had before.
        Set<ShowStatus> statuses = collectQualityStatuses();
        if (!MHAppRuntimeInfo.isEnabled()) {
            return;
        }
        // With a bad quality status, the icon shows only off TV. The top status layout shows only
        // if it is not disabled and a conference exists that is neither recording nor living;
        // otherwise the layout is left as it was.
        if (statuses.contains(badQualityStatus)) {
            if (!MHConstants.isTv()) {
                networkBadIcon.setVisibility(VISIBLE);
            }
            if (!(MHAppRuntimeInfo.isTopNetworkStatusDisabled())) {
                if (conference != null && !conference.isRecording() && !conference.isLiving()) {
                    networkStatusLayout.setVisibility(VISIBLE);
                }
            }
        } else {
            // Without a bad status, both indicators are hidden; the icon is only touched off TV.
            networkStatusLayout.setVisibility(GONE);
            if (!MHConstants.isTv()) {
                networkBadIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns the shared statuses field. It is empty when viewModel is null, and holds
     * badQualityStatus when the tile counts as low quality.
     */
    @NonNull
    private Set<ShowStatus> collectQualityStatuses() {
        statuses.clear();
        if (viewModel != null) {
            // streamNumber stays 1 only at the small sizes QCIF or CIF. It is forced to 0 for the
            // local participant when that participant has neither a HIGH nor a PPT stream.
            // Example: a remote member at CIF keeps 1 and is marked bad even if isVideoQualityBad
            // is false; a member at VGA is marked only when isVideoQualityBad is true.
            int streamNumber = 1;
            IMHParticipant p = getParticipant();
            if (viewModel.getVideoSize() != IMHQosStatusVideo.SizeEnum.QCIF && viewModel.getVideoSize() != IMHQosStatusVideo.SizeEnum.CIF) {
                streamNumber = 0;
            }
            if (p != null && p.isMyself() && !p.isTheStreamExist(MHStreamDescription.LevelEnum.HIGH) && !p.isTheStreamExist(MHStreamDescription.LevelEnum.PPT)) {
                streamNumber = 0;
            }

            boolean ret = viewModel.isVideoQualityBad();
            if (ret || streamNumber != 0) {
                statuses.add(badQualityStatus);
            }
        }
        return statuses;
    }

    @Override
    protected void removeAutoShowStatuses() {
        // Off TV, the automatic video-quality status is removed from showStatuses. On TV nothing
        // is removed, and the base method is not called.
        if (!MHConstants.isTv()) {
            if (showStatuses.contains(VIDEO_QUALITY_BAD)) {
                showStatuses.remove(VIDEO_QUALITY_BAD);
            }
        }
    }

    private void updateResolutionText() {

        if (viewModel != null && viewModel.getVideoSize() != null && viewModel.isVisible()) {
            // QCIF and CIF share one label, and NONE and _720 share another. Any other size, a
            // null size, or a view model that is not visible makes the text invisible.
            switch (viewModel.getVideoSize()) {
                case NONE:
                    resolutionText.setText("高清");
                    resolutionText.setVisibility(MHConstants.isTv() ? View.INVISIBLE : VISIBLE);
                    break;
                case QCIF:
                    resolutionText.setText("低清");
                    resolutionText.setVisibility(VISIBLE);
                    break;
                case CIF:
                    resolutionText.setText("低清");
                    resolutionText.setVisibility(VISIBLE);
                    break;
                case VGA:
                    resolutionText.setText("标清");
                    resolutionText.setVisibility(VISIBLE);
                    break;
                case _720:
                    resolutionText.setText("高清");
                    resolutionText.setVisibility(VISIBLE);
                    break;
                case _1080:
                    resolutionText.setText("超清");
                    resolutionText.setVisibility(VISIBLE);
                    break;
                default:
                    resolutionText.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            resolutionText.setVisibility(View.INVISIBLE);
        }
        resolutionText.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void updateLockIndicator() {
        super.updateLockIndicator();
        if (!MHConstants.isTv()) {
            // Off TV, the avatar is shown empty when there is no view model or when its video is
            // not visible.
            boolean videoVisible = (viewModel != null && viewModel.isVisible());
            setAvatarEmpty(!videoVisible);
        }
    }

    protected void updateStatusText() {
        // Off TV mode with no alarm, super.updateStatusText runs twice; with an alarm, not at all.
        if (MHConstants.isTv() || alarmText == null) {
            super.updateStatusText();
        }
        // On TV, videoHidden hides the status text after the base update, whatever that update
        // set.
        if (MHConstants.isTv()) {
            if (videoHidden) {
                statusText.setVisibility(GONE);
            }
        }else {
            if (alarmText == null) {
                super.updateStatusText();
                // The network layout follows the status only off TV and only when no alarm is set.
                updateNetworkStatusLayout();
            }
        }
    }

    private void updateNetworkStatusLayout() {
        if (viewModel != null) {
            // The base status list is refreshed from the view model before the top status is read.
            updateShowStatuses(viewModel);
            ShowStatus status = getTopShowStatus();
            if (status != null) {
                // Compared by identity with the shared constants. A local network problem or bad
                // video quality shows the layout unless runtime config hides network status. Any
                // other top status hides the layout, and having no top status hides the status
                // text as well.
                if (status == NET_BAD_LOCAL) {
                    if (!MHAppRuntimeInfo.isNetworkStatusHidden()) {
                        networkStatusLayout.setVisibility(VISIBLE);
                    }
                } else if (status == VIDEO_QUALITY_BAD) {
                    if (!MHAppRuntimeInfo.isNetworkStatusHidden()) {
                        networkStatusLayout.setVisibility(VISIBLE);
                    }
                } else {
                    networkStatusLayout.setVisibility(GONE);
                }
            } else {
                statusText.setVisibility(GONE);
                networkStatusLayout.setVisibility(GONE);
            }
        } else {
            networkStatusLayout.setVisibility(GONE);
        }
    }


    public void setAlarmText(@Nullable String text) {
        // Null resumes normal status display; while a text is set, updateStatusText leaves it up.
        alarmText = text;
        if (text == null) {
            updateStatusText();
        } else {
            // Clearing the alarm with null calls updateStatusText. This method does not itself
            // reset the highlight background.
            statusText.setText(text);
            statusText.setBackgroundColor(highlightTextColor);
            statusText.setVisibility(VISIBLE);
        }
    }

    public void setVideoHidden(boolean hidden) {
        // The flag is stored before the refresh so that the refresh sees the new value; it only
        // has an effect on TV.
        this.videoHidden = hidden;
        updateStatusText();
    }
}
