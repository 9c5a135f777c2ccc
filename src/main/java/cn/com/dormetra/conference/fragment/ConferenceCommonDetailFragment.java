/*
 * Base screen for a conference's member grid. onCreate looks up the conference, its info model and
 * its control model by the conferenceId argument. It also builds one detail model, used as both
 * member and media manager, then lets the subclass prepare. Views are bound in initViews and the
 * cell-tap listener is set in setupViews. While the screen is visible, onShown or a member-count
 * event calls refreshOnResume, which here only logs. refreshVideoStreams turns the cells the grid
 * shows into stream requests on the info model, and the abstract hooks leave grid contents, menus
 * and selection to the subclass.
 */
package cn.com.dormetra.conference.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.dormetra.base.ModuleBaseActivity;
import cn.com.dormetra.model.IMHConferenceInfoModel;
import cn.com.dormetra.model.MHConferenceControlModel;
import cn.com.dormetra.model.MHConferenceControlModelFactory;
import cn.com.dormetra.model.MHConferenceDetailModel;
import cn.com.dormetra.model.MHConferenceModelFactory;
import cn.com.dormetra.widget.confMemberView.MHMemberGridView;
import cn.com.dormetra.widget.confMemberView.MHMemberView;
import cn.com.dormetra.widget.confMemberView.MHPhoneMemberGridView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.util.MxLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议成员宫格详情页的基础类：成员宫格、各面板，以及给宫格里显示的成员打开视频流。
 */
