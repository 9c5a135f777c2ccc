/*
 * Shows one conference participant enlarged in a single MHMemberView and asks the conference info
 * model to stream only that participant. newInstance stores the user id and conference id as
 * arguments, and onCreateView reads them back and looks up the info model. loadMember then
 * resolves the conference and participant into fields, and showMember configures the view and
 * updates the streams. The fragment is registered with EventBus from onCreate to onDestroy. A
 * member-status event that matches the cached participant's member id re-runs showMember, so the
 * stream and view follow that participant's state.
 */
package cn.com.dormetra.conference.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.com.dormetra.base.ModuleBaseFragment;
import cn.com.dormetra.model.IMHConferenceInfoModel;
import cn.com.dormetra.model.MHConferenceDetailModel;
import cn.com.dormetra.model.MHConferenceModelFactory;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.util.MxLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConferenceEnlargeFragment extends ModuleBaseFragment {

    MHMemberView memberView;

    protected long userId;
    IMHConferenceInfoModel conferenceInfoModel;
    private IMHParticipant member;
    private IMHConference conference;

    /**
     * The keys "userId" and "conferenceId" must match the ones read in onCreateView. A fragment
     * built without this factory has no arguments there.
     */
    public static ConferenceEnlargeFragment newInstance(long userId, String conferenceId) {
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        args.putString("conferenceId", conferenceId);
        MxLog.debugObjects("userId:"+userId);
        ConferenceEnlargeFragment fragment = new ConferenceEnlargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.stub_conf_enlarge_screen;
    }

    @Override
    public void initViews(View view) {
        // onCreateView calls requestFocus on memberView and showMember uses it, so this lookup
        // must have run once super.onCreateView returns.
        memberView = (MHMemberView) view.findViewById(R.id.conf_enlarge_view);
    }

    @Override
    public void setupViews(Activity activity, View view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so status events reach onMessageEvent during
        // the whole fragment lifetime, including while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this,rootView);
        // swallow touches so they don't reach the views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the root view.
                return true;
            }
        });
        memberView.requestFocus();
        userId = getArguments().getLong("userId");
        String confId = getArguments().getString("conferenceId");
        // The model is looked up before loadMember, which depends on it.
        conferenceInfoModel = MHConferenceModelFactory.getInstance().getInfoModelById(confId);
        loadMember();
        return rootView;
    }

    protected void loadMember() {
        // The conference and member are cached in fields because onMessageEvent uses conference as
        // a readiness guard and compares against member's id.
        conference = conferenceInfoModel.getConference();
        member = conference.getMemberByUserId(userId);
        showMember(member);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showMember(IMHParticipant user) {
        // HIGH is the default level. PPT is used only when getProductType() returns 1 and the
        // model reports this user as sharing; for example, type 2 with sharing still gets HIGH.
        MHStreamDescription.LevelEnum levelEnum = MHStreamDescription.LevelEnum.HIGH;
        Set<MHStreamDescription> streams = new HashSet<>();
        if (user != null) {
            if (1 == SharePreferenceUtil.getProductType() && conferenceInfoModel.isSharingPpt(user)) {
                levelEnum = MHStreamDescription.LevelEnum.PPT;
            }
            memberView.setLevel(levelEnum);
            memberView.setConfMember(user,conference, MHMemberView.RefreshMode.REFRESH_WHEN_STREAM_RUNNING);
            streams.add(new MHStreamDescription(user, levelEnum, memberView.getDecoderView(), memberView.getPosition()));
        }
        // The list always holds exactly one entry, possibly null, but it is only passed on in the
        // branch where user is non-null.
        final List<IMHParticipant> focuses = new ArrayList<>();
        focuses.add(user);
        // A participant who exists but is not in the conference falls to the else branch, as does
        // a null participant. The else branch passes null for all three arguments rather than an
        // empty stream set.
        if (user != null && user.isInConf()) {
            conferenceInfoModel.updateStreams(streams, IMHConference.LayoutType.TILE_1, focuses);
        } else {
            conferenceInfoModel.updateStreams(null,null,null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHConferenceDetailModel.MessageEventMemberStatusChanged messageEventMemberStatusChanged) {
        // conference stays null until loadMember runs in onCreateView, so events arriving before
        // the view exists are ignored.
        if (conference == null) {
            return;
        }
        int memberId = messageEventMemberStatusChanged.getMemberId();
        conference.getMemberByMemberId(memberId);
        // Matching is by member id against the cached participant. The same cached object is
        // re-rendered rather than looked up again.
        if (member != null && member.getMemberId() == memberId) {
            showMember(member);
        }
    }
}
