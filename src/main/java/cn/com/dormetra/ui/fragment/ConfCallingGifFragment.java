/*
 * Shows the calling screen of a conference, with a mute toggle and a hang-up button bound through
 * ButterKnife. Each action goes to the shared conference service. Hang-up picks between ending the
 * conference and only leaving it, then posts MessageEventEndGif on the default EventBus.
 * scheduleEndGif posts the same event from a new thread, held back until at least one second after
 * the fragment was created.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.conf.IMHMyself;
import com.telvilix.mhsdk.util.ThreadUtil;

import org.greenrobot.eventbus.EventBus;

public class ConfCallingGifFragment extends BaseFragment {

    public static class MessageEventEndGif{
    }


    private long startTime = SystemClock.elapsedRealtime();
    /**
     * Fetched once when the fragment is constructed and used for every mute and hang-up call.
     */
    IMHConferenceService conferenceService = MHCore.getInstance().getConferenceService();

    @BindView(R.id.layoutConfControlButtonsContainer)
    View layoutConfControlButtonsContainer;
    @BindView(R.id.btnCcMuteMic)
    CheckBox btnCcMuteMic;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_conf_calling;
    }

    @Override
    public void setupViews(Activity activity, View view) {
    }

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
        // Sets the checkbox from the service, so the toggle matches the current mute state.
        btnCcMuteMic.setChecked(conferenceService.isMicMuted());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void scheduleEndGif() {
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                // Example: called 300 ms after creation, the thread sleeps 700 ms and then posts;
                // called 1500 ms after, it posts at once.
                long d = SystemClock.elapsedRealtime() - startTime;
                if (d < 1000) {
                    ThreadUtil.sleepMillis(1000 - d);
                }
                EventBus.getDefault().post(new MessageEventEndGif());
            }
        });
    }

    @OnClick(R.id.btnCcMuteMic)
    void onClickMuteMic() {
        // A CheckBox has already toggled by the time its click handler runs, so checked is the new
        // state the user asked for.
        boolean checked = btnCcMuteMic.isChecked();
        conferenceService.muteMic(checked, "BY_USER");
    }

    @OnClick(R.id.btnCcHangup)
    void onClickHangup() {
        IMHConference currentConf = conferenceService.getCurrentConference();
        // With no current conference there is nothing to hang up, so only the end event is sent.
        if (currentConf == null) {
            postEndGifEvent();
            return;
        }
        // Hides the controls so nothing more can be pressed while the call is being released.
        layoutConfControlButtonsContainer.setVisibility(View.INVISIBLE);

        if (currentConf.isTypeP2p()) {
            conferenceService.endConf(currentConf, IMHConference.ReleaseCause.CALLER_END_FORM_MENU_HANGUP, null);
        } else if (currentConf.imChairman() && (getOtherMemberCount(currentConf, false) == 0)) {
            conferenceService.endConf(currentConf, IMHConference.ReleaseCause.CALLER_END_FORM_MENU_HANGUP, null);
        } else {
            conferenceService.exitConf(currentConf, IMHConference.ReleaseCause.CALLER_END_FORM_MENU_HANGUP, null);
        }
        postEndGifEvent();
    }

    /**
     * Example: 3 members in the conference with myself among them gives 2; if myself is null or
     * not in the conference, all 3 are counted. includeMySelf true returns the raw count.
     */
    private int getOtherMemberCount(@NonNull IMHConference curConf, boolean includeMySelf) {
        int countOfInConf = curConf.getMemberCountOfInConf();
        if (includeMySelf) {
            return countOfInConf;
        } else {
            IMHMyself myself = curConf.getMyself();
            if (myself != null) {
                if (myself.isInConf()) {
                    return countOfInConf - 1;
                }
            }
        }
        return countOfInConf;
    }

    void postEndGifEvent() {
        EventBus.getDefault().post(new MessageEventEndGif());
    }
}