public abstract class ConferenceCommonDetailFragment<T extends ModuleBaseActivity & ConferenceScreenFragment.IFragmentContainer>
        extends ConferenceScreenFragment<T> {

    /**
     * Null when the conference service knows no conference with this id; refreshVideoStreams
     * checks for that before using it.
     */
    protected IMHConference conference;
    protected IMHConferenceInfoModel infoModel;
    protected MHConferenceControlModel confController;
    /** 成员过滤与锁定 */
    protected MHConferenceDetailModel memberManager;
    /** 本人的麦克风 */
    protected MHConferenceDetailModel mediaManager;

    protected MHMemberGridView memberGrid;
    protected MHPhoneMemberGridView phoneMemberGrid;

    protected View headerPanel, statusPanel, infoPanel, sidePanel;
    protected View topPanel, bottomPanel, floatPanel, extraPanel;
    protected View menuButton, toolButton, optionButton, actionButton;
    protected ImageView leftIcon, centerIcon, rightIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding conferenceId, since getArguments is
        // used without a null check.
        String conferenceId = getArguments().getString("conferenceId");
        conference = MHCore.getInstance().getConferenceService().getConference(conferenceId);
        infoModel = MHConferenceModelFactory.getInstance().getInfoModelById(conferenceId);
        confController = MHConferenceControlModelFactory.getModel(conferenceId);
        memberManager = new MHConferenceDetailModel(conferenceId);
        // Both fields point to the same model, so member filtering and the user's own microphone
        // go through one object.
        mediaManager = memberManager;
        // Runs after every model field is set, so the subclass's prepare can use them.
        prepare(getActivity());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conf_detail_screen;
    }

    @Override
    public void initViews(View root) {
        bindViews(root);
    }

    @Override
    public void setupViews(Activity activity, View root) {
        setupListeners(activity, root);
    }

    public void bindViews(View contentView) {
        // The phone grid is also stored as memberGrid, which the rest of this class uses, so both
        // fields always point to the same view.
        phoneMemberGrid = (MHPhoneMemberGridView) contentView.findViewById(R.id.confMemberGrid);
        memberGrid = phoneMemberGrid;
        headerPanel = contentView.findViewById(R.id.confDetailHeaderPanel);
        statusPanel = contentView.findViewById(R.id.confDetailStatusPanel);
        infoPanel = contentView.findViewById(R.id.confDetailInfoPanel);
        sidePanel = contentView.findViewById(R.id.confDetailSidePanel);
        topPanel = contentView.findViewById(R.id.confDetailTopPanel);
        bottomPanel = contentView.findViewById(R.id.confDetailBottomPanel);
        floatPanel = contentView.findViewById(R.id.confDetailFloatPanel);
        extraPanel = contentView.findViewById(R.id.confDetailExtraPanel);
        menuButton = contentView.findViewById(R.id.confDetailMenuButton);
        leftIcon = (ImageView) contentView.findViewById(R.id.confDetailLeftIcon);
        centerIcon = (ImageView) contentView.findViewById(R.id.confDetailCenterIcon);
        rightIcon = (ImageView) contentView.findViewById(R.id.confDetailRightIcon);
        toolButton = contentView.findViewById(R.id.confDetailToolButton);
        optionButton = contentView.findViewById(R.id.confDetailOptionButton);
        actionButton = contentView.findViewById(R.id.confDetailActionButton);
    }

    /**
     * A tap on a cell opens its menu.
     */
    public void setupListeners(Activity parentActivity, View view) {
        memberGrid.setOnCellClickListener(new MHMemberGridView.OnCellClickListener() {
            @Override
            public void onCellClick(MHMemberGridView.CellHolder cellHolder, int cellPosition) {
                // A plain tap passes event id 0 to showCellMenu.
                showCellMenu(cellHolder, cellPosition, 0);
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        refreshOnResume();
    }

    public void refreshOnResume() {
        // Logs the concrete subclass name, so the log shows which screen refreshed.
        MxLog.debugObjects(getClass().getSimpleName());
    }

    /**
     * Members joined, left or were added: the grid shown redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMHConferenceInfoModel.MessageEventMemberCountOfInConfChanged event) {
        // Hidden screens skip the refresh; onShown refreshes them once they are shown again.
        if (visible) {
            refreshOnResume();
        }
    }

    /**
     * One member alone, up to four in 2×2, else 3×3 a page.
     */
    protected int getGridType(int count) {
        // The result is the number of cells on a side: a count of 0 or 1 gives 1, 3 gives 2, and 7
        // gives 3.
        if (count <= 1) return 1;
        if (count <= 4) return 2;
        return 3;
    }

    protected void notifyGridChanged() {
        // Redraws the grid's current page from its data.
        memberGrid.bindPage();
    }

    /**
     * Opens the LOW streams of the members the grid shows, in grid order; nothing while hidden.
     */
    protected void refreshVideoStreams() {
        if (!visible || conference == null) {
            return;
        }
        Set<MHStreamDescription> streams = new HashSet<>();
        // Holds every shown participant, with or without video, so the info model gets the full
        // order of the grid.
        List<IMHParticipant> sequences = new ArrayList<>();
        for (MHMemberView view : memberGrid.getShownMemberViews()) {
            IMHParticipant participant = view.getParticipant();
            sequences.add(participant);
            // Only members who are in the conference and have video enabled get a stream; the
            // others keep their place in sequences but get no stream.
            if (participant.isInConf() && infoModel.isVideoEnabled(participant)) {
                // Each stream is tied to its cell's decoder view and position, so the video is
                // drawn in that cell.
                streams.add(new MHStreamDescription(participant, MHStreamDescription.LevelEnum.LOW,
                        view.getDecoderView(), view.getPosition()));
            }
        }
        // Passes the current layout type back unchanged; only the stream set and the order are
        // new.
        infoModel.updateStreams(streams, infoModel.getLayoutType(), sequences);
    }

    protected void exitFilterMode() {
        // Leaves filter mode by putting the grid back into Normal mode.
        memberGrid.setMode(MHMemberGridView.Mode.Normal);
    }

    protected abstract void updateMemberGrid(boolean refreshSubStream, Integer memberViewPosition);

    protected abstract void prepare(Context context);

    protected abstract void onIdSelected(String id);

    protected abstract void onSeatsPicked(long[] seatIds, String name);

    protected abstract void onPositionChanged(int position);

    protected abstract void onParticipantChanged(IMHParticipant seat);

    /**
     * clickEventId is 0 when the call comes from a plain cell tap in setupListeners.
     */
    protected abstract void showCellMenu(MHMemberGridView.CellHolder cellHolder, int cellPosition, int clickEventId);

    protected abstract void confirmFilterSelection();
}
